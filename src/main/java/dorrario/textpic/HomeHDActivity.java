/*
 * Launch screen that, on creation, starts several ad libraries and loads a banner, three icon ads
 * and an interstitial. It also counts app runs in the default shared preferences to decide whether
 * to show a promo or rate prompt, schedules a repeating alarm once, and asks for external storage
 * access. The start button opens MainHDActivity and may show a StartApp ad as well, while
 * setting_Button opens MudgalSettingActivity. The screen width is stored in MyApplication here so
 * that later views can size themselves from it. The first back press is spent on the interstitial,
 * and later presses leave the screen.
 */
package dorrario.textpic;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlarmManager;
import android.app.AlertDialog;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.Display;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.accessibility.AccessibilityEvent;
import android.widget.Toast;

import com.applovin.sdk.AppLovinSdk;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.InterstitialAd;
import com.google.android.gms.plus.PlusOneButton;
import com.mopub.mobileads.MoPubView;
import com.startapp.android.publish.adsCommon.StartAppAd;
import com.startapp.android.publish.adsCommon.StartAppSDK;

import java.util.Calendar;

import dorrario.textpic.views.AppUtils;

public class HomeHDActivity extends Activity implements View.OnClickListener {
	/**
	 * Requested together under request code 1. onRequestPermissionsResult reads only the first
	 * result, which belongs to READ_EXTERNAL_STORAGE.
	 */
	private static String[] storagePermissions = { Manifest.permission.READ_EXTERNAL_STORAGE, 
		Manifest.permission.WRITE_EXTERNAL_STORAGE };
	/**
	 * Counts back presses for the lifetime of this activity instance. It is only ever incremented,
	 * so only the first press is diverted to the interstitial.
	 */
	private int backPressCount;
	public static boolean appStarted;
	private AdView adView;
	private InterstitialAd interstitialAd;
	/**
	 * Reassigned by each initRoundedIcon method, so after onCreate it refers only to the last icon
	 * view set up.
	 */
	private MoPubView moPubView;
	/**
	 * Assigned by incrementRunCounter and then read by showPromptIfDue.
	 */
	private SharedPreferences appPrefs;
	/**
	 * Assigned after the launch prompt is shown. It is read only from the rate dialog's "Love It!"
	 * button, whose click arrives on the main thread after onCreate has returned.
	 */
	private SharedPreferences defaultPrefs;
	private MyApplication app;
	/**
	 * Created at construction with this activity. Its ad is first loaded in onCreate and loaded
	 * again after each show in onClick.
	 */
	private StartAppAd startAppAd = new StartAppAd(this);
	private PlusOneButton plusOneButton;
	String extraValue = null;

	@Override
	public void addContentView(View view, ViewGroup.LayoutParams params) {
		super.addContentView(view, params);
	}

	@Override
	public void closeContextMenu() {
		super.closeContextMenu();
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.home_hd);
		StartupTasks.run(this);
		
		StartAppSDK.init(this, getResources().getString(R.string.startapp_dev_id), 
				getResources().getString(R.string.startapp_app_id), false);
		StartAppAd.disableSplash();
		startAppAd.loadAd();

		AppLovinSdk.initializeSdk(this);
		// Must run before showPromptIfDue, because it assigns appPrefs and bumps the counter that
		// the prompt check reads.
		incrementRunCounter();
		showPromptIfDue();
		initRoundedIcon();
		initRoundedIcon1();
		initRoundedIconTwo();
		defaultPrefs = PreferenceManager.getDefaultSharedPreferences(getApplicationContext());
		
		SharedPreferences dPrefs=PreferenceManager.getDefaultSharedPreferences(this);
		// The alarmset flag lets scheduleAlarm run only on the first launch that finds the flag
		// unset, so later launches do not register the alarm again.
		boolean isSet=dPrefs.getBoolean("alarmset", false);
		if(!isSet)
		{
			SharedPreferences.Editor pe=dPrefs.edit();
			pe.putBoolean("alarmset", true);
			pe.commit();
			scheduleAlarm();
		}
		
