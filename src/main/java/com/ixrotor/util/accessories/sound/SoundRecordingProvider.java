/*
 * Common contract for recorders: start, stop or cancel a recording, get its file path, and append
 * a sound, reporting the new file through SoundAppendListener.
 */
package com.ixrotor.util.accessories.sound;

import android.content.Context;

public interface SoundRecordingProvider {

	void startRecording();
	
	void stopRecording();
	
	String getLastRecording();
	
	void cancelRecording();

	void appendSound(Context context, String soundStream, int resId,
			String recordingFolder, SoundAppendListener soundAppendListener);
	
	public interface SoundAppendListener
	{
		public void onAppendDone(String newfileName);
	}
}
