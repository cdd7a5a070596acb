/*
 * Shows a styled dialog whose title string and content layout are resource IDs. newInstance puts
 * them in the arguments bundle, onCreate reads them, and onCreateDialog and onCreateView then use
 * them. Subclasses override getTitle to change the name sent to FlurryTracker when the view is
 * created.
 */
package mobi.belvolix.drinkthisin.help;

import android.app.Dialog;
import android.app.DialogFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import lib.analytics.FlurryTracker;
import lib.widget.DialogStyler;

import mobi.belvolix.drinkthisin.R;

public class HelpDialog extends DialogFragment {

	public static HelpDialog newInstance(int titleId, int layoutId) {
		HelpDialog dialog = new HelpDialog();
		Bundle args = new Bundle();
		args.putInt("TITLE", titleId);
		args.putInt("LAYOUT", layoutId);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Keys absent from the bundle keep the dashboard help title and layout from the field
		// initialisers.
		if (getArguments().containsKey("TITLE")) {
			title = getArguments().getInt("TITLE");
		}
		if (getArguments().containsKey("LAYOUT")) {
			layout = getArguments().getInt("LAYOUT");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.setTitle(title);

		DialogStyler.applyColor(dialog, getResources().getColor(R.color.gold));

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FlurryTracker.getInstance().logView(getTitle());

		return inflater.inflate(layout, container, false);
	}

	/**
	 * This only feeds the analytics view name; the visible title comes from the title field.
	 */
	protected String getTitle() {
		return "Help";
	}

	int title = R.string.title_help_dashboard;
	int layout = R.layout.dialog_help_dashboard;
}