		boolean hasUpgraded = AppUtils.hasVersionUpgraded(this);
		if(hasUpgraded)
		{
			new UpgradeNotice(HomeHDActivity.this).show();
		}
		findViewById(R.id.start).setOnClickListener(this);
		
		adView = (AdView)findViewById(R.id.adView);
		AdRequest adRequest = new AdRequest.Builder().build();
		adView.loadAd(adRequest);

		// The interstitial is loaded now so it can be ready by the first back press.
		interstitialAd = new InterstitialAd(this);
		interstitialAd.setAdUnitId(getResources().getString(R.string.interestial_id));
		loadInterstitial();
		plusOneButton = (PlusOneButton) findViewById(R.id.plus_one_button);

		// Display.getWidth gives the pixel width for the current orientation. MyCustomHDView later
		// uses this stored value for both its width and its height.
		Display d = getWindowManager().getDefaultDisplay();
		int width = d.getWidth();
		app = (MyApplication)getApplication();
		app.setScreenWidth(width);
		// Asks only when write access is missing. Reading is requested alongside it.
		if(ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_EXTERNAL_STORAGE) != PackageManager.PERMISSION_GRANTED)
		{
			requestStoragePermission(this);
		}
	}
	
	public void loadInterstitial()
	{
		AdRequest adRequest = new AdRequest.Builder().build();
		interstitialAd.loadAd(adRequest);
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		return super.dispatchKeyEvent(event);
	}

	@Override
	public boolean dispatchPopulateAccessibilityEvent(AccessibilityEvent event) {
		return super.dispatchPopulateAccessibilityEvent(event);
	}
	
	/**
	 * Request code 1 must match the case handled in onRequestPermissionsResult; any other code is
	 * ignored there.
	 */
	private void requestStoragePermission(Activity activity){
	    if(ActivityCompat.checkSelfPermission(activity, Manifest.permission.WRITE_EXTERNAL_STORAGE) 
	            != PackageManager.PERMISSION_GRANTED){
	        ActivityCompat.requestPermissions(activity, storagePermissions, 1);
	    }
	}
	
	@Override
	public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
	    switch (requestCode) {
	        case 1: {
	            boolean result = false;
	            // An empty result array, which the platform delivers when the request is
	            // interrupted, counts as denied and shows the toast.
	            if(grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED){
	                result = true;
	            }
	            if(!result){
	                Toast.makeText(this, getString(R.string.permission_not_granted_msg), Toast.LENGTH_SHORT).show();
	            }
	            break;
	        }
	    }
	}

	@Override
	public Intent getIntent() {
		return super.getIntent();
	}

	/**
	 * Writes to the default preferences, so the count survives restarts. The first launch stores
	 * 1.
	 */
	private void incrementRunCounter() {
		appPrefs = PreferenceManager.getDefaultSharedPreferences(this);
		int runCounter = appPrefs.getInt("appRunCounter", 0);
		SharedPreferences.Editor editor = appPrefs.edit();
		editor.putInt("appRunCounter", runCounter+1);
		editor.commit();
	}

	/**
	 * The counter has already been incremented for this launch. Examples: runs 3, 6, 9 show the
	 * promo dialog; runs 4, 8 show the rate dialog unless "never" is set, as "Love It!" does. Run
	 * 12 shows the promo unless "rated" is set, and only then falls through to the rate dialog.
	 */
	private void showPromptIfDue() {
		int runCounter = appPrefs.getInt("appRunCounter", 0);
		if (runCounter % 3 == 0 && !appPrefs.getBoolean("rated", false)) {
			showPromoDialog();
		}else if (runCounter % 4 == 0 && !appPrefs.getBoolean("never", false)) {
			showRateDialog();
		}
	} 

	@Override
	public boolean isTaskRoot() {
		return super.isTaskRoot();
	}

	/**
	 * The first trigger is today at 20:15 local time, keeping the current seconds and
	 * milliseconds. The alarm is inexact, so the system may shift each delivery.
	 */
	public void scheduleAlarm()
	{
		// Uses request code 0 and no flags; the broadcast goes to HDAlarmReceiver.
		PendingIntent pi=PendingIntent.getBroadcast(this, 0, new Intent(this,HDAlarmReceiver.class), 0);
		AlarmManager am=(AlarmManager)getSystemService(ALARM_SERVICE);
		Calendar cal=Calendar.getInstance();
		cal.setTimeInMillis(System.currentTimeMillis());
		cal.set(Calendar.HOUR_OF_DAY, 20);
		cal.set(Calendar.MINUTE, 15);
		// repeats every 72 hours
		am.setInexactRepeating(AlarmManager.RTC_WAKEUP, cal.getTimeInMillis(), AlarmManager.INTERVAL_HOUR*72, pi);
	}

	@SuppressLint("NewApi")
	private void showPromoDialog(){
		AlertDialog.Builder builder=null;
		// The constructor that takes a theme exists only from API 11, hence the version check and
		// the NewApi suppression.
		if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
			builder=new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Panel);	
		else
			builder=new AlertDialog.Builder(this);	
		builder.setMessage("I'm sure, you would love these free apps, Give it a try!");
		builder.setPositiveButton("Let's Try", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {
				// The browser is opened only from "Let's Try". "Not Now" just closes the dialog
				// and sets no flag, so the promo can return on a later multiple of 3.
				startActivity(new Intent(Intent.ACTION_VIEW, 
						Uri.parse("http://more-apps.example/")));
			}
		})
		.setNegativeButton("Not Now", new DialogInterface.OnClickListener() {
			@Override
			public void onClick(DialogInterface dialog, int which) {}
		}).create().show();
	}

	@SuppressLint("NewApi")
	public void showRateDialog() {
		// Any exception while building or showing the dialog is caught here and does not reach
		// onCreate.
		try{
			AlertDialog.Builder builder=null;
			if(Build.VERSION.SDK_INT>=Build.VERSION_CODES.HONEYCOMB)
				builder=new AlertDialog.Builder(this,android.R.style.Theme_Holo_Light_Panel);	
			else
				builder=new AlertDialog.Builder(this);
			builder.setIcon(R.drawable.icon);
			builder.setTitle(R.string.app_name);
			builder
			.setMessage("We are constantly working to improve this app for you. \n"
					+ "If you enjoy using "+getString(R.string.app_name)+", "
					+ "please take a moment to rate it. Thanks for your support!")
					.setCancelable(false)
					.setNegativeButton("Later",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {

						}
					})
					.setNeutralButton("Needs Work", new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// The message/rfc822 type limits the chooser to apps that handle
							// e-mail. The address and subject are fixed, and the body is empty.
							Intent sendIntent = new Intent(Intent.ACTION_SEND);
							sendIntent.setType("message/rfc822");
							sendIntent.putExtra(Intent.EXTRA_EMAIL, new String[]{"support@apps.example"});
							sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Feedback for Photo Decorator");
							sendIntent.putExtra(Intent.EXTRA_TEXT, "");
							HomeHDActivity.this.startActivity(Intent.createChooser(sendIntent, "Choose"));
							dialog.cancel();
						}
					})
					.setPositiveButton("Love It!",
							new DialogInterface.OnClickListener() {
						@Override
						public void onClick(DialogInterface dialog, int which) {
							// defaultPrefs and appPrefs are both the default preferences, so these
							// "rated" and "never" flags are the ones showPromptIfDue checks.
							SharedPreferences.Editor e = defaultPrefs.edit();
							e.putBoolean("rated", true);
							e.putBoolean("never", true);
							e.commit();
							startActivity(new Intent(Intent.ACTION_VIEW, 
									Uri.parse("market://details?id="
											+ getPackageName())));
							dialog.cancel();
						}
					});

			builder.create().show();
		}catch(Exception e){}
	}


	@Override
	public void onBackPressed() {
		// If no interstitial has loaded yet, the first press only increments the count and the
		// screen stays open.
		backPressCount++;
		if(backPressCount ==1)
		{
			showInterstitial();
		}else{
			super.onBackPressed();
		}
	}

	public void showInterstitial() {
		if(interstitialAd.isLoaded())
		{
			interstitialAd.show();
		}
	}


	@Override
	protected void onPause() {
		// Ads are paused before super.onPause and resumed after super.onResume, so they only run
		// while the screen is in the foreground.
		adView.pause();
		startAppAd.onPause();
		super.onPause();
	}

	@Override
	protected void onDestroy() {
		// Releases the banner when the activity is destroyed.
		adView.destroy();
		super.onDestroy();
	}




	@Override
	protected void onResume() {
		super.onResume();
		adView.resume();
		startAppAd.onResume();
		// Re-initialised on every resume with this app's store page. Here 0 is the activity
		// request code used if the button starts an activity.
		plusOneButton.initialize("https://play.google.com/store/apps/details?id=" + getPackageName(), 0);
	}

	@Override
	public void closeOptionsMenu() {
		super.closeOptionsMenu();
	}

	@Override
	public boolean dispatchTouchEvent(MotionEvent ev) {
		return super.dispatchTouchEvent(ev);
	}

	@Override
	public String getLocalClassName() {
		return super.getLocalClassName();
	}

	@Override
	public int getTaskId() {
		return super.getTaskId();
	}

	@Override
	public boolean onMenuItemSelected(int featureId, MenuItem item) {
		return super.onMenuItemSelected(featureId, item);
	}

	@Override
	public boolean onTouchEvent(MotionEvent event) {
		return super.onTouchEvent(event);
	}

	@Override
	public void onClick(View v) {
		switch (v.getId()) {
		case R.id.start:
			Log.d("check", "start called");
			// The next screen is started whether or not an ad is ready.
			Intent i=new Intent(HomeHDActivity.this,MainHDActivity.class);
			startActivity(i);
			SharedPreferences db=PreferenceManager.getDefaultSharedPreferences(this);
			// Only when an ad is ready: show it, start loading the next one, and record in the
			// default preferences that an ad has been shown.
			if (startAppAd.isReady()) {
				startAppAd.showAd(); 
				startAppAd.loadAd(); 


				SharedPreferences.Editor e = db.edit();
				e.putBoolean("startAppAdShown", true);
				e.commit();
			}

			break;
		default:
			break;
		}
	}

	@Override
	public ComponentName getCallingActivity() {
		return super.getCallingActivity();
	}

	@Override
	public LayoutInflater getLayoutInflater() {
		return super.getLayoutInflater();
	}

	@Override
	public Window getWindow() {
		return super.getWindow();
	}

	@Override
	protected void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
	}

	@Override
	protected void onPostResume() {
		super.onPostResume();
	}

	@Override
	public void setIntent(Intent newIntent) {
		super.setIntent(newIntent);
	}

	public void setting_Button(View v) {
		startActivity(new Intent(HomeHDActivity.this, 
				MudgalSettingActivity.class));
	}

	/**
	 * Each of the three icon slots gets its own ad unit id from resources and starts loading
	 * immediately.
	 */
	private void initRoundedIcon() {
		moPubView = (MoPubView) findViewById(R.id.moPub_Rounded_Icon);
		moPubView.setAdUnitId(
				getResources().getString(R.string.mopub_roundedIcon_id));
		moPubView.loadAd();
	}

	private void initRoundedIcon1() {
		moPubView = (MoPubView) findViewById(R.id.moPub_Rounded_Icon1);
		moPubView.setAdUnitId(
				getResources().getString(R.string.mopub_roundedIcon_id1));
		moPubView.loadAd();
	}

	private void initRoundedIconTwo() {
		moPubView = (MoPubView) findViewById(R.id.moPub_Rounded_Icon_Two);
		moPubView.setAdUnitId(
				getResources().getString(R.string.mopub_roundedIcon_id_two));
		moPubView.loadAd();
	}
}
