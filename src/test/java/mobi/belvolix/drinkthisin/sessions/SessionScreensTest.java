/*
 * Exercises the session screens with Robolectric: the list of a user's sessions, one session's
 * summary and drinks, the two-pane layout on a wide screen, and the read-only drink detail. Each
 * test stores its own sessions and drinks through Fixtures, starting from the user and the start
 * time two days back set in setUp. It then opens an activity with SESSION and USER extras and
 * reads its views, list adapters and the intents it starts. ListViews are measured and laid out by
 * hand before rows are read or clicked, since a ListView only creates its row views during layout.
 */
package mobi.belvolix.drinkthisin.sessions;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.SeekBar;
import android.widget.TextView;

import mobi.belvolix.drinkthisin.Fixtures;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;
import mobi.belvolix.drinkthisin.drinks.DrinkDetailActivity;
import mobi.belvolix.drinkthisin.drinks.DrinkDetailFragment;
import mobi.belvolix.drinkthisin.drinks.SessionDrinkListActivity;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;

@RunWith(RobolectricTestRunner.class)
public class SessionScreensTest {

    private User user;
    private DateTime start;

    @Before
    public void setUp() {
        user = Fixtures.user("Sam");
        // Two days back keeps every finished session in the past, apart from the open session the
        // first test starts now.
        start = DateTime.now().minusDays(2);
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static ListView list(Activity activity) {
        return (ListView) activity.findViewById(android.R.id.list);
    }

    /** A session of an hour and a half with two drinks, the second an hour in. */
    private Session sessionWithTwoDrinks(float maxBac) {
        // It ends 90 minutes after the start, so its length reads 1 hour 30 minutes and it adds 90
        // minutes to the totals.
        Session session = Fixtures.session(user, start, start.plusMinutes(90), 2, maxBac);
        Fixtures.drink(session, "First", 340, 5, start);
        Fixtures.drink(session, "Second", 500, 5, start.plusHours(1));
        return session;
    }

    private Activity openSession(Session session) {
        Intent intent = new Intent().putExtra("SESSION", session).putExtra("USER", user);
        return Robolectric.buildActivity(SessionDrinkListActivity.class, intent).setup().get();
    }

    @Test
    public void pastSessionsAreListedNewestFirstWithTheirTotals() {
        Session older = sessionWithTwoDrinks(.04f);
        Session newer = Fixtures.session(user, start.plusDays(1), start.plusDays(1).plusMinutes(30), 1, .02f);
        Fixtures.drink(newer, "Third", 340, 5, start.plusDays(1));
        // This open session, ending at Long.MAX_VALUE, is left out of the list and its totals.
        Session open = Fixtures.session(user, DateTime.now(), new DateTime(Long.MAX_VALUE), 1, .01f);
        Fixtures.drink(open, "Now", 340, 5, DateTime.now());

        ActivityController<SessionListActivity> controller =
                Robolectric.buildActivity(SessionListActivity.class, new Intent().putExtra("USER", user)).setup();
        Activity screen = controller.get();

        // The totals cover only the two finished sessions: 90 + 30 minutes gives 2 hours, and 2 +
        // 1 drinks gives 3.
        assertEquals("2 sessions", text(screen, R.id.tvSessionCount));
        assertEquals("2 hours", text(screen, R.id.tvTotalSessionLength));
        assertEquals("3 drinks", text(screen, R.id.tvTotalSessionDrinks));
        ListView sessions = list(screen);
        // Rows are newest first, so the session a day later sits above the older one.
        assertEquals(newer.rowId, ((Session) sessions.getAdapter().getItem(0)).rowId);
        assertEquals(older.rowId, ((Session) sessions.getAdapter().getItem(1)).rowId);
        sessions.measure(0, 0);
        sessions.layout(0, 0, 480, 800);
        // Row lengths use an hours:minutes:seconds form, unlike the worded lengths in the summary.
        assertEquals("00:30:00", ((TextView) sessions.getChildAt(0).findViewById(R.id.tvSessionLength)).getText().toString());

        // The first session handed to the host is row 0, the newest.
        ((SessionListFragment) screen.getFragmentManager().findFragmentById(R.id.session_list_container)).activateFirstSession();
        assertEquals(newer.rowId, ((Session) shadowOf(screen).getNextStartedActivity().getParcelableExtra("SESSION")).rowId);

        // After a rotation the picked session still goes out with the user.
        screen = controller.recreate().get();
        sessions = list(screen);
        sessions.measure(0, 0);
        sessions.layout(0, 0, 480, 800);
        // Clicking row 1 opens SessionDrinkListActivity with the older session and the same user.
        sessions.performItemClick(sessions.getChildAt(1), 1, 1);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(SessionDrinkListActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals(older.rowId, ((Session) opened.getParcelableExtra("SESSION")).rowId);
        assertEquals(user.rowId, ((User) opened.getParcelableExtra("USER")).rowId);
    }

    @Test
    public void oneSessionShowsItsSummaryAndDrinksNewestFirst() {
        Session session = sessionWithTwoDrinks(.08f);
        Activity screen = openSession(session);

        // The header shows the session start in the format_date_time pattern.
        assertEquals(start.toString(screen.getString(R.string.format_date_time)), text(screen, R.id.tvSessionDate));
        assertEquals("2 drinks", text(screen, R.id.tvSessionDrinks));
        assertEquals("1 hour 30 minutes", text(screen, R.id.tvSessionLength));
        TextView bac = (TextView) screen.findViewById(R.id.tvBAC);
        // A peak of .08 prints with three decimals and in red.
        assertEquals("0.080", bac.getText().toString());
        assertEquals(screen.getResources().getColor(R.color.red), bac.getCurrentTextColor());
        // The drink taken an hour in comes first, so drinks are listed newest first.
        assertEquals("Second", ((SessionDrink) list(screen).getAdapter().getItem(0)).brand);

        ListView drinks = list(screen);
        // Clicking that row starts DrinkDetailActivity with the whole drink under ARG_ITEM_ID.
        drinks.performItemClick(drinks.getChildAt(0), 0, 0);
        Intent opened = shadowOf(screen).getNextStartedActivity();
        assertEquals(DrinkDetailActivity.class.getName(), opened.getComponent().getClassName());
        assertEquals("Second", ((SessionDrink) opened.getParcelableExtra(DrinkDetailFragment.ARG_ITEM_ID)).brand);

        // A peak within the user's limit shows green.
        Activity sober = openSession(sessionWithTwoDrinks(.05f));
        assertEquals(sober.getResources().getColor(R.color.green),
                ((TextView) sober.findViewById(R.id.tvBAC)).getCurrentTextColor());
    }

    @Test
    @Config(qualifiers = "sw600dp-w960dp-h600dp")
    public void aWideScreenShowsTheNewestDrinkBesideTheList() {
        Activity screen = openSession(sessionWithTwoDrinks(.08f));
        Fixtures.idle();

        View detail = screen.findViewById(R.id.drink_detail_container);
        // The detail pane is filled with the newest drink and its row is checked. No activity is
        // started, so on a wide screen the detail stays beside the list.
        assertEquals("Second", ((TextView) detail.findViewById(R.id.edt_brand)).getText().toString());
        assertTrue(list(screen).isItemChecked(0));
        assertEquals(null, shadowOf(screen).getNextStartedActivity());
    }

    @Test
    public void oneDrinkIsShownReadOnly() {
        SessionDrink drink = Fixtures.drink(sessionWithTwoDrinks(.08f), "Castle", 340, 5.5f, start);
        Intent intent = new Intent().putExtra(DrinkDetailFragment.ARG_ITEM_ID, drink);
        Activity screen = Robolectric.buildActivity(DrinkDetailActivity.class, intent).setup().get();

        // The test expects this drink's type to show as Beer, alongside its brand, volume, time
        // and a percent formatted by format_percent.
        assertEquals("Beer", text(screen, R.id.tvDrink));
        assertEquals("Castle", text(screen, R.id.edt_brand));
        assertEquals("340", text(screen, R.id.tvVolume));
        assertEquals(String.format(screen.getString(R.string.format_percent), 5.5f), text(screen, R.id.tvPercent));
        assertEquals(drink.timestamp.toString(screen.getString(R.string.format_date_time)), text(screen, R.id.tvTimestamp));
        // Read-only means the slider is disabled yet still at 34 for 340 ml, the brand cannot take
        // focus, and the add button is gone.
        assertFalse(screen.findViewById(R.id.seekBarVolume).isEnabled());
        assertEquals(34, ((SeekBar) screen.findViewById(R.id.seekBarVolume)).getProgress());
        assertFalse(screen.findViewById(R.id.edt_brand).isFocusable());
        assertEquals(View.GONE, screen.findViewById(R.id.btn_add_drink).getVisibility());
    }
}
