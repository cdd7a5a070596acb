/*
 * Renders BacGraphDialog and checks what it draws, then checks the colour picker and label
 * formatter that go with it. The first test stores a real BacCalculator curve for a session
 * started an hour ago and shows the dialog on a bare host activity. It then lays out the graph
 * view, draws it onto a bitmap canvas, and reads the drawn texts, lines and circles back from the
 * legacy canvas shadow. The second test attaches a dialog with no user, so the picker and
 * formatter have resources to read colours from.
 */
package mobi.belvolix.drinkthisin.graph;

import static mobi.belvolix.drinkthisin.Fixtures.db;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.view.View;
import android.view.ViewGroup;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import com.c.a.e;
import mobi.belvolix.drinkthisin.Fixtures;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.bac.BacCalculator;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.User;
import org.joda.time.DateTime;
import org.joda.time.format.PeriodFormatterBuilder;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowLegacyCanvas;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.LEGACY)
public class BacGraphDialogTest {

    @Test
    public void plotsTheCurveTheValuesUntilNowAndThePointNow() {
        User user = Fixtures.user("Sam");
        Session session = Fixtures.session(user, DateTime.now().minusHours(1), new DateTime(Long.MAX_VALUE), 1, 0);
        // One 2000 ml drink at 5%, taken an hour ago, gives a curve high enough to reach the red
        // band.
        BacCalculator calculator = new BacCalculator(user, Arrays.asList(
                Fixtures.drink(session, "Castle", 2000, 5, DateTime.now().minusHours(1))));
        db().insertBacValues(calculator.getBacValues());
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();

        // The second argument, 3600000 ms, is one hour, the same span as the session so far.
        BacGraphDialog.newInstance(user, 3600000L).show(host.getFragmentManager(), "graph");
        // The fragment transaction started by show is asynchronous, which is why the idle call
        // comes before the lookup by tag.
        Fixtures.idle();
        BacGraphDialog dialog = (BacGraphDialog) host.getFragmentManager().findFragmentByTag("graph");
        View graph = ((ViewGroup) dialog.getDialog().findViewById(R.id.layoutGraphContainer)).getChildAt(0);
        // No window ever laid the graph out, so it is given an 800 by 400 box, matching the
        // bitmap, before it draws.
        graph.layout(0, 0, 800, 400);
        Canvas canvas = new Canvas(Bitmap.createBitmap(800, 400, Bitmap.Config.ARGB_8888));
        graph.draw(canvas);
        ShadowLegacyCanvas drawn = (ShadowLegacyCanvas) shadowOf(canvas);

        List<String> texts = new ArrayList<String>();
        for (int i = 0; i < drawn.getTextHistoryCount(); i++) {
            texts.add(drawn.getDrawnTextEvent(i).text);
        }
        // Passing texts.toString() as the message prints every drawn label if the check fails.
        assertTrue(texts.toString(), texts.contains("0 minutes"));
        assertTrue(texts.toString(), texts.contains("0.000"));
        assertTrue(texts.contains("BAC estimate"));
        // The values until now are coloured by their level: red above the limit band.
        int red = host.getResources().getColor(R.color.red);
        boolean redLine = false;
        for (int i = 0; i < drawn.getLinePaintHistoryCount(); i++) {
            redLine |= drawn.getDrawnLine(i).paint.getColor() == red;
        }
        assertTrue(redLine);
        // One dot: the point now.
        assertEquals(1, drawn.getCirclePaintHistoryCount());
    }

    @Test
    public void colourAndLabelRules() {
        Activity host = Robolectric.buildActivity(Activity.class).setup().get();
        BacGraphDialog dialog = BacGraphDialog.newInstance(null, 0);
        // commitNow attaches the dialog at once, so the picker can read colours through it
        // straight away.
        host.getFragmentManager().beginTransaction().add(dialog, "graph").commitNow();
        BacColorPicker picker = new BacColorPicker(dialog);
        int red = host.getResources().getColor(R.color.red);
        int green = host.getResources().getColor(R.color.green);

        // The picker gives green at 0.0374 and red at 0.063. At 0.05 the red channel sits halfway
        // between the two, within 1, so levels in between are blended.
        assertEquals(green, picker.a(new e(0, 0.0374)));
        assertEquals(red, picker.a(new e(0, 0.063)));
        int mid = picker.a(new e(0, 0.05));
        assertEquals((android.graphics.Color.red(red) + android.graphics.Color.red(green)) / 2,
                android.graphics.Color.red(mid), 1);

        BacLabelFormatter labels = new BacLabelFormatter(dialog, new PeriodFormatterBuilder()
                .appendHours().appendSuffix(" hour", " hours").appendSeparator(" ")
                .appendMinutes().appendSuffix(" minute", " minutes").toFormatter());
        // Durations go through the given period formatter, so 5400000 ms reads as 1 hour 30
        // minutes. BAC values print with three decimals.
        assertEquals("1 hour 30 minutes", labels.a(5400000, true));
        assertEquals("0.050", labels.a(0.05, false));
    }
}
