/*
 * Turns a SpeechRecognizer error code into a short toast and a log line, and tells the caller
 * whether to force finish. Only ERROR_CLIENT returns true.
 */
package com.ixrotor.vmwidget.ui;

import android.content.Context;
import android.speech.SpeechRecognizer;
import android.widget.Toast;

import com.ixrotor.util.accessories.soundtotext.SoundToTextTranslator;
import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.R;

public class SpeechToTextErrorHandler implements SoundToTextTranslator.S2TErrorHandler {

	private static final String LOG_LABEL = "vmwa.SpeechToTextErrorHandler";

    @Override
    public boolean handleError(Context context, int s2tError) {
    	String errorName = "";
    	boolean isForceFinish = false;
    	// Network, network timeout and server errors share the connection message; no match, busy
    	// and speech timeout share the try-again message; client, permission and unknown codes
    	// show no toast.
    	switch (s2tError) {
		case SpeechRecognizer.ERROR_AUDIO:
			errorName = " audio";
	        Toast.makeText(context, context.getResources().getString(R.string.audio_error), Toast.LENGTH_SHORT).show();
			break;
		case SpeechRecognizer.ERROR_CLIENT:
			errorName = " client";
			isForceFinish = true;
			break;
		case SpeechRecognizer.ERROR_INSUFFICIENT_PERMISSIONS:
			errorName = " insufficient permissions";
			break;
		case SpeechRecognizer.ERROR_NETWORK:
			errorName = " network";
	        Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			break;
		case SpeechRecognizer.ERROR_NETWORK_TIMEOUT:
			errorName = " network timeout";
	        Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			break;
		case SpeechRecognizer.ERROR_NO_MATCH:
			errorName = " no match";
	        Toast.makeText(context, context.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
			break;
		case SpeechRecognizer.ERROR_RECOGNIZER_BUSY:
			errorName = " recogniser busy";
	        Toast.makeText(context, context.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
			break;
		case SpeechRecognizer.ERROR_SERVER:
			errorName = " server";
	        Toast.makeText(context, context.getResources().getString(R.string.connection_error), Toast.LENGTH_SHORT).show();
			break;			
		case SpeechRecognizer.ERROR_SPEECH_TIMEOUT:
			errorName = " speech time out";
	        Toast.makeText(context, context.getResources().getString(R.string.error_try_again), Toast.LENGTH_SHORT).show();
			break;
		default:
			break;
		}
      
        // Each name starts with a space, and an unknown code logs an empty name.
        Log.i(LOG_LABEL, "Error: " + s2tError + " - " + errorName);
        return isForceFinish;
    }

}
