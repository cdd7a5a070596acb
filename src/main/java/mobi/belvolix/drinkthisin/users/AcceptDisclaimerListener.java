/*
 * Positive disclaimer-dialog button handler: checks the activity's disclaimer box, then retries
 * attemptSave so validation and saving go ahead.
 */
package mobi.belvolix.drinkthisin.users;

import android.content.DialogInterface;

class AcceptDisclaimerListener implements DialogInterface.OnClickListener {
  final NewUserActivity activity;

  AcceptDisclaimerListener(NewUserActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    activity.disclaimerCheckBox.setChecked(true);
    activity.attemptSave();
  }
}
