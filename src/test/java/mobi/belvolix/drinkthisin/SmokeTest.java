package mobi.belvolix.drinkthisin;

import static org.junit.Assert.*;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import mobi.belvolix.drinkthisin.dashboard.DashboardActivity;
import mobi.belvolix.drinkthisin.users.NewUserActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class SmokeTest {
    @Test
    public void starts() {
        DashboardActivity a = Robolectric.buildActivity(DashboardActivity.class).setup().get();
        Intent next = shadowOf(a).getNextStartedActivity();
        assertEquals(NewUserActivity.class.getName(), next.getComponent().getClassName());
    }
}
