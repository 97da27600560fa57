/*
 * Plain stand-in for the StartApp interstitial: a load makes an ad ready, a show uses it up;
 * nothing is fetched or shown.
 */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppAd {
	private boolean ready;

	public StartAppAd(Context context) {
	}

	public static void disableSplash() {
	}

	public void loadAd() {
		// Ready at once, unlike the real SDK, which loads asynchronously.
		ready = true;
	}

	public boolean isReady() {
		return ready;
	}

	public void showAd() {
		ready = false;
	}

	public void onPause() {
	}

	public void onResume() {
	}
}
