/*
 * Gives quick answers about where the device is: a country code from the mobile network with the
 * default locale as fallback, the locale's language in uppercase, and a last known position.
 * getLastKnownLocation tries the network provider's cached fix first, then the most accurate
 * cached fix among enabled providers. If both yield nothing, it starts a one-shot
 * LocationListenerHelper through a fresh instance from get. None of these calls waits for a new
 * fix.
 */
package com.ixrotor.util.accessories.location;

import android.content.Context;
import android.location.Location;
import android.location.LocationManager;
import android.telephony.TelephonyManager;
import android.util.Log;

import com.ixrotor.util.javabasic.StringUtil;

import java.util.List;
import java.util.Locale;

public class LocationHelper {

	private static final String TAG = "ixrotor.LocationHelper";
	private Context context;

	public LocationHelper(Context context) {
		this.context = context;
	}

	public static String getMyCountryOrLocaleCountryImmediate(Context currContext) {
		String country = getMyCountryImmediate(currContext);
		if (StringUtil.isEmptyOrNull(country)) {
			// Telephony codes come in lowercase and Locale codes in uppercase, so the case of the
			// result depends on which source answered.
			country = Locale.getDefault().getCountry();
		}

		return country;
	}
	
	public static String getMyCountryImmediate(Context currContext){
		TelephonyManager tm = (TelephonyManager) currContext.getSystemService(Context.TELEPHONY_SERVICE);
		String country = tm.getNetworkCountryIso(); // ISO 3166-1 alpha-2 code
		country = (country != null) ? (country.isEmpty() ? null : country)
				: null; // an empty string is reported as null
		return country;
	}

	public static String getMyLanguageOrLocaleLanguageImmediately() {
		// Reads only the default locale, e.g. "en" becomes "EN".
		return Locale.getDefault().getLanguage().toUpperCase();
	}
	

	public static Location getLastKnownLocation(Context context) {
		LocationManager locMgr = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		Location location = null;
		// With no LocationManager the method returns null and starts no listener.
		if (locMgr == null) {
			// TODO: handle error
		} else {
			String locationProvider = LocationManager.NETWORK_PROVIDER;

			// This call has no try, so any exception it throws reaches the caller, unlike the
			// per-provider calls in the fallback loop.
			location = locMgr.getLastKnownLocation(locationProvider);
			if (location == null) {
				location = getLastKnownLocationFromAllProviders(context);
			}

			if (location != null) {
				double lat = location.getLatitude();
				double lng = location.getLongitude();
				Log.d(TAG, "Last known location: lat=" + lat + "lon=" + lng);
			} else {
				// Listening is only started here; this call still returns null, and a later fix is
				// not handed back through it.
				Log.d(TAG, "Last known location is null");
				// location isn't here => start listening for it

			    LocationHelper.get(context).initLocationFromProvider(context);
			}
		}
		return location;

	}
	private static Location getLastKnownLocationFromAllProviders(Context context) {
		LocationManager locMgr = (LocationManager) context
				.getSystemService(Context.LOCATION_SERVICE);
		if (locMgr != null) {
			List<String> providers = locMgr.getProviders(true);
			Location bestLocation = null;
			for (String provider : providers) {
				// An exception from one provider is swallowed, so the remaining providers are
				// still tried.
				try {
					Location l = locMgr.getLastKnownLocation(provider);
					Log.d(TAG, "last known location, provider: " + provider
							+ ", location:" + l);

					if (l == null) {
						continue;
					}
					// The smaller accuracy radius wins: a fix reporting 20 m replaces one
					// reporting 50 m.
					if (bestLocation == null
							|| l.getAccuracy() < bestLocation.getAccuracy()) {
						Log.d(TAG, "found best last known location: " + l);
						bestLocation = l;
					}
				} catch (Exception e) {
				}
			}
			return bestLocation;
		} else {
			// TODO: handle error
		}
		return null;
	}
	
	/**
	 * The anonymous callback overrides LocationManagerHelper.onLocationFound with an empty body,
	 * so a fix found on this path does not reach the static LocationManagerHelper.location.
	 */
	private void initLocationFromProvider(Context context){
		try {
	        LocationListenerHelper listener = new LocationListenerHelper(context,
	        		new LocationManagerHelper(){
						@Override
						public void onLocationFound(Location loc) {
							// TODO: present the found location as soon as possible
						}        			
	        });
	                
            listener.startListening();
        } catch (Exception e) {
            // TODO: handle error
        	
        }
	}
	
	/**
	 * Returns a new instance on every call; nothing is cached.
	 */
	public static LocationHelper get(Context context)
	{
		return new LocationHelper(context);
	}
}
