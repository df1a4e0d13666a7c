/*
 * Both SoundToTextTranslator paths, in-app and activity result, report through this interface, and
 * onResults may be given null.
 */
package com.ixrotor.util.accessories.soundtotext;

import java.util.ArrayList;

/**
 * Receives the recognizer's candidates, best first, or an error.
 */
public interface SoundToTextResultsListner {
	public void onResults(ArrayList<String> results);

	public void onError();
}
