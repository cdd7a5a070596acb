/*
 * Lets the user create a new profile, or edit one passed in under the "USER" intent extra, and
 * returns the saved profile as the activity result. The profile covers name, age, weight, height
 * and gender. Small listener classes hold a reference to this activity and call back into
 * attemptSave, setMetricUnits and validateForm, while HeightWatcher keeps the height field in step
 * with the height text. attemptSave validates the form, asks for the disclaimer, then hands the
 * user to SaveUserTask. A non-null saveTask blocks repeat submissions until that task ends. The
 * unit choice lives in the app settings and decides how weight and height are shown and parsed.
 */
package mobi.belvolix.drinkthisin.users;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.view.inputmethod.InputMethodManager;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;

import mobi.belvolix.drinkthisin.BaseActivity;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.bac.UnitConverter;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.User;
import mobi.belvolix.drinkthisin.prefs.AppSettings;
import lib.widget.DialogStyler;

public class NewUserActivity extends BaseActivity {
  /**
   * The profile being edited; it stays null for a new profile until attemptSave creates it with
   * createUser.
   */
  User user;
  /**
   * Set once in onCreate from whether a user arrived, and it stays true after attemptSave creates
   * the user. It picks the button text and the analytics label used in SaveUserTask.
   */
  boolean isNewUser;

  @Override protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // Set the Data from the Intent
    user = getIntent().getParcelableExtra("USER");
    isNewUser = user == null;
    // Set the result to CANCELED.  This will cause nothing to happen
    // in the Activity that called this Activity.
    setResult(RESULT_CANCELED);
    // Start Drawing the Activity
    setContentView(R.layout.activity_new_user);
    nameField = (EditText) findViewById(R.id.edt_user);
    ageField = (EditText) findViewById(R.id.edt_age);
    weightField = (EditText) findViewById(R.id.edt_weight);
    // The watchers and listeners attached below all keep this activity and write or read its
    // package-visible fields directly.
    weightField.addTextChangedListener(new WeightWatcher(this));
    heightField = (EditText) findViewById(R.id.edt_height);
    // The done action on the height field, the last input, submits the form through
    // DoneActionListener.
    heightField.setOnEditorActionListener(new DoneActionListener(this));
    heightField.addTextChangedListener(new HeightWatcher(this));
    genderSwitch = (Switch) findViewById(R.id.switch_gender);
    unitsSwitch = (Switch) findViewById(R.id.switch_units);
    // A checked units switch means imperial; UnitsToggleListener passes the negated state to
    // setMetricUnits.
    unitsSwitch.setOnCheckedChangeListener(new UnitsToggleListener(this));
    formView = findViewById(R.id.new_user_form);
    progressView = findViewById(R.id.login_status);
    progressMessage = (TextView) findViewById(R.id.login_status_message);
    disclaimerCheckBox = (CheckBox) findViewById(R.id.chkDisclaimer);
    Button submitButton = (Button) findViewById(R.id.btn_add_user);
    if (isNewUser) {
      submitButton.setText(R.string.button_new_user);
    } else {
      submitButton.setText(R.string.button_update_user);
    }
    submitButton.setOnClickListener(new SubmitClickListener(this));

