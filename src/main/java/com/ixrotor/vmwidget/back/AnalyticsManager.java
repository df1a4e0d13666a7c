/*
 * Maps user actions, monetization steps, errors and app starts to Flurry events, adding string
 * parameters where they matter. One shared instance keeps the cross-call state: the entry mode
 * picks online or onboarding event names, two flags remember whether recording or speech-to-text
 * started last, and a static length is reset when speech-to-text starts and reported when it is
 * sent. Both start callbacks end in storeUserProfile, which logs the user id, a tenure bucket,
 * demographics and premium status in that order. Most other methods send one fixed event.
 */
package com.ixrotor.vmwidget.back;

import android.content.Context;

import com.flurry.android.FlurryAgent;
import com.ixrotor.common.UserType;
import com.ixrotor.util.accessories.location.LocationHelper;
import com.ixrotor.util.framework.ActionManager;
import com.ixrotor.util.monetization.inappbilling.IabResult;
import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.permission.VMPermission;
import com.ixrotor.vmwidget.ui.S2TDialog;
import com.ixrotor.vmwidget.ui.VMDialogViewManager;

import java.util.Calendar;
import java.util.HashMap;
import java.util.Map;

public class AnalyticsManager implements ActionManager.ActionListener<VMAction>, S2TDialog.S2TDialogAnalyticsListener {
	
	/**
	 * Created on the first get() call and returned by every later call.
	 */
	private static AnalyticsManager instance = null;
	
	/**
	 * Static, so all callers share one value; it stays 0 until first set, is reset to -1 when
	 * speech-to-text starts, and is sent as a string with both speech-to-text send events.
	 */
	private static int messageLength;
	
	/**
	 * Picks the ONLINE_* name over the ONBOARDING_* name in onAction; false until
	 * setEntryModeAfterCall is called.
	 */
	private boolean entryModeAfterCall        = false;
	/**
	 * Each start action sets one of these two flags and clears the other, so a trash is credited
	 * to the mode started last; while both are false, a trash logs nothing.
	 */
	private boolean seenRecordingStart        = false;
	private boolean seenS2TStart              = false;
	
	/**
	 * Creates the instance lazily on the first call and returns that same instance afterwards.
	 */
	public static AnalyticsManager get() {
		if (instance == null) {
			instance = new AnalyticsManager();
		}
		return instance;
	}
	
	public void setEntryModeAfterCall(boolean isAfterCallMode) {
		entryModeAfterCall = isAfterCallMode;
	}
	
	@Override
	public void onAction(Context context, VMAction action) {
		String event = null;
		String secondaryEvent = null;
		Map<String,String> params = null;
		switch (action) {
			case OPEN_WHATSAPP:
				if (entryModeAfterCall) {
					event = FlurryAccess.ONLINE_WA;
				} else {
					event = FlurryAccess.ONBOARDING_WA;
				}
				secondaryEvent = FlurryAccess.ACTION_WA;				
				break;
			case START_RECORDING:
				if (entryModeAfterCall) {
					event = FlurryAccess.ONLINE_RECORD;
				} else {
					event = FlurryAccess.ONBOARDING_RECORD;
				}
				secondaryEvent = FlurryAccess.ACTION_RECORD_CLICK;
				seenRecordingStart        = true;
				seenS2TStart              = false;
				break;
			case FINISH_RECORDING:
				event = FlurryAccess.ACTION_RECORD_SEND;
				break;
			case TRASH_RECORDING:
				// Recording is checked first, but the start cases never leave both flags true, so
				// at most one trash event applies.
				if (seenRecordingStart) {
					event = FlurryAccess.ACTION_RECORD_TRASH;
				} else if (seenS2TStart) {
					event = FlurryAccess.ACTION_S2T_TRASH;
				}
				break;
			case START_SPEECH_TO_TEXT:
				if (entryModeAfterCall) {
					event = FlurryAccess.ONLINE_S2T;
				} else {
					event = FlurryAccess.ONBOARDING_S2T;
				}
				secondaryEvent = FlurryAccess.ACTION_S2T_CLICK;
				seenRecordingStart        = false;
				seenS2TStart              = true;
				// Resets the length so that a send with no later setMessageLength call reports
				// "-1" rather than a stale length.
				setMessageLength(-1);
				break;
			case FINISH_S2T:
				event = FlurryAccess.ACTION_S2T_SEND_WA;
				params = new HashMap<String, String>();
				params.put(FlurryAccess.ACTION_S2T_TEXT_LENGTH_PARAM, "" + messageLength);
				break;
			case SPEECH_TO_TEXT_SMS:
				event = FlurryAccess.ACTION_S2T_SEND_SMS;
				params = new HashMap<String, String>();
				params.put(FlurryAccess.ACTION_S2T_TEXT_LENGTH_PARAM, "" + messageLength);
				break;
			// Any other action leaves event and secondaryEvent null, so nothing is sent.
			default:
				break;
		}
		// Event is also null for a trash with no recorded start.
		if (event != null) {
			if (params == null) {
				FlurryAgent.onEvent(event);
			} else {
				FlurryAgent.onEvent(event, params);
			}
		}
		if (secondaryEvent != null)
			FlurryAgent.onEvent(secondaryEvent);
	}
	
