/*
 * Opens an address in whichever installed app handles it, and reports false instead of throwing
 * when no app does.
 */
package com.ixrotor.util.external.sharing;

import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import com.ixrotor.util.sys.Log;

public class WWWAccess {
	private static final String TAG = "ixrotor.WWWAccess";

	/**
	 * Views the address, a market: or a web link, in whatever app handles it.
	 */
	public static boolean gotoGooglePlay(Context context, String googlePlayAddress) {
		Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse(googlePlayAddress));
		// NEW_TASK lets callers pass any context, not only an activity.
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		try {
			context.startActivity(intent);
			return true;
		} catch (ActivityNotFoundException e) {
			Log.e(TAG, "no app to view " + googlePlayAddress);
			return false;
		}
	}
}
