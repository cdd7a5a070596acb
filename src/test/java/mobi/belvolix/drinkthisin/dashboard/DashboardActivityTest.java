/*
 * Drives the launcher through Robolectric, with a fresh app and database in each test. It covers
 * first start opening the profile form and a new profile and first drink showing a BAC. It also
 * covers a session going on while it lasts, an ended session being replaced, every button opening
 * its screen, and cancelling the profile closing the launcher. Result handling follows the
 * system's order: pause, deliver the result, resume. Background tasks run inline, and any clock
 * offset is reset after each test.
 */
package mobi.belvolix.drinkthisin.dashboard;

import static mobi.belvolix.drinkthisin.Fixtures.click;
import static mobi.belvolix.drinkthisin.Fixtures.db;
import static mobi.belvolix.drinkthisin.Fixtures.idle;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import lib.analytics.FlurryTracker;
import mobi.belvolix.drinkthisin.DrinkThisIn;
import mobi.belvolix.drinkthisin.Fixtures;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.about.AboutActivity;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;
import mobi.belvolix.drinkthisin.drinks.NewDrinkActivity;
import mobi.belvolix.drinkthisin.graph.BacGraphDialog;
import mobi.belvolix.drinkthisin.prefs.AppSettings;
import mobi.belvolix.drinkthisin.sessions.SessionListActivity;
import mobi.belvolix.drinkthisin.users.NewUserActivity;
import org.joda.time.DateTime;
import org.joda.time.DateTimeUtils;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity.IntentForResult;

@RunWith(RobolectricTestRunner.class)
public class DashboardActivityTest {

    @Before
    public void setUp() {
        // Background tasks run at once, so their results arrive on the next idle.
        Fixtures.runTasksInline();
    }

    @After
    public void tearDown() {
        // Undoes the clock offset set during a test so later tests see real time.
        DateTimeUtils.setCurrentMillisSystem();
    }

    private static DrinkThisIn app() {
        return (DrinkThisIn) RuntimeEnvironment.getApplication();
    }

    /** Opens the screen that the launcher started for a result. */
    private static <T extends Activity> T open(Class<T> type, IntentForResult started) {
        // Confirms the launcher asked for the expected screen before building it from that same
        // intent.
        assertEquals(type.getName(), started.intent.getComponent().getClassName());
        return Robolectric.buildActivity(type, started.intent).setup().get();
    }

    /** Hands the screen's result back to the launcher and resumes it, as the system does. */
    private static void returnTo(ActivityController<DashboardActivity> launcher, IntentForResult started, Activity screen) {
        // Pause, then deliver the result, then resume, so onActivityResult saves its data before
        // onResume reloads from the database.
        launcher.pause();
        shadowOf(launcher.get()).receiveResult(started.intent, shadowOf(screen).getResultCode(),
                shadowOf(screen).getResultIntent());
        launcher.resume();
    }

    @Test
    public void appStartsItsPartsAndAsksANewUserForAProfile() {
        assertNotNull(FlurryTracker.getInstance());
        // A fresh app has no current user yet.
        assertEquals(-1, app().settings.currentUser);
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        TextView name = (TextView) dashboard.findViewById(R.id.tvUserName);
        // The font comes from the layout's font attribute, expected to be the DejaVuSans asset.
        assertEquals("fonts/DejaVuSans.ttf", shadowOf(name.getTypeface()).getFontDescription().getFamilyName());
        IntentForResult started = shadowOf(dashboard).getNextStartedActivityForResult();
        assertEquals(NewUserActivity.class.getName(), started.intent.getComponent().getClassName());
        // The profile form must be started for REQUEST_USER so its result is saved as the current
        // user.
        assertEquals(DashboardActivity.REQUEST_USER, started.requestCode);
    }

