/*
 * Builds the About screen: onCreate fills in the app version and underlines the licences label.
 * Each click handler logs its target to FlurryTracker, then either opens a URL from a string
 * resource with an ACTION_VIEW intent or shows the licences dialog. The BaseActivity hooks at the
 * end return false or 0, and setDialogShown ignores its argument.
 */
package mobi.belvolix.drinkthisin.about;

import android.app.Fragment;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.text.SpannableString;
import android.text.style.UnderlineSpan;
import android.view.Menu;
import android.view.View;
import android.widget.TextView;

import lib.analytics.FlurryTracker;

import mobi.belvolix.drinkthisin.BaseActivity;
import mobi.belvolix.drinkthisin.R;

public class AboutActivity extends BaseActivity {

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_about);

		// Show application version
		TextView version = (TextView) findViewById(R.id.tvAboutVersion);
		// The version name comes from this package's own PackageInfo; on NameNotFoundException the
		// label is hidden rather than left showing its layout text.
		try {
			String appVersionName = getApplicationContext().getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
			String versionText = String.format(getString(R.string.about_version_format), appVersionName);
			version.setText(versionText);
		} catch (PackageManager.NameNotFoundException e) {
			version.setVisibility(View.GONE);
		}

		// Show underlined text
		licencesText = (TextView) findViewById(R.id.tvLicences);
		SpannableString s = new SpannableString(licencesText.getText());
		UnderlineSpan underlineSpan = new UnderlineSpan();
		// The span runs from 0 to the full length with no flags, so every character of the label's
		// existing text is underlined.
		s.setSpan(underlineSpan, 0, s.length(), 0);
		licencesText.setText(s);
	}

	public void onClickLinkToWebsite(View v) {
		FlurryTracker.getInstance().logClick("www.product.example");
		openUrl(R.string.about_website_url);
	}

	public void onClickLogoBelvolix(View v) {
		FlurryTracker.getInstance().logClick("www.studio.example");
		openUrl(R.string.about_belvolix_url);
	}

	public void onClickLogo2bits(View v) {
		FlurryTracker.getInstance().logClick("www.partner.example");
		openUrl(R.string.about_2bits_url);
	}

	public void onClickLicences(View v) {
		FlurryTracker.getInstance().logClick("Open source licences");
		// One transaction removes any fragment already tagged "dialog", records the change on the
		// back stack and is committed by show(), so repeated taps replace an earlier dialog
		// instead of stacking another.
		FragmentTransaction ft = getFragmentManager().beginTransaction();
		Fragment previousDialog = getFragmentManager().findFragmentByTag("dialog");
		if (previousDialog != null) {
			ft.remove(previousDialog);
		}
		ft.addToBackStack(null);

		// Create and show dialog
		LicencesDialog dialog = LicencesDialog.newLicencesInstance(R.string.about_licenses, R.layout.dialog_about_licences);
		dialog.show(ft, "dialog");
	}

	private void openUrl(int urlResId) {
		Intent browserIntent = new Intent(Intent.ACTION_VIEW, Uri.parse(getResources().getString(urlResId)));
		startActivity(browserIntent);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Returning false keeps the options menu from being shown on this screen.
		return false;
	}

	@Override
	public void setDialogShown(boolean shown) { }

	@Override
	public boolean shouldShowDialog() {
		return false;
	}

	@Override
	public int getMessageResId() {
		return 0;
	}

	@Override
	public int getTitleResId() {
		return 0;
	}

	TextView licencesText;
}
