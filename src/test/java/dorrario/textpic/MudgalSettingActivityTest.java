/*
 * Robolectric tests of the settings screen. Each test opens MudgalSettingActivity and taps a
 * preference row chosen by key through the list view. It then checks either the stored preference
 * or the intent the tap started.
 */
package dorrario.textpic;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.PreferenceManager;
import android.preference.PreferenceScreen;
import android.webkit.WebView;
import android.widget.FrameLayout;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

@RunWith(RobolectricTestRunner.class)
public class MudgalSettingActivityTest {
	/**
	 * These are the default shared preferences, where disableLink is written.
	 */
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
	private MudgalSettingActivity settings;

	@Before
	public void open() {
		settings = Robolectric.buildActivity(MudgalSettingActivity.class).setup().get();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Taps the row of the preference with this key, as the settings list does. */
	private Intent click(String key) {
		// The row is found by walking the top-level preferences until the key matches. A key that
		// is not on the screen runs past the end and throws.
		PreferenceScreen screen = settings.getPreferenceScreen();
		int row = 0;
		while (!key.equals(screen.getPreference(row).getKey()))
			row++;
		// Clicking the list item is the path a real tap takes, so the preference's own click
		// handling runs.
		settings.getListView().performItemClick(null, row, row);
		// This is null when the tap started nothing.
		return shadowOf(settings).getNextStartedActivity();
	}

	@Test
	public void checkboxStartsUncheckedAndStoresDisableLinkAsItsInverse() {
		CheckBoxPreference checkbox = (CheckBoxPreference) settings.findPreference("checkbox_preference");
		assertFalse(checkbox.isChecked());
		click("checkbox_preference");
		assertTrue(checkbox.isChecked());
		// The default passed is the opposite of the expected value, so the assertion fails if
		// disableLink was never written. Checking the box stored false.
		assertFalse(prefs.getBoolean("disableLink", true));
		click("checkbox_preference");
		// Unchecking the box stores true, again the inverse of the checkbox.
		assertTrue(prefs.getBoolean("disableLink", false));
	}

	@Test
	public void contactUsOpensAnEmailChooserWithTheAppName() {
		Intent chooser = click("prefcontactus");
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("Feedback for TextPic", send.getStringExtra(Intent.EXTRA_SUBJECT));
	}

	@Test
	public void rateUsOpensTheMarketPage() {
		assertEquals("market://details?id=dorrario.textpic", click("prefrateus").getDataString());
	}

	@Test
	public void policyOpensThePrivacyPolicyPage() {
		Intent policy = click("prefpolicy");
		// The policy intent starts a fresh WebActivity, which shows that the tap leads to the page
		// in policy_url.
		WebActivity web = Robolectric.buildActivity(WebActivity.class, policy).setup().get();
		// WebActivity sets the WebView as its whole content view, so it is the first child of
		// android.R.id.content.
		WebView page = (WebView) ((FrameLayout) web.findViewById(android.R.id.content)).getChildAt(0);
		assertEquals(web.getString(R.string.policy_url), shadowOf(page).getLastLoadedUrl());
	}
}
