/*
 * JNI bindings to the native encoder loaded by MP3Recorder's static block, so that class must be
 * initialised first. MP3Recorder calls them in this order: init, encode repeatedly, flush, close.
 * The four-argument init passes quality 7.
 */
package com.ixrotor.util.accessories.sound;

public class LameForMp3Recorder {

	public native static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate, int quality);

	public native static int encode(short[] buffer_l, short[] buffer_r, int samples, byte[] mp3buf);
	
	public native static int flush(byte[] mp3buf);
	
	public native static void close();
	
	public static void init(int inSamplerate, int outChannel, int outSamplerate, int outBitrate){
		init(inSamplerate, outChannel, outSamplerate, outBitrate, 7);
	}
}
