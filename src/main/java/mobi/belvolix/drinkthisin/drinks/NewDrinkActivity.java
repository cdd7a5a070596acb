/*
 * Lets the user add a drink to a session, or edit an existing one, through a form with a type
 * icon, a brand field and volume and percent seek bars. onCreate reads the drink, session and user
 * extras, loads all drink types and logged drinks, and wires listeners. It then fills the form
 * from the edited drink, the last logged drink or the first type. The seek and dialog listeners
 * call back into the shared fields drinkType, volumeText and percentText. attemptSave reads those
 * texts back, checks them against drinkType's limits and hands the drink to SaveDrinkTask while a
 * progress view covers the form.
 */
package mobi.belvolix.drinkthisin.drinks;

import org.joda.time.DateTime;

import android.annotation.SuppressLint;
import android.annotation.TargetApi;
import android.app.ActionBar;
import android.app.ActionBar.LayoutParams;
import android.app.AlertDialog;
import android.app.Dialog;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import java.util.List;

import lib.widget.DialogStyler;
import lib.widget.NoSkipSeekBar;

import mobi.belvolix.drinkthisin.BaseActivity;
import mobi.belvolix.drinkthisin.R;
import mobi.belvolix.drinkthisin.data.DrinkDatabase;
import mobi.belvolix.drinkthisin.data.model.DrinksType;
import mobi.belvolix.drinkthisin.data.model.Session;
import mobi.belvolix.drinkthisin.data.model.SessionDrink;
import mobi.belvolix.drinkthisin.data.model.User;
import mobi.belvolix.drinkthisin.prefs.AppSettings;

public class NewDrinkActivity extends BaseActivity implements OnClickListener {
	/**
	 * Null means a new drink; attemptSave stores the created drink here, so the field is non-null
	 * once a save starts.
	 */
	SessionDrink editedDrink;
	Session session;
	User user;

	EditText brandEdit;
	TextView volumeText;
	TextView percentText;
	EditText drinkTypeEdit;
	TextView drinkTypeText;
	TextView timestampText;
	NoSkipSeekBar volumeSeekBar;
	NoSkipSeekBar percentSeekBar;
	ImageButton drinkTypeButton;
	Button addButton;
	ViewGroup formContainer;
	View loginStatusView;

	/**
	 * All drink types and all logged drinks, loaded once in onCreate; recentDrinks decides which
	 * dialog the type button opens.
	 */
	List drinkTypes;
	List recentDrinks;
	/**
	 * The type shown in the form; the seek listeners convert indices with it, and attemptSave
	 * checks limits against it.
	 */
	DrinksType drinkType;

	/**
	 * The running save task; while it is set, no new save is started.
	 */
	SaveDrinkTask saveTask = null;

	// Form values at the time of the save attempt.
	private String brandInput;
	private String volumeInput;
	private String percentInput;
	private String typeInput;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		editedDrink = getIntent().getParcelableExtra("DRINK");
		session = getIntent().getParcelableExtra("SESSION");
		user = getIntent().getParcelableExtra("USER");
		// The result is canceled unless it is set again later, so leaving the screen without
		// saving reports a cancel.
		setResult(RESULT_CANCELED);

		LayoutParams layoutParams = new ActionBar.LayoutParams(
				LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT,
				Gravity.CENTER_VERTICAL | Gravity.RIGHT);
		View actionbarView = LayoutInflater.from(this).inflate(
				R.layout.actionbar_basic_drinks, null);
		getActionBar().setCustomView(actionbarView, layoutParams);
		getActionBar().setDisplayShowCustomEnabled(true);
		// Clicking the custom action bar view always opens the full type list, even when recent
		// drinks exist.
		actionbarView.setOnClickListener(new DrinkTypeClickListener(this));

		DrinkDatabase db = new DrinkDatabase(getApplicationContext());
		drinkTypes = db.getAllDrinksTypes();
		recentDrinks = db.getAllSessionDrinks();

		setContentView(R.layout.activity_new_drink);

		drinkTypeText = (TextView) findViewById(R.id.tvDrink);
		drinkTypeEdit = (EditText) findViewById(R.id.edt_drink_type);
		brandEdit = (EditText) findViewById(R.id.edt_brand);

