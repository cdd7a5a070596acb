/*
 * Handles a pick in the "Recent Drinks" dialog: it logs the pick to analytics, takes the drink at
 * the tapped row from the adapter and asks the activity to show it.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.content.DialogInterface;

import lib.analytics.FlurryTracker;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;

class RecentDrinkClickListener implements DialogInterface.OnClickListener {

    final NewDrinkActivity activity;
    private final RecentDrinkAdapter adapter;

    RecentDrinkClickListener(NewDrinkActivity activity, RecentDrinkAdapter adapter) {
        this.activity = activity;
        this.adapter =  adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FlurryTracker.getInstance().logDialog("Recent Drinks", false);
        // which is the tapped row index, resolved through the adapter given to the constructor.
        SessionDrink drink = adapter.getDrinkAt(which);
        activity.showDrink(drink);
    }

}
