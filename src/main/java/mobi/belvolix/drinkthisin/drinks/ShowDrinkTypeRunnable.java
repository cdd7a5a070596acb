/*
 * Opens the activity's drink type dialog when run; onCreate posts it to the form container on a
 * first launch with no logged drinks.
 */
package mobi.belvolix.drinkthisin.drinks;

class ShowDrinkTypeRunnable implements Runnable {
	final NewDrinkActivity activity;

	ShowDrinkTypeRunnable(NewDrinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void run() {
		activity.showDrinkTypeDialog();
	}
}
