/*
 * Wraps a Toast and remembers the last displayed wrapper in a shared static field, so displaying
 * another can first cancel it; show always does.
 */
package lib.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.widget.Toast;

public class Toaster {
    private static volatile Toaster current = null;

    private Toast toast;

    private Toaster(Toast toast) {
        if (toast == null) {
            throw new NullPointerException("Toaster(Toast) requires a non-null parameter.");
        }

        this.toast = toast;
    }

    @SuppressLint("ShowToast")
	public static Toaster make(Context context, int resId, int duration) {
        return new Toaster(Toast.makeText(context, resId, duration));
    }

    public static void showText(Context context, int resId) {
    	Toaster.make(context, resId, Toast.LENGTH_SHORT).show();
    }
    
    public void cancel() {
        toast.cancel();
    }

    public void show() {
        display(true);
    }

    public void display(boolean clearCurrent) {
        // Only the last displayed instance is tracked: with clearCurrent false the earlier toast
        // stays up and can no longer be cancelled through here.
        if (clearCurrent && current != null) current.cancel();
        current = this;
        toast.show();
    }
}
