/*
 * Ends the progress-indicator fade started by showProgress, leaving the indicator VISIBLE when
 * visible is true and GONE otherwise.
 */
package mobi.belvolix.drinkthisin.users;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class ProgressFadeListener extends AnimatorListenerAdapter {
  final NewUserActivity activity;
  private final boolean visible;

  ProgressFadeListener(NewUserActivity activity, boolean visible) {
    this.activity = activity;
    this.visible = visible;
  }

  @Override public void onAnimationEnd(Animator animation) {
    activity.progressView.setVisibility(visible ? View.VISIBLE : View.GONE);
  }
}
