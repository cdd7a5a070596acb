/*
 * Shows the current user's name, BAC and current-session drinks, and sends the user to the drink,
 * profile, session, graph and about screens. onCreate builds the views and, when
 * settings.currentUser is -1, opens the profile form for a result. onActivityResult saves the new
 * user id or the returned session. onResume then reloads user, session, drinks and BAC from the
 * database on every return. The click handlers pass on the user, session and elapsedTime left by
 * the last onResume, so they rely on it having found a user. The help dialog's flag lives in the
 * app settings and is saved each time it changes.
 */
package mobi.belvolix.drinkthisin.dashboard;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemClickListener;
import android.widget.ListView;
import android.widget.TextView;

import org.joda.time.DateTime;

import java.util.ArrayList;
import java.util.List;

import mobi.belvolix.drinkthisin.BaseActivity;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.about.AboutActivity;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;
import mobi.belvolix.drinkthisin.drinks.NewDrinkActivity;
import mobi.belvolix.drinkthisin.drinks.RecentDrinkAdapter;
import mobi.belvolix.drinkthisin.graph.BacGraphDialog;
import mobi.belvolix.drinkthisin.prefs.AppSettings;
import mobi.belvolix.drinkthisin.sessions.SessionListActivity;
import mobi.belvolix.drinkthisin.users.NewUserActivity;

/**
 * Launcher screen: the current user's BAC now and the drinks of their current session, and the
 * way to every other screen. With no current user, the profile form opens first.
 */
public class DashboardActivity extends BaseActivity implements OnItemClickListener {

	/**
	 * Request codes that tell the two results apart in onActivityResult; only a cancelled
	 * REQUEST_USER closes the screen.
	 */
	static final int REQUEST_USER = 1;
	static final int REQUEST_DRINK = 2;

	/**
	 * Fields filled by onResume and read by the click handlers; onClickAddDrink may replace
	 * session and update user.
	 */
	DrinkDatabase database;
	User user;
	Session session;
	/**
	 * Time since the current session's first drink, 0 without drinks.
	 */
	long elapsedTime;
	RecentDrinkAdapter adapter;

	TextView userNameText;
	TextView bacText;
	ListView drinkList;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_dashboard);
		database = new DrinkDatabase(this);
		userNameText = (TextView) findViewById(R.id.tvUserName);
		bacText = (TextView) findViewById(R.id.tvBAC);
		drinkList = (ListView) findViewById(R.id.lvDrinks);
		drinkList.setOnItemClickListener(this);
		// -1 marks that no profile is chosen yet; the form's result reaches onActivityResult
		// before the following onResume reads the saved id.
		if (getApp().settings.currentUser == -1) {
			startActivityForResult(new Intent(this, NewUserActivity.class), REQUEST_USER);
		}
	}

	@Override
	protected void onResume() {
		super.onResume();
		// A null user returns early and leaves the views and fields as the last resume set them.
		user = database.getUserById(getApp().settings.currentUser);
		if (user == null) {
			return;
		}
		session = null;
		// Scans the user's sessions for the one matching currentSessionId; if none matches,
		// session stays null and the drink list is empty.
		for (Session each : (List<Session>) database.getSessionsForUser(user)) {
			if (each.rowId == user.currentSessionId) {
				session = each;
			}
		}
		List<SessionDrink> drinks = session == null ? new ArrayList<SessionDrink>() : database.getSessionDrinksFor(session);
		// Measured from the first drink in the returned list; a first drink 45 minutes old gives
		// 45 × 60,000 = 2,700,000 ms.
		elapsedTime = drinks.isEmpty() ? 0 : DateTime.now().getMillis() - drinks.get(0).timestamp.getMillis();
		// The database is only asked for a BAC when there are drinks, so an empty session shows 0.
		float bac = drinks.isEmpty() ? 0 : database.getBacAt(user, elapsedTime);

		userNameText.setText(user.username);
		bacText.setText(String.format(getString(R.string.format_bac), bac));
		adapter = new RecentDrinkAdapter(this, user, drinks);
		drinkList.setAdapter(adapter);
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// A cancelled drink form changes nothing; only a missing profile ends the screen.
		if (resultCode != RESULT_OK) {
			// Without a profile there is nothing to show.
			if (requestCode == REQUEST_USER) {
				finish();
			}
		} else if (requestCode == REQUEST_USER) {
			AppSettings settings = getApp().settings;
			// The profile form must return the saved User under "USER"; storing its rowId lets the
			// next onResume load it.
			settings.currentUser = ((User) data.getParcelableExtra("USER")).rowId;
			settings.save();
		} else {
			// Any other accepted result is taken as the drink form's updated "SESSION", written
			// before onResume reads it back.
			database.updateSession(data.getParcelableExtra("SESSION"));
		}
	}

	/**
	 * Adds to the current session while it lasts; once it has ended, a new one is started.
	 */
	public void onClickAddDrink(View v) {
		// A session whose endTime is not after now is over: a new row is inserted and the user's
		// currentSessionId points to it, so the next onResume picks it up.
		if (session == null || !session.endTime.isAfterNow()) {
			session = new Session(user.rowId, DateTime.now());
			session.rowId = database.insertSession(session);
			user.currentSessionId = session.rowId;
			database.updateUser(user);
		}
		startActivityForResult(newDrinkIntent(), REQUEST_DRINK);
	}

	@Override
	public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
		// The tapped row's drink goes along so the form edits that drink within the current
		// session.
		startActivityForResult(newDrinkIntent().putExtra("DRINK", adapter.getDrinkAt(position)), REQUEST_DRINK);
	}

	private Intent newDrinkIntent() {
		return new Intent(this, NewDrinkActivity.class).putExtra("SESSION", session).putExtra("USER", user);
	}

	public void onClickGraph(View v) {
		// Uses the elapsed time from the last resume, not the time of the click.
		BacGraphDialog.newInstance(user, elapsedTime).show(getFragmentManager(), "dialog");
	}

	public void onClickSessions(View v) {
		startActivity(new Intent(this, SessionListActivity.class).putExtra("USER", user));
	}

	public void onClickProfile(View v) {
		startActivity(new Intent(this, NewUserActivity.class).putExtra("USER", user));
	}

	public void onClickAbout(View v) {
		startActivity(new Intent(this, AboutActivity.class));
	}

	@Override
	protected boolean hasUpNavigation() {
		return false;
	}

	@Override
	public int getTitleResId() {
		return R.string.title_help_dashboard;
	}

	@Override
	public int getMessageResId() {
		return R.layout.dialog_help_dashboard;
	}

	@Override
	public boolean shouldShowDialog() {
		return getApp().settings.showHelpDashboard;
	}

	@Override
	public void setDialogShown(boolean shown) {
		AppSettings settings = getApp().settings;
		// Saved at once so the choice survives a restart.
		settings.showHelpDashboard = shown;
		settings.save();
	}
}
