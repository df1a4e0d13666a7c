// Stand-in for the AppBrain ads SDK's install-referrer receiver (com.appbrain.ReferrerReceiver):
// it keeps the referrer of the broadcast it is handed.
package com.appbrain;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class ReferrerReceiver extends BroadcastReceiver {
	private static String referrer = null;

	public ReferrerReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (ReferrerReceiver.class) {
			referrer = intent.getStringExtra("referrer");
		}
		Log.d("AppBrain(stand-in)", "referrer kept: " + referrer);
	}

	/** The referrer of the last broadcast received, or null. */
	public static synchronized String getReferrer() {
		return referrer;
	}
}
