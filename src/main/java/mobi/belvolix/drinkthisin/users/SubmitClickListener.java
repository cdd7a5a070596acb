/*
 * Submit button handler that sends every click to attemptSave, which ignores clicks while a save
 * is running.
 */
package mobi.belvolix.drinkthisin.users;

import android.view.View;

class SubmitClickListener implements View.OnClickListener {
  final NewUserActivity activity;

  SubmitClickListener(NewUserActivity activity) {
    this.activity = activity;
  }

  @Override public void onClick(View view) {
    activity.attemptSave();
  }
}
