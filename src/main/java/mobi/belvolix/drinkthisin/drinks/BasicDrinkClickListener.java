/*
 * Handles a pick in the "Basic Drinks" dialog: it logs the pick to analytics, then asks the
 * activity to show the chosen drink type.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.content.DialogInterface;

import lib.analytics.FlurryTracker;
import mobi.belvolix.drinkthisin.data.model.DrinksType;

class BasicDrinkClickListener implements DialogInterface.OnClickListener {

    final NewDrinkActivity activity;
    private final DrinkTypeAdapter adapter;

    BasicDrinkClickListener(NewDrinkActivity activity, DrinkTypeAdapter adapter) {
        this.activity = activity;
        this.adapter = adapter;
    }

    @Override
    public void onClick(DialogInterface dialog, int which) {
        FlurryTracker.getInstance().logDialog("Basic Drinks", false);
        // which is the tapped row, looked up in the adapter passed in; the cast expects that
        // adapter to hold DrinksType items.
        DrinksType type = (DrinksType) adapter.getItem(which);
        activity.showDrinkType(type);
    }
}
