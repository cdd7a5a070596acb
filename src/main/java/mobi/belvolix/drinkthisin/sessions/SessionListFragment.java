/*
 * Shows a user's closed sessions: a header with the session count, total time and total drinks,
 * above a list of sessions newest first. onCreate loads the sessions, drops a last session that is
 * still open, sums the session lengths and counts the drinks. onResume writes those totals into
 * the views found in onCreateView, and onViewCreated attaches the footer and the reversing
 * SessionListAdapter. Taps go to the host activity, which must implement SessionSelectionListener;
 * in two-pane mode SessionListActivity also calls setActivateOnItemClick and activateFirstSession.
 */
package mobi.belvolix.drinkthisin.sessions;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.joda.time.Duration;
import org.joda.time.Period;

import android.app.Activity;
import android.app.ListFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.User;

public class SessionListFragment extends ListFragment {

    DrinkDatabase dataStore;
    User user;
    /**
     * A raw list from the database, cast to List<Session> where it is iterated.
     */
    List sessions;
    /**
     * The sum of all listed session lengths, built in onCreate.
     */
    Duration totals;
    /**
     * Counts drinks over the listed sessions only, so a dropped open session adds nothing.
     */
    int drinkCount;

    SessionListAdapter adapter;

    TextView sessionCountView;
    TextView totalLengthView;
    TextView totalDrinksView;

    View footerView;

    private static SessionSelectionListener defaultCallbacks = new NoOpSessionSelectionListener();
    private SessionSelectionListener callbacks = defaultCallbacks;
    private int activatedPosition = ListView.INVALID_POSITION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        dataStore = new DrinkDatabase(getActivity());

        Bundle arguments = getArguments();
        if (null != arguments) {
            if (arguments.containsKey("USER")) {
                user = arguments.getParcelable("USER");
            }
        }

        sessions = dataStore.getSessionsForUser(user);
        // Only the last entry is checked, and at most one session is removed.
        if (sessions.size() >= 1 && isLastSessionOpen(sessions)) {
            // If the last session is open, we remove it.
            sessions.remove(sessions.size() - 1);
        }
        // Starting from zero gives a zero total for an empty list.
        totals = new Duration(0L);
        for (Session session : (List<Session>) sessions) {
            // Each length is the end minus the start in milliseconds: 20:00 to 22:30 adds
            // 9,000,000.
            Duration length = new Duration(session.startTime, session.endTime);
            totals = totals.plus(length);
        }
        drinkCount = dataStore.countSessionDrinks(sessions);
    }

    @Override
    public void onResume() {
        super.onResume();
        Resources resources = getResources();

        int count = sessions.size();
        String format = resources.getQuantityString(R.plurals.format_sessions, count);
        sessionCountView.setText(String.format(format, count));

        PeriodFormatter lengthFormatter =
                new PeriodFormatterBuilder().appendHours()
                        .appendSuffix(resources.getQuantityString(R.plurals.time_hours, 1),
                                resources.getQuantityString(R.plurals.time_hours, 2)).appendSeparator(" ").appendMinutes()
                        .appendSuffix(resources.getQuantityString(R.plurals.time_minutes, 1),
                                resources.getQuantityString(R.plurals.time_minutes, 2)).appendSeparator(" ").toFormatter();
        // Built from milliseconds, the period fills only time fields, so hours run past 24:
        // 9,000,000 ms gives 2 hours and 30 minutes, and 30 hours stays 30 hours.
        Period sessionSpan = new Period(totals.getMillis());
        totalLengthView.setText(lengthFormatter.print(sessionSpan));

        format = resources.getQuantityString(R.plurals.format_drinks, drinkCount);
        totalDrinksView.setText(String.format(format, drinkCount));
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        footerView = inflater.inflate(R.layout.list_footer_session, null);
        footerView.setVisibility(View.INVISIBLE);

        View summaryView = inflater.inflate(R.layout.fragment_session_list, null);
        sessionCountView = (TextView)summaryView.findViewById(R.id.tvSessionCount);
        totalLengthView = (TextView)summaryView.findViewById(R.id.tvTotalSessionLength);
        totalDrinksView = (TextView)summaryView.findViewById(R.id.tvTotalSessionDrinks);

        return summaryView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The footer goes in before the adapter is set, the same order as in the drink list.
        getListView().addFooterView(footerView);
        adapter = new SessionListAdapter(getActivity(), sessions);
        setListAdapter(adapter);

        if (savedInstanceState != null
                && savedInstanceState.containsKey("activated_position")) {
            // Reapplies the row saved in onSaveInstanceState, if one was chosen before.
            activatePosition(savedInstanceState.getInt("activated_position"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof SessionSelectionListener)) {
            // Fails at attach time, before the cast below could fail.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (SessionSelectionListener) activity;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        // Removes the row dividers; the list view exists by this point.
        getListView().setDivider(null);
    }

    @Override
    public void onDetach() {
        super.onDetach();

        // Reset the active callbacks interface to the default no-op implementation.
        callbacks = defaultCallbacks;
    }

    @Override
    public void onListItemClick(ListView list, View view, int position, long id) {
        super.onListItemClick(list, view, position, id);

        activatedPosition = position;
        // getSession reverses the index, so row 0 reports the last session in the backing list.
        Session session = adapter.getSession(position);
        callbacks.onSessionSelected(session);
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
        // Nothing is stored while no row is chosen, so a restore leaves the list unchecked.
        if (activatedPosition != ListView.INVALID_POSITION) {
            outState.putInt("activated_position", activatedPosition);
        }
    }

    public void setActivateOnItemClick(boolean activateOnItemClick) {
        // Single choice lets setItemChecked keep one row highlighted; none turns checking off.
        getListView().setChoiceMode(activateOnItemClick
                ? ListView.CHOICE_MODE_SINGLE
                : ListView.CHOICE_MODE_NONE);
    }

    void activatePosition(int position) {
        // INVALID_POSITION unchecks the row that was checked before instead of checking a new one.
        if (position == ListView.INVALID_POSITION) {
            getListView().setItemChecked(activatedPosition, false);
        } else {
            getListView().setItemChecked(position, true);
        }

        activatedPosition = position;
    }

    void activateFirstSession() {
        // Acts only when no row is chosen and sessions exist; it relies on the adapter that
        // onViewCreated set.
        if (activatedPosition == ListView.INVALID_POSITION
                && null != sessions
                && sessions.size() > 0) {
            // Open initial session
            activatePosition(0);
            // Row 0 through the adapter's reversed mapping, so the reported session is the one
            // highlighted.
            Session initialSession = adapter.getSession(0);
            callbacks.onSessionSelected(initialSession);
        }
    }

    /**
     * True when the list's last entry has no end time or its end time is still ahead; false on a
     * null or empty list.
     */
    boolean isLastSessionOpen(List mySessions) {
        boolean result = false;

        if (null != mySessions && mySessions.size() != 0) {
            Session lastSession = (Session) mySessions.get(mySessions.size() - 1);
            result = (lastSession.endTime == null) || lastSession.endTime.isAfterNow();
        }
        return result;
    }
}
