/*
 * Shows a user's blood alcohol estimates as a graph in a dialog. newInstance stores the user and
 * an elapsed time in the arguments, and onCreate reads them back. onCreateView runs three
 * DrinkDatabase queries and turns each result into an array of e objects passed to graphView.a:
 * all session values, the getBacValuesUntil result for the elapsed time with BacColorPicker
 * attached, and a single point at that time. BacLabelFormatter then renders the axis labels, using
 * a Joda period formatter for the x axis.
 */
package mobi.belvolix.drinkthisin.graph;

import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;

import android.app.Dialog;
import android.app.DialogFragment;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.LinearLayout;

import com.c.a.e;
import com.c.a.f;
import com.c.a.i;
import com.c.a.j;
import com.c.a.l;

import java.util.List;

import lib.analytics.FlurryTracker;
import lib.widget.DialogStyler;

import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.SessionBacValue;
import mobi.belvolix.drinkthisin.data.model.User;

public class BacGraphDialog extends DialogFragment {

	public static BacGraphDialog newInstance(User user, long elapsedTimeMillis) {
		BacGraphDialog dialog = new BacGraphDialog();
		Bundle args = new Bundle();
		args.putParcelable("USER", user);
		args.putLong("ELAPSED_TIME", elapsedTimeMillis);
		dialog.setArguments(args);
		return dialog;
	}

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Missing keys leave user null, which skips every series, and leave elapsedTime at 0.
		if (getArguments().containsKey("USER")) {
			user = getArguments().getParcelable("USER");
		}
		if (getArguments().containsKey("ELAPSED_TIME")) {
			elapsedTime = getArguments().getLong("ELAPSED_TIME");
		}
	}

	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Dialog dialog = super.onCreateDialog(savedInstanceState);

		dialog.setTitle("Blood Alcohol Content");

		DialogStyler.applyColor(dialog, getResources().getColor(R.color.gold));

		return dialog;
	}

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		FlurryTracker.getInstance().logView("Graph");
		LinearLayout view = (LinearLayout) inflater.inflate(R.layout.dialog_session_bac_graph, container, false);

		graphView = new l(getActivity(), "");

		// With no user the graph gets no series, but it is still styled and attached below.
		if (user != null) {
			// Get all BAC values for this user

			// a) 'Actual/future' BAC values over the user's session
			List<SessionBacValue> allBacValues = new DrinkDatabase(getActivity()).getBacValues(user);
			// Arrays are sized from the list and filled in list order; a new DrinkDatabase is
			// created for each of the three queries.
			e[] allData = new e[allBacValues.size()];
			int i = 0;
			for (SessionBacValue val : allBacValues) {
				allData[i++] = new e(val.elapsedTime, val.bac);
			}
			j seriesStyle = new j(getResources().getColor(R.color.bac_graph_line_future), 3);
			seriesStyle.b(false);
			i allSeries = new i(null, seriesStyle, allData);
			graphView.a(allSeries);

			// b) Historical BAC values until the supplied time
			List<SessionBacValue> bacValues = new DrinkDatabase(getActivity()).getBacValuesUntil(user, elapsedTime);
			e[] series = new e[bacValues.size()];
			int idx = 0;
			for (SessionBacValue val : bacValues) {
				series[idx++] = new e(val.elapsedTime, val.bac);
			}

			j lineStyle = new j(getResources().getColor(R.color.bac_graph_line), 6);
			lineStyle.b(false);
			lineStyle.a(true);
			lineStyle.a(getResources().getColor(R.color.bac_graph_background));
			lineStyle.a(new BacColorPicker(this));
			i bacSeries = new i(null, lineStyle, series);
			graphView.a(bacSeries);

			// c) BAC value at supplied time
			float bacAtTime = new DrinkDatabase(getActivity()).getBacAt(user, elapsedTime);
			// The point is added only when both the looked-up value and the elapsed time are
			// non-negative, so a negative result from getBacAt hides the marker.
			if (bacAtTime >= 0 && elapsedTime >= 0) {
				e[] point = new e[] { new e(elapsedTime, bacAtTime) };
				j pointStyle = new j(getResources().getColor(R.color.bac_graph_data_point), 6);
				pointStyle.b(true);
				pointStyle.c(true);
				i pointSeries = new i("BAC estimate", pointStyle, point);
				graphView.a(pointSeries);
			}
		}

		// Set parameters
		graphView.setScalable(true);
		graphView.setShowLegend(true);
		graphView.setLegendAlign(f.TOP);
		
		graphView.getGraphViewStyle().b(8);
		graphView.getGraphViewStyle().c(16);
		graphView.getGraphViewStyle().d(300);
		
		Resources res = getActivity().getResources();
		// Hours and minutes each get singular and plural suffixes from the plural resources for
		// counts 1 and 2. Zero fields are printed only when the whole period is zero, and then
		// only minutes, so an empty period reads as zero minutes.
		PeriodFormatter timeFormatter = new PeriodFormatterBuilder()
		.appendHours()
		.appendSuffix(res.getQuantityString(R.plurals.time_hours, 1), res.getQuantityString(R.plurals.time_hours, 2))
		.appendSeparator(" ")
		.printZeroRarelyLast()
		.appendMinutes()
		.appendSuffix(res.getQuantityString(R.plurals.time_minutes, 1), res.getQuantityString(R.plurals.time_minutes, 2))
		.appendSeparator(" ")
		.toFormatter();

		// The label formatter receives this dialog and the time formatter built above, so x labels
		// use that period text.
		graphView.setCustomLabelFormatter(new BacLabelFormatter(this, timeFormatter));

		FrameLayout graphFrame = (FrameLayout) view.findViewById(R.id.layoutGraphContainer);
		graphFrame.addView(graphView);

		return view;
	}
	
	// Variables
	private User user;
	private long elapsedTime = 0;
	l graphView;
}
