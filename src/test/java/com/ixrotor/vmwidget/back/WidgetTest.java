/*
 * Checks each widget provider under Robolectric's widget manager. Tapping a widget target starts
 * the voice dialog with the after-call extra false, and its default-action extra picks
 * speech-to-text or recording according to the button. The first widget must mark the widget as
 * installed and log one install event. A dialog started from such an intent must begin recognition
 * or recording when it resumes, including when the new intent reaches a dialog that is already
 * open.
 */
package com.ixrotor.vmwidget.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.Intent;
import android.speech.SpeechRecognizer;
import android.view.View;

import org.robolectric.RuntimeEnvironment;

import com.flurry.android.FlurryAgent;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.ui.VMDialog;
import com.ixrotor.vmwidget.ui.VMDialogViewManager.PrefsVMDialog.PrimaryButton;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAppWidgetManager;
import org.robolectric.shadows.ShadowSpeechRecognizer;

@RunWith(RobolectricTestRunner.class)
public class WidgetTest {

	private final Application app = RuntimeEnvironment.getApplication();
	/**
	 * Shadow of the app's widget manager; tap creates widgets through it and reads back their
	 * inflated views.
	 */
	private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));

	/** Adds two widgets of the provider, taps the target on each, and returns the last intent. */
	private Intent tap(Class<? extends AppWidgetProvider> provider, int layout, int target) {
		Intent started = null;
		// Two widgets are made per call so each provider is checked on more than one id; the
		// intent returned is the second widget's.
		for (int id : widgets.createWidgets(provider, layout, 2)) {
			View view = widgets.getViewFor(id);
			assertNotNull(view.findViewById(target));
			// performClick returns true only if a click listener ran, so a target bound to no
			// action fails here.
			assertTrue(view.findViewById(target).performClick());
			started = shadowOf(app).getNextStartedActivity();
			assertEquals(VMDialog.class.getName(), started.getComponent().getClassName());
			// The default of true makes a missing extra fail the check, so the intent has to carry
			// false explicitly.
			assertFalse(started.getBooleanExtra(VMDialog.EXTRA_KEY_AFTER_CALL, true));
		}
		return started;
	}

	private int installEvents() {
		int n = 0;
		for (String record : FlurryAgent.getRecords()) {
			// Counts by prefix over all recorded entries, which can include events logged before
			// this test; callers therefore compare against a starting value.
			if (record.startsWith("event WIDGET : installed")) n++;
		}
		return n;
	}

	@Test
	public void eachProviderOpensTheDialogInItsMode() throws Exception {
		assertFalse(Prefs.get(app).isWidgetInstalled());
		// Taken before the first tap, so the later check counts only install events raised during
		// this test.
		int events = installEvents();
		assertEquals(PrimaryButton.RECORD.getValue(), tap(VMWidgetProvider.class, R.layout.vmwidget,
				R.id.widget_btn_record).getIntExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION, 0));
		assertTrue(Prefs.get(app).isWidgetInstalled());
		assertEquals(PrimaryButton.S2T.getValue(), tap(VMWidgetProviderSToT.class, R.layout.vmwidget_s2t,
				R.id.widget_btn_s2t).getIntExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION, 0));
		// The medium layout must open the same speech-to-text mode from its button, from its app
		// name and from the whole layout.
		for (int target : new int[] {R.id.widget_btn_s2t, R.id.widget_app_name, R.id.vmwidget_medium_layout}) {
			assertEquals(PrimaryButton.S2T.getValue(), tap(VMWidgetProviderMedium.class, R.layout.vmwidget_medium,
					target).getIntExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION, 0));
		}
		Intent s2t = tap(VMWidgetProviderTwoBtn.class, R.layout.vmwidget_2btn, R.id.widget_btn_s2t);
		assertEquals(PrimaryButton.S2T.getValue(), s2t.getIntExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION, 0));
		Intent record = tap(VMWidgetProviderTwoBtn.class, R.layout.vmwidget_2btn, R.id.widget_btn_record);
		assertEquals(PrimaryButton.RECORD.getValue(), record.getIntExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION, 0));
		// An update with no widget ids updates nothing.
		new VMWidgetProvider().onUpdate(app, AppWidgetManager.getInstance(app), new int[0]);
		assertTrue(Prefs.get(app).isWidgetInstalled());
		// Only the first widget ever added is reported.
		assertEquals(events + 1, installEvents());

		// The dialog opened by a widget starts the requested action when it resumes.
		Host.pointAppAtThisMachine();
		Host.installWhatsApp(app);
		// Gives the dialog a free-user permission and a selected speech language, saved so the
		// activity built next reads them.
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.default_user, 0).set(app);
		Prefs prefs = Prefs.update(app);
		prefs.setS2TLanguage("en-US");
		prefs.setHasSelectedS2TLanguage(true);
		prefs.save(app);
		Robolectric.buildActivity(VMDialog.class, s2t).setup();
		// A recognizer intent on the latest recognizer shows that resuming the dialog started
		// speech-to-text.
		assertNotNull(shadowOf(ShadowSpeechRecognizer.getLatestSpeechRecognizer()).getLastRecognizerIntent());
		// a widget tapped while a dialog is open: that dialog starts the new request
		ActivityController<VMDialog> open = Robolectric.buildActivity(VMDialog.class, new Intent(app, VMDialog.class)).setup();
		SpeechRecognizer before = ShadowSpeechRecognizer.getLatestSpeechRecognizer();
		// The new intent arrives between pause and resume, as on a device; a different latest
		// recognizer afterwards shows the new request started a fresh recognition.
		open.pause().newIntent(s2t).resume();
		assertNotSame(before, ShadowSpeechRecognizer.getLatestSpeechRecognizer());
		VMDialog dialog = Robolectric.buildActivity(VMDialog.class, record).setup().get();
		// The recording intent opens the dialog with its recording panel shown.
		assertEquals(View.VISIBLE, dialog.findViewById(R.id.vmdialog_mode_recording).getVisibility());
		dialog.findViewById(R.id.vmdialog_btn_trash).performClick();
	}
}
