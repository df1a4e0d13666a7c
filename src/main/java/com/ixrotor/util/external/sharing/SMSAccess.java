/*
 * Sends a text through SmsManager, split into parts when it is too long, and waits for the radio's
 * sent report on each part through a one-off receiver on the application context. After the last
 * report, the receiver removes itself, copies a successful message to the sent box and calls the
 * listener once.
 */
package com.ixrotor.util.external.sharing;

import android.app.Activity;
import android.app.PendingIntent;
import android.content.BroadcastReceiver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.provider.Telephony;
import android.telephony.SmsManager;

import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.Log;

import java.util.ArrayList;

/**
 * Sends an SMS through the radio and, once the radio reports every part sent, writes it to the
 * sent box and tells the listener.
 */
public class SMSAccess {
	private static final String TAG = "ixrotor.SMSAccess";

	private static final String ACTION_SMS_SENT = "com.ixrotor.SMS_SENT";

	/**
	 * Gives every send its own action suffix; the count only grows within the process.
	 */
	private static int sendCount = 0;

	public interface SMSSentListener {
		void onSent(boolean success);
	}

	/**
	 * False when the send could not start (no number or no text); the listener is called later,
	 * when the radio reports back.
	 */
	public static boolean sendSmsAndWriteToSentSMSLog(Context context, final String phoneNumber,
			final String text, final SMSSentListener listener) {
		if (StringUtil.isEmptyOrNull(phoneNumber) || StringUtil.isEmptyOrNull(text)) {
			Log.e(TAG, "no number or no text to send");
			return false;
		}
		// The application context outlives any activity, so the receiver can keep waiting for
		// reports after the caller is gone.
		final Context appContext = context.getApplicationContext();
		SmsManager smsManager = SmsManager.getDefault();
		final ArrayList<String> parts = smsManager.divideMessage(text);

		// Each send has its own action, so reports of two sends are not mixed.
		String action = ACTION_SMS_SENT + "." + (sendCount++);
		// Every part uses the same action and request code, so all parts share this one
		// PendingIntent and each report lands in the receiver below.
		PendingIntent sentIntent = PendingIntent.getBroadcast(appContext, 0, new Intent(action), 0);

		appContext.registerReceiver(new BroadcastReceiver() {
			private int reported = 0;
			private boolean success = true;

			@Override
			public void onReceive(Context c, Intent intent) {
				// Reports are counted until one per part has arrived, and a single failed part
				// fails the whole send: three parts with one error report false after the third.
				reported++;
				if (getResultCode() != Activity.RESULT_OK) {
					success = false;
				}
				if (reported < parts.size()) {
					return;
				}
				appContext.unregisterReceiver(this);
				Log.d(TAG, "sms to " + phoneNumber + " sent: " + success);
				if (success) {
					writeToSentLog(appContext, phoneNumber, text);
				}
				if (listener != null) {
					listener.onSent(success);
				}
			}
		}, new IntentFilter(action));

		// A text that fits in one part goes out whole through sendTextMessage.
		if (parts.size() > 1) {
			ArrayList<PendingIntent> sentIntents = new ArrayList<PendingIntent>();
			for (int i = 0; i < parts.size(); i++) {
				sentIntents.add(sentIntent);
			}
			smsManager.sendMultipartTextMessage(phoneNumber, null, parts, sentIntents, null);
		} else {
			smsManager.sendTextMessage(phoneNumber, null, text, sentIntent, null);
		}
		return true;
	}

	private static void writeToSentLog(Context context, String phoneNumber, String text) {
		ContentValues values = new ContentValues();
		values.put(Telephony.Sms.ADDRESS, phoneNumber);
		values.put(Telephony.Sms.BODY, text);
		values.put(Telephony.Sms.DATE, System.currentTimeMillis());
		// Marking the copy read keeps it from showing as unread.
		values.put(Telephony.Sms.READ, 1);
		try {
			context.getContentResolver().insert(Telephony.Sms.Sent.CONTENT_URI, values);
		} catch (Exception e) {
			// the message went out; only its copy in the sent box is missing
			Log.e(TAG, "could not write to sent box " + e);
		}
	}
}
