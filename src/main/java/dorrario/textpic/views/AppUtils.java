/*
 * Static helpers used by the views: a cached screen size, the midpoint and distance of two touch
 * points, the screen width, and a check of whether the installed version code has risen since the
 * last stored run.
 */
package dorrario.textpic.views;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.graphics.Point;
import android.preference.PreferenceManager;
import android.view.WindowManager;

import dorrario.textpic.gestures.MidPoint;

public class AppUtils {

	/**
	 * Filled by the first getScreenSize call and returned unchanged after that, even when a
	 * different context is passed.
	 */
	private static Point cachedSize = null;

	@Override
	public String toString() {
		return super.toString();
	}

	@Override
	public boolean equals(Object o) {
		return super.equals(o);
	}

	@Override
	public int hashCode() {
		return super.hashCode();
	}

	public static Point getScreenSize(Context ctx){
		if(cachedSize != null)
			return cachedSize;
		// The context must be an Activity, because any other Context fails this cast with a
		// ClassCastException.
		WindowManager manager = ((Activity)ctx).getWindowManager();
		cachedSize = new Point();
		manager.getDefaultDisplay().getSize(cachedSize);
		return cachedSize;
	}

	public static MidPoint midpoint(double x1, double y1, double x2, double y2) {
		MidPoint ret = new MidPoint();
		double x = (x1 + x2) / 2;
		double y = (y1 + y2) / 2;
		ret.set(x, y);
		return ret;
	}

	public static double distance(double x1, double y1, double x2, double y2) {
		double x = x1 - x2;
		double y = y1 - y2;
		return Math.sqrt(x*x  + y*y);
	}

	public static int getScreenWidth(Activity act) {
        return act.getWindowManager().getDefaultDisplay().getWidth();
    }

	/**
	 * @return true if the app has been version upgraded
	 */
	public static boolean hasVersionUpgraded(Context context){
		// Stays 0 if the package lookup fails, and 0 never reports an upgrade.
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);
		// A stored 0 means no earlier run was recorded, so the current code is saved and false is
		// returned. For example, with 3 stored and 5 installed, 5 is saved and true is returned
		// once; later calls compare 5 with 5 and return false.
		if(prefs.getInt("versionCode", 0) == 0){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("versionCode", versionCode);
			editor.commit();
		} else if(versionCode > prefs.getInt("versionCode", 0)){
			SharedPreferences.Editor editor = prefs.edit();
			editor.putInt("versionCode", versionCode);
			editor.commit();
			return true;
		}
		return false;

	}
	
}
