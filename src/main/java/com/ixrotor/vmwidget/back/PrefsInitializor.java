package com.ixrotor.vmwidget.back;

import android.content.Context;
import android.os.Build;

import com.ixrotor.common.ServletParams;
import com.ixrotor.common.UserType;
import com.ixrotor.util.accessories.location.LocationHelper;
import com.ixrotor.util.clientserver.ProvisioningManager;
import com.ixrotor.util.clientserver.PushSubscription;
import com.ixrotor.util.javabasic.StringUtil;
import com.ixrotor.util.sys.AndroidSystemAccess;
import com.ixrotor.util.sys.Log;
import com.ixrotor.util.sys.UpgradeUtils;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.changed.VMOffline;
import com.ixrotor.vmwidget.changed.VMWidgetParams;
import com.ixrotor.vmwidget.ui.VMDialog;
import com.ixrotor.vmwidget.ui.VMDialog.VMDialogLayout;

import java.util.Calendar;

/**
 * PrefsInitializor is responsible for setting initial preferences.
 *
 */
public class PrefsInitializor {

	/**
	 * TAG for the {@link PrefsInitializor} class for logging purposes
	 */
	private static final String TAG = "ixrotor.PrefsInitializor";
	
	/**
	 * Initializes preferences if needed
	 * @param context Used to save preferences.
	 * @return True if it is the first app launch and false if not.
	 */
	public static boolean initIfNeeded(Context context) {
		Prefs prefs=Prefs.update(context);
		boolean isPreFirstLaunch=true;

		// A stored first-launch date of zero means no launch has been recorded yet. Once the date
		// is set, every later call returns false.
		if (prefs.getFirstLaunchDate()==0) {
			prefs.setFirstLaunchDate(Calendar.getInstance().getTimeInMillis());
		}
		else {
			isPreFirstLaunch=false;
		}
		
		// Saved on every call, including when the date was already set and nothing changed.
		prefs.save(context);
		return isPreFirstLaunch;
	}
	
	/**
	 * Set the dialog UI type.
	 * @param context Used to check the language and country for the layout
	 * @param prefs {@link Prefs} read to check userType
	 */
	private static void setLayout(Context context,Prefs prefs) {
		Log.d(TAG,"setting layout");
		VMDialog.VMDialogLayout  currentLayout=prefs.getVMDialogLayout();
		// A layout that was already chosen is never overwritten, so the first successful call
		// decides it for this install.
		if (currentLayout!=VMDialogLayout.UNINITIALIZED) {
			Log.d(TAG,"settings has been initialized");
			return;
		}
		
		UserType userType=prefs.getIxrotorUserType();
		
		switch (userType) {
		case Normal:
			Log.d(TAG,"user type: " + userType + " setting layout as basic");
			prefs.setVMDialogLayout(VMDialogLayout.Basic);
			break;
			
		case TestA:
			Log.d(TAG,"user type: " + userType + " setting layout as 3 buttons");
			setWhatsAppStyleLayout(context, prefs);
			break;
			
		case TestB:
			Log.d(TAG,"user type: " + userType + " setting layout as Single");
			prefs.setVMDialogLayout(VMDialogLayout.SingleButton);
			break;
			
		case TestC:
			Log.d(TAG,"user type: " + userType + " setting layout as single S2T");
			prefs.setVMDialogLayout(VMDialogLayout.SingleButtonS2T);
			break;
		// Any other user type leaves the layout UNINITIALIZED, so a later call will try again.
		default:
			break;
		}
	}

	/**
	 * Chooses ThreeButtonsS2T for English in a whitelisted country, or for a whitelisted
	 * non-English language. Every other case gets ThreeButtonsWA.
	 */
	private static void setWhatsAppStyleLayout(Context context, Prefs prefs) {
		VMDialogLayout layout=VMDialogLayout.ThreeButtonsWA;
		
		String language=LocationHelper.getMyLanguageOrLocaleLanguageImmediately();
		
		// A missing language falls back to "en" and is reported to analytics instead of failing.
		if (StringUtil.isEmptyOrNull(language)) {
			language="en";
			AnalyticsManager.get().onNullPointerExceptionExpected("language is empty or null " + TAG + " setPrimaryButton");
		}
		
		if (language.equalsIgnoreCase("en")) {
			String country=LocationHelper.getMyCountryImmediate(context);
			// A missing country falls back to "US", which then goes through the same whitelist
			// check.
			if (StringUtil.isEmptyOrNull(country)) {
				country="US";
				AnalyticsManager.get().onNullPointerExceptionExpected("country is empty or null " + TAG + " setPrimaryButton");
			}
			
			if (isWhiteListCountry(context,country)) {
				Log.d(TAG,"english, whitelist country " + country);
				layout=VMDialogLayout.ThreeButtonsS2T;
			}
			else {
				Log.d(TAG,"english, not whitelist country " + country);
			}
		}
		
		else {
			if (isWhiteListLanguage(context,language)) {
				Log.d(TAG,"whitelist language " + language);
				layout=VMDialogLayout.ThreeButtonsS2T;
			}
			else {
				Log.d(TAG,"not whitelist language " + language);
			}
		}
		
		Log.d(TAG,"primary button " + layout);
		prefs.setVMDialogLayout(layout);
	}

