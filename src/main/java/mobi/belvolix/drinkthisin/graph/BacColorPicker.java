/*
 * Maps a graph value to a colour by its b() result: at or above about 0.0625 it is red, below
 * 0.0375 it is green, and in between it is a linear RGB blend of the two.
 */
package mobi.belvolix.drinkthisin.graph;

import android.graphics.Color;

import com.c.a.h;
import com.c.a.m;

import mobi.belvolix.drinkthisin.R;

// Colours graph points according to their BAC value
class BacColorPicker implements m {
	BacColorPicker(BacGraphDialog dialog) {
		this.dialog = dialog;
	}

	@Override
	public int a(h value) {
		final int c;

		if (value.b() >= (1.0 + 0.25) * 0.05f) {
			c = dialog.getResources().getColor(R.color.red);
		} else if (value.b() < (1.0 - 0.25) * 0.05f) {
			c = dialog.getResources().getColor(R.color.green);
		} else {
			// Fade colour from green (lower BAC) towards red (higher BAC)
			int startColor = dialog.getResources().getColor(R.color.red);
			int endColour = dialog.getResources().getColor(R.color.green);

			// ratio runs from 0 at 0.0375 to 1 at 0.0625 and weights red; for example, a b() of
			// 0.05 gives 0.5, so each channel lands halfway between green and red.
			double ratio = (value.b() - (1.0 - 0.25) * 0.05f) / (0.05f * (0.25 * 2.0));
			final int red = (int) (ratio * Color.red(startColor) + (1 - ratio) * Color.red(endColour));
			final int green = (int) (ratio * Color.green(startColor) + (1 - ratio) * Color.green(endColour));
			final int blue = (int) (ratio * Color.blue(startColor) + (1 - ratio) * Color.blue(endColour));

			c = Color.rgb(red, green, blue);
		}
		return c;
	}

	final BacGraphDialog dialog;
}
