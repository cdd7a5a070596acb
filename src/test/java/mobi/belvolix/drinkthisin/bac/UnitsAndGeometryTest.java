/*
 * Checks unit conversion and the drink sliders' step mapping. Imperial values convert both ways,
 * and metric passes through unchanged. Each stored drink type's defaults and maximums must land
 * exactly on slider steps. Raised minimums must shift step 0 up without breaking round trips.
 */
package mobi.belvolix.drinkthisin.bac;

import static mobi.belvolix.drinkthisin.Fixtures.db;
import static org.junit.Assert.assertEquals;

import mobi.belvolix.drinkthisin.data.model.DrinksType;
import mobi.belvolix.drinkthisin.drinks.DrinkGeometry;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class UnitsAndGeometryTest {

    @Test
    public void imperialUnitsConvertBothWaysAndMetricPassesThrough() {
        // false selects imperial: 80 kg × 2.2046 ≈ 176.37 lb, and the reverse gives 80 back.
        assertEquals(176.37f, UnitConverter.kgToLbs(80, false), .01f);
        assertEquals(80, UnitConverter.lbsToKg(UnitConverter.kgToLbs(80, false), false), .001f);
        // 1.8 m / 0.3048 ≈ 5.906 ft.
        assertEquals(5.906f, UnitConverter.metersToFeet(1.8f, false), .001f);
        assertEquals(1.8f, UnitConverter.feetToMeters(5.906f, false), .001f);
        // true selects metric, returning the value unchanged.
        assertEquals(80, UnitConverter.kgToLbs(80, true), 0);
        assertEquals(1.8f, UnitConverter.feetToMeters(1.8f, true), 0);
        // 176.5 rounds up to "177"; 5.906 keeps two decimals as "5.91".
        assertEquals("177", UnitConverter.formatRounded(176.5f, true));
        assertEquals("5.91", UnitConverter.formatTwoDecimals(5.906f, false));
    }

    @Test
    public void sliderStepsMapToEachTypesValues() {
        // For each stored type the defaults must convert to a step and back unchanged, and the
        // last step must give the maximum.
        for (Object each : db().getAllDrinksTypes()) {
            DrinksType type = (DrinksType) each;
            int volumeStep = DrinkGeometry.xToIndex(type.volumeDefault, type);
            // The type name labels a failure so the failing type shows.
            assertEquals(type.drinkTypeName, type.volumeDefault, DrinkGeometry.indexToX(volumeStep, type));
            int percentStep = DrinkGeometry.yToIndex(type.alcoholDefault, type);
            assertEquals(type.drinkTypeName, type.alcoholDefault, DrinkGeometry.indexToY(percentStep, type), 0);
            assertEquals(type.volumeMax, DrinkGeometry.indexToX(DrinkGeometry.getLastIndex(type), type));
            assertEquals(type.alcoholMax, DrinkGeometry.indexToY(DrinkGeometry.getLastYIndex(type), type), 0);
        }
        DrinksType beer = (DrinksType) db().getDrinksTypesById().get(1L);
        // Between steps, a value falls to the step below.
        assertEquals(33, DrinkGeometry.xToIndex(339, beer));

        // A type whose sliders start above zero starts at its minimums.
        beer.volumeMin = 100;
        beer.alcoholMin = 2;
        // Step 0 now maps to volumeMin, 100.
        assertEquals(100, DrinkGeometry.indexToX(0, beer));
        // With minimums raised, values still survive the round trip exactly.
        assertEquals(330, DrinkGeometry.indexToX(DrinkGeometry.xToIndex(330, beer), beer));
        assertEquals(5, DrinkGeometry.indexToY(DrinkGeometry.yToIndex(5, beer), beer), 0);
    }
}
