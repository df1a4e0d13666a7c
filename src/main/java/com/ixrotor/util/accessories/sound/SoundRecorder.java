/*
 * Records the microphone into a 3GP file with AMR-NB audio through MediaRecorder, named by
 * timestamp in the external storage root. startRecording first ends any running session, and the
 * path lives in a static field shared by all instances. appendSound does nothing here.
 */
package com.ixrotor.util.accessories.sound;

import android.content.Context;
import android.media.MediaRecorder;
import android.os.Environment;

import com.ixrotor.util.sys.Log;

import java.io.IOException;
import java.util.Date;

//add permissions
//<uses-permission android:name="android.permission.RECORD_AUDIO" />
//<uses-permission android:name="android.permission.WRITE_EXTERNAL_STORAGE" />
//<uses-permission android:name="android.permission.READ_EXTERNAL_STORAGE" />
public class SoundRecorder implements SoundRecordingProvider {
	private static final String TAG = "ixrotor.util.SoundRecorder";

	/**
	 * Static, so getLastRecording on any instance returns the path from the most recent start on
	 * any instance.
	 */
	private static String fileName = null;

	private MediaRecorder mediaRecorder = null;

	@Override
	public void startRecording() {
		// Ends a running recording so a second start does not leave a MediaRecorder open.
		stopRecording();
		mediaRecorder = new MediaRecorder();

		fileName = Environment.getExternalStorageDirectory().getAbsolutePath();
		long uniqueFileName = new Date().getTime();
		fileName += "/";
		fileName += Long.toString(uniqueFileName);
		fileName += ".3gp";

		Log.d(TAG, "file name: " + fileName);

		// MediaRecorder needs source, format, output file and encoder set in this order before
		// prepare.
		mediaRecorder.setAudioSource(MediaRecorder.AudioSource.MIC);
		mediaRecorder.setOutputFormat(MediaRecorder.OutputFormat.THREE_GPP);
		mediaRecorder.setOutputFile(fileName);
		mediaRecorder.setAudioEncoder(MediaRecorder.AudioEncoder.AMR_NB);

		try {
			mediaRecorder.prepare();
		} catch (IOException e) {
			// fileName is already updated here, so getLastRecording returns a path that was never
			// written.
			Log.e(TAG, "prepare() failed");
			mediaRecorder.release();
			mediaRecorder = null;
			return;
		}
		Log.e(TAG, "starting to record");

		mediaRecorder.start();
	}

	@Override
	public void stopRecording() {
		if (mediaRecorder != null) {
			mediaRecorder.stop();
			mediaRecorder.release();
			mediaRecorder = null;
		}
	}

	@Override
	public String getLastRecording() {
		return fileName;
	}
	
	@Override
	public void cancelRecording() {
		// Same as stop: the file is kept.
		stopRecording();
	}

	@Override
	public void appendSound(Context context, String soundStream, int resId, String recordingFolder, SoundAppendListener listener) {
		
	}

}
