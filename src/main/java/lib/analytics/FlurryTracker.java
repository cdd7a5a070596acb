/*
 * Wraps the Flurry analytics agent as a process-wide singleton: init reads the API key from
 * resources and stores the one instance that getInstance returns, which stays null until init
 * runs. onStart and onStop open and close a session on the stored context. The log methods prefix
 * each event name with a category such as view or click, then send it, with an optional parameter
 * map, to both Flurry and the Logger.
 */
package lib.analytics;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

import lib.log.Logger;
import mobi.belvolix.drinkthisin.R;

public class FlurryTracker {

	static FlurryTracker instance = null;
	private Context context;
	private String apiKey;

	public static void init(Context context) {
		String apiKey = context.getResources().getString(R.string.flurry_key);
		instance = new FlurryTracker(context, apiKey);
	}

	public static FlurryTracker getInstance() {
		return FlurryTracker.instance;
	}

	private FlurryTracker(Context context, String apiKey) {
		// Keeps the application context so the long-lived singleton holds no reference to an
		// activity.
		this.context = context.getApplicationContext();
		this.apiKey =apiKey;
	}
	
	private void beginSession(Context context, String apiKey) {
		com.flurry.android.FlurryAgent.onStartSession(context, apiKey);
	}

	private void endSession(Context context) {
		com.flurry.android.FlurryAgent.onEndSession(context);
	}
	
	public void onStart() {
		beginSession(context, apiKey);
	}
	
	public void onStop() {
		endSession(context);
	}
	
	private void logEvent(String eventId) {
		logEventWithParams(eventId, null);
	}
	
	private void logEventWithParams(String eventId, Map args) {
		
		// A null map selects the parameterless logEvent overload and a shorter log line.
		if (args != null) {
			com.flurry.android.FlurryAgent.logEvent(eventId, args);
			Logger.log("Flurry", eventId, " ", args);
		} else {
			com.flurry.android.FlurryAgent.logEvent(eventId);
			Logger.log("Flurry", eventId);
		}
	}
	
	public void logView(String name) {
		logEvent("view " + name);
	}
	
	public void logDialog(String name, boolean isCancel) {
		HashMap args = new HashMap();
		// isCancel true is recorded as result Cancel, false as Ok.
		args.put("result", (isCancel? "Cancel" : "Ok"));
		logEventWithParams("dialog " + name, args);
	}
	
	public void logClick(String name) {
		logEvent("click " + name);
	}
	
	public void logAction(String name) {
		logEvent("action " + name);
	}
	
	public void logActionWithParams(String name, ParamsProvider params) {
		logEventWithParams("action " + name, params.getParams());
	}
	
	public void logValues(String name, ParamsProvider params) {
		logEventWithParams("values " + name, params.getParams());
	}
}
