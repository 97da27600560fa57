/*
 * Tests of the AppUtils helpers: the midpoint and distance of two points, the screen size that is
 * kept for the process, and the upgrade check backed by the versionCode preference.
 */
package dorrario.textpic.views;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.graphics.Point;
import android.preference.PreferenceManager;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import dorrario.textpic.MainHDActivity;
import dorrario.textpic.gestures.MidPoint;

@RunWith(RobolectricTestRunner.class)
public class AppUtilsTest {
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void midpointAndDistance() {
		// For points (2, 4) and (8, 12) the midpoint is (5, 8). The sides differ by 6 and 8, so
		// the distance is 10.
		MidPoint mid = AppUtils.midpoint(2, 4, 8, 12);
		assertEquals(5, mid.x, 0);
		assertEquals(8, mid.y, 0);
		assertEquals(10, AppUtils.distance(2, 4, 8, 12), 0);
	}

	@Test
	public void screenSizeIsTheDisplaysAndIsKeptForTheProcess() {
		Activity activity = Robolectric.buildActivity(MainHDActivity.class).setup().get();
		// This first call fixes the size for the process.
		Point size = AppUtils.getScreenSize(activity);
		assertEquals(app.getResources().getDisplayMetrics().widthPixels, AppUtils.getScreenWidth(activity));
		assertEquals(AppUtils.getScreenWidth(activity), size.x);
		// Later contexts are ignored, even one that is no Activity.
		assertSame(size, AppUtils.getScreenSize(app));
	}

	@Test
	public void anUpgradeIsReportedOnceWhenTheVersionCodeGrows() {
		// The first check stores the current versionCode, 1 here, and reports no upgrade.
		assertFalse(AppUtils.hasVersionUpgraded(app));
		assertEquals(1, PreferenceManager.getDefaultSharedPreferences(app).getInt("versionCode", 0));
		assertFalse(AppUtils.hasVersionUpgraded(app));
		shadowOf(app.getPackageManager()).getInternalMutablePackageInfo(app.getPackageName()).versionCode = 2;
		// A package versionCode larger than the stored one reports an upgrade and is stored, so
		// the next check returns false.
		assertTrue(AppUtils.hasVersionUpgraded(app));
		assertFalse(AppUtils.hasVersionUpgraded(app));
	}
}
