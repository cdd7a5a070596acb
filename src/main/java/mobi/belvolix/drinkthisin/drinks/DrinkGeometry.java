/*
 * Converts between grid indexes and drink values for one DrinksType. Each value is the type's
 * minimum plus the index times its increment, with x for volume and y for alcohol, and the last
 * index is the one that the maximum maps to.
 */
package mobi.belvolix.drinkthisin.drinks;

import mobi.belvolix.drinkthisin.data.model.DrinksType;

public class DrinkGeometry {

    /**
     * With volumeMin 1 and volumeIncrement 25, index 2 gives 1 + 2 * 25 = 51.
     */
    public static int indexToX(int index, DrinksType drinkType) {
        return drinkType.volumeMin + index * drinkType.volumeIncrement;
    }

    public static int xToIndex(int x, DrinksType drinkType) {
        // Integer division truncates toward zero: with min 1 and increment 25, x 60 gives 59 / 25
        // = 2, and x 0 gives -1 / 25 = 0; a zero increment throws ArithmeticException.
        return (x - drinkType.volumeMin) / drinkType.volumeIncrement;
    }

    public static int getLastIndex(DrinksType drinkType) {
        return xToIndex(drinkType.volumeMax, drinkType);
    }

    public static float indexToY(int index, DrinksType drinkType) {
        return drinkType.alcoholMin + index * drinkType.alcoholIncrement;
    }

    public static int yToIndex(float y, DrinksType drinkType) {
        // The cast truncates, so a y between two grid values maps to the lower index: with min 0.5
        // and increment 0.5, y 2.2 gives 3.4, then 3.
        return (int)((y - drinkType.alcoholMin) / drinkType.alcoholIncrement);
    }

    public static int getLastYIndex(DrinksType drinkType) {
        return yToIndex(drinkType.alcoholMax, drinkType);
    }
}
