/*
 * A lazily created singleton whose one call posts the request bean to SEND_S2T_RESULTS through
 * IxrotorServiceClient.post and returns the server's reply bean.
 */
package com.ixrotor.util.clientserver;

import com.ixrotor.common.ServletParams;
import com.ixrotor.common.speechtotext.SpeechToTextOptionsRequest;
import com.ixrotor.common.speechtotext.SpeechToTextOptionsResponse;

import java.io.IOException;

/**
 * Sends speech-to-text results (the chosen text and the recognizer's alternatives) to the server.
 * Blocking, so call it from a background thread.
 */
public class SendS2TResults {

	private static SendS2TResults instance;

	public static synchronized SendS2TResults get() {
		if (instance == null) {
			instance = new SendS2TResults();
		}
		return instance;
	}

	public SpeechToTextOptionsResponse sendTexts(SpeechToTextOptionsRequest request) throws IOException {
		// A non-200 status, an unreadable reply or an empty reply all come back as IOException,
		// never as null.
		return IxrotorServiceClient.post(ServletParams.SEND_S2T_RESULTS, request, SpeechToTextOptionsResponse.class);
	}
}
