package mobi.belvolix.drinkthisin;

import android.app.Application;

import com.a.a.d;

import lib.analytics.FlurryTracker;
import mobi.belvolix.drinkthisin.prefs.AppSettings;

public class DrinkThisIn extends Application {

	public AppSettings appComponent;

	@Override
	public void onCreate() {
		super.onCreate();
		// Must run before the tracker and font setup below, which follow it in this order.
		d.a(this);

		FlurryTracker.init(this);
		com.zenrelia.a.a_2.a(this, R.xml.fonts);

		appComponent = AppSettings.getInstance(this);
	}
}
