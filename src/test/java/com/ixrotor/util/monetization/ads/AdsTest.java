/*
 * Checks the app's ad and offer wiring under Robolectric. An install-referrer broadcast must reach
 * both referrer receivers. The AdMob manager must add one banner to each layout, even after it has
 * been destroyed. In the ads dialog, the video item must end in a toast and the offer item must
 * start an offer-wall activity for a result. Each test drives a real Android entry point, such as
 * a broadcast, a layout or a dialog click, and then reads the outcome back from Robolectric's
 * shadows.
 */
package com.ixrotor.util.monetization.ads;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Application;
import android.content.Intent;
import android.widget.LinearLayout;


import com.appbrain.ReferrerReceiver;
import com.google.android.gms.ads.AdView;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.ui.AdsDialog;
import com.sponsorpay.sdk.android.advertiser.InstallReferrerReceiver;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

/** Ads and offers as the app joins them, with the ad SDKs played by their stand-ins. */
@RunWith(RobolectricTestRunner.class)
public class AdsTest {
	/**
	 * JUnit builds a new test instance for each method, so this is read once per test and gets the
	 * application Robolectric prepared for that test.
	 */
	private final Application app = RuntimeEnvironment.getApplication();

	@Test
	public void installReferrerReachesBothAdReceivers() {
		app.sendBroadcast(new Intent("com.android.vending.INSTALL_REFERRER")
				.setPackage(app.getPackageName()).putExtra("referrer", "utm_source=friend"));
		// sendBroadcast only queues the intent; idling the main looper delivers it, and without
		// this the referrer assertions would see nothing.
		ShadowLooper.idleMainLooper();

		assertEquals("utm_source=friend", InstallReferrerReceiver.getReferrer());
		assertEquals("utm_source=friend", ReferrerReceiver.getReferrer());
	}

	@Test
	public void bannerIsAddedToTheLayout() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		LinearLayout layout = new LinearLayout(activity);
		// The ad unit id is passed straight through, and the assertion below shows it ends up on
		// the AdView.
		AdmobManager.get().createAdViewIfNeeded(activity, layout, null, "unit-1");

		assertEquals(1, layout.getChildCount());
		assertEquals("unit-1", ((AdView) layout.getChildAt(0)).getAdUnitId());

		// the screen is destroyed and made again: its new layout gets a banner too
		AdmobManager.get().destroy();
		LinearLayout again = new LinearLayout(activity);
		// A single banner here shows that destroy leaves the manager ready to build again, rather
		// than treating the banner as already made.
		AdmobManager.get().createAdViewIfNeeded(activity, again, null, "unit-1");
		assertEquals(1, again.getChildCount());
	}

	@Test
	public void sponsorOptionsFindNoOffers() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AdsDialog.openDialog(activity, activity);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(1);	// watch a video
		// Idling lets the no-offer result reach the toast before it is read.
		ShadowLooper.idleMainLooper();
		assertEquals(app.getString(R.string.no_offer_available), ShadowToast.getTextOfLatestToast());

		// A fresh dialog is opened so that getLatestDialog returns a list that has not been
		// clicked yet.
		AdsDialog.openDialog(activity, activity);
		shadowOf((AlertDialog) ShadowAlertDialog.getLatestDialog()).clickOnItem(2);	// complete an offer
		// The offer choice starts an activity for a result instead of showing a toast; only the
		// suffix of the class name is checked, so the wall activity's package is not pinned down.
		ShadowActivity.IntentForResult wall = shadowOf(activity).getNextStartedActivityForResult();
		assertEquals(5004, wall.requestCode);
		assertTrue(wall.intent.getComponent().getClassName().endsWith("OfferWallActivity"));
	}
}
