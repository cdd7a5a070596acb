/*
 * Ignores every selection; it serves as the callback while no activity is attached.
 */
package mobi.belvolix.drinkthisin.drinks;

import mobi.belvolix.drinkthisin.data.model.SessionDrink;

class NoOpDrinkSelectionListener implements DrinkSelectionListener {
    @Override
    public void onDrinkSelected(SessionDrink drink) {
    }
}
