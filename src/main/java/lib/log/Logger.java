/*
 * Builds one debug-level Android log entry from any number of values by joining their string
 * forms; the untagged overload only supplies a fixed tag and forwards.
 */
package lib.log;

import android.annotation.SuppressLint;
import android.util.Log;

public class Logger {

    @SuppressLint("SimpleDateFormat")
	public static void log(Object... objects) {
    	log("DrinkThisIn", objects);
    }
    
    @SuppressLint("SimpleDateFormat")
	public static void log(String tag, Object... objects) {
        // The objects are written one after another, as one message.
        StringBuilder message = new StringBuilder();
        for (Object object : objects) {
            message.append(object);
        }
        Log.d(tag, message.toString());
    }
    
}
