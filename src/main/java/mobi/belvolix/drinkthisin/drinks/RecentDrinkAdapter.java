/*
 * Lists logged drinks for a dialog in reverse list order. Each row is filled with the icon, brand,
 * volume and percent, and the type name comes from a map of types loaded once in the constructor.
 * getItem and getView both go through getDrinkAt, so clicks and rows see the same reversed order.
 * When a user is given, each row also shows the drink's time and a duration from BacCalculator;
 * with a null user the date line is hidden.
 */
package mobi.belvolix.drinkthisin.drinks;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.joda.time.Period;

import android.content.Context;
import android.content.res.Resources;
import android.text.format.DateUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import java.util.List;
import java.util.Map;

import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.bac.BacCalculator;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.DrinksType;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;

public class RecentDrinkAdapter extends ArrayAdapter {
	/**
	 * Prints hours and minutes with singular and plural suffixes; printZeroRarelyLast prints a
	 * zero only when both are zero, and then only for minutes.
	 */
	PeriodFormatter durationFormatter;
	/**
	 * Null when no user is given, in which case no times are shown.
	 */
	BacCalculator userEstimator = null;
	Map drinkTypes;

	@Override
	public Object getItem(int position) {
		// Routed through getDrinkAt so the positions that click listeners see match the reversed
		// rows.
		return getDrinkAt(position);
	}

	/**
	 * Creates an adapter listing the given drinks, newest first.
	 *
	 * @param user
	 *            The user for the drink times, or null to hide them.
	 * @param recentDrinks
	 *            What we're rendering.
	 */
	public RecentDrinkAdapter(Context context, User user, List recentDrinks) {
		super(context, R.layout.list_item_drink, R.id.tvBrand, recentDrinks);
		Resources resources = context.getResources();
		durationFormatter = new PeriodFormatterBuilder().appendHours()
				.appendSuffix(resources.getQuantityString(R.plurals.time_hours, 1),
						resources.getQuantityString(R.plurals.time_hours, 2))
				.appendSeparator(" ").printZeroRarelyLast().appendMinutes()
				.appendSuffix(resources.getQuantityString(R.plurals.time_minutes, 1),
						resources.getQuantityString(R.plurals.time_minutes, 2))
				.appendSeparator(" ").toFormatter();
		if (user != null)
			userEstimator = new BacCalculator(user, null);

		// Types keyed by id and looked up for each row; each drink's type must be present, or
		// getView fails on the null entry.
		drinkTypes = new DrinkDatabase(context).getDrinksTypesById();
	}

	@Override
	public View getView(int position, View currentView, ViewGroup parent) {
		// ArrayAdapter inflates or reuses the row and fills tvBrand from getItem, which this class
		// reverses; that text is then replaced with the brand.
		currentView = super.getView(position, currentView, parent);
		SessionDrink drink = getDrinkAt(position);
		((ImageView) currentView.findViewById(R.id.ivDrink))
				.setImageResource(DrinksType.getIconRes(drink.drinkTypeId));
		((TextView) currentView.findViewById(R.id.tvBrand)).setText(drink.brand);
		((TextView) currentView.findViewById(R.id.tvVolume)).setText(String
				.valueOf(drink.volume));
		((TextView) currentView.findViewById(R.id.tvPercent)).setText(String
				.format(getContext().getString(R.string.format_percent), drink.alcoholPct));
		DrinksType drinkType = (DrinksType) drinkTypes
				.get(drink.drinkTypeId);
		((TextView) currentView.findViewById(R.id.tvDrinkType)).setText(drinkType.drinkTypeName);
		TextView date = ((TextView) currentView.findViewById(R.id.tvDate));
		if (userEstimator != null) {
			String timeString = drink.timestamp.toString(getContext()
					.getString(R.string.format_time_hh_mm));
			// getSoberTime is taken as minutes. For example, 90 becomes 5,400,000 ms, a Period of
			// 1 hour 30 minutes, printed as 1 with the singular hour suffix, a space, and 30 with
			// the plural minute suffix.
			String after = durationFormatter.print(new Period(
					userEstimator.getSoberTime(drink) * DateUtils.MINUTE_IN_MILLIS));
			date.setText(String.format(getContext().getString(R.string.format_drink_time),
					timeString, after));
			date.setVisibility(View.VISIBLE);
		} else {
			date.setVisibility(View.GONE);
		}
		return currentView;
	}

	public SessionDrink getDrinkAt(int position) {
		// Maps a display position to an index counted from the end; for example, with 3 drinks,
		// position 0 is index 2 and position 2 is index 0.
		return (SessionDrink) super.getItem(getCount() - 1 - position);
	}
}
