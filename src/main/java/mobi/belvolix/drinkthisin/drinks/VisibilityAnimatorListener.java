/*
 * Sets the activity's form container to gone or visible when an animation ends, as hideOnEnd
 * chooses.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class VisibilityAnimatorListener extends AnimatorListenerAdapter {

    private final boolean hideOnEnd;
    final NewDrinkActivity activity;

    VisibilityAnimatorListener(NewDrinkActivity activity, boolean hideOnEnd) {
        this.activity = activity;
        this.hideOnEnd = hideOnEnd;
    }

    @Override
    public void onAnimationEnd(Animator animation) {
        // GONE also gives up the container's layout space.
        activity.formContainer.setVisibility(hideOnEnd ? View.GONE : View.VISIBLE);
    }
}
