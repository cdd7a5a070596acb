package lib.widget;

import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Resources;
import android.view.View;
import android.widget.TextView;

/**
 * Colours a dialog's title and the divider under it.
 */
public class DialogStyler {

    /**
     * For a dialog that is not shown yet: styles it once it shows.
     */
    public static void applyColor(final Dialog dialog, final int color) {
        // Only one show listener is kept, so this replaces any the caller set before.
        dialog.setOnShowListener(new DialogInterface.OnShowListener() {
            @Override
            public void onShow(DialogInterface shown) {
                style(dialog, color);
            }
        });
    }

    /**
     * For a dialog that is showing. Plain and alert dialogs name their title views differently;
     * a theme without a title divider has none to colour.
     */
    public static void style(Dialog dialog, int color) {
        Resources resources = dialog.getContext().getResources();
        // Plain dialogs use "title" and alert dialogs use "alertTitle"; both are tried.
        for (String name : new String[] { "title", "alertTitle" }) {
            View title = dialog.findViewById(resources.getIdentifier(name, "id", "android"));
            // This also skips a null view, for a dialog that lacks this title.
            if (title instanceof TextView) {
                ((TextView) title).setTextColor(color);
            }
        }
        // The divider id is looked up by name at run time, like the titles.
        View divider = dialog.findViewById(resources.getIdentifier("titleDivider", "id", "android"));
        if (divider != null) {
            divider.setBackgroundColor(color);
        }
    }
}
