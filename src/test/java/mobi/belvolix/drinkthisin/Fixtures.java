package mobi.belvolix.drinkthisin;

import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.view.View;

import java.util.ArrayList;

import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;
import org.joda.time.DateTime;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowPausedAsyncTask;

/** Stored data and small steps that the tests share. */
public final class Fixtures {

    public static DrinkDatabase db() {
        // Each call opens a new helper on the same application, so every call sees the same stored
        // rows.
        return new DrinkDatabase(RuntimeEnvironment.getApplication());
    }

    /** A stored 30-year-old man of 80 kg and 1.8 m, with the 0.05 limit. */
    public static User user(String name) {
        // The user is stored, so screens that look users up by id can find them.
        User user = new User(name, 30, 80, 1.8f, 0, 165L, "South Africa", .05f);
        user.rowId = db().insertUser(user);
        return user;
    }

    public static Session session(User user, DateTime start, DateTime end, int drinks, float maxBac) {
        Session session = new Session(user.rowId, start);
        session.endTime = end;
        session.countDrinks = drinks;
        session.maxBac = maxBac;
        // The returned row id is kept, so the user can point at this session.
        session.rowId = db().insertSession(session);
        return session;
    }

    /** A stored beer. */
    public static SessionDrink drink(Session session, String brand, int volume, float percent, DateTime time) {
        // Type id 1 is the one looked up as beer elsewhere in the tests.
        SessionDrink drink = new SessionDrink(session.rowId, 1, percent, volume, brand, time, "Beer");
        drink.rowId = db().insertSessionDrink(drink);
        return drink;
    }

    /** Clicks the view that shows the given text, as a user would. */
    public static void click(Activity activity, int textRes) {
        ArrayList<View> found = new ArrayList<View>();
        activity.getWindow().getDecorView().findViewsWithText(found, activity.getString(textRes),
                View.FIND_VIEWS_WITH_TEXT);
        // Clicks the first view with the text and throws if there is none. idle then runs what the
        // click posted.
        found.get(0).performClick();
        idle();
    }

    /** Background tasks run at once; their results come on the next idle. */
    public static void runTasksInline() {
        // Runnable::run runs each task on the calling thread as soon as it starts.
        ShadowPausedAsyncTask.overrideExecutor(Runnable::run);
    }

    public static void idle() {
        // Runs everything queued on the main looper, including delayed messages already due.
        shadowOf(Looper.getMainLooper()).idle();
    }
}
