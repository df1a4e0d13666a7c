/*
 * Tests VMDialog, the per-number action dialog: its eight button layouts, what each button starts,
 * drag-to-close and after-call auto-close timing, refused actions, the rate-us flow after a send,
 * and the call broadcasts that open it. Before each test, setUp installs WhatsApp, sets the
 * default billing package and a fresh action log, and marks the user as provisioned with online
 * onboarding done and a 5000 ms auto-close wait. Time moves by idling the main looper in 20 ms
 * steps, while the recording tests also wait for the real MP3 encoder thread to end. NATIVE
 * graphics mode lets the layout test draw the window and write PNGs under target.
 */
package com.ixrotor.vmwidget.ui;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ComponentName;
import android.content.Intent;
import android.content.IntentFilter;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Color;
import android.os.Handler;
import android.os.Looper;
import android.os.SystemClock;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CheckBox;

import com.ixrotor.util.accessories.sound.MP3Recorder;
import com.ixrotor.util.accessories.telephony.PhoneStateProvider;
import com.ixrotor.util.uielements.DialogUI;
import com.ixrotor.util.virality.ui.RatingDialog;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.changed.VMOffline;
import com.ixrotor.vmwidget.permission.PermissionType;
import com.ixrotor.vmwidget.permission.VMActionLog;
import com.ixrotor.vmwidget.permission.VMPermission;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowChoreographer;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.time.Duration;
import java.util.Arrays;
import java.util.Date;

