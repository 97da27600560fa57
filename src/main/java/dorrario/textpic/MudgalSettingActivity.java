/*
 * Settings screen built from a preference XML, with a banner ad in its layout. On the first visit
 * it forces the link checkbox off and sets a flag so this happens only once. After that, clicking
 * the checkbox stores the inverse of its value under disableLink, while the contact, rate and
 * policy entries open an e-mail chooser, the store page and WebActivity.
 */
package dorrario.textpic;

import android.app.Fragment;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Bundle;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;

public class MudgalSettingActivity extends PreferenceActivity implements
Preference.OnPreferenceClickListener {
	private SharedPreferences prefs;

	@SuppressWarnings("deprecation")
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Must run before any findPreference call below. Before the XML is added, those lookups
		// would return null.
		addPreferencesFromResource(R.xml.preference);
		setContentView(R.layout.ad_layout);
		AdView mAdView = (AdView)findViewById(R.id.ad);
		AdRequest adRequest = new AdRequest.Builder().build();
		mAdView.loadAd(adRequest);

		prefs = PreferenceManager.getDefaultSharedPreferences(this);

		// check first time
		boolean firstTime = prefs.getBoolean("firsttimestatus", false);
		// if not already set
		if (!firstTime) {
			// set it true
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean("firsttimestatus", true);
			editor.commit();
			// show the checkbox unchecked on first launch
			CheckBoxPreference checkboxPref = (CheckBoxPreference) findPreference("checkbox_preference");
			// setChecked also persists false under checkbox_preference, so the stored value
			// matches what is shown.
			checkboxPref.setChecked(false);
		}
		// Looked up again because the earlier variable exists only inside the first-visit block.
		// All four keyed entries below share this activity as their click listener.
		CheckBoxPreference checkboxPref = (CheckBoxPreference) findPreference("checkbox_preference");
		checkboxPref.setOnPreferenceClickListener(this);
		Preference myPref = findPreference("prefcontactus");
		myPref.setOnPreferenceClickListener(this);
		myPref = findPreference("prefrateus");
		myPref.setOnPreferenceClickListener(this);
		myPref = findPreference("prefpolicy");
		myPref.setOnPreferenceClickListener(this);
	}


	@Override
	public Header onGetNewHeader() {
		return super.onGetNewHeader();
	}


	@Override
	protected void onResume() {
		super.onResume();
	}


	@Override
	public void startWithFragment(String fragmentName, Bundle args,
			Fragment resultTo, int resultRequestCode) {
		super.startWithFragment(fragmentName, args, resultTo, resultRequestCode);
	}

	@Override
	public boolean onPreferenceClick(Preference preference) {
		String key = preference.getKey();
		// disableLink holds the opposite of the checkbox value saved in preferences: checked
		// stores false, unchecked stores true.
		if (key.equals("checkbox_preference")) {
			if (prefs.getBoolean("checkbox_preference", false)) {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("disableLink", false);
				editor.commit();
			} else {
				SharedPreferences.Editor editor = prefs.edit();
				editor.putBoolean("disableLink", true);
				editor.commit();
			}
		} else if (key.equals("prefcontactus")) {
			sendFeedbackEmail();
		} else if (key.equals("prefrateus")) {
			startActivity(new Intent(Intent.ACTION_VIEW,
					Uri.parse("market://details?id=" + getPackageName())));
		} else if (key.equals("prefpolicy")) {
			startActivity(new Intent(this, WebActivity.class));
		}
		// Returning false reports every click as not consumed by this listener.
		return false;
	}

	/**
	 * Opens an e-mail chooser for sending feedback.
	 */
	private void sendFeedbackEmail(){
		Intent sendIntent = new Intent(Intent.ACTION_SEND);
		// The message/rfc822 type narrows the chooser to apps that handle e-mail, and the subject
		// is built from the app name.
		sendIntent.setType("message/rfc822");
		sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@apps.example"});
		sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for " +
				getString(R.string.app_name));
		sendIntent.putExtra(Intent.EXTRA_TEXT, "");
		startActivity(Intent.createChooser(sendIntent, "Choose"));
	}

}
