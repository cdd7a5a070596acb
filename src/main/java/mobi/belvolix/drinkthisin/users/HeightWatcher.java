package mobi.belvolix.drinkthisin.users;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import mobi.belvolix.drinkthisin.bac.UnitConverter;

/**
 * Turns the height text into meters and stores it in the activity each time the text changes.
 */
class HeightWatcher implements TextWatcher {
  final NewUserActivity activity;

  HeightWatcher(NewUserActivity activity) {
    this.activity = activity;
  }

  @Override public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {

  }

  @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    if (TextUtils.isEmpty(charSequence)) {
      activity.height = 0f;
    } else {
      // Accepts a comma as the decimal separator. Text that still does not parse counts as no
      // height, which the form rejects.
      try {
        float feet = Float.valueOf(charSequence.toString().replace(',', '.'));
        activity.height =
            UnitConverter.feetToMeters(feet, activity.getApp().settings.unitsMetric);
      } catch (NumberFormatException e) {
        activity.height = 0f;
      }
    }
  }

  @Override public void afterTextChanged(Editable editable) {

  }
}
