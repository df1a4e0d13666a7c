/*
 * Sends an ordered broadcast to the recognizer's details receiver and passes on the extras that
 * receiver filled in. Only the final receiver here reads them, after every other receiver has run.
 */
package com.ixrotor.util.accessories.soundtotext;

import android.app.Activity;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognizerIntent;

import com.ixrotor.util.sys.Log;

import java.util.List;

/**
 * Asks the device's speech app which languages it recognizes and which it prefers.
 */
public class SoundToTextSupportedLanguageHelper {
	public static interface SupportedLanguageHelperListener {
		/**
		 * supportedLanguages and languagePreference are null when no speech app answered.
		 */
		public void onResults(Context context, List<String> supportedLanguages, String languagePreference);
	}

	private static final String TAG = "ixrotor.SoundToTextSupportedLanguageHelper";

	/**
	 * The answer comes back on the main thread, with the context given here.
	 */
	public static void getSupportedLanguages(final Context context, final SupportedLanguageHelperListener listener) {
		// This targets the default recognition service's details receiver; the call gives null
		// when there is none, and then the plain action is broadcast instead.
		Intent intent = RecognizerIntent.getVoiceDetailsIntent(context);
		if (intent == null) {
			intent = new Intent(RecognizerIntent.ACTION_GET_LANGUAGE_DETAILS);
		}
		context.sendOrderedBroadcast(intent, null, new BroadcastReceiver() {
			@Override
			public void onReceive(Context receiverContext, Intent answer) {
				// Passing true creates an empty bundle when no receiver set one, so the lookups
				// below give null rather than throwing.
				Bundle extras = getResultExtras(true);
				List<String> languages = extras.getStringArrayList(RecognizerIntent.EXTRA_SUPPORTED_LANGUAGES);
				String preference = extras.getString(RecognizerIntent.EXTRA_LANGUAGE_PREFERENCE);
				Log.d(TAG, "supported languages " + languages + " preference " + preference);
				listener.onResults(context, languages, preference);
			}
		}, null, Activity.RESULT_OK, null, null);
	}
}
