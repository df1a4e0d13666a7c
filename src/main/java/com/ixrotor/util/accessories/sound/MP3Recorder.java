/*
 * Records the microphone as 8 kHz mono 16-bit PCM on a worker thread and encodes it through
 * LameForMp3Recorder into an mp3 file. The file path is fixed when the object is built. The
 * volatile mIsRecording flag is shared between callers and the worker: startRecording sets it,
 * stopRecording clears it, and the worker clears it on exit. Errors travel as Handler messages and
 * are shown as toasts. appendSound joins the last recording with a raw resource into a new file on
 * an AsyncTask and reports the new path to a listener.
 */
package com.ixrotor.util.accessories.sound;

import android.content.Context;
import android.media.AudioFormat;
import android.media.AudioRecord;
import android.media.MediaRecorder;
import android.os.AsyncTask;
import android.os.Environment;
import android.os.Handler;
import android.os.Message;
import android.os.Process;
import android.widget.Toast;

import com.ixrotor.util.sys.Log;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.SequenceInputStream;
import java.util.Date;

public class MP3Recorder implements SoundRecordingProvider {
	private static final String TAG = "MP3Recorder";

	/**
	 * Used as both input and output rate for the encoder and to size the sample buffer.
	 */
	private static final int SAMPLE_RATE = 8000;
	private static final String AUDIO_RECORDER_FILE_EXT_MP3 = ".mp3";
	/**
	 * Volatile because the worker reads it in its loop while other threads write it.
	 */
	private volatile boolean mIsRecording = false;
	private Handler mHandler;
	/**
	 * Set once in the constructor, so each startRecording on the same instance reopens the same
	 * file and truncates the earlier recording.
	 */
	private String filepath;

	private String errorAudio;
	private String errorSavingFile;
	private Context context;

	/**
	 * MSG_REC_STARTED and MSG_REC_STOPPED have no case in the handler below, so they show no
	 * toast.
	 */
	public static final int MSG_REC_STARTED = 0;
	public static final int MSG_REC_STOPPED = 1;
	public static final int MSG_ERROR_CREATE_FILE = 3;
	public static final int MSG_ERROR_REC_START = 4;
	public static final int MSG_ERROR_AUDIO_RECORD = 5;
	public static final int MSG_ERROR_AUDIO_ENCODE = 6;
	public static final int MSG_ERROR_WRITE_FILE = 7;
	public static final int MSG_ERROR_CLOSE_FILE = 8;
	public static final int MSG_ERROR_GET_MIN_BUFFERSIZE = 2;

	static {
		// Runs when the class is initialised; the native methods of LameForMp3Recorder depend on
		// this library.
		System.loadLibrary("mp3lame");
	}


	public MP3Recorder(Context context, String errorAudio,
			String errorSavingFile, String recordingFolder) {
		Log.d(TAG, "creating mp3 recorder:" + errorAudio + " "
				+ errorSavingFile + " " + recordingFolder);
		// The recording folder is created here as a side effect of building the path.
		this.filepath = createFilePath(recordingFolder);
		this.context = context;
		this.errorAudio = errorAudio;
		this.errorSavingFile = errorSavingFile;
	}

