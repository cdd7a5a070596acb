/*
 * Runs validateForm for a prefilled existing user, marking any invalid fields.
 */
package mobi.belvolix.drinkthisin.users;

class ValidateRunnable implements Runnable {
  final NewUserActivity activity;

  ValidateRunnable(NewUserActivity activity) {
    this.activity = activity;
  }

  @Override public void run() {
    activity.validateForm();
  }
}
