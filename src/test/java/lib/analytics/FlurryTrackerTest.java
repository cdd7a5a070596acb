/*
 * Checks what the tracker and the logger write, reading back the newest entry Robolectric's
 * ShadowLog captured for each tag: "Flurry" for tracker events, "DrinkThisIn" for the logger.
 */
package lib.analytics;

import static org.junit.Assert.assertEquals;

import java.util.List;

import lib.log.Logger;
import mobi.belvolix.drinkthisin.data.model.User;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;

@RunWith(RobolectricTestRunner.class)
public class FlurryTrackerTest {

    private static String lastMessage(String tag) {
        List<ShadowLog.LogItem> logs = ShadowLog.getLogsForTag(tag);
        // Takes the newest entry for the tag; a tag with nothing logged fails here with an index
        // error.
        return logs.get(logs.size() - 1).msg;
    }

    @Test
    public void eventsAreLoggedByKind() {
        FlurryTracker tracker = FlurryTracker.getInstance();
        tracker.onStart();
        tracker.logView("Dashboard");
        assertEquals("view Dashboard", lastMessage("Flurry"));
        tracker.logClick("About");
        assertEquals("click About", lastMessage("Flurry"));
        tracker.logAction("New Drink");
        assertEquals("action New Drink", lastMessage("Flurry"));
        // true is expected to log the dialog's result as Cancel.
        tracker.logDialog("Recent Drinks", true);
        assertEquals("dialog Recent Drinks {result=Cancel}", lastMessage("Flurry"));
        // Gender value 1 is expected to appear as gender=female among the logged user's fields.
        tracker.logValues("New User", new User("Sam", 30, 80, 1.8f, 1, 165L, "South Africa", .05f));
        String values = lastMessage("Flurry");
        assertEquals(true, values.startsWith("values New User {") && values.contains("gender=female"));
        tracker.onStop();
    }

    @Test
    public void loggerJoinsItsObjectsUnderTheTag() {
        // The objects are expected to be joined with no separator.
        Logger.log(new Object[] { "Max BAC: ", 0.05, "g/100ml" });
        assertEquals("Max BAC: 0.05g/100ml", lastMessage("DrinkThisIn"));
    }
}
