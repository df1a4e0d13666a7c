/*
 * Drives the VMOffline activity under Robolectric and checks where each of its buttons, menu items
 * and launch options leads. Before each test, setUp points the app at the local machine, refreshes
 * prefs and installs WhatsApp, so every launch finds the messaging app unless a test removes it.
 * The helpers launch the activity, click a view and take the next started intent, then unpack the
 * shared invite text and pick out an invite-code word. The provisioning test runs a BackendStandIn
 * and polls prefs and the backend while idling the main looper, because their answers arrive from
 * other threads.
 */
package com.ixrotor.vmwidget.changed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.flurry.android.FlurryAgent;
import com.ixrotor.common.user.PromocodeGenerator;
import com.ixrotor.stubs.backend.BackendStandIn;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.ui.ContactListActivity;
import com.ixrotor.vmwidget.ui.FeedbackActivity;
import com.ixrotor.vmwidget.ui.WidgetHelpActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class VMOfflineTest {
	/**
	 * JUnit makes a new instance for each test, so every test reads the application Robolectric
	 * set up for that test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Before
	public void setUp() {
		Host.pointAppAtThisMachine();
		Prefs.update(app);
		Host.installWhatsApp(app);
	}

	private VMOffline launch(Intent intent) {
		// setup() takes the activity through create, start, resume and visible, so any dialog
		// shown during those steps already exists when this returns.
		return Robolectric.buildActivity(VMOffline.class, intent).setup().get();
	}

	/** Clicks the view and returns the activity it started. */
	private Intent click(VMOffline offline, int id) {
		offline.findViewById(id).performClick();
		// getNextStartedActivity takes the intent off the shadow's queue, so each click is matched
		// with its own intent, and null comes back if the click started nothing.
		return shadowOf(offline).getNextStartedActivity();
	}

	/** The ACTION_SEND text inside the chooser that spreading the word starts. */
	private static String sharedText(Intent chooser) {
		// Both actions are asserted, so an intent of the wrong kind fails here rather than later
		// as a null text.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals(Intent.ACTION_SEND, send.getAction());
		return send.getStringExtra(Intent.EXTRA_TEXT);
	}

	private static String inviteCodeIn(String text) {
		// The text is split on runs of whitespace, so a code is found only as a word of its own;
		// the first word that isUserInviteCode accepts for VMWA wins.
		for (String word : text.split("\\s+")) {
			if (PromocodeGenerator.isUserInviteCode(word, PromocodeGenerator.IxrotorAppEnum.VMWA))
				return word;
		}
		return null;
	}

	@Test
	public void launcherButtonsReachTheirScreens() {
		VMOffline offline = launch(new Intent(Intent.ACTION_MAIN).addCategory(Intent.CATEGORY_LAUNCHER));
		for (int id : new int[] {R.id.vmoffline_spreadtheword, R.id.vmoffline_inapp_btn, R.id.vmoffline_settings_btn,
				R.id.vmoffline_feedback_btn, R.id.vmoffline_rateus}) {
			// On a launcher start all five buttons must be visible before any of them is clicked.
			assertEquals(View.VISIBLE, offline.findViewById(id).getVisibility());
		}

		// not provisioned: the invite carries the Play address and no code
		String text = sharedText(click(offline, R.id.vmoffline_spreadtheword));
		assertTrue(text.contains(app.getString(R.string.google_play_address_vmwa)));
		assertNull(inviteCodeIn(text));
		assertEquals(app.getString(R.string.get_vmwa_toast), ShadowToast.getTextOfLatestToast());

		// The in-app button opens a dialog rather than an activity, so the check is on the latest
		// dialog's positive button, not on a started intent.
		offline.findViewById(R.id.vmoffline_inapp_btn).performClick();
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.inApp_button_positive));

		assertEquals(UserSettingsActivity.class.getName(),
				click(offline, R.id.vmoffline_settings_btn).getComponent().getClassName());
		Intent feedback = click(offline, R.id.vmoffline_feedback_btn);
		assertEquals(FeedbackActivity.class.getName(), feedback.getComponent().getClassName());
		assertTrue(feedback.hasExtra(FeedbackActivity.FEEDBACK_ID_LONG_EXTRA));
		Intent rate = click(offline, R.id.vmoffline_rateus);
		assertEquals(Intent.ACTION_VIEW, rate.getAction());
		assertEquals(app.getString(R.string.google_play_address_vmwa), rate.getDataString());
		assertEquals(ContactListActivity.class.getName(),
				click(offline, R.id.debug_contacts).getComponent().getClassName());

		ShadowActivity shadow = shadowOf(offline);
		// clickMenuItem gives back whether the activity handled the item, so a missing menu entry
		// fails here.
		assertTrue(shadow.clickMenuItem(R.id.menu_action_settings));
		assertEquals(UserSettingsActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		assertTrue(shadow.clickMenuItem(R.id.menu_action_feedback));
		assertEquals(FeedbackActivity.class.getName(), shadow.getNextStartedActivity().getComponent().getClassName());
		// Both routes record a Flurry event, and the source in parentheses tells the button apart
		// from the menu.
		assertTrue(FlurryAgent.getRecords().contains("event ACTION (offline): click settings"));
		assertTrue(FlurryAgent.getRecords().contains("event ACTION (menu): click settings"));
	}

	@Test
	public void inAppOptionOpensThePremiumDialog() {
		// The offlineOption extra "inApp" opens the premium dialog at launch, with no click.
		// VMDialog sends this same extra when an upgrade is accepted.
		launch(new Intent().putExtra("offlineOption", "inApp"));
		assertNotNull(ShadowDialog.getLatestDialog().findViewById(R.id.inApp_button_positive));
	}

	@Test
	public void spreadingTheWordAfterProvisioningSharesTheUsersCode() throws Exception {
		BackendStandIn backend = new BackendStandIn();
		backend.start();
		try {
			VMOffline offline = launch(new Intent());
			// Provisioning runs off the main thread. The loop waits up to 400 × 25 ms = 10 s for a
			// nonzero id and idles the main looper each round so posted results are delivered.
			for (int i = 0; i < 400 && Prefs.get(app).getIxrotorId() == 0; i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			long id = Prefs.get(app).getIxrotorId();
			assertTrue(id > 0);

			String code = inviteCodeIn(sharedText(click(offline, R.id.vmoffline_spreadtheword)));
			assertNotNull(code);
			// The invite code carries the user's id, so decoding it must give back the id stored
			// in prefs.
			assertEquals(id, PromocodeGenerator.getIxrotorIdFromInviteCode(code));
			// Sharing also reports the code to the backend asynchronously, so the test polls again
			// with the same 10 s limit.
			for (int i = 0; i < 400 && !backend.getInviteCodes().contains(code); i++) {
				Thread.sleep(25);
				shadowOf(Looper.getMainLooper()).idle();
			}
			assertTrue(backend.getInviteCodes().contains(code));
		} finally {
			// Stopping in finally keeps a failed assertion from leaving the backend running into
			// the next test.
			backend.stop();
		}
	}

	@Test
	public void widgetHelpIsOfferedOnceAndShowsTheTextForThisAndroid() {
		VMOffline offline = launch(new Intent());
		// On a first launch, with widget help not yet seen, the suggestion comes up as an
		// AlertDialog.
		AlertDialog suggest = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.widget_help_dialog_text), shadowOf(suggest).getMessage().toString());
		suggest.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		// AlertDialog button clicks reach their listener through a message on the main looper, so
		// the help intent exists only after idling.
		shadowOf(Looper.getMainLooper()).idle();
		Intent help = shadowOf(offline).getNextStartedActivity();
		assertEquals(WidgetHelpActivity.class.getName(), help.getComponent().getClassName());

		// The help screen is built from the captured intent so the test can read which text it
		// chose.
		WidgetHelpActivity screen = Robolectric.buildActivity(WidgetHelpActivity.class, help).setup().get();
		// SDK 35 is ICS or later
		assertEquals(app.getString(R.string.widget_help_find_ics),
				((TextView) screen.findViewById(R.id.widget_help_find_text)).getText().toString());
		assertTrue(Prefs.get(app).getSeenWidgetHelp());

		// reset forgets the latest dialog, so a null afterwards proves the second launch showed
		// none.
		ShadowDialog.reset();
		launch(new Intent());
		assertNull(ShadowDialog.getLatestDialog());
	}

	@Test
	public void withoutWhatsAppTheUserIsTold() {
		// Without the com.whatsapp package the activity shows an error dialog and logs a Flurry
		// error event instead of its usual flow.
		shadowOf(app.getPackageManager()).deletePackage("com.whatsapp");
		launch(new Intent());
		AlertDialog told = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.error_no_whatsapp_dialog_title), shadowOf(told).getTitle().toString());
		assertTrue(FlurryAgent.getRecords().contains("error 10001 no whatsapp on device 10001"));
	}
}