	/**
	 * Compares against the resource array as a case-insensitive exact match. An empty array always
	 * gives false.
	 */
	private static boolean isWhiteListCountry(Context context,String country) {
		boolean res=false;
		String[] whiteList=context.getResources().getStringArray(R.array.prefs_vmdialog_primary_button_whitelist_countries);
		for (String whiteListCountry : whiteList ) {
			if (country.equalsIgnoreCase(whiteListCountry)) {
				res=true;
				break;
			}
		}
		
		return res;
	}

	public static boolean isWhiteListLanguage(Context context,String language) {
		boolean res=false;
		String[] whiteList=context.getResources().getStringArray(R.array.prefs_vmdialog_primary_button_whitelist_languages);
		for (String whiteListLanguage : whiteList ) {
			if (language.equalsIgnoreCase(whiteListLanguage)) {
				res=true;
				break;
			}
		}
		
		return res;
	}

	/**
	 * Reads and sets the s2t intent preference
	 * @param context Used to read {@link Prefs}
	 */
	public static void initUseS2TIntent(Context context) {
		Prefs prefs=Prefs.update(context);
		// The intent is used only when the device does not count as high quality.
		boolean useS2TIntent=!isHighQualityS2TDevice(context);
		Log.d(TAG,"use s2t intent? " + useS2TIntent);
		prefs.setUseS2TIntent(useS2TIntent);
		prefs.save(context);
	}

	/**
	 * Checks if the hardware that this app runs on is called 
	 * high quality S2T device
	 * @param context Used to check the language.
	 * @return True if it i a high quality S2T device.
	 */
	private static boolean isHighQualityS2TDevice(Context context) {
		boolean res=false;
		Log.d(TAG,"is high quality");
		// Before Honeycomb a device never counts as high quality, so the S2T intent is always
		// used.
		if (Build.VERSION.SDK_INT<Build.VERSION_CODES.HONEYCOMB) {
			Log.d(TAG,"old build");
		}
		else {
			String language=getS2TLanguage(context);
			Log.d(TAG,"language is: " + language);
			// English always qualifies, whether or not it is on the language whitelist.
			if (language.equalsIgnoreCase("en") || isWhiteListLanguage(context,language)) {
				Log.d(TAG,"regular s2t dialog");
				res=true;
			}
			else {
				Log.d(TAG,"is not white listed");
			}
		}
		return res;
	}

	/**
	 * Return the S2T language preference.
	 * @param context Used to get the {@link Prefs}
	 * @return The S2T language
	 */
	private static String getS2TLanguage(Context context) {
		Prefs prefs=Prefs.update(context);
		return prefs.getS2TLanguage();
	}

	/**
	 * Checks for newer version than last upgrade
	 * and does actions if upgraded
	 * @param context Used to read prefs, etc.
	 */
	public static void checkForUpgrade(Context context) {
		UpgradeUtils.checkIfWasUpgraded(context,Prefs.get(context).getUpgradePrefs(),
				new UpgradeUtils.OnUpgradeListener() {
					@Override
					public void onUpgrade(Context context,String lastVersionName,String currentVersionName) {
					}
				});

	}


	/**
	 * Updates and saves the preferences for the current user type.
	 * @param context Used to save preferences
	 */
	public static void initForUserType(Context context) {
		Prefs prefs=Prefs.update(context);
		setLayout(context,prefs);
		prefs.save(context);
	}

	public static void provisionIfNeeded(Context context) {
		final Prefs prefs=Prefs.get(context);
		// A ixrotor id of zero means the device is not provisioned yet. Devices that already have
		// an id skip provisioning.
		if (prefs.getIxrotorId()==0) {
			ProvisioningManager provisioningMgr=new ProvisioningManager(context,prefs.getProvisioningPrefs(),
					new ProvisioningManager.ProvisioningCallBackInterface() {

						@Override
						public void onProvisioningComplete(boolean success) {
							Log.d(TAG,"finished provisioning " + success);
							// Push subscription needs the new ixrotor id, so it runs only after
							// provisioning succeeds.
							if (success) {
								PrefsInitializor.updateSubscribeToPush(context);
								initForUserType(context);
							}
							
						}});
			
			String countryId=LocationHelper.getMyCountryImmediate(context);
			
			provisioningMgr.startProvisioning(ServletParams.APP_NAME_VMWA,AndroidSystemAccess.getUuid(),countryId);
		}
	}

	/**
	 * Subscribes only to the ixrotor id. subscribeToPush also subscribes to push links.
	 */
	protected static void updateSubscribeToPush(Context context) {
		final Prefs prefs=Prefs.get(context);
		long ixrotorId=prefs.getIxrotorId();
		PushSubscription.subscribeToIxrotorID(context, ixrotorId, VMOffline.class,VMOffline.class);
	}

	public static void subscribeToPush(Context context) {
		String linksProvider=VMWidgetParams.APP_BASE;
		final Prefs prefs=Prefs.get(context);
		long ixrotorId=prefs.getIxrotorId();
		PushSubscription.subscribeToPushLinks(context, linksProvider);
		PushSubscription.subscribeToIxrotorID(context, ixrotorId, VMOffline.class,VMOffline.class);
	}

}
