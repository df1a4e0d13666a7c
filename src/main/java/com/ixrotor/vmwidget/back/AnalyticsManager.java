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

/**
 * One shared instance receives widget actions and speech-to-text dialog callbacks and turns them
 * into Flurry events.
 */
public class AnalyticsManager implements ActionManager.ActionListener<VMAction>, S2TDialog.S2TDialogAnalyticsListener {
	
	private static AnalyticsManager instance = null;
	
	/**
	 * Static, so every caller shares one value. START_SPEECH_TO_TEXT resets it to -1, so a send
	 * reported before setMessageLength is called logs a length of -1.
	 */
	private static int messageLength;
	
	private boolean entryModeAfterCall        = false;
	private boolean seenRecordingStart        = false;
	private boolean seenS2TStart              = false;
	
	/**
	 * Created on first call and reused afterwards, so the mode and the recording/S2T flags persist
	 * between actions.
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
					event = "ONLINE : whatsapp";
				} else {
					event = "ONBOARDING (offline/online) : whatsapp";
				}
				secondaryEvent = "ACTION WA: click";				
				break;
			case START_RECORDING:
				if (entryModeAfterCall) {
					event = "ONLINE : record";
				} else {
					event = "ONBOARDING (offline/online) : record";
				}
				secondaryEvent = "ACTION RECORD: click";
				// The two flags are always set as an opposite pair, so only the most recently
				// started mode is remembered for TRASH_RECORDING.
				seenRecordingStart        = true;
				seenS2TStart              = false;
				break;
			case FINISH_RECORDING:
				event = "ACTION RECORD: send";
				break;
			case TRASH_RECORDING:
				// The trash is credited to whichever mode started last. Before any start both
				// flags are false, and no event is sent.
				if (seenRecordingStart) {
					event = "ACTION RECORD: trash";
				} else if (seenS2TStart) {
					event = "ACTION S2T: trash";
				}
				break;
			case START_SPEECH_TO_TEXT:
				if (entryModeAfterCall) {
					event = "ONLINE : s2t";
				} else {
					event = "ONBOARDING (offline/online) : s2t";
				}
				secondaryEvent = "ACTION S2T: click";
				seenRecordingStart        = false;
				seenS2TStart              = true;
				// Clears any length left over from an earlier message.
				setMessageLength(-1);
				break;
			case FINISH_S2T:
				event = "ACTION S2T: send WA";
				params = new HashMap<String, String>();
				params.put("length", "" + messageLength);
				break;
			case SPEECH_TO_TEXT_SMS:
				event = "ACTION S2T: send sms";
				params = new HashMap<String, String>();
				params.put("length", "" + messageLength);
				break;
			default:
				break;
		}
		// Actions that fall to default, and a trash with no known mode, leave event null and send
		// nothing. The secondary click event is always logged after the primary one.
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
		FlurryAgent.onEvent("ONBOARDING : install");		
	}
	
	public void onStartOffline(Context context) {
		FlurryAgent.onEvent("ONBOARDING (offline): start");
		storeUserProfile(context);
	}
	
	public void onNoWhatsApp() {
		FlurryAgent.onError("10001", "no whatsapp on device", "10001");
	}
	
	public void onStartOnline(Context context, VMDialogViewManager.PrefsVMDialog.PrimaryButton requestedAction) {
		Map<String,String> params = new HashMap<String, String>();
		// A null action is still reported, using the UNINITIALIZED value.
		params.put("requested action", "" + (requestedAction == null ? VMDialogViewManager.PrefsVMDialog.PrimaryButton.UNINITIALIZED.getValue() : requestedAction.getValue()));
		FlurryAgent.onEvent("ONLINE : start", params);
		// The widget start is counted only when S2T was requested, and it reuses the same params.
		if ((requestedAction != null) && (requestedAction == VMDialogViewManager.PrefsVMDialog.PrimaryButton.S2T)) {
			FlurryAgent.onEvent("WIDGET : start", params);				
		}
		storeUserProfile(context);
	}	

	public void onS2TResults(boolean isSuccessful) {
		if (isSuccessful) {
			FlurryAgent.onEvent("ACTION S2T: result");
		} else {
			FlurryAgent.onError("20001", "empty s2t", "20001");
		}
	}
	
	public S2TDialog.S2TDialogAnalyticsListener getS2TEditTextListener() {
		return this;
	}

	@Override
	public void onS2TEditTextHelperUsed(String from, String to) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("from to", "" + from + "::" + to);
		FlurryAgent.onEvent("ACTION S2T: edit helper", params);
	}

	@Override
	public void onS2TStartEditText() {
		FlurryAgent.onEvent("ACTION S2T: edit start");		
	}
	
	public void setMessageLength(int length) {
		messageLength = length;
	}
	
	public void onOfflineStartTryMe() {
		FlurryAgent.onEvent("ONBOARDING (offline) : tryme");		
	}
	
	public void onMonetizationStart() {
		FlurryAgent.onEvent("MONETIZE (dialog): open");		
	}
	
	public void onMonetizationClickBuy(Context context) {
		Map<String,String> params = new HashMap<String, String>();
		addDemographicParams(context, params);
		FlurryAgent.onEvent("MONETIZE (dialog): click buy", params);		
	}
	
	public void onMonetizationClickFree() {
		FlurryAgent.onEvent("MONETIZE (dialog): click free");		
	}
	
	public void onMonetizationClickPromo() {
		FlurryAgent.onEvent("MONETIZE (dialog): click promo");		
	}
	
	public void onMonetizationClickPromoEntered() {
		FlurryAgent.onEvent("MONETIZE (dialog): click promo _send");		
	}
	
	public void onMonetizationClickPromoValidated() {
		FlurryAgent.onEvent("MONETIZE (dialog): click promo validated");
		FlurryAgent.onEvent("VIRAL (promo): validated");		
	}
	
	public void onAfterMonetizationInviteDialogDisplay() {
		FlurryAgent.onEvent("VIRAL (after monetization): show invite");
	}
	
	public void onAfterMonetizationInviteDialogClickInvite() {
		FlurryAgent.onEvent("VIRAL (after monetization): click invite");
	}
	
	public void onMonetizationFreeClickInvite() {
		FlurryAgent.onEvent("MONETIZE (dialog): click free _invite");		
	}
	
	public void onMonetizationFreeClickSponsorOffer() {
		FlurryAgent.onEvent("MONETIZE (dialog): click free _action");		
	}

	public void onMonetizationFreeClickSponsorVideo() {
		FlurryAgent.onEvent("MONETIZE (dialog): click free _video");		
	}
	
	public void onMonetizationBillingPackageBought(Context context, PermissionFactory.BillingPackageType billingPackage) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("package", "" + billingPackage);	
		addDemographicParams(context, params);
		FlurryAgent.onEvent("MONETIZE (back): upgraded", params);		
	}

	public void onMonetizationFreePremiumDays(int premiumDays) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("days", "" + premiumDays);	
		FlurryAgent.onEvent("MONETIZE (back): upgraded free days", params);		
	}

	public void onMonetizationBuyPremium(Context context, String sku) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("sku", "" + sku);
		// Without a context the event is still sent, just without demographics.
		if (context != null) {
			addDemographicParams(context, params);			
		}
		FlurryAgent.onEvent("MONETIZE (back): buy premium pack", params);
	}
	
	public void onMonetizationUpgradeDialogShow() {
		FlurryAgent.onEvent("MONETIZE (upgrade): show");		
	}
	
	public void onMonetizationUpgradeDialogClickUpgrade() {
		FlurryAgent.onEvent("MONETIZE (upgrade): click upgrade");		
	}
	
	public void onViralityReceivedPush(int permissionCode) {
		FlurryAgent.onEvent("VIRAL (promo): received push");
	}
	
	/**
	 * Adds nothing when the context or Prefs is null, so callers still get a usable map.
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
				// Whole days since first launch, truncated toward zero. For example, 36 hours
				// gives 1.
				int days = (int) ((Calendar.getInstance().getTimeInMillis() - dateFirstLaunched) / (24L * 60L * 60L * 1000L));
				params.put("country", country);
				params.put("s2t language", language);
				params.put("primary button", defaultbutton.toString());
				params.put("wait time", "" + wait + " milli");
				params.put("type", userType.toString());            
				params.put("days", "" + days);
			}
		}
	}

	private void storeUserProfile(Context context) {
		Prefs prefs = Prefs.get(context);
		long userId = prefs.getIxrotorId();
		// Only a positive id is sent to Flurry; otherwise the user stays anonymous.
		if (userId > 0L)
			FlurryAgent.setUserId("" + userId);
		// first log how long the user has had the app
		long dateFirstLaunched = prefs.getFirstLaunchDate();
		// An unset or non-positive first-launch date counts as now, which gives weeks = 0 and days
		// = 0 ("new 1st day").
		if (dateFirstLaunched <= 0L) {
			dateFirstLaunched = Calendar.getInstance().getTimeInMillis();
		}
		// Truncated weeks choose the bucket: 0 is "new", 1 is "one week", 2 to 4 is "two week
		// plus", and above 4 is "month plus". For example, 10 days gives weeks = 1.
		int weeks = (int) ((Calendar.getInstance().getTimeInMillis() - dateFirstLaunched) / (7L * 24L * 60L * 60L * 1000L));
		if (weeks == 0) {
			Map<String,String> flurryParams = new HashMap<String, String>();
			// Days are computed only within the first week, so the value is 0 to 6.
			int days = (int) ((Calendar.getInstance().getTimeInMillis() - dateFirstLaunched) / (1L * 24L * 60L * 60L * 1000L));
			flurryParams.put("days", "" + days);
			FlurryAgent.logEvent("user (XP): new" + (days == 0 ? " 1st day" : ""), flurryParams);				
		} else if (weeks == 1) {
			Map<String,String> flurryParams = new HashMap<String, String>();
			flurryParams.put("weeks", "" + weeks);
			FlurryAgent.logEvent("user (XP): one week", flurryParams);				
		} else if (weeks <= 4) {
			Map<String,String> flurryParams = new HashMap<String, String>();
			flurryParams.put("weeks", "" + weeks);
			FlurryAgent.logEvent("user (XP): two week plus", flurryParams);				
		} else { 
			Map<String,String> flurryParams = new HashMap<String, String>();
			flurryParams.put("weeks", "" + weeks);
			FlurryAgent.logEvent("user (XP): month plus", flurryParams);							
		}
		
		// then demographics...
		Map<String,String> flurryParams = new HashMap<String, String>();
		addDemographicParams(context, flurryParams);
		FlurryAgent.logEvent("user (TYPE): demographics", flurryParams);
		
		// then if the user is a premium user
		boolean isPremium = VMPermissionManager.get().isPreimiumUser(context);
		if (isPremium) {
			FlurryAgent.logEvent("user (TYPE): premium");							
		}
	}

	public void onSetPermission(VMPermission permission) {
		Map<String,String> flurryParams = new HashMap<String, String>();
		flurryParams.put("type", permission.getPermissionType().toString());
		// getTimeFrame() is reported as a count of days.
		flurryParams.put("duration", "" + permission.getTimeFrame() + " days");
		flurryParams.put("last update", "" + permission.getLastUpdate().toString());
		flurryParams.put("quota1", "" + permission.getQuota1());
		flurryParams.put("quota2", "" + permission.getQuota2());
		FlurryAgent.logEvent("user (TYPE): set permission", flurryParams);				
	}		
	
	public void onOpenRateUs() {
		FlurryAgent.logEvent("VIRAL (rate): display");		
	}

	public void onIABError(IabResult result) {
		FlurryAgent.onError("30001", result.getMessage(), "30001");
	}
	
	public void onNullPointerExceptionExpected(String message) {
		FlurryAgent.onError("500:ERROR_CLASS_UNKNOWN", message, "500:ERROR_CLASS_UNKNOWN");
	}
	
	public void onOfflineSpreadTheWord() {
		FlurryAgent.logEvent("VIRAL (offline): click invite");
	}
	
	public void onOfflineStartSettings(boolean isFromClick) {
		FlurryAgent.logEvent(isFromClick? "ACTION (offline): click settings" : "ACTION (menu): click settings");
	}
	
	public void onOfflineStartRateUs() {
		FlurryAgent.logEvent("VIRAL (rate): offline click");
	}
	
	public void onSettingsClickNoAds() {
		FlurryAgent.logEvent("MONETIZE (settings): click no ads");		
	}
	
	public void onSettingsClickUseS2TIntent() {
		FlurryAgent.logEvent("ACTION (settings): click s2t intent");		
	}

	public static void onWidgetInstalled(WidgetHelper.WidgetType widgetType) {
		Map<String,String> params = new HashMap<String, String>();
		params.put("type", "" + widgetType);
		FlurryAgent.onEvent("WIDGET : installed", params);
	}
}
