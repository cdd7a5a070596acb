/*
 * Negative disclaimer-dialog button handler: clears the disclaimer box, so the next attemptSave
 * shows the dialog again.
 */
package mobi.belvolix.drinkthisin.users;

import android.content.DialogInterface;

class CancelDisclaimerListener implements DialogInterface.OnClickListener {
  final NewUserActivity activity;

  CancelDisclaimerListener(NewUserActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(DialogInterface dialogInterface, int which) {
    activity.disclaimerCheckBox.setChecked(false);
  }
}
