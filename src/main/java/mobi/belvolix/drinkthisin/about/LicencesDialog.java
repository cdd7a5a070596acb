/*
 * Reuses HelpDialog for licences: the factory stores title and layout IDs under the keys
 * HelpDialog.onCreate reads, and getTitle sets the analytics view name.
 */
package mobi.belvolix.drinkthisin.about;

import android.os.Bundle;

import mobi.belvolix.drinkthisin.help.HelpDialog;

public class LicencesDialog extends HelpDialog {

	public static LicencesDialog newLicencesInstance(int titleId, int layoutId) {
		LicencesDialog dialog = new LicencesDialog();
		Bundle args = new Bundle();
		args.putInt("TITLE", titleId);
		args.putInt("LAYOUT", layoutId);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	protected String getTitle() {
		return "Open source licences";
	}
}
