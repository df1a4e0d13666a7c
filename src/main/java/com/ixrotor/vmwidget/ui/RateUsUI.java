/*
 * Decides whether to show the rate-us prompt and shows it when RatingDialog agrees, based on the
 * stored rate-us preferences and minimum day intervals.
 */
package com.ixrotor.vmwidget.ui;

import android.content.Context;

import com.ixrotor.util.sys.Log;
import com.ixrotor.util.virality.ui.RatingDialog;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.AnalyticsManager;
import com.ixrotor.vmwidget.back.Prefs;

public class RateUsUI {
	private static final String TAG = "ixrotor.vmwa.rateusui";

	private static final int MIN_DAYS_BEFORE_FIRST_RATE_REQUEST = 3;

	private static final int MIN_DAYS_UNTIL_FOLLOWING_RATE_REQUESTS =7;

	/**
	 * Default overload, passing 3 days before the first request and 7 days between later ones.
	 */
	public static boolean openRateUsDialog(Context context) {
		return openRateUsDialog(context, MIN_DAYS_BEFORE_FIRST_RATE_REQUEST, MIN_DAYS_UNTIL_FOLLOWING_RATE_REQUESTS);
	}

	/**
	 * Returns true only when the dialog is actually opened, so callers can tell whether the prompt
	 * appeared.
	 */
	public static boolean openRateUsDialog(Context context, int minDaysBeforeFirstRateRequest,
			int minDaysUntilFollowingRateRequests) {
		Log.d(TAG, "open: " + minDaysBeforeFirstRateRequest + " " + minDaysUntilFollowingRateRequests);
		RatingDialog.PrefsRateUs prefsRateUs = Prefs.get(context).getRateUsPrefs();
		String appName = context.getResources().getString(R.string.app_name);
		String message = context.getResources().getString(R.string.rate_us_message,appName);
		// The first-request minimum is used only for this check. The following-request interval
		// and the same prefs object are passed on to openRateUsDialog, and analytics is recorded
		// only when the dialog opens.
		if (RatingDialog.shouldOpenRateUsDialog(context, prefsRateUs, minDaysBeforeFirstRateRequest)) {
			AnalyticsManager.get().onOpenRateUs();
			RatingDialog.openRateUsDialog(context, minDaysUntilFollowingRateRequests,
					R.string.rate_us_title,
					R.drawable.rate_icon_small, message, R.string.ok, R.string.btn_later,
					R.string.never_ask_again, R.string.google_play_address_vmwa, prefsRateUs);
			return true;
		}
		return false;
	}
}
