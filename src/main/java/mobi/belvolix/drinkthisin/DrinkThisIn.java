/*
 * Application object that, at process start, initialises analytics, loads fonts from an XML
 * resource and keeps the settings instance that activities reach through getApp().
 */
package mobi.belvolix.drinkthisin;

import android.app.Application;

import com.a.a.d;
import com.zenrelia.data.FontHelper;

import lib.analytics.FlurryTracker;
import mobi.belvolix.drinkthisin.prefs.AppSettings;

public class DrinkThisIn extends Application {

	public AppSettings settings;

	@Override
	public void onCreate() {
		super.onCreate();
		d.a(this);

		FlurryTracker.init(this);
		FontHelper.loadFonts(this, R.xml.fonts);

		settings = AppSettings.getInstance(this);
	}
}
