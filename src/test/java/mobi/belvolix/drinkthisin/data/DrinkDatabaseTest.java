/*
 * Checks the BAC, user, session-drink and drink-type queries of DrinkDatabase against rows stored
 * through Fixtures, reading each one back through db(). The BAC test mixes a second user's row
 * into the data, so every per-user query has to ignore it. The drink test spreads repeats over two
 * sessions, so collapsing and counting can be told apart.
 */
package mobi.belvolix.drinkthisin.data;

import static mobi.belvolix.drinkthisin.Fixtures.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Map;

import mobi.belvolix.drinkthisin.Fixtures;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.model.DrinksType;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionBacValue;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;
import org.joda.time.DateTime;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class DrinkDatabaseTest {

    @Test
    public void bacQueriesPickTheNewestThePeakAndTheFirstTimeBelow() {
        User user = Fixtures.user("Sam");
        User other = Fixtures.user("Kim");
        DrinkDatabase db = db();
        // Sam gets four rows at 0, 1000, 2000 and 3000, rising to .06 and falling to .01. Kim's .2
        // at 1500 would win any query that failed to filter by user.
        db.insertBacValues(Arrays.asList(new SessionBacValue(user.rowId, 0, 0), new SessionBacValue(user.rowId, 1000, .06f),
                new SessionBacValue(user.rowId, 2000, .04f), new SessionBacValue(user.rowId, 3000, .01f),
                new SessionBacValue(other.rowId, 1500, .2f)));

        // 2500 falls between stored times, so the value at 2000 (.04) is expected. Before the
        // first row (-1) the result is -1.
        assertEquals(.04f, db.getBacAt(user, 2500), 0);
        assertEquals(-1, db.getBacAt(user, -1), 0);
        // At 3000 the expected value is the peak .06, not the .01 stored at that time. With
        // nothing at or before -1, an entry with elapsedTime 0 comes back.
        assertEquals(.06f, db.getLatestBacValue(user, 3000).bac, 0);
        assertEquals(0, db.getLatestBacValue(user, -1).elapsedTime);
        // Counting from 1000, the first value under .05 is the .04 at 2000.
        assertEquals(2000, db.getEarliestTimeBelowBac(user, 1000, .05f));
        // Three rows come back, at 0, 1000 and 2000, so the end time is inclusive.
        assertEquals(3, db.getBacValuesUntil(user, 2000).size());
        // The return is the number of rows removed. Afterwards a null user reads every user's
        // values, which leaves only Sam's four.
        assertEquals(1, db.deleteBacValues(other));
        assertEquals(4, db.getBacValues(null).size());
    }

    @Test
    public void usersAreFoundByExactName() {
        User user = Fixtures.user("O'Neil");
        assertEquals(user.rowId, db().getUserByName("O'Neil").rowId);
        // A trailing space is enough to miss, so names are not trimmed; the apostrophe is stored
        // and matched as given.
        assertNull(db().getUserByName("O'Neil "));
        assertNull(db().getUserById(user.rowId + 1));
    }

    @Test
    public void recentDrinksCollapseRepeatsAcrossSessions() {
        User user = Fixtures.user("Sam");
        DateTime time = DateTime.now().minusHours(3);
        Session first = Fixtures.session(user, time, time.plusHours(1), 2, .03f);
        Session second = Fixtures.session(user, time.plusHours(2), time.plusHours(3), 1, .02f);
        Fixtures.drink(first, "Castle", 340, 5, time);
        Fixtures.drink(first, "Castle", 500, 5, time.plusMinutes(10));
        Fixtures.drink(second, "Castle", 340, 5, time.plusHours(2));

        List recent = db().getAllSessionDrinks();
        // Three drinks give two entries: the two 340 ml Castles from different sessions collapse
        // into one, while the 500 ml one stays apart.
        assertEquals(2, recent.size());
        assertEquals(0, ((SessionDrink) recent.get(0)).rowId);
        // Counts add up over the given sessions: 2 + 1 = 3. An empty list gives 0.
        assertEquals(3, db().countSessionDrinks(Arrays.asList(first, second)));
        assertEquals(1, db().countSessionDrinks(Arrays.asList(second)));
        assertEquals(0, db().countSessionDrinks(new ArrayList()));
        assertEquals(2, db().getSessionDrinksFor(first).size());
    }

    @Test
    public void theSevenDrinkTypesMatchTheirIcons() {
        Map types = db().getDrinksTypesById();
        // Types are keyed by Long ids 0 to 6. Id 0 is wine and id 6 the long cocktail, and the
        // full list also starts with wine.
        assertEquals(7, types.size());
        DrinksType wine = (DrinksType) types.get(0L);
        assertEquals(R.drawable.wine, DrinksType.getIconRes(wine.rowId));
        assertEquals(R.drawable.cocktail_long, DrinksType.getIconRes(((DrinksType) types.get(6L)).rowId));
        assertEquals(wine.rowId, ((DrinksType) db().getAllDrinksTypes().get(0)).rowId);
    }
}
