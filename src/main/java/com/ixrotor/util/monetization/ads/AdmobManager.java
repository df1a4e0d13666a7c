/*
 * Manages a single banner AdView through a lazily created singleton. The first
 * createAdViewIfNeeded builds the view, adds it to the given layout, and loads an ad request. That
 * request carries test device ids, optional location and colour extras. Later calls only resume
 * that view, pause suspends it, and destroy releases it so the next create builds a new one.
 */
package com.ixrotor.util.monetization.ads;

import android.content.Context;
import android.location.Location;
import android.os.Bundle;
import android.widget.LinearLayout;

import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdSize;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.mediation.NetworkExtras;
import com.google.android.gms.ads.mediation.admob.AdMobExtras;
import com.ixrotor.util.sys.Log;

public class AdmobManager {
	private final static String TAG = "ixrotor.admobmanager";

	private static final String AD_UNIT_ID_WAVM = "YOUR_AD_UNIT_ID_WAVM";
	private static final String AD_UNIT_ID = "YOUR_AD_UNIT_ID";
	private static final String MICHALS_DEVICE ="0C2AA0AAC6CC359177695E83DBBC7A4D";
	private static final String IDOS_DEVICE = "E97E5D1EFB3E6091178C5417CE9FEA3A";
	private static final String GALAXY_S2_BROKEN_SCREEN = "9B336E67A4471E81CB17B7BF29037D80";
	private static final String GALAXY_S2_NO_HOME_BUTTON = "165BB8D8C014F4F958B9E163ADDE034C";





	private static AdmobManager instance = null;




	/**
	 * Creates the shared instance on first use; there is no synchronization, so it is meant to be
	 * called from one thread.
	 */
	public static AdmobManager get(){
		if (instance == null) {
			instance = new AdmobManager();
		}
		return instance;
	}

	private AdView adView = null;

	/**
	 * Once a view exists, the layout, location and adUnitId arguments are ignored and the existing
	 * view is just resumed, so a different unit id needs destroy first.
	 */
	public void createAdViewIfNeeded(Context activity, LinearLayout layout, Location location, String adUnitId) {
		if (adView != null) {
			adView.resume();
		} else {

			adView = new AdView(activity);
			adView.setAdUnitId(adUnitId);
			adView.setAdSize(AdSize.BANNER);
			layout.addView(adView);

			AdRequest.Builder adBuilder = new AdRequest.Builder();
			// Requests from the emulator and from the listed device-id constants are treated as
			// test traffic by the ads SDK.
			adBuilder.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(MICHALS_DEVICE)
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(IDOS_DEVICE)
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(GALAXY_S2_BROKEN_SCREEN)
					.addTestDevice(AdRequest.DEVICE_ID_EMULATOR)
					.addTestDevice(GALAXY_S2_NO_HOME_BUTTON)
					.addNetworkExtras(addColorsToAd());

			// Location is optional; a null location only skips location targeting.
			if (location != null) {
				Log.d(TAG, "location is: " + location.toString());
				adBuilder.setLocation(location);
			} else {
				Log.d(TAG, "location is null");
			}

			AdRequest adRequest = adBuilder.build();

			Log.d(TAG, adRequest.toString());
			Log.d(TAG, "loading ad");

			adView.loadAd(adRequest);


		}

	}

	public void destroy() {
		if (adView != null) {
			adView.destroy();
			// Clearing the field is what lets the next createAdViewIfNeeded build and attach a new
			// view.
			adView = null;
		}
	}

	public void pause() {
		if (adView != null) {
			adView.pause();
		}
	}

	/**
	 * Wraps six colour settings in AdMob network extras, which are attached to every request built
	 * above.
	 */
	private NetworkExtras addColorsToAd() {
		Bundle extras = new Bundle();
		extras.putString("color_bg", "FFFFFF");
		extras.putString("color_bg_top", "FFFFFF");
		extras.putString("color_border", "FFFFFF");
		extras.putString("color_link", "2FAE1F");
		extras.putString("color_text", "2FAE1F");
		extras.putString("color_url", "2FAE1F");
		return new AdMobExtras(extras);
	}
}