@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class VMDialogTest {
	private static final String NUMBER = "+15551234567";
	/**
	 * These five ids are the buttons the layout test counts for visibility.
	 */
	private static final int WA = R.id.vmdialog_btn_whatsapp, S2T = R.id.vmdialog_btn_s2t_whatsapp,
			REC = R.id.vmdialog_btn_record_whatsapp, ACTIONS = R.id.vmdialog_btn_open_action_dialog,
			SHARE = R.id.vmdialog_share_app;
	private Application app;

	@Before
	public void setUp() {
		app = RuntimeEnvironment.getApplication();
		Host.pointAppAtThisMachine();
		Host.installWhatsApp(app);
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.default_user, 0).set(app);
		// The action log starts dated now with the three counts at 0; the refusal test sets them
		// to 50.
		VMActionLog.set(app, new Date(), 7, 0, 0, 0, false);
		Prefs prefs = Prefs.update(app);
		prefs.setIxrotorId(42L); // provisioned already
		prefs.setHasFinishedOnlineOnboarding(true);
		// The 5000 ms wait sets the after-call timing: the shrink starts at 60%, i.e. 3000 ms, and
		// the dialog closes by about 5 s.
		prefs.setWaitToAutoClose(5000);
		prefs.save(app);
	}

	private static void idle() {
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** Lets time pass a frame at a time. */
	private static void pass(long millis) {
		// Small steps let frames and posted messages run as the clock advances; pass(600) takes 30
		// steps.
		for (long t = 0; t < millis; t += 20)
			shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(20));
	}

	/** Waits for the recorder's encoding thread to end: the device has one encoder. */
	private static void recorderStopped() throws InterruptedException {
		// Polls up to 100 × 20 ms = 2 s until no live thread has an MP3Recorder frame on its
		// stack, so the encoder is free for the next recording.
		for (int i = 0; i < 100 && Thread.getAllStackTraces().values().stream().anyMatch(st -> Arrays.stream(st)
				.anyMatch(f -> f.getClassName().startsWith(MP3Recorder.class.getName()))); i++)
			Thread.sleep(20);
	}

	private VMDialog open(int layout, boolean afterCall) {
		Prefs prefs = Prefs.update(app);
		// The layout is saved in prefs before launch because the dialog reads it from there;
		// fromInt maps the index to a layout.
		prefs.setVMDialogLayout(VMDialog.VMDialogLayout.fromInt(layout));
		prefs.save(app);
		Intent intent = new Intent(app, VMDialog.class).putExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER, NUMBER)
				.putExtra(VMDialog.EXTRA_KEY_AFTER_CALL, afterCall);
		return Robolectric.buildActivity(VMDialog.class, intent).setup().get();
	}

	private static boolean shown(VMDialog dialog, int id) {
		// isShown is true only when the view and all its ancestors are visible in an attached
		// window; an id missing from the layout would throw here, so the layout test checks for
		// null itself.
		return dialog.findViewById(id).isShown();
	}

	private static void touch(View v, int action, float y) {
		long now = SystemClock.uptimeMillis();
		v.dispatchTouchEvent(MotionEvent.obtain(now, now, action, 100, y, 0));
	}

	/** Drags the dialog from near its bottom up to y and lets go. */
	private static void drag(VMDialog dialog, float y) {
		View layout = dialog.findViewById(R.id.vmdialog_dialog_layout);
		// The drag starts at y 140, near the bottom of the 150-high layout that the drag test
		// asserts.
		touch(layout, MotionEvent.ACTION_DOWN, 140);
		touch(layout, MotionEvent.ACTION_MOVE, y);
		touch(layout, MotionEvent.ACTION_UP, y);
	}

	@Test
	public void everyLayoutOpensShowingItsButtons() throws Exception {
		// Each row lists the buttons layout 0–7 must show, and count makes sure no other of the
		// five is shown.
		int[][] buttons = { { ACTIONS }, { S2T }, { WA, ACTIONS }, { WA, S2T, REC, SHARE }, { S2T, WA, REC },
				{ REC, WA, S2T }, { REC, S2T }, { WA, S2T, REC, SHARE } };
		// The PNGs are only written out to look at; nothing compares them.
		new File("target").mkdirs();
		for (int layout = 0; layout < buttons.length; layout++) {
			VMDialog dialog = open(layout, false);
			int count = 0;
			for (int id : new int[] { WA, S2T, REC, ACTIONS, SHARE }) {
				View v = dialog.findViewById(id);
				count += v != null && v.isShown() ? 1 : 0;
			}
			for (int id : buttons[layout])
				assertTrue("layout " + layout, shown(dialog, id));
			assertEquals("layout " + layout, buttons[layout].length, count);
			assertFalse(shown(dialog, R.id.vmdialog_mode_recording));
			View decor = dialog.getWindow().getDecorView();
			Bitmap bitmap = Bitmap.createBitmap(decor.getWidth(), decor.getHeight(), Bitmap.Config.ARGB_8888);
			decor.draw(new Canvas(bitmap));
			try (FileOutputStream out = new FileOutputStream("target/vmdialog_layout_" + layout + ".png")) {
				bitmap.compress(Bitmap.CompressFormat.PNG, 100, out);
			}
		}
	}

	@Test
	public void buttonsStartTheirActions() throws Exception {
		// A launcher activity in the com.whatsapp package gives the WA button something to start.
		ComponentName chat = new ComponentName("com.whatsapp", "com.whatsapp.Main");
		shadowOf(app.getPackageManager()).addActivityIfNotPresent(chat);
		IntentFilter launcher = new IntentFilter(Intent.ACTION_MAIN);
		launcher.addCategory(Intent.CATEGORY_LAUNCHER);
		shadowOf(app.getPackageManager()).addIntentFilterForActivity(chat, launcher);
		VMDialog dialog = open(3, false);
		dialog.findViewById(WA).performClick();
		assertEquals(chat, shadowOf(app).getNextStartedActivity().getComponent());
		assertEquals(app.getString(R.string.vmdialog_nowhatsapp_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(dialog.isFinishing()); // opened by hand: stays for the user's return

		dialog.findViewById(SHARE).performClick();
		idle();
		assertEquals(Intent.ACTION_CHOOSER, shadowOf(app).getNextStartedActivity().getAction());

		dialog = open(2, false); // basic: the choices are in the list
		dialog.findViewById(ACTIONS).performClick();
		ShadowAlertDialog list = shadowOf(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(app.getString(R.string.vmdialog_choose_action_title), list.getTitle().toString());
		// The basic layout's list has three choices; choosing item 2 switches to recording mode
		// with a trash button, and trash returns to the default mode.
		assertEquals(3, ShadowAlertDialog.getLatestAlertDialog().getListView().getAdapter().getCount());
		list.clickOnItem(2); // record
		assertTrue(shown(dialog, R.id.vmdialog_layout_recording_on));
		assertTrue(shown(dialog, R.id.vmdialog_btn_trash));
		assertFalse(shown(dialog, R.id.vmdialog_mode_default));
		dialog.findViewById(R.id.vmdialog_btn_trash).performClick();
		assertTrue(shown(dialog, R.id.vmdialog_mode_default));
		recorderStopped();
	}

	@Test
	public void dragUpClosesAndALowReleaseOrTouchingThePullDownKeepsItOpen() {
		ShadowChoreographer.setPaused(true); // frames come only as time passes
		VMDialog dialog = open(3, false);
		drag(dialog, 120); // short of a quarter of the way up: springs back
		pass(600);
		assertFalse(dialog.isFinishing());
		// The released layout returns to its 150 height.
		assertEquals(150, dialog.findViewById(R.id.vmdialog_dialog_layout).getLayoutParams().height);

		dialog = open(3, false);
		// A release at 60 is past the quarter, so the close animation finishes the activity within
		// 600 ms.
		drag(dialog, 60);
		pass(600);
		assertTrue(dialog.isFinishing());

		dialog = open(3, false);
		drag(dialog, 60);
		// While it is closing, the pull-down is shown, and touching it cancels the close.
		assertTrue(shown(dialog, R.id.vmdialog_pulldown));
		pass(100);
		// on a device the first drawn frame hands the animation the view's handler for its callbacks
		dialog.findViewById(R.id.vmdialog_full_dialog_layout).getAnimation().setListenerHandler(new Handler(Looper.getMainLooper()));
		touch(dialog.findViewById(R.id.vmdialog_pulldown), MotionEvent.ACTION_DOWN, 5);
		pass(600);
		assertFalse(dialog.isFinishing());
		assertFalse(shown(dialog, R.id.vmdialog_pulldown));
	}

	@Test
	public void afterACallTheDialogShrinksAtSixtyPercentAndClosesUnlessTheUserActs() {
		VMDialog dialog = open(3, true);
		// At 2900 ms nothing has happened yet; by 3100 ms the shrink has begun, past 60% of the
		// 5000 ms wait.
		pass(2900);
		assertFalse(shown(dialog, R.id.vmdialog_pulldown));
		pass(200);
		assertTrue(shown(dialog, R.id.vmdialog_pulldown)); // the slow shrink began at 3 s
		pass(2000);
		assertTrue(dialog.isFinishing());

		dialog = open(3, true);
		pass(1000);
		// A touch before the shrink cancels the auto-close, so the dialog is still open 6 s later.
		touch(dialog.findViewById(R.id.vmdialog_dialog_layout), MotionEvent.ACTION_DOWN, 140);
		pass(6000);
		assertFalse(dialog.isFinishing());

		// opened during the call: its end starts the count
		dialog = open(3, false);
		pass(6000);
		assertFalse(dialog.isFinishing());
		// A dialog opened during the call waits for the "ended" call-status broadcast, then closes
		// within 5100 ms.
		app.sendBroadcast(new Intent("com.ixrotor.CALL_STATUS").putExtra("callstat", "ended"));
		pass(5100);
		assertTrue(dialog.isFinishing());

		// a dialog opened since has a count of its own
		dialog = open(3, true);
		open(3, false);
		pass(1000);
		// Touching the first dialog after another has opened still cancels the first one's own
		// count.
		touch(dialog.findViewById(R.id.vmdialog_dialog_layout), MotionEvent.ACTION_DOWN, 140);
		pass(6000);
		assertFalse(dialog.isFinishing());
	}

	@Test
	public void backKeyFinishes() {
		VMDialog dialog = open(3, false);
		dialog.onBackPressed();
		assertTrue(dialog.isFinishing());
	}

	@Test
	public void refusedActionsShowTheUpgradeDialogOrTheExpiryToast() {
		VMActionLog.set(app, new Date(), 7, 50, 50, 50, false); // the week's quota used up
		VMDialog dialog = open(3, false);
		dialog.findViewById(WA).performClick();
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.premium_offer_title), shadowOf(upgrade).getTitle().toString());
		// A refused action starts nothing until the upgrade is accepted.
		assertNull(shadowOf(app).getNextStartedActivity());
		upgrade.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		idle();
		Intent offline = shadowOf(app).getNextStartedActivity();
		assertEquals(VMOffline.class.getName(), offline.getComponent().getClassName());
		// Accepting sends the user to VMOffline with offlineOption "inApp", the extra that makes
		// it open its premium dialog.
		assertEquals("inApp", offline.getStringExtra("offlineOption"));

		VMPermission month = VMPermission.set(app, PermissionType.UnlimitedPerPeriod, 30, -1, -1, true);
		// A 30-day UnlimitedPerPeriod permission last updated 40 days ago has expired, so the
		// record button shows the expiry toast and the mode stays default.
		month.setLastUpdate(new Date(System.currentTimeMillis() - 40 * 86400000L));
		month.set(app);
		dialog.findViewById(REC).performClick();
		assertEquals(app.getString(R.string.subscription_expired), ShadowToast.getTextOfLatestToast());
		assertTrue(shown(dialog, R.id.vmdialog_mode_default));
	}

	/** Records, sends, and comes back from WhatsApp. */
	private VMDialog sendRecordingAndReturn() throws Exception {
		// The controller is kept so the activity can be taken through pause to resume, as on a
		// return from WhatsApp.
		ActivityController<VMDialog> c = Robolectric.buildActivity(VMDialog.class,
				new Intent(app, VMDialog.class).putExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER, NUMBER)).setup();
		c.get().findViewById(REC).performClick();
		// The recorder gets 300 ms of real time to capture audio before stopping.
		Thread.sleep(300); // the user speaks
		c.get().findViewById(R.id.vmdialog_btn_recording_on).performClick();
		recorderStopped();
		idle();
		Intent sent = shadowOf(app).getNextStartedActivity();
		assertEquals("com.whatsapp", sent.getPackage());
		assertEquals("audio/mpeg", sent.getType());
		// The after-send flow runs when the activity resumes.
		c.pause().stop().restart().start().resume();
		return c.get();
	}

	@Test
	public void afterASendTheRateUsDialogOrTheInterstitialChanceFollows() throws Exception {
		Prefs prefs = Prefs.update(app);
		// A first launch 10 days ago and a rate-later date of 0 make the rate-us dialog due.
		prefs.setFirstLaunchDate(System.currentTimeMillis() - 10 * 86400000L);
		prefs.setRateLaterDate(0);
		prefs.save(app);
		VMDialog dialog = sendRecordingAndReturn();
		AlertDialog rate = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.rate_us_title), shadowOf(rate).getTitle().toString());
		assertFalse(dialog.isFinishing());

		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick(); // later: asked again in a week
		idle();
		// Later pushes the rate-later date a week ahead, which is more than now plus 6 days.
		assertTrue(Prefs.update(app).getRateLaterDate() > System.currentTimeMillis() + 6 * 86400000L);
		ShadowLog.clear();
		dialog = sendRecordingAndReturn();
		// With rating postponed, the next return finishes the dialog and logs exactly one
		// interstitial message.
		assertTrue(dialog.isFinishing());
		assertEquals(1, ShadowLog.getLogsForTag("AppBrain(stand-in)").stream().filter(l -> l.msg.contains("interstitial")).count());

		// never ask again, then later: kept
		prefs = Prefs.update(app);
		prefs.setRateLaterDate(0);
		prefs.save(app);
		sendRecordingAndReturn();
		rate = ShadowAlertDialog.getLatestAlertDialog();
		// The dialog's custom view is the never-ask checkbox, in gray by default.
		CheckBox never = (CheckBox) shadowOf(rate).getView();
		assertEquals(Color.GRAY, never.getCurrentTextColor());
		never.setChecked(true);
		rate.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		idle();
		// Checked together with later, the stored date becomes the DONT_ASK_FOR_RATING_NO_MORE
		// value instead of a date.
		assertEquals(RatingDialog.PrefsRateUs.DONT_ASK_FOR_RATING_NO_MORE, Prefs.update(app).getRateLaterDate());

		// opaque colours given to the dialog helper are used
		DialogUI.openCheckBoxDialog(dialog, 0, "title", "text", "box", "ok", "no", null, (d, w) -> { }, null, null,
				Color.BLUE, Color.RED);
		AlertDialog colored = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(Color.BLUE, ((CheckBox) shadowOf(colored).getView()).getCurrentTextColor());
		assertEquals(Color.RED, colored.getButton(AlertDialog.BUTTON_POSITIVE).getCurrentTextColor());
	}

	private void phone(String state) {
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED).putExtra(TelephonyManager.EXTRA_STATE, state));
	}

	/** An outgoing call to NUMBER lasting the given seconds; answers the activity it started, or null. */
	private Intent call(int seconds) {
		// Clearing first makes the return value only what this call started.
		shadowOf(app).clearNextStartedActivities();
		app.sendBroadcast(new Intent(Intent.ACTION_NEW_OUTGOING_CALL).putExtra(Intent.EXTRA_PHONE_NUMBER, NUMBER));
		idle();
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		idle();
		// The stored call start time is pushed back by the given seconds so the call appears to
		// have lasted that long when it goes idle.
		app.getSharedPreferences("ixrotor.LastCallStartState", 0).edit()
				.putLong("time", System.currentTimeMillis() - seconds * 1000L).commit();
		// Only broadcasts sent after this count are searched for the "ended" call status.
		int ended = shadowOf(app).getBroadcastIntents().size();
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		idle();
		assertTrue(shadowOf(app).getBroadcastIntents().stream().skip(ended)
				.anyMatch(i -> "com.ixrotor.CALL_STATUS".equals(i.getAction()) && "ended".equals(i.getStringExtra("callstat"))));
		return shadowOf(app).getNextStartedActivity();
	}

	@Test
	public void aCallAnsweredAfterAnEndedOneIsTheCallInProgress() {
		// After a 90 s call has ended, a ringing call that goes off-hook counts as in progress and
		// is logged as answered.
		call(90);
		ShadowLog.clear();
		app.sendBroadcast(new Intent(TelephonyManager.ACTION_PHONE_STATE_CHANGED)
				.putExtra(TelephonyManager.EXTRA_STATE, TelephonyManager.EXTRA_STATE_RINGING)
				.putExtra(TelephonyManager.EXTRA_INCOMING_NUMBER, "+15550001111"));
		phone(TelephonyManager.EXTRA_STATE_OFFHOOK);
		idle();
		assertTrue(PhoneStateProvider.isDuringCall(app));
		assertTrue(ShadowLog.getLogsForTag("vmwa.TelephonyReceiver").stream().anyMatch(l -> l.msg.equals("onRingingAnswered +15550001111")));
		phone(TelephonyManager.EXTRA_STATE_IDLE);
		idle();
		assertFalse(PhoneStateProvider.isDuringCall(app));
	}

	@Test
	public void anUnansweredCallOpensTheDialogWhenTheSettingIsOn() {
		Prefs prefs = Prefs.update(app);
		prefs.setAutoLaunchOnFailedCalls(true);
		prefs.save(app);
		// With the setting on, a 90 s call opens nothing, while a 10 s call opens VMDialog with
		// the number and the after-call flag set.
		assertNull(call(90));
		Intent started = call(10);
		assertEquals(VMDialog.class.getName(), started.getComponent().getClassName());
		assertEquals(NUMBER, started.getStringExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER));
		assertTrue(started.getBooleanExtra(VMDialog.EXTRA_KEY_AFTER_CALL, false));
		VMDialog dialog = Robolectric.buildActivity(VMDialog.class, started).setup().get();
		// The dialog opened after the call closes within 5100 ms, matching the 5000 ms wait.
		pass(5100);
		assertTrue(dialog.isFinishing());

		prefs = Prefs.update(app);
		prefs.setAutoLaunchOnFailedCalls(false);
		prefs.save(app);
		// With the setting off, even the 10 s call opens nothing.
		assertNull(call(10));
	}
}


