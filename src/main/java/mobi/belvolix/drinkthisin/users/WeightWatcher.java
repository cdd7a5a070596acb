/*
 * Keeps activity.weight in kilograms in step with the weight field on each change. Empty or
 * unparseable text sets 0 rather than keeping the last value.
 */
package mobi.belvolix.drinkthisin.users;

import android.text.Editable;
import android.text.TextUtils;
import android.text.TextWatcher;

import mobi.belvolix.drinkthisin.bac.UnitConverter;

/**
 * Turns the weight text into kilograms and stores it in the activity each time the text changes.
 */
class WeightWatcher implements TextWatcher {
  final NewUserActivity activity;

  WeightWatcher(NewUserActivity activity) {
    this.activity = activity;
  }

  @Override public void beforeTextChanged(CharSequence charSequence, int start, int count,
      int after) {

  }

  @Override public void onTextChanged(CharSequence charSequence, int start, int before, int count) {
    if (TextUtils.isEmpty(charSequence)) {
      activity.weight = 0f;
    } else {
      try {
        // A comma counts as a decimal point, so "80,5" reads as 80.5; the unitsMetric setting
        // decides whether this is converted or passed through.
        float lbs = Float.valueOf(charSequence.toString().replace(',', '.'));
        activity.weight =
            UnitConverter.lbsToKg(lbs, activity.getApp().settings.unitsMetric);
      } catch (NumberFormatException e) {
        activity.weight = 0f;
      }
    }
  }

  @Override public void afterTextChanged(Editable editable) {

  }
}
