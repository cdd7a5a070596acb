package mobi.belvolix.drinkthisin.drinks;

import mobi.belvolix.drinkthisin.data.model.DrinksType;

/**
 * Converts between slider indexes and volume or alcohol values of a drink type, each step being
 * one increment.
 */
public class DrinkGeometry {

    /**
     * With volumeMin 1 and volumeIncrement 25, index 2 gives 1 + 2 * 25 = 51.
     */
    public static int indexToX(int index, DrinksType deference) {
        return deference.volumeMin + index * deference.volumeIncrement;
    }

    public static int xToIndex(int x, DrinksType deference) {
        // Integer division rounds toward zero, so values between steps fall to the lower index.
        return (x - deference.volumeMin) / deference.volumeIncrement;
    }

    public static int getLastIndex(DrinksType deference) {
        return xToIndex(deference.volumeMax, deference);
    }

    public static float indexToY(int index, DrinksType deference) {
        return deference.alcoholMin + index * deference.alcoholIncrement;
    }

    public static int yToIndex(float y, DrinksType deference) {
        // The cast truncates toward zero, so a value just below a step boundary maps to the lower
        // index.
        return (int)((y - deference.alcoholMin) / deference.alcoholIncrement);
    }

    public static int getLastYIndex(DrinksType deference) {
        return yToIndex(deference.alcoholMax, deference);
    }
}
