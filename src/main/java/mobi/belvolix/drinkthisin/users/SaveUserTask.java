/*
 * Writes the form's user to the database off the main thread, then finishes the activity with the
 * saved user as its result. A rowId of -1 marks a user never stored, so that user is inserted and
 * takes the returned row id; any other rowId is updated in place. Both completion paths clear
 * activity.saveTask and hide the progress view, which lets attemptSave run again.
 */
package mobi.belvolix.drinkthisin.users;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import lib.analytics.FlurryTracker;
import lib.widget.Toaster;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.User;

public class SaveUserTask extends AsyncTask<Void, Void, Boolean> {
  User user;
  final NewUserActivity activity;

  public SaveUserTask(NewUserActivity activity, User user) {
    this.activity = activity;
    this.user = user;
  }

  @Override protected Boolean doInBackground(Void... params) {
    if (-1 == user.rowId) {
      user.rowId =
          new DrinkDatabase(activity.getApplicationContext()).insertUser(user);
    } else {
      new DrinkDatabase(activity.getApplicationContext()).updateUser(user);
    }
    return true;
  }

  @Override protected void onPostExecute(final Boolean success) {
    activity.saveTask = null;
    activity.showProgress(false);
    if (success) {
      trackSave();
      Intent returnIntent = new Intent();
      // The returned user carries its row id, which was set in doInBackground for a new user.
      returnIntent.putExtra("USER", user);
      activity.setResult(Activity.RESULT_OK, returnIntent);
      activity.finish();
    } else {
      Toaster.showText(activity, R.string.error_unknown);
    }
  }

  private void trackSave() {
    if (activity.isNewUser) {
      FlurryTracker.getInstance().logAction("New User");
      FlurryTracker.getInstance().logValues("New User", user);
    } else {
      FlurryTracker.getInstance().logAction("Update User");
      FlurryTracker.getInstance().logValues("Update User", user);
    }
  }

  @Override protected void onCancelled() {
    activity.saveTask = null;
    activity.showProgress(false);
  }
}
