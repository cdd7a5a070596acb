/*
 * Units switch handler: a checked switch means imperial, so it calls setMetricUnits with the
 * negated state, which saves and redraws.
 */
package mobi.belvolix.drinkthisin.users;

import android.widget.CompoundButton;

class UnitsToggleListener implements CompoundButton.OnCheckedChangeListener {
  final NewUserActivity activity;

  UnitsToggleListener(NewUserActivity activity) {
    this.activity = activity;
  }

  @Override public void onCheckedChanged(CompoundButton compoundButton, boolean isChecked) {
    activity.setMetricUnits(!isChecked);
  }
}
