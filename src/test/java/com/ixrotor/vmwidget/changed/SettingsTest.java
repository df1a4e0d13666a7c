/*
 * Exercises the settings screen the way a user does. Rows are found in the root adapter and
 * clicked through the list view, and list dialogs are answered by item index. Each change is
 * checked in the saved Prefs that the voice dialog reads. It also covers the PrefsManager
 * save-and-reload round trip, the language-only screen, the enable rules tied to auto-open, and
 * the no-ads and no-credit boxes for free and premium users. setUp stores the free package before
 * any screen opens.
 */
package com.ixrotor.vmwidget.changed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.widget.ListAdapter;

import com.ixrotor.util.sys.PrefsInstance;
import com.ixrotor.util.sys.PrefsManager;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.back.VMPermissionManager;
import com.ixrotor.vmwidget.ui.VMDialog;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private Context ctx;
	/**
	 * Set by open() or by a test directly; pref, tap and choose act on it, so they need one of
	 * those to run first.
	 */
	private UserSettingsActivity settings;

	@Before
	public void setUp() {
		ctx = RuntimeEnvironment.getApplication();
		Host.pointAppAtThisMachine();
		Prefs.update(ctx);
		// every test starts as a free user
		PermissionFactory.buyBillingPackage(ctx, PermissionFactory.BillingPackageType.default_user, 0).set(ctx);
	}

	private void open() {
		settings = Robolectric.buildActivity(UserSettingsActivity.class).setup().get();
	}

	@SuppressWarnings("deprecation")
	private Preference pref(String key) {
		return settings.findPreference(key);
	}

	/** Taps the preference's row in the settings list, as the user does. */
	@SuppressWarnings("deprecation")
	private void tap(String key) {
		// The root adapter lists rows in the order the list view shows them, so the index where
		// the preference is found is the position to click.
		ListAdapter adapter = settings.getPreferenceScreen().getRootAdapter();
		for (int i = 0; i < adapter.getCount(); i++) {
			// Compares by identity: the adapter holds the same Preference objects that
			// findPreference returns.
			if (adapter.getItem(i) == pref(key)) {
				settings.getListView().performItemClick(null, i, i);
				// Idling lets the click handler, and anything it posts such as a dialog, run
				// before the caller checks.
				shadowOf(Looper.getMainLooper()).idle();
				return;
			}
		}
		// A key with no row, for example one left off this screen, fails the test here instead of
		// passing silently.
		throw new AssertionError("no row " + key);
	}

	/** Taps the row, then the item at index in the list dialog it opens. */
	private void choose(String key, int index) {
		tap(key);
		AlertDialog dialog = (AlertDialog) ShadowAlertDialog.getLatestDialog();
		// The index counts from zero in the dialog's entry list; the click stores the value and
		// idling applies it.
		shadowOf(dialog).clickOnItem(index);
		shadowOf(Looper.getMainLooper()).idle();
	}

	/** One value kept through the app's preference manager. */
	static class Kept extends PrefsInstance {
		String value;

		Kept(PrefsManager mgr) {
			super(mgr);
			mgr.registerPrefsInstance(this);
		}

		@Override
		protected void loadMe(SharedPreferences prefs) {
			// Null when the key has never been saved.
			value = prefs.getString("kept", null);
		}

		@Override
		protected void saveMe(SharedPreferences.Editor editor) {
			editor.putString("kept", value);
		}
	}

	@Test
	public void aSavedPrefsInstanceIsReadBack() {
		Kept kept = new Kept(PrefsManager.get(ctx));
		kept.value = "yes";
		kept.save(ctx);
		// Cleared so the assertion can pass only if update reloads the saved value into this
		// object.
		kept.value = null;
		PrefsManager.get(ctx).update(ctx);
		assertEquals("yes", kept.value);
	}

	@Test
	public void theLanguageOnlyScreenResumesWithoutTheSettingsList() {
		Intent selectLanguage = new Intent(ctx, UserSettingsActivity.class).setAction(UserSettingsActivity.PREF_SELECT_LANGUAGE);
		settings = Robolectric.buildActivity(UserSettingsActivity.class, selectLanguage).setup().get();
		// The no-ads row is absent on this screen, so findPreference returns null for it.
		assertNull(pref("pref_no_ads"));
	}

	@Test
	public void settingsChangeThePrefsTheDialogReads() {
		open();
		// auto-open is off: the wait and the layout follow it
		assertFalse(pref("pref_wait_to_close").isEnabled());
		assertFalse(pref("vmdialog_layout").isEnabled());

		tap("pref_autolaunch_on_failed_calls");
		assertTrue(Prefs.update(ctx).getAutoLaunchOnFailedCalls());
		assertTrue(pref("pref_wait_to_close").isEnabled());
		assertTrue(pref("vmdialog_layout").isEnabled());

		choose("pref_wait_to_close", 2); // 20 seconds
		// The wait is stored in milliseconds: item 2 is 20 seconds, read back as 20000.
		assertEquals(20000, Prefs.update(ctx).getWaitToAutoClose());

		// Cleared so the next started activity read is the preview this choice opens.
		shadowOf(settings).clearNextStartedActivities();
		choose("vmdialog_layout", 3); // single button
		assertEquals(VMDialog.VMDialogLayout.SingleButton, Prefs.update(ctx).getVMDialogLayout());
		// the change opens a preview of the dialog, which takes the chosen layout
		Intent preview = shadowOf(settings).getNextStartedActivity();
		assertEquals(VMDialog.class.getName(), preview.getComponent().getClassName());
		assertFalse(preview.getBooleanExtra(VMDialog.EXTRA_KEY_AFTER_CALL, true));
		// Built without setup, so only construction runs; getLayout already reflects the saved
		// layout choice.
		VMDialog dialog = Robolectric.buildActivity(VMDialog.class, preview).get();
		assertEquals(com.ixrotor.vmwidget.R.layout.activity_vmdialog_single, dialog.getLayout());

		// Starts unchecked for a fresh user, so the tap below turns it on.
		assertFalse(((CheckBoxPreference) pref("pref_open_s2t_with_intent")).isChecked());
		tap("pref_open_s2t_with_intent");
		assertTrue(Prefs.update(ctx).isUseS2TIntent());
		assertTrue(((CheckBoxPreference) pref("pref_open_s2t_with_intent")).isChecked());

		// turning auto-open off again disables the wait and the layout
		tap("pref_autolaunch_on_failed_calls");
		assertFalse(Prefs.update(ctx).getAutoLaunchOnFailedCalls());
		assertFalse(pref("pref_wait_to_close").isEnabled());
		assertFalse(pref("vmdialog_layout").isEnabled());
	}

	@Test
	public void noAdsAndNoCreditOpenThePremiumScreenForFreeUsers() {
		open();
		for (String key : new String[] { "pref_no_ads", "pref_no_wa_credit" }) {
			tap(key);
			// Each tap has to start the launcher screen with the in-app option extra.
			Intent iap = shadowOf(settings).getNextStartedActivity();
			assertEquals(VMOffline.class.getName(), iap.getComponent().getClassName());
			assertEquals("inApp", iap.getStringExtra("offlineOption"));
			// the box only turns on through the premium state
			assertFalse(((CheckBoxPreference) pref(key)).isChecked());
		}
	}

	@Test
	public void premiumUsersSeeNoAdsAndNoCreditCheckedAndDisabled() {
		// Applied before open, so the screen reads the premium state when it builds its rows.
		VMPermissionManager.get().onPromoCode(ctx, 1); // a year of premium
		open();
		for (String key : new String[] { "pref_no_ads", "pref_no_wa_credit" }) {
			CheckBoxPreference box = (CheckBoxPreference) pref(key);
			assertTrue(box.isChecked());
			assertFalse(box.isEnabled());
			tap(key);
			// A disabled row ignores the click, so no activity starts and the box stays checked.
			assertNull(shadowOf(settings).getNextStartedActivity());
			assertTrue(box.isChecked());
		}
	}
}
