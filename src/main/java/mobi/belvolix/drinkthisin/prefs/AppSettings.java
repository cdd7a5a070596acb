/*
 * Persists the current user ID, six help flags and the unit choice in a private SharedPreferences
 * file named after the app_name string. getInstance builds a fresh object and loads it, callers
 * change the public fields, and save writes every field back.
 */
package mobi.belvolix.drinkthisin.prefs;

import android.content.Context;
import android.content.SharedPreferences;

import mobi.belvolix.drinkthisin.R;

/**
 * Handles loading and saving application state that must persist
 */
public class AppSettings {

	/** Constructor hidden */
	private AppSettings(Context context) {
		this.context = context;
	}

	/** Create a transient instance of {@link AppSettings}, pre-loaded with the current state */
	public static AppSettings getInstance(Context appContext) {
		// Order is important: Create updatable instance, then load stored state
		AppSettings s = new AppSettings(appContext.getApplicationContext());
		s.load();
		return s;
	}

	/** Load state from persistent storage. Called from getInstance only */
	private void load() {
		SharedPreferences prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE);
		// Defaults match the field initialisers: -1 stands for no stored user, and each flag
		// starts as true.
		currentUser = prefs.getLong("CURRENT_USER", -1);
		showHelpDashboard = prefs.getBoolean("SHOW_HELP_DASHBOARD", true);
		showHelpDrinkDetails = prefs.getBoolean("SHOW_HELP_DRINK_DETAILS", true);
		showHelpNewDrink = prefs.getBoolean("SHOW_HELP_NEW_DRINK", true);
		showHelpPreviousSessions = prefs.getBoolean("SHOW_HELP_PREVIOUS_SESSIONS", true);
		showHelpSessionDetails = prefs.getBoolean("SHOW_HELP_SESSION_DETAILS", true);
		showHelpUser = prefs.getBoolean("SHOW_HELP_USER", true);
		unitsMetric = prefs.getBoolean("UNITS_METRIC", true);
	}

	public void save() {
		// Every key is rewritten, so saving a stale instance overwrites changes that another
		// instance saved earlier.
		SharedPreferences.Editor prefs = context.getSharedPreferences(context.getString(R.string.app_name), Context.MODE_PRIVATE).edit();
		prefs.putLong("CURRENT_USER", currentUser);
		prefs.putBoolean("SHOW_HELP_DASHBOARD", showHelpDashboard);
		prefs.putBoolean("SHOW_HELP_DRINK_DETAILS", showHelpDrinkDetails);
		prefs.putBoolean("SHOW_HELP_NEW_DRINK", showHelpNewDrink);
		prefs.putBoolean("SHOW_HELP_PREVIOUS_SESSIONS", showHelpPreviousSessions);
		prefs.putBoolean("SHOW_HELP_SESSION_DETAILS", showHelpSessionDetails);
		prefs.putBoolean("SHOW_HELP_USER", showHelpUser);
		prefs.putBoolean("UNITS_METRIC", unitsMetric);
		// apply updates the in-memory preferences at once and writes to disk in the background,
		// without reporting failure.
		prefs.apply();
	}

	// Data
	Context context;
	public long currentUser = -1;
	public boolean showHelpDashboard = true;
	public boolean showHelpDrinkDetails = true;
	public boolean showHelpNewDrink = true;
	public boolean showHelpPreviousSessions = true;
	public boolean showHelpSessionDetails = true;
	public boolean showHelpUser = true;
	public boolean unitsMetric = true;
}
