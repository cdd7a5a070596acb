/*
 * Converts user drags of the volume seek bar to millilitres for the current drink type and shows
 * them as the volume text that attemptSave parses.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.widget.SeekBar;
import android.widget.SeekBar.OnSeekBarChangeListener;

class VolumeSeekListener implements OnSeekBarChangeListener {
	final NewDrinkActivity activity;

	VolumeSeekListener(NewDrinkActivity activity) {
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
		// Programmatic progress from showVolume is ignored, so the exact stored volume text is not
		// rounded to an index value.
		if (fromUser) {
			int value = DrinkGeometry.indexToX(progress,
					activity.drinkType);
			activity.volumeText.setText(String.valueOf(value));
		}
	}
}
