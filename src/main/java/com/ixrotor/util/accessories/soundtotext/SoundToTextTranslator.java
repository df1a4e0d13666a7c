/*
 * Both paths build the same request in createRecognizerIntent and end in the same
 * SoundToTextResultsListner. The recognizer field is shared by startListening, stopListening,
 * cancel and destroy, and it holds only the most recent recognizer.
 */
package com.ixrotor.util.accessories.soundtotext;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.speech.RecognitionListener;
import android.speech.RecognizerIntent;
import android.speech.SpeechRecognizer;

import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.Log;

/**
 * Speech to text, either in-app through a SpeechRecognizer or through the system recognizer
 * activity (request code REQUEST_CODE, answered in onActivityResult).
 */
public class SoundToTextTranslator {
	/**
	 * Receives every SpeechRecognizer error code before the results listener does.
	 */
	public static interface S2TErrorHandler {
		/**
		 * Returns true when listening should just finish, without reporting an error.
		 */
		public boolean handleError(Context context, int s2tError);
	}

	public static final int REQUEST_CODE = 1001;
	private static final int MAX_RESULTS = 5;
	private static final String TAG = "ixrotor.SoundToTextTranslator";

	private S2TErrorHandler errorHandler;
	private SpeechRecognizer recognizer = null;

	public SoundToTextTranslator(S2TErrorHandler errorHandler) {
		this.errorHandler = errorHandler;
	}

	/**
	 * Both paths use this request: free-form model, at most MAX_RESULTS candidates, and a language
	 * only when one is given; otherwise the recognizer uses its default.
	 */
	private static Intent createRecognizerIntent(Context context, String language) {
		Intent intent = new Intent(RecognizerIntent.ACTION_RECOGNIZE_SPEECH);
		intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE_MODEL, RecognizerIntent.LANGUAGE_MODEL_FREE_FORM);
		intent.putExtra(RecognizerIntent.EXTRA_CALLING_PACKAGE, context.getPackageName());
		intent.putExtra(RecognizerIntent.EXTRA_MAX_RESULTS, MAX_RESULTS);
		if (!StringUtil.isEmptyOrNull(language)) {
			intent.putExtra(RecognizerIntent.EXTRA_LANGUAGE, language);
		}
		return intent;
	}

	/**
	 * Opens the system recognizer; throws ActivityNotFoundException when the device has none.
	 */
	public static void startListeningByIntent(Activity activity, String language, String prompt) {
		Intent intent = createRecognizerIntent(activity, language);
		intent.putExtra(RecognizerIntent.EXTRA_PROMPT, prompt);
		Log.d(TAG, "start listening by intent, language " + language);
		activity.startActivityForResult(intent, REQUEST_CODE);
	}

	public void startListening(final Context context, String language, final SoundToTextResultsListner listener) {
		// Each call puts a new recognizer in the field, so stop, cancel and destroy act on the
		// latest one only.
		recognizer = SpeechRecognizer.createSpeechRecognizer(context);
		recognizer.setRecognitionListener(new RecognitionListener() {
			@Override
			public void onResults(Bundle results) {
				// A missing bundle or a missing results key reaches the listener as null.
				listener.onResults(results == null ? null : results.getStringArrayList(SpeechRecognizer.RESULTS_RECOGNITION));
			}

			@Override
			public void onError(int error) {
				Log.d(TAG, "recognizer error " + error);
				// The listener's onError carries no code, so the handler is the only place where
				// error codes can be told apart.
				if (!errorHandler.handleError(context, error)) {
					listener.onError();
				}
			}

			@Override
			public void onReadyForSpeech(Bundle params) {
			}

			@Override
			public void onBeginningOfSpeech() {
			}

			@Override
			public void onRmsChanged(float rmsdB) {
			}

			@Override
			public void onBufferReceived(byte[] buffer) {
			}

			@Override
			public void onEndOfSpeech() {
			}

			@Override
			public void onPartialResults(Bundle partialResults) {
			}

			@Override
			public void onEvent(int eventType, Bundle params) {
			}
		});
		Log.d(TAG, "start listening, language " + language);
		recognizer.startListening(createRecognizerIntent(context, language));
	}

	/**
	 * This ends audio capture but still lets the recognizer deliver results; cancel, below, drops
	 * them instead.
	 */
	public void stopListening() {
		if (recognizer != null) {
			recognizer.stopListening();
		}
	}

	public void cancel() {
		if (recognizer != null) {
			recognizer.cancel();
		}
	}

	/**
	 * Releases the recognizer and clears the field, so stopListening and cancel do nothing until
	 * startListening runs again.
	 */
	public void destroy() {
		if (recognizer != null) {
			recognizer.destroy();
			recognizer = null;
		}
	}

	/**
	 * Hands the system recognizer's answer to the listener: its results, or onError when it
	 * failed or was cancelled.
	 */
	public void onActivityResult(Context context, int resultCode, Intent data, SoundToTextResultsListner listener) {
		// The request code is not checked here, so this method must only be given results for
		// REQUEST_CODE.
		if (resultCode == Activity.RESULT_OK && data != null) {
			listener.onResults(data.getStringArrayListExtra(RecognizerIntent.EXTRA_RESULTS));
		} else {
			Log.d(TAG, "recognizer activity result " + resultCode);
			listener.onError();
		}
	}
}
