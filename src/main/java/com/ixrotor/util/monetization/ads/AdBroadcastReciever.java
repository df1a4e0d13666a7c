/*
 * Receives a broadcast and hands the same context and intent to two third-party receivers in turn:
 * a newly created SponsorPay InstallReferrerReceiver first, then a newly created AppBrain
 * ReferrerReceiver.
 */
package com.ixrotor.util.monetization.ads;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;

import com.appbrain.ReferrerReceiver;
import com.sponsorpay.sdk.android.advertiser.InstallReferrerReceiver;

public class AdBroadcastReciever extends BroadcastReceiver {

	@Override
	public void onReceive(Context context, Intent intent) {
		// start Sponsor Pay code
		InstallReferrerReceiver spInstallReferrerReceiver = new InstallReferrerReceiver();
		spInstallReferrerReceiver.onReceive(context, intent);

		// start AppBrain code
		ReferrerReceiver appBrainReferrerReceiver = new ReferrerReceiver();
		appBrainReferrerReceiver.onReceive(context, intent);

	}

}
