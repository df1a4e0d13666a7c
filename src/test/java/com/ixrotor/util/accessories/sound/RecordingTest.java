/*
 * Robolectric tests of the dialog's record-to-WhatsApp flow, with Tone playing the microphone
 * through ShadowAudioRecord. Each test starts as a free default user with id 42 and WhatsApp
 * installed. It clicks the record button, runs the main looper, and polls real time with waitFor
 * while the recorder's own thread reads samples. The tests check the MP3 shared to WhatsApp, that
 * trash discards the recording and restores the default mode, and that an early stop or leaving
 * the activity ends the microphone reads.
 */
package com.ixrotor.util.accessories.sound;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.content.Intent;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.ui.VMDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAudioRecord;

import java.io.File;
import java.nio.file.Files;
import java.util.TimeZone;

@RunWith(RobolectricTestRunner.class)
public class RecordingTest {
	private static final int RATE = 8000;
	private final Application app = RuntimeEnvironment.getApplication();

	/** The microphone: a 440 Hz tone of the given length, then silence (reads of 0). */
	private static class Tone implements ShadowAudioRecord.AudioRecordSource {
		/**
		 * Volatile because the recorder reads on its own thread while the test thread polls left
		 * and reads.
		 */
		volatile int left;
		volatile int reads;
		/**
		 * The sample index carries over between reads, so the sine stays continuous across
		 * buffers.
		 */
		private int t = 0;

		Tone(int samples) {
			left = samples;
		}

		@Override
		public int readInShortArray(short[] data, int offset, int size, boolean blocking) {
			reads++;
			// Example: with left at 16000 and size at 1024, 1024 samples are filled and left drops
			// to 14976; once left reaches 0, every read returns 0.
			int n = Math.min(size, left);
			for (int i = 0; i < n; i++, t++) {
				// An amplitude of 8000 stays well inside the short range of plus or minus 32767.
				data[offset + i] = (short) (8000 * Math.sin(2 * Math.PI * 440 * t / RATE));
			}
			left -= n;
			return n;
		}
	}

