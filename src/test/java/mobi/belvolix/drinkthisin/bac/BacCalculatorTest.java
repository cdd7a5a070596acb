/*
 * Checks the BAC curve built from drinks and a user. The absorbing calculator should rise to one
 * peak and fall to zero, add later drinks together and weigh a woman higher. FloatBacCalculator
 * should count each drink in full at once and burn 0.015 an hour. It also checks the inclusive
 * legal limit and an empty result for no drinks.
 */
package mobi.belvolix.drinkthisin.bac;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Arrays;
import java.util.List;

import mobi.belvolix.drinkthisin.data.model.SessionBacValue;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class BacCalculatorTest {

    private final User user = new User("Sam", 30, 80, 1.8f, 0, 165L, "South Africa", .05f);
    /**
     * Every time in the tests is an offset from this fixed start.
     */
    private final DateTime start = new DateTime(2026, 6, 1, 20, 0);

    private SessionDrink beer(int minutes) {
        // 500 ml at 5% holds 25 ml of alcohol, taken the given number of minutes after start.
        return new SessionDrink(1, 1, 5, 500, "Castle", start.plusMinutes(minutes), "Beer");
    }

    @Test
    public void theCurveRisesWhileTheDrinkIsAbsorbedThenFallsToZero() {
        BacCalculator calculator = new BacCalculator(user, Arrays.asList(beer(0)));
        List<SessionBacValue> values = calculator.getBacValues();

        assertEquals(0, values.get(0).bac, 0);
        // Samples are 15 seconds apart, so index 240 is one hour and index 960 is four hours.
        assertEquals(15000, values.get(1).elapsedTime);
        int peak = 0;
        // Strict > keeps the first index of the highest value.
        for (int i = 0; i < values.size(); i++) {
            peak = values.get(i).bac > values.get(peak).bac ? i : peak;
        }
        assertEquals(calculator.getMaxBac(), values.get(peak).bac, 0);
        // 25 ml of alcohol for 80 kg peaks, half an hour in, below 0.789 * 25 / (80 * 0.66 * 10) = 0.037.
        assertTrue(calculator.getMaxBac() > .02 && calculator.getMaxBac() < .037);
        // Checks the curve is lower at half and at twice the peak's time, so it rises and then
        // falls.
        assertTrue(values.get(peak / 2).bac < values.get(peak).bac);
        assertTrue(values.get(peak * 2).bac < values.get(peak).bac);
        assertEquals(0, values.get(values.size() - 1).bac, 0);

        // The session ends when the last drink is gone, about when the curve reaches zero.
        long endMinutes = (calculator.getEndTime().getMillis() - start.getMillis()) / 60000;
        // getSoberTime counts in minutes, within one of the session end.
        assertEquals(endMinutes, calculator.getSoberTime(beer(0)), 1);
        assertEquals(values.get(values.size() - 1).elapsedTime / 60000, endMinutes, 2);
    }

    @Test
    public void laterDrinksAddUp() {
        float one = new BacCalculator(user, Arrays.asList(beer(0))).getMaxBac();
        float two = new BacCalculator(user, Arrays.asList(beer(0), beer(60))).getMaxBac();
        // Two beers at the same moment peak higher than two an hour apart.
        float together = new BacCalculator(user, Arrays.asList(beer(0), beer(0))).getMaxBac();

        assertTrue(two > one);
        assertTrue(together > two);

        // A drink after the first is gone counts in full, in both curves, and the end follows it.
        BacCalculator apart = new BacCalculator(user, Arrays.asList(beer(0), beer(240)));
        // After four hours the first beer is fully gone, so the second peaks as one beer alone
        // does, and the end moves past 240 + 90 minutes.
        assertEquals(one, apart.getMaxBac(), .0005);
        assertTrue(apart.getEndTime().isAfter(start.plusMinutes(240 + 90)));
        List<SessionBacValue> values = new FloatBacCalculator(user, Arrays.asList(beer(0), beer(240))).getBacValues();
        // Index 960 is 240 minutes: the first beer has lost 4 × 0.015 = 0.06, more than its
        // 0.03626, so only the new beer's full value is expected.
        assertEquals(.03626, values.get(240 * 4).bac, .0001);
    }

    @Test
    public void theLimitIsInclusiveAndNoDrinksMakeNoCurve() {
        // A null drink list stands for no drinks.
        BacCalculator calculator = new BacCalculator(user, null);
        // The user's limit is 0.05, so exactly 0.05 still counts as below it.
        assertTrue(calculator.isBelowLegalLimit(.05));
        assertFalse(calculator.isBelowLegalLimit(.051));
        assertTrue(calculator.getBacValues().isEmpty());
        assertEquals(0, calculator.getMaxBac(), 0);
    }

    @Test
    public void aWomanOfTheSameSizeReachesAHigherBac() {
        // Same age, weight and height; only gender value 1 differs.
        User woman = new User("Kim", 30, 80, 1.8f, 1, 165L, "South Africa", .05f);
        assertTrue(new BacCalculator(woman, Arrays.asList(beer(0))).getMaxBac()
                > new BacCalculator(user, Arrays.asList(beer(0))).getMaxBac());
    }

    @Test
    public void theSimplerCurveCountsEachDrinkInFullAtOnce() {
        List<SessionBacValue> values = new FloatBacCalculator(user, Arrays.asList(beer(0))).getBacValues();
        // 0.789 * 25 / (80 * 0.68 * 10), then 0.015 an hour less.
        assertEquals(.03626, values.get(0).bac, .0001);
        // Index 240 is one hour later.
        assertEquals(.03626 - .015, values.get(240).bac, .0001);
        assertEquals(0, values.get(values.size() - 1).bac, 0);
    }
}
