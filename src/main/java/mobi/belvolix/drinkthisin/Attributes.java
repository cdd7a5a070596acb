/*
 * Styleable attribute arrays for custom views; each index constant is its attribute's position in
 * the matching array, so Fonts_font is 1.
 */
package mobi.belvolix.drinkthisin;

public final class Attributes {

	public static final int Fonts_android_textStyle = 0;
	public static final int Fonts_font = 1;

	public static final int NoSkipSeekBar_keyProgressIncrement = 0;

    public static final int[] Fonts = { android.R.attr.textStyle, R.attr.font };
    public static final int[] NoSkipSeekBar = { R.attr.keyProgressIncrement };
}
