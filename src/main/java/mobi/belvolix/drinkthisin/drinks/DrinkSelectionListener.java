/*
 * Callback through which a drink list reports the drink the user tapped.
 */
package mobi.belvolix.drinkthisin.drinks;

import mobi.belvolix.drinkthisin.data.model.SessionDrink;

public interface DrinkSelectionListener {
    void onDrinkSelected(SessionDrink drink);
}