	// TODO: handle errors
	@Override
	public void startRecording() {
		// mIsRecording is set here, before the worker starts, so a stop that comes before the
		// worker has opened the file still ends it, and a second start is ignored.
		if (!mIsRecording) {
			mIsRecording = true;

			// A Handler built without a Looper binds to the calling thread's Looper, so
			// startRecording must run on a thread that has one. This replaces any handler set
			// earlier through setHandler.
			setHandler(new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
					case MSG_ERROR_AUDIO_ENCODE:
						Toast.makeText(getContext(), errorAudio + " - 104",
								Toast.LENGTH_SHORT).show();
						break;
					case MSG_ERROR_AUDIO_RECORD:
						Toast.makeText(getContext(), errorAudio + " - 103",
								Toast.LENGTH_SHORT).show();
						break;
					case MSG_ERROR_REC_START:
						Toast.makeText(getContext(), errorAudio + " - 102",
								Toast.LENGTH_SHORT).show();
						break;
					case MSG_ERROR_GET_MIN_BUFFERSIZE:
						Toast.makeText(getContext(), errorAudio + " - 101",
								Toast.LENGTH_SHORT).show();
						break;
					case MSG_ERROR_CREATE_FILE:
						Toast.makeText(getContext(), errorSavingFile + " - 201",
								Toast.LENGTH_SHORT).show();
						break;
					case MSG_ERROR_WRITE_FILE:
						Toast.makeText(getContext(), errorSavingFile + " - 202",
								Toast.LENGTH_SHORT).show();
						break;
					case MSG_ERROR_CLOSE_FILE:
						Toast.makeText(getContext(), errorSavingFile + " - 203",
								Toast.LENGTH_SHORT).show();
						break;
					}

				}
			});
			new Thread() {
				@Override
				public void run() {
					Process.setThreadPriority(Process.THREAD_PRIORITY_URGENT_AUDIO);
					int minBufferSize = AudioRecord.getMinBufferSize(
							SAMPLE_RATE, AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT);
					// A negative value is an error code, meaning this rate or format is
					// unsupported.
					if (minBufferSize < 0) {
						if (mHandler != null) {
							mHandler.sendEmptyMessage(MSG_ERROR_GET_MIN_BUFFERSIZE);
						}
						mIsRecording = false;
						return;
					}
					// Twice the minimum size gives the recorder room to buffer while encoding
					// runs.
					AudioRecord audioRecord = new AudioRecord(
							MediaRecorder.AudioSource.MIC, SAMPLE_RATE,
							AudioFormat.CHANNEL_IN_MONO,
							AudioFormat.ENCODING_PCM_16BIT, minBufferSize * 2);

					// Room for 80,000 samples, which is 10 s at 8 kHz; each read asks for at most
					// minBufferSize of them.
					short[] buffer = new short[SAMPLE_RATE * 10];
					// 7200 + 80,000 × 2 × 1.25 = 207,200 bytes of room for encoder output.
					byte[] mp3buffer = new byte[(int) (7200 + (buffer.length * 2 * 1.25))];

					FileOutputStream output;
					try {
						output = new FileOutputStream(
								new File(MP3Recorder.this.filepath));
					} catch (FileNotFoundException e) {
						audioRecord.release();
						if (mHandler != null) {
							mHandler.sendEmptyMessage(MSG_ERROR_CREATE_FILE);
						}
						mIsRecording = false;
						return;
					}

					// Encoder set to 8000 Hz in, 1 channel, 8000 Hz out, bitrate 32, quality 7;
					// the outer finally's close pairs with this.
					LameForMp3Recorder.init(SAMPLE_RATE, 1, SAMPLE_RATE, 32);

					try {
						try {
							audioRecord.startRecording();
						} catch (IllegalStateException e) {
							// The recorder and file are released here because this return skips
							// the inner finally; the outer finally still closes the encoder and
							// clears mIsRecording.
							audioRecord.release();
							try {
								output.close();
							} catch (IOException closeError) {
							}
							if (mHandler != null) {
								mHandler.sendEmptyMessage(MSG_ERROR_REC_START);
							}
							// The inner finally is skipped on this path, and MSG_REC_STOPPED is not
							// sent.
							return;
						}

						try {
							if (mHandler != null) {
								mHandler.sendEmptyMessage(MSG_REC_STARTED);
							}
							// The loop ends when stopRecording clears the flag or on the first
							// error; each error breaks instead of returning, so flush and close
							// still run.
							while (mIsRecording) {
								// A negative result is an error code; zero means no data yet, and
								// the loop simply reads again.
								int readSize = audioRecord.read(buffer, 0,
										minBufferSize);
								if (readSize < 0) {
									if (mHandler != null) {
										mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_RECORD);
									}
									break;
								} else if (readSize == 0) {
									;
								} else {
									// Mono input, so the same buffer is passed as both left and
									// right; the result is the number of mp3 bytes produced, which
									// can be 0 while the encoder holds partial frames.
									int encResult = LameForMp3Recorder.encode(
											buffer, buffer, readSize, mp3buffer);
									if (encResult < 0) {
										if (mHandler != null) {
											mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_ENCODE);
										}
										break;
									} else if (encResult == 0) {
										;
									} else {
										
										try {
											output.write(mp3buffer, 0, encResult);
										} catch (IOException e) {
											if (mHandler != null) {
												mHandler.sendEmptyMessage(MSG_ERROR_WRITE_FILE);
											}
											break;
										}
									}
								}
							}

							// Writes out the frames the encoder still holds, after a normal stop
							// and after an error break alike.
							int flushResult = LameForMp3Recorder.flush(mp3buffer);
							if (flushResult < 0 && mHandler != null) {
								mHandler.sendEmptyMessage(MSG_ERROR_AUDIO_ENCODE);
							}
							if (flushResult > 0) {
								try {
									output.write(mp3buffer, 0, flushResult);
								} catch (IOException e) {
									if (mHandler != null) {
										mHandler.sendEmptyMessage(MSG_ERROR_WRITE_FILE);
									}
								}
							}
							try {
								output.close();
							} catch (IOException e) {
								if (mHandler != null) {
									mHandler.sendEmptyMessage(MSG_ERROR_CLOSE_FILE);
								}
							}

						} finally {
							// Runs however the loop ended, including a runtime exception from
							// encode or write.
							audioRecord.stop();
							audioRecord.release();
						}
					} finally {
						LameForMp3Recorder.close();
						// Cleared on every exit, so isRecording reports false and a new start is
						// accepted.
						mIsRecording = false;
					}
					// Sent only when the worker gets this far without an exception, including
					// after error breaks.
					if (mHandler != null) {
						mHandler.sendEmptyMessage(MSG_REC_STOPPED);
					}
				}
			}.start();
		}
	}

	@Override
	public void stopRecording() {
		// Only clears the flag; the worker sees it after its current read returns, so the file is
		// complete only once MSG_REC_STOPPED arrives.
		mIsRecording = false;
	}

	public boolean isRecording() {
		return mIsRecording;
	}

	public void setHandler(Handler handler) {
		this.mHandler = handler;
	}

	private static String createFilePath(String recordingFolder) {
		// If the folder cannot be created, opening the file later fails and MSG_ERROR_CREATE_FILE
		// is sent.
		String filepath = Environment.getExternalStorageDirectory().getPath();
		File file = new File(filepath, recordingFolder);
		if (!file.exists()) {
			file.mkdirs();
		}

		filepath = file.getAbsolutePath();

		// Milliseconds since the epoch, e.g. 123456789 gives ".../folder/123456789.mp3"; two calls
		// in the same millisecond give the same name.
		long uniqueFileName = new Date().getTime();

		filepath += "/";
		filepath += Long.toString(uniqueFileName);
		filepath += AUDIO_RECORDER_FILE_EXT_MP3;

		return filepath;
	}

	@Override
	public String getLastRecording() {
		return filepath;
	}

	@Override
	public void appendSound(Context context, String soundStream, int resId,
			String recordingFolder, SoundAppendListener listener) {
		// This is the constructor's path, whether or not anything has been recorded to it yet.
		String recordingPath = this.getLastRecording();
		AppendSoundTask task = new AppendSoundTask(context, soundStream, resId,
				recordingPath, recordingFolder, listener);
		// doInBackground runs off the UI thread; onPostExecute delivers the result on the UI
		// thread.
		task.execute();
	}

	/**
	 * Copies the recording's bytes followed by the raw resource's bytes into a new timestamped
	 * file in recordingFolder. Exceptions are only printed, so the returned path may name a
	 * missing or partial file.
	 */
	public static String runAppendSound(Context context, String soundStream,
			int resId, String recordingPath, String recordingFolder) {
		String outputString = createFilePath(recordingFolder);

		File lastRecording = new File(recordingPath);
		File output = new File(outputString);

		try {
			FileInputStream recordingInputStream = new FileInputStream(
					lastRecording);
			InputStream appendSound = context.getResources()
					.openRawResource(resId);

			// Reads the recording to its end, then the resource.
			SequenceInputStream sequenceInputStream = new SequenceInputStream(
					recordingInputStream, appendSound);

			FileOutputStream outputStream = new FileOutputStream(output);
			byte[] buf = new byte[1024];
			try {
				for (int readNum; (readNum = sequenceInputStream.read(buf)) != -1;) {
					outputStream.write(buf, 0, readNum);
				}
				recordingInputStream.close();
				appendSound.close();
				sequenceInputStream.close();
				outputStream.close();
			} catch (IOException e) {
				e.printStackTrace();
			}
		} catch (FileNotFoundException e) {
			e.printStackTrace();
		}

		return outputString;
	}

	@Override
	public void cancelRecording() {
		// Same as stop: the partial file is kept.
		stopRecording();
	}

	private Context getContext() {
		return context;
	}

	public static class AppendSoundTask extends
			AsyncTask<Void, Void, String> {

		private Context context;
		private String soundStream;
		private int resId;
		private String recordingPath;
		private String recordingFolder;
		private SoundAppendListener listener;

		AppendSoundTask(Context context, String soundStream, int resId,
				String recordingPath, String recordingFolder,
				SoundAppendListener listener) {
			// The application context keeps the task from holding on to an Activity.
			this.context = context.getApplicationContext();
			this.soundStream = soundStream;
			this.resId = resId;
			this.recordingPath = recordingPath;
			this.recordingFolder = recordingFolder;
			this.listener = listener;
		}

		@Override
		protected String doInBackground(Void... params) {
			return runAppendSound(context, soundStream, resId, recordingPath,
					recordingFolder);
		}

		@Override
		protected void onPostExecute(String result) {
			super.onPostExecute(result);
			// A null listener is allowed; the result is then dropped.
			if (listener != null) {
				listener.onAppendDone(result);
			}
		}
	}
}
