/*
 * Follows a first WhatsApp tap by a user who has no stored permission. The dialog resolves the
 * number against a contacts provider that holds a WhatsApp raw contact and opens an smsto intent.
 * It then stores the default permission with a weekly quota of ten. Once ten sends have been used,
 * the eleventh tap shows the premium offer and starts nothing.
 */
package com.ixrotor.vmwidget.back;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.ContentValues;
import android.content.Intent;
import android.content.SharedPreferences;
import android.provider.ContactsContract.RawContacts;

import com.ixrotor.util.external.sharing.SharingTest;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.permission.PermissionType;
import com.ixrotor.vmwidget.permission.VMActionLog;
import com.ixrotor.vmwidget.ui.VMDialog;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;

/**
 * A new user: a test class of its own runs in a JVM of its own, so no permission is loaded yet and
 * nothing is stored.
 */
@RunWith(RobolectricTestRunner.class)
public class NewUserTest {

	@Test
	public void aNewUserGetsTheDefaultWeeklyQuotaAtTheFirstWhatsAppTap() {
		Application app = RuntimeEnvironment.getApplication();
		Host.pointAppAtThisMachine();
		Host.installWhatsApp(app);
		// Registers the shared contacts provider under the contacts authority, so the insert below
		// and the dialog's lookup use the same store.
		Robolectric.setupContentProvider(SharingTest.ContactsHost.class, "com.android.contacts");
		ContentValues contact = new ContentValues();
		contact.put(RawContacts.ACCOUNT_TYPE, "com.whatsapp");
		// The digits here match the dialog's phone number without its plus sign, and the smsto URI
		// asserted below carries those same digits.
		contact.put(RawContacts.SYNC1, "15551234567@s.whatsapp.net");
		app.getContentResolver().insert(RawContacts.CONTENT_URI, contact);
		VMDialog dialog = Robolectric.buildActivity(VMDialog.class,
				new Intent(app, VMDialog.class).putExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER, "+15551234567")).setup().get();

		dialog.findViewById(R.id.vmdialog_btn_whatsapp).performClick();
		assertEquals("smsto:15551234567", shadowOf(app).getNextStartedActivity().getDataString());
		// The store name and keys are read directly, so renaming them in the permission code
		// breaks these assertions.
		SharedPreferences stored = app.getSharedPreferences("VMWA.UserPermissions", 0);
		assertEquals(PermissionType.Default.getValue(), stored.getInt("permissionType", -1));
		assertEquals(10, stored.getInt("quota1", 0));
		// The action log counts this first send as one text.
		assertEquals(1, VMActionLog.get(app).getSentText());

		// Taps two to ten use up the quota of ten; the loop starts at 2 because the first tap has
		// already been counted.
		for (int i = 2; i <= 10; i++)
			dialog.findViewById(R.id.vmdialog_btn_whatsapp).performClick();
		// Clearing here means the null check below proves the eleventh tap started nothing, rather
		// than seeing an intent left over from earlier taps.
		shadowOf(app).clearNextStartedActivities();
		dialog.findViewById(R.id.vmdialog_btn_whatsapp).performClick(); // the eleventh this week
		AlertDialog upgrade = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals(app.getString(R.string.premium_offer_title), shadowOf(upgrade).getTitle().toString());
		assertNull(shadowOf(app).getNextStartedActivity());
	}
}
