// Stand-in for the Flurry analytics SDK (com.flurry.android.FlurryAgent): nothing is sent anywhere.
// It keeps the events, errors and user id it is given, in order, logs each one, and counts open
// sessions; a test reads them with getRecords(), getUserId() and getOpenSessions().
package com.flurry.android;

import android.content.Context;
import android.util.Log;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

public final class FlurryAgent {
	private static final String TAG = "FlurryAgent(stand-in)";
	private static final List<String> records = new ArrayList<String>();
	private static String userId = null;
	private static int openSessions = 0;

	private FlurryAgent() {
	}

	public static synchronized void onStartSession(Context context, String apiKey) {
		// The apiKey and context are ignored here, unlike Flurry, which starts its session for the
		// given API key.
		openSessions++;
		Log.d(TAG, "session started (" + openSessions + " open)");
	}

	public static synchronized void onEndSession(Context context) {
		if (openSessions > 0) {
			openSessions--;
		}
		Log.d(TAG, "session ended (" + openSessions + " open)");
	}

	public static void onEvent(String eventId) {
		keep("event " + eventId);
	}

	public static void onEvent(String eventId, Map<String, String> parameters) {
		keep("event " + eventId + " " + parameters);
	}

	public static void logEvent(String eventId) {
		keep("event " + eventId);
	}

	public static void logEvent(String eventId, Map<String, String> parameters) {
		keep("event " + eventId + " " + parameters);
	}

	public static void onError(String errorId, String message, String errorClass) {
		keep("error " + errorId + " " + message + " " + errorClass);
	}

	public static synchronized void setUserId(String id) {
		userId = id;
		keep("user " + id);
	}

	private static synchronized void keep(String record) {
		records.add(record);
		Log.d(TAG, record);
	}

	/** Everything given so far, oldest first: "event NAME [{params}]", "error ID MESSAGE CLASS", "user ID". */
	public static synchronized List<String> getRecords() {
		return new ArrayList<String>(records);
	}

	public static synchronized String getUserId() {
		return userId;
	}

	public static synchronized int getOpenSessions() {
		return openSessions;
	}
}
