/*
 * Logs through FlurryTracker that the recent drinks dialog was cancelled, for example with back;
 * no form value changes.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.content.DialogInterface;
import android.content.DialogInterface.OnCancelListener;

import lib.analytics.FlurryTracker;

class RecentDrinksCancelListener implements OnCancelListener {
	final NewDrinkActivity activity;

	RecentDrinksCancelListener(NewDrinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onCancel(DialogInterface dialog) {
		FlurryTracker.getInstance().logDialog("Recent Drinks", true);
	}
}