	public void onFirstInstall() {
		FlurryAgent.onEvent(FlurryAccess.ONBOARDING_INSTALL);		
	}
	
	/**
	 * Sends the start event before the profile events that storeUserProfile logs.
	 */
	public void onStartOffline(Context context) {
		FlurryAgent.onEvent(FlurryAccess.ONBOARDING_START);
		storeUserProfile(context);
	}
	
	public void onNoWhatsApp() {
		FlurryAgent.onError(FlurryAccess.ERROR_WHATSAPP_NOT_FOUND, "no whatsapp on device", FlurryAccess.ERROR_WHATSAPP_NOT_FOUND);
	}
	
	/**
	 * A null request is reported as UNINITIALIZED's value, so the parameter is always filled.
	 */
	public void onStartOnline(Context context, VMDialogViewManager.PrefsVMDialog.PrimaryButton requestedAction) {
		Map<String,String> params = new HashMap<String, String>();
		params.put(FlurryAccess.ONLINE_START_REQUESTED_ACTION_PARAM, "" + (requestedAction == null ? VMDialogViewManager.PrefsVMDialog.PrimaryButton.UNINITIALIZED.getValue() : requestedAction.getValue()));
		FlurryAgent.onEvent(FlurryAccess.ONLINE_START, params);
		// Only an S2T request also sends WIDGET_START, reusing the same parameter map.
		if ((requestedAction != null) && (requestedAction == VMDialogViewManager.PrefsVMDialog.PrimaryButton.S2T)) {
			FlurryAgent.onEvent(FlurryAccess.WIDGET_START, params);				
		}
		storeUserProfile(context);
	}	

	public void onS2TResults(boolean isSuccessful) {
		if (isSuccessful) {
			FlurryAgent.onEvent(FlurryAccess.ACTION_S2T_RESULT);
		} else {
			FlurryAgent.onError(FlurryAccess.ERROR_CLASS_S2T, "empty s2t", FlurryAccess.ERROR_CLASS_S2T);
		}
	}
	
	/**
	 * Returns this object, which implements the dialog listener itself.
	 */
	public S2TDialog.S2TDialogAnalyticsListener getS2TEditTextListener() {
		return this;
	}

	@Override
	public void onS2TEditTextHelperUsed(String from, String to) {
		Map<String,String> params = new HashMap<String, String>();
		// Joined as "from::to"; string concatenation turns a null argument into "null".
		params.put(FlurryAccess.ACTION_S2T_EDIT_HELPER_TEXT_FROM_TO, "" + from + "::" + to);
		FlurryAgent.onEvent(FlurryAccess.ACTION_S2T_EDIT_HELPER, params);
	}

	@Override
	public void onS2TStartEditText() {
		FlurryAgent.onEvent(FlurryAccess.ACTION_S2T_EDIT_START);		
	}
	
	/**
	 * Writes the static field, so the value is seen by every later send event.
	 */
	public void setMessageLength(int length) {
		messageLength = length;
	}
	
