/*
 * Robolectric tests of the home screen's launch behaviour: the ads, the stored screen width, the
 * run counter that decides whether the promo or the rate dialog appears, the repeating reminder
 * alarm, the upgrade notice, the storage permission request and the buttons. Each test seeds the
 * default shared preferences with the keys the launch reads, such as appRunCounter, rated, never,
 * alarmset and versionCode. It then launches the activity through launch or launchAtRun. Finally
 * it inspects the shadows of the dialogs, the alarm manager, the notifications and the started
 * activities.
 */
package dorrario.textpic;

import static android.Manifest.permission.WRITE_EXTERNAL_STORAGE;
import static android.content.pm.PackageManager.PERMISSION_DENIED;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageInfo;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.view.ViewGroup;

import com.google.android.gms.ads.InterstitialAd;

import java.util.Arrays;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.util.ReflectionHelpers;

import dorrario.textpic.views.AppUtils;

@RunWith(RobolectricTestRunner.class)
public class HomeHDActivityTest {
	/**
	 * This is the application Robolectric created for the test, whose default preferences are
	 * seeded before each launch.
	 */
	private final MyApplication app = (MyApplication) RuntimeEnvironment.getApplication();
	private final SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(app);

	private HomeHDActivity launch() {
		// setup() drives create, start, post-create, resume and visible, so all first-show work
		// has run.
		HomeHDActivity home = Robolectric.buildActivity(HomeHDActivity.class).setup().get();
		// Idling the main looper runs anything posted to the main thread during start-up, before
		// the assertions look for it.
		shadowOf(Looper.getMainLooper()).idle();
		return home;
	}

