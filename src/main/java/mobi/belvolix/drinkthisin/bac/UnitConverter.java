/*
 * Converts weights and lengths to or from imperial units only when the metric flag is false,
 * returning the value unchanged otherwise, and formats floats as text.
 */
package mobi.belvolix.drinkthisin.bac;

import android.annotation.SuppressLint;

/**
 * Utility class for converting values from metric to imperial, and for formatting values.
 */
public class UnitConverter {

    /**
     * With metric false, 70 becomes about 154.32.
     */
    public static float kgToLbs(float value, boolean metric) {
        if (!metric) {
            value *= 2.20462f;
        }
        return value;
    }

    public static float metersToFeet(float value, boolean metric) {
        if (!metric) {
            value *= 3.28084f;
        }
        return value;
    }

    public static float lbsToKg(float value, boolean metric) {
        if (!metric) {
            value /= 2.20462f;
        }
        return value;
    }

    public static float feetToMeters(float value, boolean metric) {
        if (!metric) {
            value /= 3.28084f;
        }
        return value;
    }

    @SuppressLint("DefaultLocale")
	public static String formatRounded(float value, boolean metric) {
        // Math.round rounds halves up, so 2.5 gives "3" and -2.5 gives "-2".
        return String.format("%d", Math.round(value));
    }

    @SuppressLint("DefaultLocale")
	public static String formatTwoDecimals(float value, boolean metric) {
        // The default locale is used, so the decimal separator can be a comma.
        return String.format("%.2f", value);
    }
}
