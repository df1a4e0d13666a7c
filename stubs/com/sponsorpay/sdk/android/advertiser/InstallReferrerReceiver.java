// Stand-in for the SponsorPay SDK's install-referrer receiver
// (com.sponsorpay.sdk.android.advertiser.InstallReferrerReceiver): it keeps the referrer of the
// broadcast it is handed.
package com.sponsorpay.sdk.android.advertiser;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.util.Log;

public class InstallReferrerReceiver extends BroadcastReceiver {
	private static String referrer = null;

	public InstallReferrerReceiver() {
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		synchronized (InstallReferrerReceiver.class) {
			referrer = intent.getStringExtra("referrer");
		}
		Log.d("SponsorPay(stand-in)", "referrer kept: " + referrer);
	}

	/** The referrer of the last broadcast received, or null. */
	public static synchronized String getReferrer() {
		return referrer;
	}
}