	private AlertDialog launchAtRun(int run) {
		// The launch counts itself, so storing run - 1 makes this launch number run. For example,
		// launchAtRun(4) stores 3, which becomes 4.
		prefs.edit().putInt("appRunCounter", run - 1).commit();
		launch();
		// This is null when the launch showed no dialog.
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Returns the next started activity other than the permission request, after idling so that
	 * work posted by a button click has run.
	 */
	private Intent nextStarted() {
		shadowOf(Looper.getMainLooper()).idle();
		Intent next = shadowOf(app).getNextStartedActivity();
		// the storage permission request, started on launch
		if ("android.content.pm.action.REQUEST_PERMISSIONS".equals(next.getAction()))
			next = shadowOf(app).getNextStartedActivity();
		return next;
	}

	@Test
	public void firstLaunchStartsTheAdsAndStoresTheScreenWidthWithoutPrompts() {
		// appStarted is static and keeps its value across tests in one process. It is cleared here
		// so the assertion shows that this launch set it.
		HomeHDActivity.appStarted = false;
		HomeHDActivity home = launch();
		assertTrue(HomeHDActivity.appStarted);
		// The width stored in MyApplication must equal the width AppUtils reads from the display.
		assertEquals(AppUtils.getScreenWidth(home), app.getScreenWidth());
		// interstitialAd is private, so it is read by reflection. Being loaded shows that the
		// launch requested an ad.
		assertTrue(((InterstitialAd) ReflectionHelpers.getField(home, "interstitialAd")).isLoaded());
		assertEquals(1, prefs.getInt("appRunCounter", 0));
		// No dialog appears on the first run.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
	}

	@Test
	public void thirdRunShowsThePromoWhoseButtonOpensTheMoreAppsPage() {
		// The third run is the promo run.
		AlertDialog promo = launchAtRun(3);
		assertEquals("I'm sure, you would love these free apps, Give it a try!", shadowOf(promo).getMessage());
		promo.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("http://more-apps.example/", nextStarted().getDataString());
	}

	@Test
	public void fourthRunShowsTheRateDialogWhoseLoveItStoresRatedAndOpensTheMarket() {
		AlertDialog rate = launchAtRun(4);
		rate.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		assertEquals("market://details?id=dorrario.textpic", nextStarted().getDataString());
		// The positive button records rated, which later launches read, and dismisses the dialog.
		assertTrue(prefs.getBoolean("rated", false));
		assertFalse(rate.isShowing());
	}

	@Test
	public void needsWorkOpensAnEmailChooser() {
		// The neutral button is the "needs work" choice.
		launchAtRun(4).getButton(DialogInterface.BUTTON_NEUTRAL).performClick();
		Intent chooser = nextStarted();
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		// The chooser carries the real send intent in EXTRA_INTENT. The message/rfc822 type limits
		// the choices to email apps.
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("message/rfc822", send.getType());
	}

	@Test
	public void ratedUsersGetTheRateDialogInsteadOfThePromoAndNeverSilencesIt() {
		// With rated already set, run 12 gets the rate dialog rather than the promo.
		prefs.edit().putBoolean("rated", true).commit();
		AlertDialog shown = launchAtRun(12);
		assertTrue(shadowOf(shown).getMessage().toString().contains("please take a moment to rate it"));
		// Clearing the recorded dialog means a null on the next launch really shows that none was
		// shown.
		ShadowAlertDialog.reset();
		prefs.edit().putBoolean("never", true).commit();
		// With never set, run 16 shows no dialog at all.
		assertNull(launchAtRun(16));
	}

	@Test
	public void firstLaunchSchedulesTheReminderWhoseNotificationOpensHome() throws Exception {
		launch();
		ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
		ShadowAlarmManager.ScheduledAlarm alarm = alarms.getNextScheduledAlarm();
		// The reminder repeats every 72 hours, which is 72 × 60 × 60000 = 259,200,000 ms.
		assertEquals(72 * 60 * 60000L, alarm.getIntervalMs());
		// Sending the alarm's PendingIntent delivers its broadcast. Idling then lets the receiver
		// run and post the reminder.
		alarm.operation.send();
		shadowOf(Looper.getMainLooper()).idle();
		NotificationManager nm = (NotificationManager) app.getSystemService(Context.NOTIFICATION_SERVICE);
		Notification reminder = shadowOf(nm).getAllNotifications().get(0);
		// getSavedIntent exposes the intent inside the notification's PendingIntent, so its target
		// can be checked without sending it.
		Intent opens = shadowOf(reminder.contentIntent).getSavedIntent();
		assertEquals(HomeHDActivity.class.getName(), opens.getComponent().getClassName());
	}

	@Test
	public void laterLaunchesDoNotScheduleTheReminderAgain() {
		// alarmset marks the reminder as already scheduled by an earlier run.
		prefs.edit().putBoolean("alarmset", true).commit();
		launch();
		assertNull(shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE)).getNextScheduledAlarm());
	}

	@Test
	public void launchAfterAnUpgradeShowsTheNoticeWithTheNewVersion() {
		// A stored versionCode of 1, below the package's 2, makes this launch count as an upgrade.
		prefs.edit().putInt("versionCode", 1).commit();
		PackageInfo info = shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName());
		info.versionCode = 2;
		info.versionName = "2.0";
		launch();
		// The message is the upgrade_notice format filled with the app name and the version name.
		assertEquals("TextPic was updated to version 2.0.",
				shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}

	@Test
	public void refusedStoragePermissionShowsTheToast() {
		HomeHDActivity home = launch();
		String[] asked = shadowOf(home).getLastRequestedPermission().requestedPermissions;
		assertTrue(Arrays.asList(asked).contains(WRITE_EXTERNAL_STORAGE));
		// Every result is denied, so none of the asked permissions counts as granted.
		home.onRequestPermissionsResult(1, asked, new int[] { PERMISSION_DENIED, PERMISSION_DENIED });
		assertEquals(app.getString(R.string.permission_not_granted_msg), ShadowToast.getTextOfLatestToast());
	}

	@Test
	public void grantedStoragePermissionIsNotAskedFor() {
		// With the permission already granted, the launch must not ask again, so no request is
		// recorded.
		shadowOf(app).grantPermissions(WRITE_EXTERNAL_STORAGE);
		assertNull(shadowOf(launch()).getLastRequestedPermission());
	}

	@Test
	public void startButtonOpensTheMainScreenAndShowsTheReadyAd() {
		launch().findViewById(R.id.start).performClick();
		assertEquals(MainHDActivity.class.getName(), nextStarted().getComponent().getClassName());
		// Besides opening the main screen, the start button shows the ad that was ready and
		// records startAppAdShown.
		assertTrue(prefs.getBoolean("startAppAdShown", false));
	}

	@Test
	public void firstBackShowsTheInterstitialAndTheSecondLeaves() {
		HomeHDActivity home = launch();
		InterstitialAd interstitial = ReflectionHelpers.getField(home, "interstitialAd");
		// The first back uses up the loaded interstitial and keeps the activity open. The second
		// back, with no ad ready, finishes it.
		home.onBackPressed();
		assertFalse(interstitial.isLoaded());
		assertFalse(home.isFinishing());
		home.onBackPressed();
		assertTrue(home.isFinishing());
	}

	@Test
	public void settingsButtonOpensTheSettings() {
		// The settings button is found by position, as the second child of the row that holds the
		// start button.
		ViewGroup buttons = (ViewGroup) launch().findViewById(R.id.start).getParent();
		buttons.getChildAt(1).performClick();
		assertEquals(MudgalSettingActivity.class.getName(), nextStarted().getComponent().getClassName());
	}
}