		volumeText = (TextView) findViewById(R.id.tvVolume);
		percentText = (TextView) findViewById(R.id.tvPercent);

		volumeSeekBar = (NoSkipSeekBar) findViewById(R.id.seekBarVolume);
		percentSeekBar = (NoSkipSeekBar) findViewById(R.id.seekBarPercent);

		formContainer = (ViewGroup) findViewById(R.id.new_drink_form);
		loginStatusView = findViewById(R.id.login_status);
		drinkTypeButton = (ImageButton) findViewById(R.id.ibtnDrink);
		addButton = (Button) findViewById(R.id.btn_add_drink);
		timestampText = (TextView) findViewById(R.id.tvTimestamp);

		volumeSeekBar.setOnSeekBarChangeListener(new VolumeSeekListener(this));

		percentSeekBar
				.setOnSeekBarChangeListener(new PercentSeekListener(this));

		// Every view in the form, groups included, gets this activity as its click listener, which
		// also makes each one clickable; onClick ignores all views but the add and type buttons.
		bindClickListeners(formContainer);

		// With no logged drinks, the recent-drinks row and its arrow become INVISIBLE, which keeps
		// their space, unlike GONE.
		if (recentDrinks.isEmpty()) {
			findViewById(R.id.ivAccessoryArrow).setVisibility(View.INVISIBLE);
			findViewById(R.id.layoutRecentDrinks).setVisibility(
					View.INVISIBLE);
		}

