/*
 * Exercises three custom widgets under Robolectric: font views pick the typeface named in their
 * attributes, NoSkipSeekBar moves by one increment on a tap but follows a drag only when it starts
 * on the thumb, and Toaster cancels the previous toast before showing the next.
 */
package lib.widget;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.graphics.Rect;
import android.graphics.Typeface;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.widget.Toast;

import com.zenrelia.view.FontButton;
import com.zenrelia.view.FontTextView;
import mobi.belvolix.drinkthisin.R;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {

    private final Context context = RuntimeEnvironment.getApplication();

    @Test
    public void fontViewsTakeTheNamedFontInTheirStyle() {
        // The font name "regular" is expected to map to the DejaVuSans asset, with the textStyle
        // attribute making it bold.
        AttributeSet bold = Robolectric.buildAttributeSet().addAttribute(R.attr.font, "regular")
                .addAttribute(android.R.attr.textStyle, "bold").build();
        Typeface typeface = new FontButton(context, bold).getTypeface();
        assertEquals("fonts/DejaVuSans.ttf", shadowOf(typeface).getFontDescription().getFamilyName());
        assertEquals(Typeface.BOLD, shadowOf(typeface).getFontDescription().getStyle());

        // Built with no attributes, the view must not get the named font; a null typeface also
        // passes.
        Typeface plain = new FontTextView(context).getTypeface();
        assertFalse(plain != null && "fonts/DejaVuSans.ttf".equals(shadowOf(plain).getFontDescription().getFamilyName()));
    }

    private static void touch(NoSkipSeekBar bar, int action, float x) {
        // Arguments are down time, event time, action, x, y and meta state; y 10 lies inside the
        // 40-pixel-high bar.
        bar.onTouchEvent(MotionEvent.obtain(0, 0, action, x, 10, 0));
    }

    @Test
    public void aTapStepsTheSeekBarAndOnlyTheThumbDrags() {
        AttributeSet attrs = Robolectric.buildAttributeSet().addAttribute(R.attr.keyProgressIncrement, "5").build();
        NoSkipSeekBar bar = new NoSkipSeekBar(context, attrs);
        bar.setMaxProgress(100, false);
        assertEquals(5, bar.getKeyProgressIncrement());
        bar.setProgress(50);
        // With a 1000-pixel bar the thumb is placed at 480–520, centred on 500 for progress 50.
        bar.layout(0, 0, 1000, 40);
        bar.getThumb().setBounds(480, 0, 520, 40);

        // A tap right of the thumb adds one increment, 50 + 5 = 55, and the move that follows does
        // not drag it.
        touch(bar, MotionEvent.ACTION_DOWN, 900);
        touch(bar, MotionEvent.ACTION_MOVE, 950);
        touch(bar, MotionEvent.ACTION_UP, 950);
        assertEquals(55, bar.getProgress());
        // A tap left of the thumb takes one increment off, 55 − 5 = 50.
        touch(bar, MotionEvent.ACTION_DOWN, 100);
        touch(bar, MotionEvent.ACTION_UP, 100);
        assertEquals(50, bar.getProgress());

        Rect thumb = bar.getThumb().getBounds();
        // Starting on the thumb's centre begins a drag, so moving to x 900 carries progress well
        // past 80.
        touch(bar, MotionEvent.ACTION_DOWN, thumb.centerX());
        touch(bar, MotionEvent.ACTION_MOVE, 900);
        touch(bar, MotionEvent.ACTION_UP, 900);
        assertTrue(bar.getProgress() > 80);
    }

    @Test
    public void toasterKeepsOneToastOnScreen() {
        // The second toast must cancel the first, leaving only its own text on screen.
        Toaster.showText(context, R.string.error_unknown);
        Toast first = ShadowToast.getLatestToast();
        Toaster.showText(context, R.string.error_field_required);

        assertTrue(shadowOf(first).isCancelled());
        assertEquals(context.getString(R.string.error_field_required), ShadowToast.getTextOfLatestToast());
    }
}
