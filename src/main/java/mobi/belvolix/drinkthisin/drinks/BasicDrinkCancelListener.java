/*
 * Logs to the analytics tracker that the "Basic Drinks" dialog was cancelled rather than closed by
 * picking an item.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.content.DialogInterface;

import lib.analytics.FlurryTracker;

class BasicDrinkCancelListener implements DialogInterface.OnCancelListener {

    final NewDrinkActivity activity;

    BasicDrinkCancelListener(NewDrinkActivity activity) {
        this.activity = activity;
    }

    @Override
    public void onCancel(DialogInterface dialog) {
        // true marks a cancel; BasicDrinkClickListener sends false for a pick in the same dialog.
        FlurryTracker.getInstance().logDialog("Basic Drinks", true);
    }
}
