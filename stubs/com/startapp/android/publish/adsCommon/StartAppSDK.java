/* Plain stand-in for the StartApp SDK: nothing is fetched or shown. */
package com.startapp.android.publish.adsCommon;

import android.content.Context;

public class StartAppSDK {
	public static void init(Context context, String devId, String appId, boolean returnAds) {
	}
}
