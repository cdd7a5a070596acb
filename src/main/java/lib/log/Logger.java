package lib.log;

import android.annotation.SuppressLint;

public class Logger {

    @SuppressLint("SimpleDateFormat")
	public static void log(Object... objects) {
    	// Every message goes out under the fixed tag "DrinkThisIn".
    	log("DrinkThisIn", objects);
    }
    
    @SuppressLint("SimpleDateFormat")
	public static void log(String mTag, Object... objects) {
        
    }
    
}
