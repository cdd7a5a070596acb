/*
 * Ends the form fade started by showProgress: when visible is true, meaning progress is showing,
 * the form becomes GONE; otherwise it is made VISIBLE.
 */
package mobi.belvolix.drinkthisin.users;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class FormFadeListener extends AnimatorListenerAdapter {
  final NewUserActivity activity;
  private final boolean visible;

  FormFadeListener(NewUserActivity activity, boolean visible) {
    this.activity = activity;
    this.visible = visible;
  }

  @Override public void onAnimationEnd(Animator animation) {
    activity.formView.setVisibility(visible ? View.GONE : View.VISIBLE);
  }
}
