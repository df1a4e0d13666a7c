/*
 * Builds an email intent with no recipient and lets the user pick the mail app.
 */
package com.ixrotor.util.external.sharing;

import android.content.Context;
import android.content.Intent;

public class EmailAccess {

	/**
	 * A mail with the feedback as body, offered through a chooser titled chooserTitle; the
	 * subject names the app and the user id.
	 */
	public static void sendFeedbackEmail(Context context, long userId, String appName,
			String feedback, String chooserTitle) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		// This MIME type limits the chooser to apps that handle email rather than any text
		// sharing.
		intent.setType("message/rfc822");
		intent.putExtra(Intent.EXTRA_SUBJECT, appName + " feedback (" + userId + ")");
		intent.putExtra(Intent.EXTRA_TEXT, feedback);
		context.startActivity(Intent.createChooser(intent, chooserTitle));
	}
}
