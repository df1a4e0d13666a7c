/*
 * A number becomes a WhatsApp id in getWhatsAppIdFromPhoneNum, which for local numbers uses the
 * device's country and a resource array of calling codes that the caller gives. The id is then
 * looked up among raw contacts before any intent is sent.
 */
package com.ixrotor.util.external.sharing;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.provider.ContactsContract;

import com.ixrotor.util.accessories.location.LocationHelper;
import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.Log;

/**
 * WhatsApp is another app on the device: it is asked through the package manager, the contacts
 * it syncs (raw contacts of its account type, SYNC1 holding the WhatsApp id) and intents.
 */
public class WhatsAppAccess {
	private static final String TAG = "ixrotor.WhatsAppAccess";

	private static final String WHATSAPP_PACKAGE_NAME = "com.whatsapp";
	private static final String WHATSAPP_ACCOUNT_TYPE = "com.whatsapp";
	private static final String WHATSAPP_ID_SUFFIX = "@s.whatsapp.net";

	public static String getWhatsAppPackageName() {
		return WHATSAPP_PACKAGE_NAME;
	}

	public static boolean isWhatsAppInstalled(Context context) {
		boolean result = false;
		try {
			// The call throws when the package is absent, and that exception is the only way this
			// lookup reports it.
			context.getPackageManager().getPackageInfo(WHATSAPP_PACKAGE_NAME, 0);
			result = true;
		} catch (PackageManager.NameNotFoundException e) {
			Log.d(TAG, "whatsapp is not installed");
		}
		return result;
	}

	/**
	 * International digits followed by the WhatsApp suffix. A "+" or "00" prefix is dropped, a
	 * single leading 0 is replaced by the calling code of the user's country. Null when there is
	 * no number, or when a local number's country code is unknown.
	 */
	public static String getWhatsAppIdFromPhoneNum(String phoneNumber, Context context,
			int countryCodesArrayRes) {
		if (StringUtil.isEmptyOrNull(phoneNumber)) {
			return null;
		}
		String digits = StringUtil.removeNonDigits(phoneNumber);
		if (digits.length() == 0) {
			return null;
		}

		// After a leading + the digits are kept as they are: "+1 555 0100" gives 15550100.
		if (phoneNumber.trim().startsWith("+")) {
			// already international
		} else if (digits.startsWith("00")) {
			// The 00 test comes before the single-0 test; otherwise a 00 prefix would get the
			// calling code put in front of it.
			digits = digits.substring(2);
		} else if (digits.startsWith("0")) {
			String callingCode = getMyCallingCode(context, countryCodesArrayRes);
			if (callingCode == null) {
				Log.d(TAG, "no calling code for local number " + phoneNumber);
				return null;
			}
			// For example, "054-1234" in a country listed as "il,972" gives 972541234.
			digits = callingCode + digits.substring(1);
		}
		// A number with neither prefix is taken as already international.
		return digits + WHATSAPP_ID_SUFFIX;
	}

	/**
	 * Items of the array are "ISO,code", e.g. "il,972".
	 */
	private static String getMyCallingCode(Context context, int countryCodesArrayRes) {
		String country = LocationHelper.getMyCountryImmediate(context);
		if (country == null) {
			return null;
		}
		// The country is matched against the ISO part ignoring case; items that do not split into
		// exactly two parts are skipped, and non-digits are dropped from the code.
		String[] items = context.getResources().getStringArray(countryCodesArrayRes);
		for (String item : items) {
			String[] parts = item.split(",");
			if (parts.length == 2 && parts[0].trim().equalsIgnoreCase(country)) {
				return StringUtil.removeNonDigits(parts[1]);
			}
		}
		return null;
	}

	public static boolean hasWhatsAppForPhoneNumber(Context context, String phoneNumber,
			int countryCodesArrayRes) {
		boolean result = hasWhatsAppContact(context,
				getWhatsAppIdFromPhoneNum(phoneNumber, context, countryCodesArrayRes));
		Log.d(TAG, "has whatsapp for " + phoneNumber + ": " + result);
		return result;
	}

	private static boolean hasWhatsAppContact(Context context, String whatsAppId) {
		boolean result = false;
		if (whatsAppId != null) {
			// The account type and the SYNC1 value must both match; one row is enough.
			Cursor cursor = context.getContentResolver().query(
					ContactsContract.RawContacts.CONTENT_URI,
					new String[] { ContactsContract.RawContacts._ID },
					ContactsContract.RawContacts.ACCOUNT_TYPE + "=? AND "
							+ ContactsContract.RawContacts.SYNC1 + "=?",
					new String[] { WHATSAPP_ACCOUNT_TYPE, whatsAppId }, null);
			if (cursor != null) {
				// moveToFirst is true only when a row came back.
				result = cursor.moveToFirst();
				cursor.close();
			}
		}
		return result;
	}

	/**
	 * Opens the chat with that number; false, with nothing opened, when WhatsApp has no such
	 * contact.
	 */
	public static boolean openWhatsAppForPhoneNum(Context context, String phoneNumber,
			int countryCodesArrayRes) {
		String whatsAppId = getWhatsAppIdFromPhoneNum(phoneNumber, context, countryCodesArrayRes);
		// A null id, from a missing number or an unknown calling code, also fails here, so the
		// substring below always finds the suffix's '@'.
		if (!hasWhatsAppContact(context, whatsAppId)) {
			Log.d(TAG, "no whatsapp contact for " + phoneNumber);
			return false;
		}
		String number = whatsAppId.substring(0, whatsAppId.indexOf('@'));
		// An smsto: URI aimed at the package opens that number's chat in it.
		Intent intent = new Intent(Intent.ACTION_SENDTO, Uri.parse("smsto:" + number));
		intent.setPackage(WHATSAPP_PACKAGE_NAME);
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}

	public static boolean openWhatsApp(Context context) {
		// Null when the package is not installed or has no launcher activity.
		Intent intent = context.getPackageManager().getLaunchIntentForPackage(
				WHATSAPP_PACKAGE_NAME);
		if (intent == null) {
			Log.e(TAG, "no launch intent for whatsapp");
			return false;
		}
		intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
		context.startActivity(intent);
		return true;
	}
}