    if (user != null) {
      // We're already seeded with the user...
      nameField.setText(user.username);
      ageField.setText(String.valueOf(user.age));
      // Weight and height go into the stored fields, not the text boxes, and applyUnits below
      // formats them as text. runOnUiThread runs the validation at once, since onCreate is already
      // on the UI thread, so it checks these stored values.
      weight = user.weight;
      height = user.height;
      genderSwitch.setChecked(user.gender == 1);
      // An existing user has already accepted the disclaimer, so saving edits does not ask again.
      disclaimerCheckBox.setChecked(true);
      // fill out the form, and validate it
      runOnUiThread(new ValidateRunnable(this));
    }
    // Fills the hints and text for the saved unit without rewriting the setting.
    applyUnits(getApp().settings.unitsMetric, false);
  }

  /**
   * Called by UnitsToggleListener; unlike the onCreate path, this one persists the choice.
   */
  final void setMetricUnits(boolean inMetric) {
    applyUnits(inMetric, true);
  }

  private void applyUnits(boolean inMetric, boolean save) {
    // The setting is saved before the text is rewritten because HeightWatcher, fired by setText
    // below, reads settings.unitsMetric to parse the new text; with the old setting it would
    // convert in the wrong unit.
    if (save) {
      AppSettings settings = getApp().settings;
      settings.unitsMetric = inMetric;
      settings.save();
    }
    // Changing the switch fires UnitsToggleListener, which re-enters this method with save set, so
    // the switch is only touched when it is out of step.
    if (unitsSwitch.isChecked() != !inMetric) {
      unitsSwitch.setChecked(!inMetric);
    }
    // Set the hints
    weightField.setHint(inMetric ? R.string.prompt_weight_metric : R.string.prompt_weight_imperial);
    heightField.setHint(inMetric ? R.string.prompt_height_metric : R.string.prompt_height_imperial);
    // Set the field values
    if (weight == 0f) {
      // Zero means no value was entered, so the field is shown empty rather than as 0.
      weightField.setText(null);
    } else {
      // Setting the text fires the field's watcher, so the stored value is derived again from this
      // rounded text.
      float kgToLbs = UnitConverter.kgToLbs(weight, inMetric);
      weightField.setText(UnitConverter.formatRounded(kgToLbs, inMetric));
    }
    if (height == 0f) {
      heightField.setText(null);
    } else {
      // Height goes out with two decimals and HeightWatcher parses it back, so switching units can
      // leave the stored height slightly rounded.
      float feet = UnitConverter.metersToFeet(height, inMetric);
      heightField.setText(UnitConverter.formatTwoDecimals(feet, inMetric));
    }
  }

  /**
   * Snapshot taken by validateForm and read by attemptSave when it builds or updates the user.
   */
  private String nameText;
  private String ageText;
  private boolean female;
  private EditText nameField;
  private EditText ageField;
  private EditText weightField;
  private EditText heightField;
  private Switch genderSwitch;
  private Switch unitsSwitch;
  /**
   * Package-visible so the fade listeners can set the final visibility.
   */
  View formView;
  View progressView;
  private TextView progressMessage;
  /**
   * Package-visible because the disclaimer dialog listeners check or clear it.
   */
  CheckBox disclaimerCheckBox;

  /**
   * Does nothing while a save is running. Otherwise it validates, shows the disclaimer if the box
   * is unchecked, or starts SaveUserTask with a created or updated user. Accepting the dialog
   * calls this again, so the form is validated again before the save.
   */
  @SuppressLint("DefaultLocale")
  public void attemptSave() {
    if (saveTask != null) return;
    if (validateForm()) {
      if (!disclaimerCheckBox.isChecked()) {
        showDisclaimer();
        // Hides the soft keyboard from whichever view holds focus; both the manager and the
        // focused view may be null.
        InputMethodManager inputManager = (InputMethodManager) getSystemService(Context.INPUT_METHOD_SERVICE);
        View currentFocus = getCurrentFocus();
        if (inputManager != null && currentFocus != null) {
          inputManager.hideSoftInputFromWindow(currentFocus.getWindowToken(), 0);
        }
      } else {
        showProgress(true);
        if (user == null) {
          // validateForm has just stored nameText, ageText and female and accepted every value, so
          // ageText parses here.
          user = createUser(nameText, ageText, weight, height, female);
        } else {
          // update the user
          user.username = nameText;
          user.age = Integer.valueOf(ageText);
          // Weight is stored rounded to a whole number; for example, 72.6 becomes 73.
          user.weight = Math.round(weight);
          user.height = height;
          user.gender = female ? 1 : 0;
        }
        // The non-null saveTask blocks re-entry until SaveUserTask clears it in onPostExecute or
        // onCancelled.
        saveTask = new SaveUserTask(this, user);
        saveTask.execute((Void) null);
      }
    }
  }

  /**
   * Shared with the text watchers; 0 means nothing usable was entered, and validation rejects it.
   */
  float weight = 0f, height = 0f;

  SaveUserTask saveTask = null;

  /**
   * Validates the form and stores the field values; marks invalid fields and returns false if any is invalid.
   */
  final boolean validateForm() {
    // Every failing field keeps its error, but focus goes to the last failing field checked, since
    // each failure overwrites focusView.
    boolean cancel = false;
    View focusView = null;
    // Reset errors.
    nameField.setError(null);
    ageField.setError(null);
    weightField.setError(null);
    heightField.setError(null);
    // Store values at the time of the save attempt.
    nameText = nameField.getText().toString();
    ageText = ageField.getText().toString();
    female = genderSwitch.isChecked();

    // Check for a valid name.
    if (TextUtils.isEmpty(nameText)) {
      nameField.setError(getString(R.string.error_field_required));
      focusView = nameField;
      cancel = true;
    } else {
      // A name held by another stored user is rejected. A matching rowId means the user being
      // edited, so keeping its own name passes.
      DrinkDatabase database = new DrinkDatabase(this);
      User existing = database.getUserByName(nameText);
      if (existing != null && (user == null || existing.rowId != user.rowId)) {
        nameField.setError(getString(R.string.error_invalid_name));
        focusView = nameField;
        cancel = true;
      }
    }
    // Check for a valid age.
    if (!cancel && TextUtils.isEmpty(ageText)) {
      ageField.setError(getString(R.string.error_field_required));
      focusView = ageField;
      cancel = true;
    } else {
      try {
        int age = Integer.valueOf(ageText);
        // Age must be from 18 to 100 inclusive; text that does not parse as an integer gets the
        // same error.
        if (age < 18 || age > 100) {
          ageField.setError(getString(R.string.error_invalid_age));
          focusView = ageField;
          cancel = true;
        }
      } catch (NumberFormatException nfe) {
        ageField.setError(getString(R.string.error_invalid_age));
        focusView = ageField;
        cancel = true;
      }
    }
    // Check for a valid weight.
    if (!cancel && weight == 0f) {
      weightField.setError(getString(R.string.error_field_required));
      focusView = weightField;
      cancel = true;
    } else {
      try {
        // The bounds apply to the stored weight, not the typed text; a stored value of 25 fails,
        // and so does 401.
        if (weight < 30 || (weight > 400)) {
          weightField.setError(getString(R.string.error_invalid_weight));
          focusView = weightField;
          cancel = true;
        }
      } catch (NumberFormatException nfe) {
        weightField.setError(getString(R.string.error_invalid_weight));
        focusView = weightField;
        cancel = true;
      }
    }
    // Check for a valid height.
    if (!cancel && height == 0f) {
      heightField.setError(getString(R.string.error_field_required));
      focusView = heightField;
      cancel = true;
    } else {
      try {
        // Height must lie between 1 and 2.3 in the value HeightWatcher stores, whatever unit was
        // typed.
        if (height < 1 || (height > 2.3f)) {
          heightField.setError(getString(R.string.error_invalid_height));
          focusView = heightField;
          cancel = true;
        }
      } catch (NumberFormatException nfe) {
        heightField.setError(getString(R.string.error_invalid_height));
        focusView = heightField;
        cancel = true;
      }
    }

    if (cancel) {
      // There was an error; focus the form field with an error.
      if (focusView != null) {
        focusView.requestFocus();
      }
    }
    return !cancel;
  }

  private User createUser(String name, String age, float weight, float height, boolean female) {
    // Weight is rounded to a whole number and gender becomes 1 for female and 0 otherwise; the
    // remaining constructor arguments are fixed constants.
    return new User(name, Integer.valueOf(age), Math.round(weight), height, female ? 1 : 0, 165L, "South Africa", .05f);
  }

  /**
   * Shows the progress UI and hides the add user form.
   */
  @TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
  final void showProgress(final boolean show) {
    // On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
    // for very easy <View> animations. The add user form and the progress
    // spinner are faded at the same time.
    // On lesser devices, we show and hide without animations.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.HONEYCOMB_MR2) {
      int shortAnimTime = getResources().getInteger(android.R.integer.config_shortAnimTime);
      // Both views are made visible first so that both fades can be seen. ProgressFadeListener and
      // FormFadeListener then set GONE on whichever view faded out when its animation ends.
      progressView.setVisibility(View.VISIBLE); // Always visible
      progressView.animate().setDuration(shortAnimTime).alpha(show ? 1 : 0)
          .setListener(new ProgressFadeListener(this, show));
      formView.setVisibility(View.VISIBLE); // Always visible
      formView.animate().setDuration(shortAnimTime).alpha(show ? 0 : 1)
          .setListener(new FormFadeListener(this, show));
    } else {
      // The ViewPropertyAnimator APIs are not available, so simply show
      // and hide the relevant UI components.
      progressView.setVisibility(show ? View.VISIBLE : View.GONE);
      formView.setVisibility(show ? View.GONE : View.VISIBLE);
    }
  }

  void showDisclaimer() {
    // The dialog is cancelable: accepting checks the box and calls attemptSave again, cancel
    // clears the box, and dismissing it any other way changes neither.
    Dialog dialog =
        new AlertDialog.Builder(this).setCancelable(true).setTitle(R.string.disclaimer_title)
            .setMessage(R.string.disclaimer_text)
            .setPositiveButton(R.string.disclaimer_checkbox, new AcceptDisclaimerListener(this))
            .setNegativeButton(android.R.string.cancel, new CancelDisclaimerListener(this))
            .create();
    dialog.show();
    DialogStyler.style(dialog, getResources().getColor(R.color.gold));
  }

  @Override public int getTitleResId() {
    return R.string.title_help_user;
  }

  @Override public int getMessageResId() {
    return R.layout.dialog_help_user;
  }

  /**
   * Help-dialog hooks from BaseActivity are backed by settings.showHelpUser, and setDialogShown
   * saves the new flag at once.
   */
  @Override public boolean shouldShowDialog() {
    return getApp().settings.showHelpUser;
  }

  @Override public void setDialogShown(boolean shown) {
    AppSettings settings = getApp().settings;
    settings.showHelpUser = shown;
    settings.save();
  }
}
