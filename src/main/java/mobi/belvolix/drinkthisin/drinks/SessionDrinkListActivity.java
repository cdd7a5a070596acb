package mobi.belvolix.drinkthisin.drinks;

import android.content.Intent;
import android.os.Bundle;

import mobi.belvolix.drinkthisin.BaseActivity;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;
import mobi.belvolix.drinkthisin.prefs.AppSettings;

/**
 * An activity representing the list of drinks of a session. In single-pane
 * mode, touching a drink leads to a {@link DrinkDetailActivity} showing its
 * details. In two-pane mode, the list and the drink details are shown
 * side-by-side.
 * <p>
 * The list of drinks is a {@link SessionDrinkListFragment} and the drink
 * details (if present) are a {@link DrinkDetailFragment}.
 * <p>
 * This activity implements the {@link DrinkSelectionListener} interface to
 * listen for drink selections.
 */
public class SessionDrinkListActivity extends BaseActivity
	implements DrinkSelectionListener
{

	/**
	 * Whether or not the activity is in two-pane mode.
	 */
	private boolean twoPane;

	/**
	 * The list fragment is added only on first creation; afterwards the fragment manager restores
	 * it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.activity_session_drink_list);

		// savedInstanceState is non-null when there is fragment state
		// saved from previous configurations of this activity
		// (e.g. when rotating the screen from portrait to landscape).
		// In this case, the fragment will automatically be re-added
		// to its container so we don't need to manually add it.
		if (savedInstanceState == null) {
			Bundle arguments = new Bundle();
			Session session = getIntent().getParcelableExtra("SESSION");
			User user = getIntent().getParcelableExtra("USER");
			arguments.putParcelable("SESSION", session);
			arguments.putParcelable("USER", user);
			SessionDrinkListFragment fragment = new SessionDrinkListFragment();
			fragment.setArguments(arguments);
			getFragmentManager().beginTransaction()
					.add(R.id.session_drink_list_container, fragment).commit();
		}

		// Two-pane mode depends solely on whether the current layout contains the detail
		// container.
		if (findViewById(R.id.drink_detail_container) != null) {
			// If the detail container view is present, the activity
			// is in two-pane mode.
			twoPane = true;
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Runs on every resume, so in two-pane mode the first drink is reselected each time the
		// activity comes back.
		if (twoPane) {
			// Assumes the list fragment is already attached; the cast fails or returns null
			// otherwise.
			SessionDrinkListFragment fragment = (SessionDrinkListFragment) getFragmentManager()
					.findFragmentById(R.id.session_drink_list_container);
			fragment.setActivateOnItemClick(true);
			fragment.activateFirstDrink();
		}
	}

	@Override
	public void onDrinkSelected(SessionDrink item) {
		if (twoPane) {
			// In two-pane mode, show the detail view in this activity by
			// replacing the detail fragment using a
			// fragment transaction.
			Bundle arguments = new Bundle();
			// Replace rather than add, so only one detail fragment is in the container at a time.
			arguments.putParcelable(DrinkDetailFragment.ARG_ITEM_ID,
					item);
			DrinkDetailFragment fragment = new DrinkDetailFragment();
			fragment.setArguments(arguments);
			getFragmentManager().beginTransaction()
					.replace(R.id.drink_detail_container, fragment).commit();

		} else {
			// In single-pane mode, simply start the detail activity
			// for the selected drink.
			Intent detailIntent = new Intent(this, DrinkDetailActivity.class);
			detailIntent.putExtra(DrinkDetailFragment.ARG_ITEM_ID, item);
			startActivity(detailIntent);
		}
	}

	@Override
	public int getTitleResId() {
		return R.string.title_help_session_details;
	}

	@Override
	public int getMessageResId() {
		return R.layout.dialog_help_session_details;
	}

	@Override
	public boolean shouldShowDialog() {
		return getApp().settings.showHelpSessionDetails;
	}

	@Override
	public void setDialogShown(boolean value) {
		AppSettings settings = getApp().settings;
		settings.showHelpSessionDetails = value;
		settings.save();
	}
}
