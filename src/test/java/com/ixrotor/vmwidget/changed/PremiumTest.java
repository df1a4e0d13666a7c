/*
 * Drives the premium dialog from the launcher screen for a provisioned user on the free package.
 * Each test opens the screen, waits out its delayed billing connection, taps the premium button
 * and reads the dialog. Free users get a buy list from the store and an invite path. A lifetime
 * SKU owned in the store becomes lifetime premium with no buttons, and a dated package shows its
 * expiry. setUp stores the id and the package before any screen reads them.
 */
package com.ixrotor.vmwidget.changed;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.app.Application;
import android.app.Dialog;
import android.content.DialogInterface;
import android.view.View;
import android.widget.TextView;


import com.ixrotor.util.monetization.inappbilling.IabHelper;
import com.ixrotor.vmwidget.Host;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.back.Prefs;
import com.ixrotor.vmwidget.back.VMPermissionManager;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;

import java.util.concurrent.TimeUnit;

/** The premium dialog as the launcher screen opens it, with Play billing played by its stand-in. */
@RunWith(RobolectricTestRunner.class)
public class PremiumTest {
	private final Application app = RuntimeEnvironment.getApplication();
	private final VMPermissionManager permissions = VMPermissionManager.get();

	@Before
	public void setUp() {
		Host.pointAppAtThisMachine();
		Prefs prefs = Prefs.update(app);
		prefs.setIxrotorId(5L);	// provisioned already: no backend call
		prefs.save(app);
		// Every test starts from the free package; tests that need a different one buy it again on
		// top.
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.default_user, 0).set(app);
	}

	/** Opens the launcher screen, lets its delayed billing connection finish, taps the premium button. */
	private Dialog openPremiumDialog() {
		VMOffline offline = Robolectric.buildActivity(VMOffline.class).setup().get();
		// Advances the main looper by two seconds, so the billing connection the screen schedules
		// with a delay has run before the tap.
		ShadowLooper.idleMainLooper(2, TimeUnit.SECONDS);
		offline.findViewById(R.id.vmoffline_inapp_btn).performClick();
		// Returns the last dialog Robolectric saw, so the button tap must be the last thing that
		// shows one.
		return ShadowDialog.getLatestDialog();
	}

	private static String text(Dialog dialog, int id) {
		return ((TextView) dialog.findViewById(id)).getText().toString();
	}

	@Test
	public void buyListsTheStoreProductAndAnUnpaidPurchaseGrantsNothing() {
		Dialog premium = openPremiumDialog();
		assertEquals(app.getString(R.string.premium_offer_title), text(premium, R.id.inapp_title));
		premium.findViewById(R.id.inApp_button_positive).performClick();

		// The buy button opens a list dialog of store products, and the count check relies on the
		// store offering one product.
		AlertDialog options = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(1, options.getListView().getAdapter().getCount());
		// the store title is cut at "(" and the price follows
		assertEquals("Lifetime Premium $4.99", options.getListView().getAdapter().getItem(0));
		// Choosing the item starts a purchase that is never paid; after idling, the user must
		// still not be premium.
		shadowOf(options).clickOnItem(0);
		ShadowLooper.idleMainLooper();

		assertFalse(permissions.isPreimiumUser(app));
	}

	@Test
	public void lifetimeSkuBoughtInTheStoreBecomesLifetimePremium() {
		// Marked before the screen opens, so the owned SKU is found during the billing setup that
		// openPremiumDialog waits for.
		IabHelper.markBought(PermissionFactory.RELEASED_PACKAGE4_SKU);
		Dialog premium = openPremiumDialog();

		// The permission is upgraded by the purchase check alone, without any tap in the dialog.
		assertTrue(permissions.isLifetimePremium(app));
		assertEquals(app.getString(R.string.premium_offer_title_premium_user), text(premium, R.id.inapp_title));
		assertEquals(View.GONE, premium.findViewById(R.id.inApp_button_positive).getVisibility());
		assertEquals(View.GONE, premium.findViewById(R.id.inApp_button_negative).getVisibility());
		// a lifetime buyer is offered nothing more on cancel
		premium.cancel();
		ShadowLooper.idleMainLooper();
		// The same dialog still being the latest shows that cancelling opened no new one.
		assertSame(premium, ShadowDialog.getLatestDialog());
	}

	@Test
	public void periodPremiumUserSeesTheExpiryDate() {
		// Replaces the free package from setUp with a one-year unlimited package bought now.
		PermissionFactory.buyBillingPackage(app, PermissionFactory.BillingPackageType.unlimited_1year, 0).set(app);
		Dialog premium = openPremiumDialog();

		assertEquals(app.getString(R.string.premium_offer_title_premium_user), text(premium, R.id.inapp_title));
		// The date field is the manager's expiry string in parentheses, so both have to format the
		// date the same way.
		assertEquals("(" + permissions.getPackageExpirationDate(app) + ")", text(premium, R.id.inapp_date));
		// Unlike the lifetime case, the buy button stays visible here.
		assertEquals(View.VISIBLE, premium.findViewById(R.id.inApp_button_positive).getVisibility());
	}

	@Test
	public void getItFreeOpensTheInviteDialog() {
		Dialog premium = openPremiumDialog();
		// The negative button is the free path; it opens an invite alert dialog.
		premium.findViewById(R.id.inApp_button_negative).performClick();

		AlertDialog invite = (AlertDialog) ShadowDialog.getLatestDialog();
		assertEquals(app.getString(R.string.invite_friends), shadowOf(invite).getTitle().toString());
		assertEquals(app.getString(R.string.btn_invite),
				invite.getButton(DialogInterface.BUTTON_POSITIVE).getText().toString());
	}
}
