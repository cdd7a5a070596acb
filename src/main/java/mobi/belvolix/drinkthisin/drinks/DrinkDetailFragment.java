/*
 * Shows one saved drink read-only by inflating the new-drink form, hiding its recent-drinks row,
 * accessory arrow and add button, removing focus from every view and disabling both seek bars. The
 * drink arrives as a parcelable argument that onCreate reads, so it is ready when onCreateView
 * binds the views and calls showDrink. showDrink looks up the drink's type in DrinkDatabase.
 * showDrinkType then sets each seek bar's range for that type before the volume and percent
 * progress are placed on it.
 */
package mobi.belvolix.drinkthisin.drinks;

import android.app.Fragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import lib.widget.NoSkipSeekBar;

import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.DrinksType;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;

/**
 * A fragment showing the details of a single drink, read-only. This fragment
 * is either contained in a {@link SessionDrinkListActivity} in two-pane mode
 * or a {@link DrinkDetailActivity}.
 */
public class DrinkDetailFragment extends Fragment {
	/**
	 * The fragment argument holding the drink this fragment shows.
	 */
	public static final String ARG_ITEM_ID = "item_id";

	/**
	 * View references bound in onCreateView; they are null before it runs, and showDrink is only
	 * called after they are set.
	 */
	EditText brandEdit;
	TextView volumeText;
	TextView percentText;
	TextView drinkTypeText;
	TextView timestampText;
	NoSkipSeekBar volumeSeekBar;
	NoSkipSeekBar percentSeekBar;
	ImageButton drinkTypeButton;

	/**
	 * The drink this fragment is presenting.
	 */
	private SessionDrink drink;

	/**
	 * Mandatory empty constructor for the fragment manager to instantiate the
	 * fragment (e.g. upon screen orientation changes).
	 */
	public DrinkDetailFragment() {
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// getArguments() must be non-null here, because containsKey is called on it directly; both
		// activities shown that create this fragment set arguments. Without the key, drink stays
		// null and the form shows no drink.
		if (getArguments().containsKey(ARG_ITEM_ID)) {
			// Load the drink specified by the fragment arguments.
			drink = getArguments()
					.getParcelable(ARG_ITEM_ID);
		}
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		// Reuse the new drink layout, with its editing controls hidden
		View rootView = inflater.inflate(R.layout.activity_new_drink, container, false);

		drinkTypeText = (TextView) rootView.findViewById(R.id.tvDrink);
		brandEdit = (EditText) rootView.findViewById(R.id.edt_brand);

		volumeText = (TextView) rootView.findViewById(R.id.tvVolume);
		percentText = (TextView) rootView.findViewById(R.id.tvPercent);
		timestampText = (TextView) rootView.findViewById(R.id.tvTimestamp);

		volumeSeekBar = (NoSkipSeekBar) rootView.findViewById(R.id.seekBarVolume);
		percentSeekBar = (NoSkipSeekBar) rootView.findViewById(R.id.seekBarPercent);
		drinkTypeButton = (ImageButton) rootView.findViewById(R.id.ibtnDrink);
		// The editing-only parts of the reused form are hidden with GONE, so they take no layout
		// space.
		rootView.findViewById(R.id.ivAccessoryArrow).setVisibility(View.GONE);
		rootView.findViewById(R.id.layoutRecentDrinks).setVisibility(View.GONE);
		rootView.findViewById(R.id.btn_add_drink).setVisibility(View.GONE);
		// Removing focus recursively and disabling both seek bars is what makes the reused form
		// read-only; the brand field still shows its text but cannot take input focus.
		disableFocus((ViewGroup) rootView);
		volumeSeekBar.setEnabled(false);
		percentSeekBar.setEnabled(false);
		// Show the drink, if one was given.
		if (drink != null) {
			showDrink(drink);
		}

		return rootView;
	}

	private void showDrink(SessionDrink drink) {
		// A new DrinkDatabase is built for each lookup; the type supplies the icon, the name and
		// the seek bar ranges.
		DrinksType drinkType = new DrinkDatabase(getActivity())
				.getDrinksTypeById(drink.drinkTypeId);
		// The type goes first because it sets each seek bar's maximum, so the progress set by
		// showVolume and showPercent lands inside this type's range.
		showDrinkType(drinkType);
		timestampText.setVisibility(View.VISIBLE);
		timestampText.setText(drink.timestamp
				.toString(getActivity().getString(R.string.format_date_time)));
		// Clearing the hint keeps an empty brand blank instead of showing the form's prompt.
		// setSelection moves the cursor to the end of the brand and needs brand to be non-null.
		brandEdit.setHint(null);
		brandEdit.setText(drink.brand);
		brandEdit.setSelection(drink.brand.length());
		showVolume(drink.volume, drinkType);
		showPercent(drink.alcoholPct, drinkType);
	}

	private void showVolume(int ml, DrinksType drinkType) {
		volumeText.setText(String.valueOf(ml));
		// The text shows the exact millilitres, while the seek bar shows the index that
		// DrinkGeometry computes for this type.
		volumeSeekBar
				.setProgress(DrinkGeometry.xToIndex(ml, drinkType));
	}

	private void showPercent(float percent, DrinksType drinkType) {
		percentText.setText(String.format(getActivity().getString(R.string.format_percent),
				percent));
		percentSeekBar.setProgress(DrinkGeometry
				.yToIndex(percent, drinkType));
	}

	private void showDrinkType(DrinksType drinkType) {
		int iconRes = DrinksType.getIconRes(drinkType.rowId);
		drinkTypeButton.setImageResource(iconRes);
		String drinkName = drinkType.drinkTypeName;
		drinkTypeText.setText(drinkName);
		volumeSeekBar.setMaxProgress(
				DrinkGeometry.getLastIndex(drinkType), false);
		percentSeekBar.setMaxProgress(
				DrinkGeometry.getLastYIndex(drinkType), false);
	}


	private void disableFocus(ViewGroup container) {
		// Walks the tree depth-first, from the last child to the first, descending into each
		// nested group before marking the child itself unfocusable; the root container itself is
		// left unchanged.
		for (int i = container.getChildCount() - 1; i >= 0; --i) {
			View child = container.getChildAt(i);
			if (child instanceof ViewGroup)
				disableFocus((ViewGroup) child);
			if (child != null)
				child.setFocusable(false);
		}
	}
}
