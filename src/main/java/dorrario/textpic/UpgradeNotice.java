/*
 * Shows a one-button dialog saying the app was updated, filling the message with the app name and
 * the version name read from the package manager.
 */
package dorrario.textpic;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.pm.PackageManager;

/**
 * Dialog telling the user that the app was updated, with the new version name.
 */
public class UpgradeNotice {
	private Activity activity;

	public UpgradeNotice(Activity activity) {
		this.activity = activity;
	}

	public void show() {
		String versionName = "";
		// If the lookup throws, the default is kept and the dialog is still shown.
		try {
			versionName = activity.getPackageManager().getPackageInfo(activity.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}
		// The OK button has no listener, so it only dismisses the dialog.
		new AlertDialog.Builder(activity)
		.setTitle(R.string.app_name)
		.setMessage(activity.getString(R.string.upgrade_notice, activity.getString(R.string.app_name), versionName))
		.setPositiveButton(android.R.string.ok, null)
		.create().show();
	}
}
