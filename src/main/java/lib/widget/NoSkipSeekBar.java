/*
 * Seek bar that keeps a touch away from the thumb from jumping the progress to that point. A drag
 * only counts when it starts on the thumb, and the dragging flag tracks it from ACTION_DOWN until
 * ACTION_UP or ACTION_CANCEL. A tap elsewhere is consumed; on release it becomes one simulated
 * D-pad key press toward the tap, so progress moves by the key increment, which the layout can
 * set.
 */
package lib.widget;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.MotionEvent;
import android.widget.SeekBar;

import mobi.belvolix.drinkthisin.Attributes;

public class NoSkipSeekBar extends SeekBar {

    private boolean dragging;

    public NoSkipSeekBar(Context context) {
        super(context);
    }
    
	public NoSkipSeekBar(Context context, AttributeSet attrs) {
        super(context, attrs);
        if (!isInEditMode()) {
        	loadAttributes(context, attrs);
        }
    }

	public NoSkipSeekBar(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        if (!isInEditMode()) {
        	loadAttributes(context, attrs);
        }
    }

	/**
	 * Reads the increment from layout attributes, using 1 when it is absent; recycling in finally
	 * frees the array even if reading throws.
	 */
	private void loadAttributes(Context context, AttributeSet attrs) {
        TypedArray typedArray = context.getTheme().obtainStyledAttributes(attrs, Attributes.NoSkipSeekBar, 0, 0);
        try {
        	setKeyProgressIncrement(typedArray.getInteger(Attributes.NoSkipSeekBar_keyProgressIncrement, 1));
        } finally {
            typedArray.recycle();
        }
	}

	/**
	 * setMax can change the key increment, so the value read before it is put back when
	 * keepIncrement is false.
	 */
	public synchronized void setMaxProgress(int max, boolean keepIncrement) {
		int increment = getKeyProgressIncrement();
		setMax(max);
		if (!keepIncrement) {
			setKeyProgressIncrement(increment);
		}
	}
    
    private boolean isOnThumb(MotionEvent event) {
        return getThumb().getBounds().contains((int) event.getX(),
                (int) event.getY());
    }

    private void stepByKey(int step) {
        if (step != 0) {
            KeyEvent keyEvent = new KeyEvent(KeyEvent.ACTION_DOWN, (step < 0 ? KeyEvent.KEYCODE_DPAD_LEFT
                    : KeyEvent.KEYCODE_DPAD_RIGHT));
            onKeyDown(keyEvent.getKeyCode(), keyEvent);
        }
    }

    @Override
    public boolean onTouchEvent(MotionEvent event) {
        if (isEnabled() && getThumb() != null) {
            switch (event.getAction()) {
            case MotionEvent.ACTION_DOWN:
                if (isOnThumb(event))
                    dragging = true;
                else
                    return true;
                break;
            case MotionEvent.ACTION_MOVE:
                if (!dragging)
                    return true;
                break;
            case MotionEvent.ACTION_UP:
                if (!dragging) {
                    Rect thumbRect = getThumb().getBounds();
                    // Signed distance from the thumb centre: bounds 100..140 and a tap at 80 give
                    // -40, a left step, and a tap on the centre gives 0, so no step.
                    int direction = (int) event.getX()
                            - (thumbRect.left + thumbRect.right) / 2;
                    stepByKey(direction);
                    return true;
                }
            // A dragging ACTION_UP falls through to here, so both the end of a drag and a cancel
            // reset the flag.
            case MotionEvent.ACTION_CANCEL:
                dragging = false;
                break;
            }
            return super.onTouchEvent(event);
        }
        return super.onTouchEvent(event);
    }
}
