/*
 * Checks help dialogs and the about screen. The sessions screen should show its help once, save
 * the flag off, and not show it on a second launch. The about screen should show the version, open
 * each link in a browser intent and show the licences dialog.
 */
package mobi.belvolix.drinkthisin.about;

import static mobi.belvolix.drinkthisin.Fixtures.click;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.DialogFragment;
import android.content.Intent;
import android.widget.TextView;

import mobi.belvolix.drinkthisin.Fixtures;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.help.HelpDialog;
import mobi.belvolix.drinkthisin.prefs.AppSettings;
import mobi.belvolix.drinkthisin.sessions.SessionListActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

@RunWith(RobolectricTestRunner.class)
public class HelpAndAboutTest {

    private static Activity openSessions() {
        Intent intent = new Intent().putExtra("USER", Fixtures.user("Sam"));
        // setup() runs the activity through create, start and resume.
        return Robolectric.buildActivity(SessionListActivity.class, intent).setup().get();
    }

    @Test
    public void helpShowsOnceAndIsThenSavedOff() {
        Activity first = openSessions();
        // Runs the main looper so the posted help dialog is added before it is looked up.
        Fixtures.idle();
        DialogFragment help = (DialogFragment) first.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(help instanceof HelpDialog);
        assertEquals(first.getString(R.string.title_help_previous_sessions),
                shadowOf(help.getDialog()).getTitle().toString());
        // Showing the help is expected to have saved its flag off already.
        assertFalse(AppSettings.getInstance(first).showHelpPreviousSessions);

        // Reuses the first intent so the same stored user opens the screen again.
        Activity again = Robolectric.buildActivity(SessionListActivity.class, first.getIntent()).setup().get();
        assertNull(again.getFragmentManager().findFragmentByTag("dialog"));
        // Other screens keep their own help.
        assertTrue(AppSettings.getInstance(first).showHelpDashboard);
    }

    @Test
    public void aboutShowsTheVersionOpensTheLinksAndTheLicences() {
        AboutActivity about = Robolectric.buildActivity(AboutActivity.class).setup().get();
        assertEquals("Version 1.0", ((TextView) about.findViewById(R.id.tvAboutVersion)).getText().toString());

        int[] links = { R.string.about_website, R.string.about_studio, R.string.about_partner };
        // Indexed in step with links: each label's click must open the URL at the same index.
        int[] urls = { R.string.about_website_url, R.string.about_belvolix_url, R.string.about_2bits_url };
        for (int i = 0; i < links.length; i++) {
            click(about, links[i]);
            // getNextStartedActivity consumes each intent, so every pass checks only its own
            // click.
            Intent browser = shadowOf(about).getNextStartedActivity();
            assertEquals(Intent.ACTION_VIEW, browser.getAction());
            assertEquals(about.getString(urls[i]), browser.getDataString());
        }

        click(about, R.string.about_licenses);
        DialogFragment licences = (DialogFragment) about.getFragmentManager().findFragmentByTag("dialog");
        assertTrue(licences instanceof LicencesDialog);
        assertEquals(about.getString(R.string.about_licenses), shadowOf(licences.getDialog()).getTitle().toString());
        assertTrue(ShadowDialog.getLatestDialog().isShowing());
    }
}