	@Before
	public void setUp() {
		Host.pointAppAtThisMachine();
		Host.installWhatsApp(app);
		// A free user with the weekly quota.
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.default_user, 0).set(app);
		Prefs prefs = Prefs.update(app);
		prefs.setIxrotorId(42L);
		prefs.save(app);
	}

	@After
	public void tearDown() {
		// Removes the installed source so that the next test's recorder cannot read an old Tone.
		ShadowAudioRecord.clearSource();
	}

	private static void waitFor(Tone tone, File file) throws InterruptedException {
		// First waits up to 200 × 20 ms = 4 s for the tone to be used up. With a file, it then
		// waits until two lengths taken 100 ms apart match, capped at 100 rounds (10 s). With
		// null, the condition stays true, so it always sleeps all 100 rounds.
		for (int i = 0; i < 200 && tone.left > 0; i++) Thread.sleep(20);
		long size = -1;
		for (int i = 0; i < 100 && (file == null || file.length() != size); i++) {
			size = file == null ? 0 : file.length();
			Thread.sleep(100);
		}
	}

	@Test
	public void recordsTheMicrophoneToMp3AndSharesItToWhatsApp() throws Exception {
		// Two seconds of tone at 8000 samples a second.
		Tone tone = new Tone(2 * RATE);
		ShadowAudioRecord.setSource(tone);
		VMDialog dialog = Robolectric.buildActivity(VMDialog.class, new Intent(app, VMDialog.class)).setup().get();

		assertTrue(dialog.findViewById(R.id.vmdialog_btn_record_whatsapp).performClick());
		// Runs the work posted to the main thread so that the switch to recording mode is visible.
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.vmdialog_mode_recording).getVisibility());
		waitFor(tone, null);
		assertTrue(dialog.findViewById(R.id.vmdialog_btn_recording_on).performClick());
		shadowOf(Looper.getMainLooper()).idle();

		// The stop click must start a WhatsApp send whose EXTRA_STREAM is the MP3 in the
		// configured audio folder.
		Intent share = shadowOf(app).getNextStartedActivity();
		assertEquals(Intent.ACTION_SEND, share.getAction());
		assertEquals("com.whatsapp", share.getPackage());
		File mp3 = new File(((Uri) share.getParcelableExtra(Intent.EXTRA_STREAM)).getPath());
		assertTrue(mp3.getParent().endsWith(app.getString(R.string.audio_files_location)));
		// The encoder may still be writing when the share starts, so this waits for the file
		// length to settle before reading it.
		waitFor(tone, mp3);

		byte[] bytes = Files.readAllBytes(mp3.toPath());
		// An MPEG audio frame starts with 11 set sync bits.
		assertEquals(0xFF, bytes[0] & 0xFF);
		assertEquals(0xE0, bytes[1] & 0xE0);
		// 32 kbps is 4000 bytes a second: two seconds of tone, give or take the encoder's frames.
		assertTrue("size " + bytes.length, bytes.length > 7000 && bytes.length < 10000);
	}

	@Test
	public void trashCancelsTheRecordingAndResetsTheDialog() throws Exception {
		// One second of tone.
		Tone tone = new Tone(RATE);
		ShadowAudioRecord.setSource(tone);
		VMDialog dialog = Robolectric.buildActivity(VMDialog.class, new Intent(app, VMDialog.class)).setup().get();

		assertTrue(dialog.findViewById(R.id.vmdialog_btn_record_whatsapp).performClick());
		shadowOf(Looper.getMainLooper()).idle();
		waitFor(tone, null);
		assertTrue(dialog.findViewById(R.id.vmdialog_btn_trash).performClick());
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(View.VISIBLE, dialog.findViewById(R.id.vmdialog_mode_default).getVisibility());
		Intent next = shadowOf(app).getNextStartedActivity();
		// Trash may start some other activity, but never a send.
		assertTrue(next == null || !Intent.ACTION_SEND.equals(next.getAction()));
	}

	/** Fails unless the microphone is no longer read a little later. */
	private static void readsStop(Tone tone) throws InterruptedException {
		// Gives the recorder 500 ms to wind down, then fails if any read happens during the next
		// 300 ms.
		Thread.sleep(500);
		int reads = tone.reads;
		Thread.sleep(300);
		assertEquals(reads, tone.reads);
	}

	@Test
	public void aStopAtOnceOrLeavingTheDialogEndsTheRecording() throws Exception {
		TimeZone zone = TimeZone.getDefault();
		// Half an hour off UTC: the elapsed time must not take the zone's minutes.
		TimeZone.setDefault(TimeZone.getTimeZone("Asia/Kolkata"));
		try {
			Tone tone = new Tone(RATE);
			ShadowAudioRecord.setSource(tone);
			VMDialog dialog = Robolectric.buildActivity(VMDialog.class, new Intent(app, VMDialog.class)).setup().get();
			// stopped before the recorder's thread has opened its file
			assertTrue(dialog.findViewById(R.id.vmdialog_btn_record_whatsapp).performClick());
			// The timer must read 00:00 at once; treating 0 elapsed ms as a time of day in this
			// zone would give 05:30, shown as 30:00.
			assertEquals("00:00", ((TextView) dialog.findViewById(R.id.vmdialog_text_recording_on)).getText().toString());
			assertTrue(dialog.findViewById(R.id.vmdialog_btn_recording_on).performClick());
			shadowOf(Looper.getMainLooper()).idle();
			readsStop(tone);

			// A second dialog records, and then the controller takes it through pause, stop and
			// destroy with no stop click; reads must still end.
			ActivityController<VMDialog> leaving = Robolectric.buildActivity(VMDialog.class, new Intent(app, VMDialog.class)).setup();
			assertTrue(leaving.get().findViewById(R.id.vmdialog_btn_record_whatsapp).performClick());
			shadowOf(Looper.getMainLooper()).idle();
			waitFor(tone, null);
			leaving.pause().stop().destroy();
			readsStop(tone);
		} finally {
			// Puts the default zone back so that later tests in the same JVM see the usual one.
			TimeZone.setDefault(zone);
		}
	}
}
