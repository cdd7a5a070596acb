/*
 * Drives NewDrinkActivity through Robolectric: each test opens the form with the session, user and
 * optional drink extras, changes its views, presses the add button through Fixtures.click, then
 * reads the stored rows and the activity result. setUp stores a user and an open session before
 * each test, so drinks saved by the form land in that session. The session ends at Long.MAX_VALUE
 * and starts with no drinks and zero BAC. The tests cover picking a type, refusing out-of-range
 * input, editing a given drink and filling the form from the newest drink.
 */
package mobi.belvolix.drinkthisin.drinks;

import static mobi.belvolix.drinkthisin.Fixtures.click;
import static mobi.belvolix.drinkthisin.Fixtures.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import java.util.List;

import mobi.belvolix.drinkthisin.Fixtures;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;
import org.joda.time.DateTime;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewDrinkActivityTest {

    private User user;
    private Session session;

    @Before
    public void setUp() {
        Fixtures.runTasksInline();
        user = Fixtures.user("Sam");
        session = Fixtures.session(user, DateTime.now(), new DateTime(Long.MAX_VALUE), 0, 0);
    }

    private NewDrinkActivity open(SessionDrink drink) {
        // A null drink opens a blank form for a new drink; a stored drink opens the form for that
        // drink.
        Intent intent = new Intent().putExtra("SESSION", session).putExtra("USER", user).putExtra("DRINK", drink);
        return Robolectric.buildActivity(NewDrinkActivity.class, intent).setup().get();
    }

    private static String text(Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void aPickedAndSetDrinkIsStoredWithTheBacCurves() {
        NewDrinkActivity form = open(null);
        form.findViewById(R.id.ibtnDrink).performClick();
        AlertDialog types = ShadowAlertDialog.getLatestAlertDialog();
        // With no drinks stored yet, the drink button offers the seven types. Position 1 is Beer,
        // which starts at 330 ml.
        assertEquals(7, types.getListView().getAdapter().getCount());
        shadowOf(types).clickOnItem(1);
        assertEquals("Beer", text(form, R.id.tvDrink));
        assertEquals("330", text(form, R.id.tvVolume));

        // One step on each slider: beer goes by 10 ml and half a percent.
        form.volumeSeekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        form.percentSeekBar.onKeyDown(KeyEvent.KEYCODE_DPAD_RIGHT, new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_DPAD_RIGHT));
        form.brandEdit.setText("Castle");
        // After one step on each slider the saved drink is 340 ml at 5.5%, and its type id 1
        // matches the list position picked.
        click(form, R.string.button_add_drink);

        SessionDrink stored = (SessionDrink) db().getSessionDrinksFor(session).get(0);
        assertEquals(340, stored.volume);
        assertEquals(5.5f, stored.alcoholPct, 0.001f);
        assertEquals("Castle", stored.brand);
        assertEquals(1, stored.drinkTypeId);
        // The result carries the session back with its drink count raised to 1 and a positive peak
        // BAC, and a BAC curve has been written for the user.
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        Session returned = shadowOf(form).getResultIntent().getParcelableExtra("SESSION");
        assertEquals(1, returned.countDrinks);
        assertTrue(returned.maxBac > 0);
        assertTrue(returned.endTime.isAfterNow());
        assertFalse(db().getBacValues(user).isEmpty());
        // The simpler curve is kept under the user's copy.
        assertFalse(db().getBacValues(user.copy()).isEmpty());
    }

    @Test
    public void valuesOutsideTheTypeAreRefused() {
        NewDrinkActivity form = open(null);
        // Both fields are bad at once and both get their own error, so checking does not stop at
        // the first failure.
        form.volumeText.setText("2000");
        form.percentText.setText("abc");
        click(form, R.string.button_add_drink);

        assertEquals(form.getString(R.string.error_invalid_volume), String.valueOf(form.volumeText.getError()));
        assertEquals(form.getString(R.string.error_invalid_percent), String.valueOf(form.percentText.getError()));
        // A refused form stores nothing and leaves the result at RESULT_CANCELED.
        assertTrue(db().getSessionDrinksFor(session).isEmpty());
        assertEquals(Activity.RESULT_CANCELED, shadowOf(form).getResultCode());
    }

    @Test
    public void aGivenDrinkIsShownWithItsTimeAndUpdated() {
        SessionDrink drink = Fixtures.drink(session, "Castle", 340, 5, DateTime.now().minusMinutes(10));
        NewDrinkActivity form = open(drink);
        // A given drink shows its timestamp in the format_date_time pattern. Its 340 ml maps to
        // slider progress 34, at 10 ml per step.
        assertEquals(View.VISIBLE, form.timestampText.getVisibility());
        assertEquals(drink.timestamp.toString(form.getString(R.string.format_date_time)), text(form, R.id.tvTimestamp));
        assertEquals("Castle", form.brandEdit.getText().toString());
        assertEquals(34, form.volumeSeekBar.getProgress());

        form.brandEdit.setText("Black Label");
        click(form, R.string.button_add_drink);

        // There is one row, with the drink's own rowId, so saving an opened drink updates it
        // rather than adding a second.
        List<SessionDrink> drinks = db().getSessionDrinksFor(session);
        assertEquals(1, drinks.size());
        assertEquals(drink.rowId, drinks.get(0).rowId);
        assertEquals("Black Label", drinks.get(0).brand);
    }

    @Test
    public void aRecentDrinkFillsTheForm() {
        Fixtures.drink(session, "Castle", 340, 5, DateTime.now().minusMinutes(10));
        NewDrinkActivity form = open(null);
        // The newest drink is the starting point, without its time.
        assertEquals("Castle", form.brandEdit.getText().toString());
        // The timestamp row stays hidden when the form is filled from a recent drink.
        assertEquals(View.GONE, form.timestampText.getVisibility());

        form.brandEdit.setText("");
        // With a drink on record, the drink button opens the recent-drinks list, titled
        // prompt_recent_drinks, instead of the type list. The brand was cleared first so that the
        // pick visibly refills it.
        form.findViewById(R.id.ibtnDrink).performClick();
        AlertDialog recent = ShadowAlertDialog.getLatestAlertDialog();
        assertEquals(form.getString(R.string.prompt_recent_drinks), shadowOf(recent).getTitle().toString());
        shadowOf(recent).clickOnItem(0);
        // Picking entry 0 restores the Castle brand and its 340 ml.
        assertEquals("Castle", form.brandEdit.getText().toString());
        assertEquals("340", text(form, R.id.tvVolume));
    }
}
