// Stand-in for the SponsorPay offers SDK (com.sponsorpay.sdk.android.publisher.SponsorPayPublisher):
// it has no offers. Video offers answer "not available", the currency server answers a delta of
// 0 coins, and the offer wall intent names an activity nothing installed here handles. Custom UI
// strings are kept (getCustomUIString). Answers come later on the main thread, as from a server.
package com.sponsorpay.sdk.android.publisher;

import android.app.Activity;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.sdk.android.publisher.mbe.SPBrandEngageRequestListener;

import java.util.EnumMap;
import java.util.Map;

public final class SponsorPayPublisher {
	private static final String TAG = "SponsorPay(stand-in)";
	public static final String OFFER_WALL_ACTIVITY = "com.sponsorpay.sdk.android.publisher.OfferWallActivity";
	public static final String EXTRA_SHOULD_STAY_OPEN = "EXTRA_SHOULD_STAY_OPEN";
	private static final Map<UIStringIdentifier, String> customStrings =
			new EnumMap<UIStringIdentifier, String>(UIStringIdentifier.class);
	private static String latestTransactionId = "";

	public enum UIStringIdentifier {
		ERROR_DIALOG_TITLE, ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION, ERROR_LOADING_OFFERWALL,
		GENERIC_ERROR, DISMISS_ERROR_DIALOG, LOADING_INTERSTITIAL, LOADING_OFFERWALL
	}

	private SponsorPayPublisher() {
	}

	public static void requestNewCoins(Context context, final SPCurrencyServerListener listener) {
		Log.d(TAG, "currency request: no coins earned");
		// Always sends the empty starting id, since nothing in this stub updates it; the SDK keeps
		// the last transaction id the server returned and asks only for coins earned since that
		// one.
		final String transactionId = latestTransactionId;
		later(new Runnable() {
			public void run() {
				listener.onSPCurrencyDeltaReceived(new CurrencyServerDeltaOfCoinsResponse(0, transactionId));
			}
		});
	}

	public static Intent getIntentForOfferWallActivity(Context context, Boolean shouldStayOpen) {
		Intent intent = new Intent();
		intent.setComponent(new ComponentName(context.getPackageName(), OFFER_WALL_ACTIVITY));
		intent.putExtra(EXTRA_SHOULD_STAY_OPEN, shouldStayOpen.booleanValue());
		return intent;
	}

	public static boolean getIntentForMBEActivity(Activity activity, final SPBrandEngageRequestListener listener,
			SPCurrencyServerListener currencyListener) {
		Log.d(TAG, "video offers requested: none available");
		later(new Runnable() {
			public void run() {
				listener.onSPBrandEngageOffersNotAvailable();
			}
		});
		return true;
	}

	public static synchronized void setCustomUIString(UIStringIdentifier identifier, String message) {
		customStrings.put(identifier, message);
	}

	/** The string set for identifier, or null if none was set. */
	public static synchronized String getCustomUIString(UIStringIdentifier identifier) {
		return customStrings.get(identifier);
	}

	private static void later(Runnable answer) {
		new Handler(Looper.getMainLooper()).post(answer);
	}
}
