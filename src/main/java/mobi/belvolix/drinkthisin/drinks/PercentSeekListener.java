/*
 * Turns user drags of the percent seek bar into the percent text that attemptSave later parses,
 * converting the index with the activity's current drink type.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

import mobi.belvolix.drinkthisin.R;

 class PercentSeekListener implements OnSeekBarChangeListener {
	final NewDrinkActivity activity;

	PercentSeekListener(NewDrinkActivity activity) {
		this.activity = activity;
	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
		// Only user moves update the text; otherwise showPercent's own setProgress call would
		// replace the exact saved percent with the value of the nearest index.
		if (fromUser) {
			float value = DrinkGeometry.indexToY(progress,
					activity.drinkType);
			activity.percentText.setText(String.format(
					activity.getString(R.string.format_percent), value));
		}
	}
}
