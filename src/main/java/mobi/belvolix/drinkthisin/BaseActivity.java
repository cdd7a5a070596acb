/*
 * Base for screens that shows the up arrow unless overridden, maps the home item to a back press,
 * and reports start, stop and each resumed class name to analytics. On resume it asks the subclass
 * whether to show a help dialog, shows one with the subclass's title and message, then has the
 * subclass clear the flag.
 */
package mobi.belvolix.drinkthisin;

import android.app.Activity;
import android.app.Fragment;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.view.MenuItem;

import lib.analytics.FlurryTracker;
import mobi.belvolix.drinkthisin.help.HelpDialog;

public abstract class BaseActivity extends Activity {

	public DrinkThisIn getApp() {
		return (DrinkThisIn)getApplication();
	}
	
	public abstract boolean shouldShowDialog();

	public abstract void setDialogShown(boolean shown);

	public abstract int getTitleResId();
	
	public abstract int getMessageResId();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		if (hasUpNavigation()) {
			getActionBar().setDisplayHomeAsUpEnabled(true);
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
		FlurryTracker.getInstance().onStart();
	}

	@Override
	protected void onStop() {
		super.onStop();
		FlurryTracker.getInstance().onStop();
	}

	@Override
	protected void onResume() {
		super.onResume();
		FlurryTracker.getInstance().logView(getClass().getSimpleName());
		if (shouldShowDialog()) {
			showDialogFragment();
			// Clearing after showing stops the dialog from coming back on every later resume until
			// the subclass sets the flag again.
			setDialogShown(false);
		}
	}

	@Override
	protected void onPause() {
		super.onPause();
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case android.R.id.home:
			onBackPressed();
			return true;
		}
		return super.onOptionsItemSelected(item);
	}

	protected boolean hasUpNavigation() {
		return true;
	}

	protected void showDialogFragment() {
		FragmentTransaction ft = getFragmentManager().beginTransaction();

		// An earlier dialog under the same tag is removed in this transaction so only one shows.
		Fragment prev = getFragmentManager().findFragmentByTag("dialog");
		if (prev != null) {
			ft.remove(prev);
		}
		ft.addToBackStack(null);

		HelpDialog helpDialogFragment = HelpDialog.newInstance(getTitleResId(), getMessageResId());
		helpDialogFragment.show(ft, "dialog");
	}
}
