/*
 * Shows one drinking session: a summary of its start time, drink count, length and maximum BAC,
 * above a list of its drinks, and reports tapped drinks to the host activity. The lifecycle sets
 * the order of work. onAttach takes the host as DrinkSelectionListener, and onCreate reads the
 * session and user from the arguments and loads the drinks. onCreateView inflates the layout and
 * finds the summary views, onViewCreated adds the footer and adapter and restores the checked row,
 * and onResume fills in the summary. Once the view exists, a host may call setActivateOnItemClick
 * and activateFirstDrink to keep one row highlighted.
 */
package mobi.belvolix.drinkthisin.drinks;

import org.joda.time.DateTime;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.joda.time.Period;

import android.app.Activity;
import android.app.ListFragment;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import java.util.List;

import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.bac.BacCalculator;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;

public class SessionDrinkListFragment extends ListFragment {

    DrinkDatabase dataStore;
    User user;

    Session session;
    List<SessionDrink> drinks;

    RecentDrinkAdapter adapter;

    TextView dateView;
    TextView drinkCountView;
    TextView lengthView;
    TextView bacView;
    TextView bloodPercentView;
    TextView estimatedView;

    View footerView;

    /**
     * One shared no-op instance keeps callbacks non-null before onAttach and after onDetach.
     */
    private static DrinkSelectionListener defaultCallbacks = new NoOpDrinkSelectionListener();
    private DrinkSelectionListener callbacks = defaultCallbacks;
    /**
     * Holds the row chosen last; onSaveInstanceState stores it and onViewCreated restores it.
     */
    private int activatedPosition = ListView.INVALID_POSITION;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // getActivity() is already set here because onAttach runs before onCreate.
        dataStore = new DrinkDatabase(getActivity());

        Bundle arguments = getArguments();
        if (null != arguments) {
            if (arguments.containsKey("SESSION")) {
                session = arguments.getParcelable("SESSION");
            }
        }
        // The drinks are loaded once per creation; onResume shows the summary without reloading
        // them.
        drinks = dataStore.getSessionDrinksFor(session);
        user = arguments.getParcelable("USER");
    }

    @Override
    public void onResume() {
        super.onResume();
        // Joda formats the start time with the pattern held in R.string.format_date_time.
        dateView.setText(session.startTime.toString(getResources().getString(R.string.format_date_time)));

        int count = drinks.size();
        // Picks the plural form that matches count, then fills the number into that format.
        String format = getResources().getQuantityString(R.plurals.format_drinks, count);
        drinkCountView.setText(String.format(format, count));

        Period sessionSpan;
        // A session whose end time has passed is measured from start to end. A session still
        // running is measured to now: one started at 20:00, ending at 02:00, is 1 h 30 min long at
        // 21:30.
        if (session.endTime.isBeforeNow()) {
            sessionSpan = new Period(session.startTime, session.endTime);
        } else {
            sessionSpan = new Period(session.startTime, DateTime.now());
        }
        // Prints hours and then minutes, joined by a space. Each uses its singular suffix when the
        // value is 1 and its plural suffix otherwise.
        PeriodFormatter formatter =
                new PeriodFormatterBuilder().appendHours()
                        .appendSuffix(getResources().getQuantityString(R.plurals.time_hours, 1),
                                getResources().getQuantityString(R.plurals.time_hours, 2)).appendSeparator(" ").printZeroRarelyLast().appendMinutes()
                        .appendSuffix(getResources().getQuantityString(R.plurals.time_minutes, 1),
                                getResources().getQuantityString(R.plurals.time_minutes, 2)).appendSeparator(" ").toFormatter();
        lengthView.setText(formatter.print(sessionSpan));

        // maxBac is the session maximum that SaveDrinkTask stores.
        float bacValue = session.maxBac;
        format = getActivity().getString(R.string.format_bac);
        bacView.setText(String.format(format, bacValue));

        // The calculator gets no drinks; it is used only to compare the value with the user's
        // legal limit.
        BacCalculator calculator = new BacCalculator(user, null);
        // Green means below the limit and red means otherwise; the two label views take the dimmer
        // shade of the same colour.
        if (calculator.isBelowLegalLimit(bacValue)) {
            bacView.setTextColor(getResources().getColor(R.color.green));
            int color = getResources().getColor(R.color.green_lowlight);
            bloodPercentView.setTextColor(color);
            estimatedView.setTextColor(color);
        } else {
            bacView.setTextColor(getResources().getColor(R.color.red));
            int color = getResources().getColor(R.color.red_lowlight);
            bloodPercentView.setTextColor(color);
            estimatedView.setTextColor(color);

        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        // The footer is inflated without a parent and kept invisible, so it holds space at the end
        // of the list but shows nothing.
        footerView = inflater.inflate(R.layout.list_footer_drink, null);
        footerView.setVisibility(View.INVISIBLE);

        // A ListFragment with its own layout needs a ListView with the id android.R.id.list in it,
        // which getListView() then returns.
        View summaryView = inflater.inflate(R.layout.fragment_session_drink_list, null);
        dateView = (TextView)summaryView.findViewById(R.id.tvSessionDate);
        drinkCountView = (TextView)summaryView.findViewById(R.id.tvSessionDrinks);
        lengthView = (TextView)summaryView.findViewById(R.id.tvSessionLength);
        bacView = (TextView)summaryView.findViewById(R.id.tvBAC);
        bloodPercentView = (TextView)summaryView.findViewById(R.id.tvBloodAlcoholPerc);
        estimatedView = (TextView)summaryView.findViewById(R.id.tvEstimated);

        return summaryView;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        // The footer goes in before setListAdapter, the order that older platform versions require
        // for ListView footers.
        getListView().addFooterView(footerView);
        adapter = new RecentDrinkAdapter(getActivity(), user, drinks);
        setListAdapter(adapter);

        // Reapplies the row saved in onSaveInstanceState, if one was chosen before.
        if (savedInstanceState != null
                && savedInstanceState.containsKey("activated_position")) {
            activatePosition(savedInstanceState.getInt("activated_position"));
        }
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);

        // Activities containing this fragment must implement its callbacks.
        if (!(activity instanceof DrinkSelectionListener)) {
            // Fails at attach time, before the cast below could fail.
            throw new IllegalStateException("Activity must implement fragment's callbacks.");
        }

        callbacks = (DrinkSelectionListener) activity;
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

        // position counts from the top of the list and is used directly as the adapter index.
        activatedPosition = position;
        SessionDrink drink = adapter.getDrinkAt(position);
        callbacks.onDrinkSelected(drink);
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

    /**
     * Acts only when no row is chosen yet and drinks exist; it relies on the list view and adapter
     * that onViewCreated set up.
     */
    void activateFirstDrink() {
        if (activatedPosition == ListView.INVALID_POSITION
                && null != drinks
                && drinks.size() > 0) {
            // Open initial drink
            activatePosition(0);
            // Reports row 0's drink, so the host shows the drink that was just checked.
            SessionDrink initialDrink = adapter.getDrinkAt(0);
            callbacks.onDrinkSelected(initialDrink);
        }
    }
}