    @Test
    public void aNewUserAddsADrinkAndSeesTheirBac() {
        ActivityController<DashboardActivity> launcher = Robolectric.buildActivity(DashboardActivity.class).setup();
        DashboardActivity dashboard = launcher.get();

        IntentForResult toProfile = shadowOf(dashboard).getNextStartedActivityForResult();
        NewUserActivity form = open(NewUserActivity.class, toProfile);
        ((EditText) form.findViewById(R.id.edt_user)).setText("Alex");
        ((EditText) form.findViewById(R.id.edt_age)).setText("30");
        ((EditText) form.findViewById(R.id.edt_weight)).setText("80");
        ((EditText) form.findViewById(R.id.edt_height)).setText("1.80");
        // The disclaimer is ticked before the form is submitted.
        form.findViewById(R.id.chkDisclaimer).performClick();
        click(form, R.string.button_new_user);
        returnTo(launcher, toProfile, form);

        User user = db().getUserByName("Alex");
        // The launcher is expected to have saved the new user's id as current.
        assertEquals(user.rowId, AppSettings.getInstance(app()).currentUser);
        assertEquals("Alex", ((TextView) dashboard.findViewById(R.id.tvUserName)).getText().toString());

        // With no session yet, this first add starts one.
        click(dashboard, R.string.button_add_drink);
        IntentForResult toDrink = shadowOf(dashboard).getNextStartedActivityForResult();
        NewDrinkActivity drinkForm = open(NewDrinkActivity.class, toDrink);
        // The drink form is submitted with its default values.
        click(drinkForm, R.string.button_add_drink);
        // Moves the clock 30 minutes on, so the resume measures elapsed time from the drink and
        // shows a positive BAC.
        DateTimeUtils.setCurrentMillisOffset(30 * 60 * 1000L);
        returnTo(launcher, toDrink, drinkForm);

        List<Session> sessions = db().getSessionsForUser(user);
        assertEquals(1, sessions.size());
        assertEquals(1, sessions.get(0).countDrinks);
        assertTrue(sessions.get(0).endTime.isAfterNow());
        // The BAC text must parse as a plain number.
        float bac = Float.parseFloat(((TextView) dashboard.findViewById(R.id.tvBAC)).getText().toString());
        assertTrue(bac > 0);
        assertEquals(1, ((ListView) dashboard.findViewById(R.id.lvDrinks)).getAdapter().getCount());

        // The session goes on while it lasts.
        click(dashboard, R.string.button_add_drink);
        // A second add within the session must pass the same session row.
        Session next = shadowOf(dashboard).getNextStartedActivityForResult().intent.getParcelableExtra("SESSION");
        assertEquals(sessions.get(0).rowId, next.rowId);
    }

    @Test
    public void anEndedSessionMakesWayForANewOne() {
        User user = Fixtures.user("Sam");
        // This session ended an hour ago, so adding a drink must start a new one.
        Session ended = Fixtures.session(user, DateTime.now().minusHours(5), DateTime.now().minusHours(1), 1, .02f);
        user.currentSessionId = ended.rowId;
        db().updateUser(user);
        app().settings.currentUser = user.rowId;
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        click(dashboard, R.string.button_add_drink);
        Session started = shadowOf(dashboard).getNextStartedActivityForResult().intent.getParcelableExtra("SESSION");
        assertNotEquals(ended.rowId, started.rowId);
        // The new session must become the user's current one, next to the ended one.
        assertEquals(started.rowId, db().getUserById(user.rowId).currentSessionId);
        assertEquals(2, db().getSessionsForUser(user).size());
    }

    @Test
    public void eachScreenOpensFromTheLauncher() {
        User user = Fixtures.user("Sam");
        // A session still running, holding one beer taken an hour ago.
        Session session = Fixtures.session(user, DateTime.now().minusHours(1), DateTime.now().plusHours(1), 1, .02f);
        SessionDrink drink = Fixtures.drink(session, "Castle", 340, 5, DateTime.now().minusHours(1));
        user.currentSessionId = session.rowId;
        db().updateUser(user);
        app().settings.currentUser = user.rowId;
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();

        click(dashboard, R.string.button_graph);
        // The graph opens as a dialog fragment under the tag "dialog".
        assertTrue(dashboard.getFragmentManager().findFragmentByTag("dialog") instanceof BacGraphDialog);
        click(dashboard, R.string.button_sessions);
        Intent sessions = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(SessionListActivity.class.getName(), sessions.getComponent().getClassName());
        // Sessions and profile both receive the current user.
        assertEquals(user.rowId, ((User) sessions.getParcelableExtra("USER")).rowId);
        click(dashboard, R.string.button_profile);
        Intent profile = shadowOf(dashboard).getNextStartedActivity();
        assertEquals(NewUserActivity.class.getName(), profile.getComponent().getClassName());
        assertEquals(user.rowId, ((User) profile.getParcelableExtra("USER")).rowId);
        click(dashboard, R.string.button_about);
        assertEquals(AboutActivity.class.getName(), shadowOf(dashboard).getNextStartedActivity().getComponent().getClassName());

        ListView drinks = (ListView) dashboard.findViewById(R.id.lvDrinks);
        // Clicking the first row must open the drink form on that stored drink.
        drinks.performItemClick(drinks.getChildAt(0), 0, 0);
        Intent edit = shadowOf(dashboard).getNextStartedActivityForResult().intent;
        assertEquals(drink.rowId, ((SessionDrink) edit.getParcelableExtra("DRINK")).rowId);
    }

    @Test
    public void noProfileClosesTheLauncher() {
        DashboardActivity dashboard = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        IntentForResult toProfile = shadowOf(dashboard).getNextStartedActivityForResult();
        // Cancelling the profile form must close the launcher.
        shadowOf(dashboard).receiveResult(toProfile.intent, Activity.RESULT_CANCELED, null);
        assertTrue(dashboard.isFinishing());
    }
}
