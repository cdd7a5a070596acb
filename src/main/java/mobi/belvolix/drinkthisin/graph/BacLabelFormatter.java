/*
 * Turns an axis value into label text: x values become a millisecond Period printed by the given
 * formatter, and other values become a three-decimal number in the default locale, so 0.05 shows
 * as "0.050".
 */
package mobi.belvolix.drinkthisin.graph;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.Period;

import android.annotation.SuppressLint;

class BacLabelFormatter implements com.c.a.a_2 {
	BacLabelFormatter(BacGraphDialog dialog, PeriodFormatter formatter) {
		this.dialog = dialog;
		this.timeFormatter = formatter;
	}

	@SuppressLint("DefaultLocale") @Override
	public String a(double value, boolean isValueX) {
		if (isValueX) {
			// transform number to time
			Period period = new Period((long) value); 
			return timeFormatter.print(period);
		} else {
			return String.format("%.3f", value);
		}
	}

	private final PeriodFormatter timeFormatter; // Reusable time formatter instance

	final BacGraphDialog dialog;
}
