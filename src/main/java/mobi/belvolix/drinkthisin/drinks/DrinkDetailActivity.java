package mobi.belvolix.drinkthisin.drinks;

import android.os.Bundle;

import mobi.belvolix.drinkthisin.BaseActivity;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.prefs.AppSettings;

/**
 * Shows one drink read-only in its own screen; used in single-pane mode when a drink is picked
 * from a session list.
 */
public class DrinkDetailActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_drink_detail);
		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			// The drink comes from the launching intent under the same key the fragment reads, so
			// both sides must keep using ARG_ITEM_ID.
			arguments.putParcelable(
					DrinkDetailFragment.ARG_ITEM_ID,
					getIntent().getParcelableExtra(
							DrinkDetailFragment.ARG_ITEM_ID));
			DrinkDetailFragment fragment = new DrinkDetailFragment();
			fragment.setArguments(arguments);
			getFragmentManager().beginTransaction()
					.add(R.id.drink_detail_container, fragment).commit();
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.title_help_drink_details;
	}

	@Override
	public int getMessageResId() {
		return R.layout.dialog_help_drink_details;
	}

	@Override
	public boolean shouldShowDialog() {
		// The help dialog is shown while this setting is true; setDialogShown writes it back and
		// persists it.
		return getApp().settings.showHelpDrinkDetails;
	}

	@Override
	public void setDialogShown(boolean value) {
		AppSettings settings = getApp().settings;
		settings.showHelpDrinkDetails = value;
		settings.save();
	}
}
