/*
 * Saves one session drink off the main thread and then recomputes the session's blood alcohol
 * values and summary. doInBackground writes the drink, reloads all of the session's drinks,
 * replaces the stored BAC values from two calculators and sets the session's end time, maximum and
 * drink count. onPostExecute then returns the session and the drink to the activity as its result
 * and closes it. The finish path and the cancel path both clear activity.saveTask and hide the
 * progress indicator.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.app.Activity;
import android.content.Intent;
import android.os.AsyncTask;

import java.util.List;

import lib.analytics.FlurryTracker;
import lib.widget.Toaster;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.bac.BacCalculator;
import mobi.belvolix.drinkthisin.bac.FloatBacCalculator;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;

public class SaveDrinkTask extends AsyncTask<Void, Void, Boolean> {

    SessionDrink drink;
    Session session;
    final NewDrinkActivity activity;

    public SaveDrinkTask(NewDrinkActivity activity, Session session, SessionDrink drink) {
        this.activity = activity;
        this.session = session;
        this.drink = drink;
    }

    protected Boolean saveDrink(Void... params) {

        DrinkDatabase database = new DrinkDatabase(activity.getApplicationContext());

        // -1 marks a drink that has not been stored yet
        if (-1L == drink.rowId) {
            // The returned row id stays on the drink, so a second save of the same object takes
            // the update branch.
            drink.rowId = database.insertSessionDrink(drink);
        } else {
            database.updateSessionDrink(drink);
        }

        // The list is read after the write, so it includes the drink that was just saved.
        List<SessionDrink> drinks = database.getSessionDrinksFor(session);
        BacCalculator calculator = new BacCalculator(activity.user, drinks);
        // Deleting before inserting replaces this user's stored values instead of adding a second
        // series.
        database.deleteBacValues(activity.user);
        database.insertBacValues(calculator.getBacValues());
        FloatBacCalculator floatCalculator = new FloatBacCalculator(activity.user.copy(), drinks);
        database.deleteBacValues(activity.user.copy());
        database.insertBacValues(floatCalculator.getBacValues());

        // Update session
        session.endTime = calculator.getEndTime();
        // Only the in-memory session changes here; onSaveFinished hands that object back under
        // "SESSION".
        session.maxBac = calculator.getMaxBac();
        session.countDrinks = drinks.size();

        return true;
    }

    protected void onSaveFinished(Boolean result) {

        activity.saveTask = null;
        activity.showProgress(false);

        if (result) {

            FlurryTracker.getInstance().logAction("New Drink");
            FlurryTracker.getInstance().logValues("New Drink", drink);

            Intent intent = new Intent();
            intent.putExtra("SESSION", session);
            intent.putExtra("DRINK", drink);
            activity.setResult(Activity.RESULT_OK, intent);
            activity.finish();
        } else {
            Toaster.showText(activity, R.string.error_unknown);
        }

    }

    @Override
    protected Boolean doInBackground(Void... params) {
        // Runs on a worker thread; AsyncTask delivers the result to onPostExecute on the main
        // thread.
        return saveDrink(params);
    }

    @Override
    protected void onPostExecute(Boolean result) {
        onSaveFinished(result);
    }

    @Override
    protected void onCancelled() {
        // A cancelled task delivers no result, so the activity stays open and only the progress
        // state is reset.
        activity.saveTask = null;
        activity.showProgress(false);
    }
}
