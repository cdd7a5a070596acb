/*
 * Opens the activity's drink type dialog on any click of the view it is attached to, such as the
 * custom action bar view.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.view.View;
import android.view.View.OnClickListener;

class DrinkTypeClickListener implements OnClickListener {
	final NewDrinkActivity activity;

	DrinkTypeClickListener(NewDrinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onClick(View v) {
		activity.showDrinkTypeDialog();
	}
}
