/*
 * When the progress fade ends, sets the progress view to VISIBLE if it was being shown, or to GONE
 * if hidden, so a faded-out view stops taking layout space.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

class LoginStatusAnimatorListener extends AnimatorListenerAdapter {
	final NewDrinkActivity activity;
	private final boolean visible;

	LoginStatusAnimatorListener(NewDrinkActivity activity, boolean visible) {
		this.activity = activity;
		this.visible = visible;
	}

	@Override
	public void onAnimationEnd(Animator animation) {
		activity.loginStatusView.setVisibility(visible ? View.VISIBLE : View.GONE);
	}
}