		if (editedDrink != null) {
			showDrink(editedDrink);
		} else if (recentDrinks.size() > 0) {
			// The last list element is taken as the most recent drink; RecentDrinkAdapter shows
			// the same list reversed.
			SessionDrink mostRecent = (SessionDrink) recentDrinks.get(recentDrinks.size() - 1);
			showDrink(mostRecent);
		} else {
			// Needs at least one drink type. The type dialog is posted to run after layout, and
			// only when the help dialog is not due, so the two do not open together.
			showDrinkType((DrinksType) drinkTypes.get(0));
			if (!shouldShowDialog()) {
				formContainer.post(new ShowDrinkTypeRunnable(this));
			}
		}
	}

	void showDrink(SessionDrink drink) {
		drinkType = new DrinkDatabase(getApplicationContext())
				.getDrinksTypeById(drink.drinkTypeId);
		// showDrinkType resets brand, volume and percent to the type's defaults, so the drink's
		// own values must be written after it.
		showDrinkType(drinkType);
		// Only an edited drink shows its timestamp; when the form is prefilled from a recent
		// drink, the timestamp stays hidden because showDrinkType just hid it.
		if (editedDrink != null) {
			timestampText.setVisibility(View.VISIBLE);
			timestampText.setText(drink.timestamp
					.toString(getString(R.string.format_date_time)));
		}
		brandEdit.setText(drink.brand);
		// Moves the cursor to the end of the brand; brand must be non-null.
		brandEdit.setSelection(drink.brand.length());
		showVolume(drink.volume, drinkType);
		showPercent(drink.alcoholPct, drinkType);
	}

	private void showVolume(int ml, DrinksType drinkType) {
		volumeText.setText(String.valueOf(ml));
		volumeSeekBar
				.setProgress(DrinkGeometry.xToIndex(ml, drinkType));
	}

	private void showPercent(float percent, DrinksType drinkType) {
		percentText.setText(String.format(getString(R.string.format_percent),
				percent));
		percentSeekBar.setProgress(DrinkGeometry
				.yToIndex(percent, drinkType));
	}

	void showDrinkType(DrinksType drinkType) {
		this.drinkType = drinkType;
		timestampText.setVisibility(View.GONE);
		// The type's row id is kept as text in a form field; attemptSave parses it back as the
		// drink's type id.
		drinkTypeEdit.setText(String.valueOf(drinkType.rowId));
		int iconRes = DrinksType.getIconRes(drinkType.rowId);
		drinkTypeButton.setImageResource(iconRes);
		String drinkName = drinkType.drinkTypeName;
		drinkTypeText.setText(drinkName);
		brandEdit.setText(null);
		// The maximum is set before showVolume, so the new progress fits this type's range; the
		// same order holds for percent.
		volumeSeekBar.setMaxProgress(
				DrinkGeometry.getLastIndex(drinkType), false);
		showVolume(drinkType.volumeDefault, drinkType);
		percentSeekBar.setMaxProgress(
				DrinkGeometry.getLastYIndex(drinkType), false);
		showPercent(drinkType.alcoholDefault, drinkType);
	}

	/**
	 * Validates the form and, if it is valid, saves the drink in the
	 * background. If there are form errors (invalid volume or percentage,
	 * missing fields), the errors are presented and nothing is saved.
	 */
	@SuppressLint("DefaultLocale")
	public void attemptSave() {
		// While a save is running, repeat calls, such as a second tap on the add button, do
		// nothing.
		if (saveTask != null) {
			return;
		}

		// Reset errors.
		brandEdit.setError(null);
		volumeText.setError(null);
		percentText.setError(null);
		drinkTypeEdit.setError(null);

		// Store values at the time of the save attempt.
		brandInput = brandEdit.getText().toString();
		volumeInput = volumeText.getText().toString();
		// A comma becomes a dot because Float.valueOf accepts only '.', while format_percent may
		// print a comma in some locales; for example, "4,5" parses as 4.5.
		percentInput = percentText.getText().toString().replace(',', '.');
		typeInput = drinkTypeEdit.getText().toString().toUpperCase();
		boolean cancel = false;
		View focusView = null;

		// Check for a valid volume.
		if (TextUtils.isEmpty(volumeInput)) {
			volumeText.setError(getString(R.string.error_field_required));
			focusView = volumeText;
			cancel = true;
		} else {
			try {
				// The volume must parse as an integer within volumeMin and volumeMax, both ends
				// included. For example, with limits 100 and 500, "500" passes, while "600" or
				// "5.5" sets error_invalid_volume.
				int value = Integer.valueOf(volumeInput);
				if (value < drinkType.volumeMin
						|| value > drinkType.volumeMax) {
					volumeText.setError(getString(R.string.error_invalid_volume));
					focusView = volumeText;
					cancel = true;
				}
			} catch (NumberFormatException e) {
				volumeText.setError(getString(R.string.error_invalid_volume));
				focusView = volumeText;
				cancel = true;
			}
		}

		// The percent check runs even when the volume check failed, so both errors show at once
		// and focusView ends on the percent field.
		if (TextUtils.isEmpty(percentInput)) {
			percentText.setError(getString(R.string.error_field_required));
			focusView = percentText;
			cancel = true;
		} else {
			try {
				float value = Float.valueOf(percentInput);
				if (value < drinkType.alcoholMin
						|| value > drinkType.alcoholMax) {
					percentText.setError(getString(R.string.error_invalid_percent));
					focusView = percentText;
					cancel = true;
				}
			} catch (NumberFormatException e) {
				percentText.setError(getString(R.string.error_invalid_percent));
				focusView = percentText;
				cancel = true;
			}
		}

		if (cancel) {
			// There was an error; don't save and focus the last
			// form field with an error.
			focusView.requestFocus();
		} else {
			// Show a progress spinner, and kick off a background task to
			// save the drink.
			showProgress(true);
			// A new drink is built with the current time. An edited drink keeps its timestamp, and
			// its type id is taken from the form field.
			if (editedDrink == null) {
				editedDrink = createDrink(brandInput, volumeInput, percentInput,
						typeInput, drinkType.drinkTypeName);
			} else {
				editedDrink.brand = brandInput;
				editedDrink.volume = Integer.valueOf(volumeInput);
				editedDrink.alcoholPct = Float.valueOf(percentInput);
				editedDrink.drinkTypeId = Integer.valueOf(typeInput);
			}
			saveTask = new SaveDrinkTask(this, session, editedDrink);
			saveTask.execute((Void) null);
		}
	}

	private SessionDrink createDrink(String brand, String volume, String percent,
			String type, String typeName) {
		// Needs a non-null session, whose row id becomes the drink's session id, and numeric
		// strings; the timestamp is the moment of creation.
		return new SessionDrink(session.rowId,
				Long.valueOf(type), Float.valueOf(percent),
				Integer.valueOf(volume), brand, DateTime.now(), typeName);
	}

	/**
	 * Shows the progress UI and hides the drink form.
	 */
	@TargetApi(Build.VERSION_CODES.HONEYCOMB_MR2)
	final void showProgress(final boolean show) {
		// On Honeycomb MR2 we have the ViewPropertyAnimator APIs, which allow
		// for very easy animations. If available, use these APIs to fade-in
		// the progress spinner.
		if (android.os.Build.VERSION.SDK_INT >= android.os.Build.VERSION_CODES.HONEYCOMB_MR2) {
			int shortAnimTime = getResources().getInteger(
					android.R.integer.config_shortAnimTime);

			// Both views are made VISIBLE before fading, so the one fading in can be seen;
			// LoginStatusAnimatorListener sets the spinner's final visibility when its fade ends.
			loginStatusView.setVisibility(View.VISIBLE);
			loginStatusView.animate().setDuration(shortAnimTime)
					.alpha(show ? 1 : 0)
					.setListener(new LoginStatusAnimatorListener(this, show));

			formContainer.setVisibility(View.VISIBLE);
			formContainer.animate().setDuration(shortAnimTime)
					.alpha(show ? 0 : 1)
					.setListener(new VisibilityAnimatorListener(this, show));
		} else {
			// The ViewPropertyAnimator APIs are not available, so simply show
			// and hide the relevant UI components.
			loginStatusView.setVisibility(show ? View.VISIBLE : View.GONE);
			formContainer.setVisibility(show ? View.GONE : View.VISIBLE);
		}
	}

	private void bindClickListeners(ViewGroup container) {
		// Recurses depth-first from the last child, binding nested groups before the group itself;
		// the root container gets no listener.
		for (int i = container.getChildCount() - 1; i >= 0; --i) {
			View child = container.getChildAt(i);
			if (child instanceof ViewGroup)
				bindClickListeners((ViewGroup) child);
			if (child != null)
				child.setOnClickListener(this);
		}
	}

	@Override
	public void onClick(View v) {
		// Any click in the form first drops focus from the volume and percent texts.
		volumeText.clearFocus();
		percentText.clearFocus();
		if (addButton == v) {
			attemptSave();
		} else if (drinkTypeButton == v) {
			// With logged drinks, the type button offers recent drinks first; otherwise it opens
			// the type list.
			if (recentDrinks.isEmpty()) {
				showDrinkTypeDialog();
			} else {
				showRecentDrinksDialog();
			}
		}
	}

	void showDrinkTypeDialog() {
		// A cancelable list of every type; BasicDrinkClickListener receives the adapter along with
		// the activity.
		DrinkTypeAdapter adapter = new DrinkTypeAdapter(this, drinkTypes);
		Dialog dialog = new AlertDialog.Builder(this).setCancelable(true)
				.setTitle(R.string.prompt_drink_type)
				.setAdapter(adapter, new BasicDrinkClickListener(this, adapter))
				.setOnCancelListener(new BasicDrinkCancelListener(this))
				.create();
		dialog.show();
		DialogStyler.style(dialog, getResources().getColor(R.color.gold));
	}

	void showRecentDrinksDialog() {
		// Re-reads drinks from the database instead of using the field, so drinks saved since
		// onCreate appear; the null user hides the time line in each row.
		List recentDrinks = new DrinkDatabase(getApplicationContext())
				.getAllSessionDrinks();
		RecentDrinkAdapter adapter = new RecentDrinkAdapter(this, null,
				recentDrinks);
		Dialog dialog = new AlertDialog.Builder(this).setCancelable(true)
				.setTitle(R.string.prompt_recent_drinks)
				.setAdapter(adapter, new RecentDrinkClickListener(this, adapter))
				.setOnCancelListener(new RecentDrinksCancelListener(this))
				.create();
		dialog.show();
		DialogStyler.style(dialog, getResources().getColor(R.color.gold));
	}

	/**
	 * The help dialog's title string and content layout, together with its show setting, which is
	 * stored under showHelpNewDrink and saved by setDialogShown.
	 */
	@Override
	public int getTitleResId() {
		return R.string.title_help_new_drink;
	}

	@Override
	public int getMessageResId() {
		return R.layout.dialog_help_new_drink;
	}

	@Override
	public boolean shouldShowDialog() {
		return getApp().settings.showHelpNewDrink;
	}

	@Override
	public void setDialogShown(boolean value) {
		AppSettings settings = getApp().settings;
		settings.showHelpNewDrink = value;
		settings.save();
	}
}