	public void onOfflineStartTryMe() {
		FlurryAgent.onEvent(FlurryAccess.ONBOARDING_TRYME);		
	}
	
	public void onMonetizationStart() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_DIALOG_OPEN);		
	}
	
	public void onMonetizationClickBuy(Context context) {
		Map<String,String> params = new HashMap<String, String>();
		addDemographicParams(context, params);
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_DIALOG_CLICK_BUY, params);		
	}
	
	public void onMonetizationClickFree() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_DIALOG_CLICK_FREE);		
	}
	
	public void onMonetizationClickPromo() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_DIALOG_CLICK_PROMO);		
	}
	
	public void onMonetizationClickPromoEntered() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_DIALOG_CLICK_PROMO_SEND);		
	}
	
	/**
	 * A validated promo code counts both as a monetization step and as a viral invite.
	 */
	public void onMonetizationClickPromoValidated() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_DIALOG_CLICK_PROMO_VALIDATED);
		FlurryAgent.onEvent(FlurryAccess.VIRAL_INVITE_PROMO_CODE);		
	}
	
	public void onAfterMonetizationInviteDialogDisplay() {
		FlurryAgent.onEvent(FlurryAccess.VIRAL_INVITE_MONETIZATION_POST_SHOW);
	}
	
	public void onAfterMonetizationInviteDialogClickInvite() {
		FlurryAgent.onEvent(FlurryAccess.VIRAL_INVITE_MONETIZATION_POST_CLICK);
	}
	
	public void onMonetizationFreeClickInvite() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_DIALOG_CLICK_FREE_INVITE);		
	}
	
	public void onMonetizationFreeClickSponsorOffer() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_DIALOG_CLICK_FREE_ACTION);		
	}

	public void onMonetizationFreeClickSponsorVideo() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_DIALOG_CLICK_FREE_VIDEO);		
	}
	
	/**
	 * String concatenation turns a null package into "null".
	 */
	public void onMonetizationBillingPackageBought(Context context, PermissionFactory.BillingPackageType billingPackage) {
		Map<String,String> params = new HashMap<String, String>();
		params.put(FlurryAccess.MONETIZATION_UPGRADE_PACKAGE_PARAM, "" + billingPackage);	
		addDemographicParams(context, params);
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_UPGRADE, params);		
	}

	public void onMonetizationFreePremiumDays(int premiumDays) {
		Map<String,String> params = new HashMap<String, String>();
		params.put(FlurryAccess.MONETIZATION_UPGRADE_DAYS_PARAM, "" + premiumDays);	
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_UPGRADE_DAYS, params);		
	}

	public void onMonetizationBuyPremium(Context context, String sku) {
		Map<String,String> params = new HashMap<String, String>();
		params.put(FlurryAccess.MONETIZATION_UPGRADE_SKU_PARAM, "" + sku);
		// With a null context the event is sent with only the SKU parameter.
		if (context != null) {
			addDemographicParams(context, params);			
		}
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_UPGRADE_SKU, params);
	}
	
	public void onMonetizationUpgradeDialogShow() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_UPGRADE_DIALOG_SHOW);		
	}
	
	public void onMonetizationUpgradeDialogClickUpgrade() {
		FlurryAgent.onEvent(FlurryAccess.MONETIZATION_UPGRADE_DIALOG_CLICK_UPGRADE);		
	}
	
	public void onViralityReceivedPush(int permissionCode) {
		FlurryAgent.onEvent(FlurryAccess.VIRAL_INVITE_RECEIVE_PUSH);
	}
	
	/**
	 * Adds nothing when the context or prefs is null; otherwise it calls toString on the primary
	 * button and user type, so prefs must return non-null values for them.
	 */
	private void addDemographicParams(Context context, Map<String,String> params) {
		if (context != null) {
			Prefs prefs = Prefs.get(context);
			if (prefs != null) {
				String country = LocationHelper.getMyCountryImmediate(context);
				String language = prefs.getS2TLanguage();
				VMDialogViewManager.PrefsVMDialog.PrimaryButton defaultbutton = prefs.getPrimaryButton();
				long wait = prefs.getWaitToAutoClose();
				UserType userType = prefs.getIxrotorUserType();
				long dateFirstLaunched = prefs.getFirstLaunchDate();
				// Whole days since first launch, by integer division. Example: 36 hours is
				// 129,600,000 ms, and 129,600,000 / 86,400,000 = 1 day.
				int days = (int) ((Calendar.getInstance().getTimeInMillis() - dateFirstLaunched) / (24L * 60L * 60L * 1000L));
				params.put(FlurryAccess.USER_STAT_USER_DEMOGRAPHICS_COUNTRY_CODE_PARAM, country);
				params.put(FlurryAccess.USER_STAT_USER_DEMOGRAPHICS_SETTING_S2TLANGUAGE_CODE_PARAM, language);
				params.put(FlurryAccess.USER_STAT_USER_DEMOGRAPHICS_SETTING_PRIMARY_BUTTON_PARAM, defaultbutton.toString());
				params.put(FlurryAccess.USER_STAT_USER_DEMOGRAPHICS_SETTING_WAIT_TIME_PARAM, "" + wait + " milli");
				params.put(FlurryAccess.USER_STAT_USER_DEMOGRAPHICS_USER_TYPE_PARAM, userType.toString());            
				params.put("days", "" + days);
			}
		}
	}

	/**
	 * Expects a context for which Prefs.get returns prefs, since the result is used without a null
	 * check.
	 */
	private void storeUserProfile(Context context) {
		Prefs prefs = Prefs.get(context);
		long userId = prefs.getIxrotorId();
		// Only a positive stored id is sent as the Flurry user id.
		if (userId > 0L)
			FlurryAgent.setUserId("" + userId);
		// first log how long the user has had the app
		long dateFirstLaunched = prefs.getFirstLaunchDate();
		// A missing first launch date (zero or less) counts as now, so the user is logged as new
		// on the first day.
		if (dateFirstLaunched <= 0L) {
			dateFirstLaunched = Calendar.getInstance().getTimeInMillis();
		}
		// Whole weeks of use. Example: 10 days is 864,000,000 ms, and 864,000,000 / 604,800,000 =
		// 1, so the one-week event is logged.
		int weeks = (int) ((Calendar.getInstance().getTimeInMillis() - dateFirstLaunched) / (7L * 24L * 60L * 60L * 1000L));
		// Buckets: 0 weeks is new user, 1 week is one week, 2 to 4 weeks is two-plus weeks, and
		// more than 4 weeks is month-plus.
		if (weeks == 0) {
			Map<String,String> flurryParams = new HashMap<String, String>();
			int days = (int) ((Calendar.getInstance().getTimeInMillis() - dateFirstLaunched) / (1L * 24L * 60L * 60L * 1000L));
			flurryParams.put(FlurryAccess.USER_STAT_IS_NEW_PARAMETER_DAYS, "" + days);
			// Example: 3 days gives the plain new-user name with days "3"; 0 days adds the " 1st
			// day" suffix to the name.
			FlurryAgent.logEvent(FlurryAccess.USER_STAT_IS_NEW_USER + (days == 0 ? " 1st day" : ""), flurryParams);				
		} else if (weeks == 1) {
			Map<String,String> flurryParams = new HashMap<String, String>();
			flurryParams.put(FlurryAccess.USER_STAT_IS_TWO_PLUS_WEEKS_PARAMETER_WEEKS, "" + weeks);
			FlurryAgent.logEvent(FlurryAccess.USER_STAT_IS_ONE_WEEK, flurryParams);				
		} else if (weeks <= 4) {
			Map<String,String> flurryParams = new HashMap<String, String>();
			flurryParams.put(FlurryAccess.USER_STAT_IS_TWO_PLUS_WEEKS_PARAMETER_WEEKS, "" + weeks);
			FlurryAgent.logEvent(FlurryAccess.USER_STAT_IS_TWO_PLUS_WEEKS, flurryParams);				
		} else { 
			Map<String,String> flurryParams = new HashMap<String, String>();
			flurryParams.put(FlurryAccess.USER_STAT_IS_TWO_PLUS_WEEKS_PARAMETER_WEEKS, "" + weeks);
			FlurryAgent.logEvent(FlurryAccess.USER_STAT_IS_MONTH_PLUS, flurryParams);							
		}
		
		// then demographics...
		Map<String,String> flurryParams = new HashMap<String, String>();
		addDemographicParams(context, flurryParams);
		FlurryAgent.logEvent(FlurryAccess.USER_STAT_USER_DEMOGRAPHICS, flurryParams);
		
		// then if the user is a premium user
		boolean isPremium = VMPermissionManager.get().isPreimiumUser(context);
		if (isPremium) {
			FlurryAgent.logEvent(FlurryAccess.USER_STAT_IS_PREMIUM);							
		}
	}

	/**
	 * Calls toString on the permission type and last update, so neither may be null; the time
	 * frame is reported with a " days" suffix.
	 */
	public void onSetPermission(VMPermission permission) {
		Map<String,String> flurryParams = new HashMap<String, String>();
		flurryParams.put(FlurryAccess.USER_STAT_SET_PERMISSION_TYPE_PARAM, permission.getPermissionType().toString());
		flurryParams.put(FlurryAccess.USER_STAT_SET_PERMISSION_DURATION_PARAM, "" + permission.getTimeFrame() + " days");
		flurryParams.put(FlurryAccess.USER_STAT_SET_PERMISSION_LAST_UPTDATE_PARAM, "" + permission.getLastUpdate().toString());
		flurryParams.put(FlurryAccess.USER_STAT_SET_PERMISSION_QUOTA1_PARAM, "" + permission.getQuota1());
		flurryParams.put(FlurryAccess.USER_STAT_SET_PERMISSION_QUOTA2_PARAM, "" + permission.getQuota2());
		FlurryAgent.logEvent(FlurryAccess.USER_STAT_SET_PERMISSION, flurryParams);				
	}		
	
	public void onOpenRateUs() {
		FlurryAgent.logEvent(FlurryAccess.VIRAL_RATE_US_DISPLAY);		
	}

	public void onIABError(IabResult result) {
		FlurryAgent.onError(FlurryAccess.ERROR_CLASS_IAB, result.getMessage(), FlurryAccess.ERROR_CLASS_IAB);
	}
	
	public void onNullPointerExceptionExpected(String message) {
		FlurryAgent.onError(FlurryAccess.ERROR_CLASS_UNKNOWN, message, FlurryAccess.ERROR_CLASS_UNKNOWN);
	}
	
	public void onOfflineSpreadTheWord() {
		FlurryAgent.logEvent(FlurryAccess.VIRAL_INVITE_OFFLINE_CLICK);
	}
	
	/**
	 * True logs the offline settings event; false logs the menu event.
	 */
	public void onOfflineStartSettings(boolean isFromClick) {
		FlurryAgent.logEvent(isFromClick? FlurryAccess.ACTION_SETTINGS_OFFLINE : FlurryAccess.ACTION_SETTINGS_MENU);
	}
	
	public void onOfflineStartRateUs() {
		FlurryAgent.logEvent(FlurryAccess.VIRAL_RATE_US_CLICK_OFFLINE);
	}
	
	public void onSettingsClickNoAds() {
		FlurryAgent.logEvent(FlurryAccess.MONETIZATION_SETTINGS_CLICK_NO_ADS);		
	}
	
	public void onSettingsClickUseS2TIntent() {
		FlurryAgent.logEvent(FlurryAccess.ACTION_SETTINGS_CLICK_S2T_INTENT);		
	}

	/**
	 * Static, so it can be called without first getting the instance; the widget type is sent as a
	 * string.
	 */
	public static void onWidgetInstalled(WidgetHelper.WidgetType widgetType) {
		Map<String,String> params = new HashMap<String, String>();
		params.put(FlurryAccess.WIDGET_INSTALLED_PARAM, "" + widgetType);
		FlurryAgent.onEvent(FlurryAccess.WIDGET_INSTALLED, params);
	}
}
