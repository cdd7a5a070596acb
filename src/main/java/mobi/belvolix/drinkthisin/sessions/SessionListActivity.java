/*
 * Lists a user's past sessions in SessionListFragment and reacts to picks. In single-pane mode a
 * pick opens SessionDrinkListActivity for that session. When the layout has a detail container,
 * the list keeps a highlighted row and its first session is selected on resume. The help dialog
 * methods read and store the showHelpPreviousSessions setting.
 */
package mobi.belvolix.drinkthisin.sessions;

import android.content.Intent;
import android.os.Bundle;

import mobi.belvolix.drinkthisin.BaseActivity;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.User;
import mobi.belvolix.drinkthisin.drinks.SessionDrinkListActivity;
import mobi.belvolix.drinkthisin.prefs.AppSettings;

public class SessionListActivity extends BaseActivity
        implements SessionSelectionListener {

    private boolean twoPane = false;
    User user;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_session_list);

        // The user is read on every creation, so it is still there after a restore.
        user = getIntent().getParcelableExtra("USER");
        // Only a fresh start adds the fragment; after a restore the fragment manager brings the
        // old one back, so adding it again would stack two.
        if (savedInstanceState == null) {
            Bundle arguments = new Bundle();
            arguments.putParcelable("USER", user);

            SessionListFragment fragment = new SessionListFragment();
            fragment.setArguments(arguments);
            getFragmentManager().beginTransaction()
                    .add(R.id.session_list_container, fragment)
                    .commit();
        }

        // The layout alone decides the mode: only a layout with the detail container gives two
        // panes.
        twoPane = findViewById(R.id.session_detail_container) != null;
    }

    @Override
    protected void onResume() {
        super.onResume();

        if (twoPane) {
            SessionListFragment fragment = (SessionListFragment)
                    getFragmentManager().findFragmentById(R.id.session_list_container);
            fragment.setActivateOnItemClick(true);
            // Does nothing once a row is active, so later resumes keep the user's pick.
            fragment.activateFirstSession();
        }
    }

    @Override
    public void onSessionSelected(Session session) {
        // In two-pane mode nothing is started here.
        if (!twoPane) {
            Intent detailIntent = new Intent(this, SessionDrinkListActivity.class);
            detailIntent.putExtra("SESSION", session);
            detailIntent.putExtra("USER", user);
            startActivity(detailIntent);
        }
    }

    @Override
    public int getTitleResId() {
        return R.string.title_help_previous_sessions;
    }

    @Override
    public int getMessageResId() {
        return R.layout.dialog_help_previous_sessions;
    }

    @Override
    public boolean shouldShowDialog() {
        return getApp().settings.showHelpPreviousSessions;
    }

    @Override
    public void setDialogShown(boolean shown) {
        AppSettings settings = getApp().settings;
        settings.showHelpPreviousSessions = shown;
        // save() stores the changed flag in the app settings.
        settings.save();
    }
}
