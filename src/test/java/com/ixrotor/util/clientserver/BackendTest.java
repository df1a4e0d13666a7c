/*
 * Robolectric tests that run the app against a BackendStandIn server, started on this machine
 * before each test and stopped after it. Background calls report back through the main looper, so
 * await idles the looper every 25 ms until a condition holds. The tests cover the first
 * provisioning from the dialog and the promo code path through the premium dialog: a code another
 * user registered, a code never registered, and the backend not running.
 */
package com.ixrotor.util.clientserver;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.content.DialogInterface;
import android.os.Looper;
import android.widget.EditText;

import com.ixrotor.common.UserType;
import com.ixrotor.common.user.PromocodeGenerator;
import com.ixrotor.stubs.backend.BackendStandIn;
import com.ixrotor.util.virality.back.InviteManager;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.back.VMPermissionManager;
import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.changed.VMOffline;
import com.ixrotor.vmwidget.ui.VMDialog;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.function.BooleanSupplier;

@RunWith(RobolectricTestRunner.class)
public class BackendTest {

	private final Application app = RuntimeEnvironment.getApplication();
	private final BackendStandIn backend = new BackendStandIn();

	@Before
	public void pointAppAtStandIn() throws Exception {
		Host.pointAppAtThisMachine();
		backend.start();
		// Each test starts from updated prefs and the default billing package, that is, as a free
		// user.
		Prefs.update(app);
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.default_user, 0).set(app);
	}

	@After
	public void stopStandIn() {
		backend.stop();
	}

	/** Background calls report on the main looper: run it until done holds. */
	private static void await(BooleanSupplier done) throws InterruptedException {
		// 400 rounds of 25 ms cap the wait at 10 s; the final assert fails the test if the
		// condition never held.
		for (int i = 0; i < 400 && !done.getAsBoolean(); i++) {
			Thread.sleep(25);
			shadowOf(Looper.getMainLooper()).idle();
		}
		assertTrue(done.getAsBoolean());
	}

	@Test
	public void firstDialogStartProvisionsTheDevice() throws Exception {
		Host.installWhatsApp(app);
		Robolectric.buildActivity(VMDialog.class).setup();

		// Provisioning against a fresh backend gives id 1, the Normal user type and the Basic
		// dialog layout; the test then waits until the backend lists the expected channel.
		await(() -> Prefs.get(app).getIxrotorId() == 1);
		assertEquals(UserType.Normal, Prefs.get(app).getIxrotorUserType());
		assertEquals(VMDialog.VMDialogLayout.Basic, Prefs.get(app).getVMDialogLayout());
		await(() -> backend.getChannels().contains("user_II1"));
	}

	/** Enters the code in the premium dialog's promo code box and waits for the reply's toast. */
	private void enterPromoCode(String code) throws Exception {
		Prefs prefs = Prefs.get(app);
		// Id 5 is stored before the screen opens, so the codes under test (for users 7 and 8)
		// belong to someone else.
		prefs.setIxrotorId(5L);
		prefs.save(app);
		VMOffline offline = Robolectric.buildActivity(VMOffline.class).setup().get();
		offline.findViewById(R.id.vmoffline_inapp_btn).performClick();
		// The premium dialog's neutral button opens the code entry alert, whose view is the
		// EditText.
		ShadowDialog.getLatestDialog().findViewById(R.id.inApp_button_neutral).performClick();
		AlertDialog enter = (AlertDialog) ShadowDialog.getLatestDialog();
		((EditText) shadowOf(enter).getView()).setText(code);
		// Reset first, so the toast being waited for is the reply to this code.
		ShadowToast.reset();
		enter.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
		await(() -> ShadowToast.shownToastCount() > 0);
	}

	@Test
	public void anotherUsersInviteCodeGrantsTheInviterBonus() throws Exception {
		String code = InviteManager.invite(7, PromocodeGenerator.IxrotorAppEnum.VMWA);
		// invite registers the code with the backend in the background; the test waits until the
		// backend holds it before redeeming.
		await(() -> !backend.getInviteCodes().isEmpty());

		enterPromoCode(code);
		assertEquals(app.getString(R.string.promo_code_success_toast), ShadowToast.getTextOfLatestToast());
		// Redeeming user 7's code makes the current user premium.
		assertTrue(VMPermissionManager.get().isPreimiumUser(app));
	}

	@Test
	public void unknownCodeIsRefused() throws Exception {
		// A code formatted for user 8 but never registered through invite is refused and grants
		// nothing.
		enterPromoCode(PromocodeGenerator.getInviteIdForUser(8, PromocodeGenerator.IxrotorAppEnum.VMWA));
		assertEquals(app.getString(R.string.promo_code_invalid_or_used_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(VMPermissionManager.get().isPreimiumUser(app));
	}

	@Test
	public void withTheStandInDownTheCodeGetsTheNetworkErrorToast() throws Exception {
		// With the backend stopped before entry, validation cannot reach it, so the user gets the
		// network-error toast and stays free.
		backend.stop();
		enterPromoCode(PromocodeGenerator.getInviteIdForUser(8, PromocodeGenerator.IxrotorAppEnum.VMWA));
		assertEquals(app.getString(R.string.promo_code_network_error_toast), ShadowToast.getTextOfLatestToast());
		assertFalse(VMPermissionManager.get().isPreimiumUser(app));
	}
}
