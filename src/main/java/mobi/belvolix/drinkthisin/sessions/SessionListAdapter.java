/*
 * Shows sessions newest first by reading the backing list from back to front. getItem maps through
 * getSession, so ArrayAdapter's own binding in super.getView uses the reversed item as well.
 * getView then fills in the date, drink count and length.
 */
package mobi.belvolix.drinkthisin.sessions;

import org.joda.time.DateTime;
import org.joda.time.format.PeriodFormatter;
import org.joda.time.format.PeriodFormatterBuilder;
import org.joda.time.Period;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import java.util.List;

import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.model.Session;

public class SessionListAdapter extends ArrayAdapter<Session> {
    public SessionListAdapter(Activity activity, List<Session> items) {
        // ArrayAdapter writes each item's toString() into the view with the id tvCurrentSession.
        super(activity, R.layout.list_item_session, R.id.tvCurrentSession, items);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = super.getView(position, convertView, parent);
        Session item = getSession(position);

        TextView dateView = (TextView) view.findViewById(R.id.tvSessionDate);
        dateView.setText(item.startTime.toString(getContext().getString(R.string.format_date_time)));

        int count = item.countDrinks;
        String format = getContext().getResources().getQuantityString(R.plurals.format_drinks, count);
        TextView drinksView = (TextView) view.findViewById(R.id.tvSessionDrinks);
        drinksView.setText(String.format(format, count));

        Period sessionSpan;
        // An ended session shows its full length; a running one shows the time so far.
        if (item.endTime.isBeforeNow()) {
            sessionSpan = new Period(item.startTime, item.endTime);
        } else {
            sessionSpan = new Period(item.startTime, DateTime.now());
        }
        // Zero-padded hours, minutes and seconds joined by colons: 1 h 5 min 3 s prints as
        // 01:05:03.
        PeriodFormatter formatter =
                new PeriodFormatterBuilder().printZeroAlways().minimumPrintedDigits(2).appendHours().appendSeparator(":").appendMinutes().appendSeparator(":").appendSeconds().toFormatter();
        TextView lengthView = (TextView) view.findViewById(R.id.tvSessionLength);
        lengthView.setText(formatter.print(sessionSpan));
        return view;
    }

    public Session getSession(int position) {
        // With 5 sessions, row 0 gets item 4 and row 4 gets item 0.
        return super.getItem(getCount() - 1 - position);
    }

    @Override
    public Session getItem(int position) {
        return getSession(position);
    }
}
