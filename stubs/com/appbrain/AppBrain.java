// Stand-in for the AppBrain ads SDK (com.appbrain.AppBrain): it remembers the app it was started
// for; its ad service shows nothing.
package com.appbrain;

import android.content.Context;
import android.util.Log;

public final class AppBrain {
	private static final String TAG = "AppBrain(stand-in)";
	private static String appPackage = null;
	private static final AdService ads = new AdService() {
		@Override
		public boolean maybeShowInterstitial(Context context) {
			Log.d(TAG, "no interstitial shown for " + appPackage);
			// Always answers false with nothing shown, unlike AppBrain, which may show an
			// interstitial.
			return false;
		}
	};

	private AppBrain() {
	}

	public static synchronized void initApp(Context context) {
		appPackage = context.getPackageName();
		Log.d(TAG, "initialised for " + appPackage);
	}

	/** The package initApp was called for, or null before. */
	public static synchronized String getInitializedApp() {
		return appPackage;
	}

	public static AdService getAds() {
		return ads;
	}
}
