/* Plain stand-in for the AppLovin ad SDK: nothing is fetched or shown. */
package com.applovin.sdk;

import android.content.Context;

public class AppLovinSdk {
	public static void initializeSdk(Context context) {
	}
}
