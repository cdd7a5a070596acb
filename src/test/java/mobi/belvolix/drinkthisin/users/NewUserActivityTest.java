/*
 * Tests NewUserActivity's form rules, the disclaimer step, the units switch and editing an
 * existing user. Each test opens the activity with open(), which also keeps it in the form field
 * used by field(), fill() and assertRefused(), so those helpers only work after open. fill()
 * rewrites all four fields on every call. That lets each check change one field while the rest
 * hold valid values, so only one rule can fail.
 */
package mobi.belvolix.drinkthisin.users;

import static mobi.belvolix.drinkthisin.Fixtures.click;
import static mobi.belvolix.drinkthisin.Fixtures.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.TextView;

import mobi.belvolix.drinkthisin.DrinkThisIn;
import mobi.belvolix.drinkthisin.Fixtures;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.model.User;
import mobi.belvolix.drinkthisin.prefs.AppSettings;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class NewUserActivityTest {

    private NewUserActivity form;

    @Before
    public void setUp() {
        Fixtures.runTasksInline();
    }

    private NewUserActivity open(Intent intent) {
        form = Robolectric.buildActivity(NewUserActivity.class, intent).setup().get();
        return form;
    }

    private EditText field(int id) {
        return (EditText) form.findViewById(id);
    }

    private void fill(String name, String age, String weight, String height) {
        field(R.id.edt_user).setText(name);
        field(R.id.edt_age).setText(age);
        field(R.id.edt_weight).setText(weight);
        field(R.id.edt_height).setText(height);
    }

    /** The form is refused with the given error on the given field. */
    private void assertRefused(int fieldId, int errorRes) {
        // validateForm must return false, and the field must carry exactly the named error string.
        assertFalse(form.validateForm());
        assertEquals(form.getString(errorRes), String.valueOf(field(fieldId).getError()));
    }

    @Test
    public void eachRuleMarksItsField() {
        // A stored name makes the same name invalid for a new user.
        Fixtures.user("Taken");
        open(null);
        fill("", "30", "80", "1.80");
        assertRefused(R.id.edt_user, R.string.error_field_required);
        fill("Taken", "30", "80", "1.80");
        assertRefused(R.id.edt_user, R.string.error_invalid_name);
        // 17 and 101 fall outside the allowed ages, while an empty age counts as missing rather
        // than invalid.
        for (String age : new String[] { "17", "101", "" }) {
            fill("Alex", age, "80", "1.80");
            assertRefused(R.id.edt_age, age.isEmpty() ? R.string.error_field_required : R.string.error_invalid_age);
        }
        // 29 and 401 kg are out of range; 30 passes in the last check.
        for (String weight : new String[] { "29", "401" }) {
            fill("Alex", "30", weight, "1.80");
            assertRefused(R.id.edt_weight, R.string.error_invalid_weight);
        }
        fill("Alex", "30", "", "1.80");
        assertRefused(R.id.edt_weight, R.string.error_field_required);
        // A lone decimal point is no number, as if the field were empty.
        fill("Alex", "30", ".", "1.80");
        assertRefused(R.id.edt_weight, R.string.error_field_required);
        fill("Alex", "30", "80", ".");
        assertRefused(R.id.edt_height, R.string.error_field_required);
        // Heights are in meters: 0.99 and 2.31 fail, while 2.30 passes.
        for (String height : new String[] { "0.99", "2.31" }) {
            fill("Alex", "30", "80", height);
            assertRefused(R.id.edt_height, R.string.error_invalid_height);
        }
        // 18, 30 and 2.30 are the edge values that pass, and a passing form leaves no error on the
        // name field.
        fill("Alex", "18", "30", "2.30");
        assertTrue(form.validateForm());
        assertNull(field(R.id.edt_user).getError());
    }

    @Test
    public void theDisclaimerMustBeAcceptedBeforeTheSave() {
        open(null);
        fill("Alex", "30", "80", "1.80");
        // With the disclaimer box unchecked, the add button shows the disclaimer dialog, and
        // declining it saves nothing.
        click(form, R.string.button_new_user);
        AlertDialog disclaimer = ShadowAlertDialog.getLatestAlertDialog();
        disclaimer.getButton(DialogInterface.BUTTON_NEGATIVE).performClick();
        assertNull(db().getUserByName("Alex"));

        // The keyboard's done action asks again.
        field(R.id.edt_height).onEditorAction(R.id.action_add_user);
        ShadowAlertDialog.getLatestAlertDialog().getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        // The saved user is read only after the idle call. It has gender 0, the returned user
        // carries its row id, and the box is left checked.
        Fixtures.idle();

        User saved = db().getUserByName("Alex");
        assertEquals(Activity.RESULT_OK, shadowOf(form).getResultCode());
        User returned = shadowOf(form).getResultIntent().getParcelableExtra("USER");
        assertEquals(saved.rowId, returned.rowId);
        assertEquals(80, saved.weight);
        assertEquals(0, saved.gender);
        assertTrue(((CheckBox) form.findViewById(R.id.chkDisclaimer)).isChecked());
    }

    @Test
    public void theUnitsSwitchConvertsTheFormAndIsKept() {
        open(null);
        fill("Alex", "30", "80", "1.80");
        // Switching to imperial converts 80 kg to 176 lbs and 1.80 m to 5.91 ft, swaps the weight
        // hint, and stores unitsMetric as false in AppSettings.
        form.findViewById(R.id.switch_units).performClick();

        assertEquals("176", field(R.id.edt_weight).getText().toString());
        assertEquals("5.91", field(R.id.edt_height).getText().toString());
        assertEquals(form.getString(R.string.prompt_weight_imperial), field(R.id.edt_weight).getHint().toString());
        assertFalse(AppSettings.getInstance(form).unitsMetric);
        // The form still checks kilograms and meters: 60 lbs is under 30 kg.
        field(R.id.edt_weight).setText("60");
        assertRefused(R.id.edt_weight, R.string.error_invalid_weight);
        field(R.id.edt_weight).setText("176");
        // With the box already checked, the add button saves straight away, with no dialog to
        // answer.
        form.findViewById(R.id.chkDisclaimer).performClick();
        click(form, R.string.button_new_user);

        User saved = db().getUserByName("Alex");
        // 176 lbs is stored back as 80 kg and 5.91 ft as 1.80 m, within 0.01, and the
        // application's own settings also read imperial.
        assertEquals(80, saved.weight);
        assertEquals(1.80f, saved.height, 0.01f);
        assertFalse(((DrinkThisIn) form.getApplication()).settings.unitsMetric);
    }

    @Test
    public void aGivenUserIsShownAndUpdated() {
        User user = Fixtures.user("Sam");
        // A USER extra opens the form filled with that user's values and relabels the button to
        // button_update_user.
        open(new Intent().putExtra("USER", user));
        assertEquals("Sam", field(R.id.edt_user).getText().toString());
        assertEquals("80", field(R.id.edt_weight).getText().toString());
        assertEquals(form.getString(R.string.button_update_user),
                ((TextView) form.findViewById(R.id.btn_add_user)).getText().toString());

        field(R.id.edt_age).setText("31");
        // Updating keeps the row id and the name, so the name lookup still finds the same row.
        click(form, R.string.button_update_user);

        User updated = db().getUserById(user.rowId);
        assertEquals(31, updated.age);
        assertEquals("Sam", updated.username);
        assertEquals(user.rowId, db().getUserByName("Sam").rowId);
    }
}
