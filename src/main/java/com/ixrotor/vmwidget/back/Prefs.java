/*
 * Keeps the app's persisted settings as fields on one lazily created shared instance, copied from
 * a single SharedPreferences file when that instance is built. Callers read and change the fields
 * through plain accessors or through the narrower interface views the class implements, and each
 * view is the same object. Changes stay in memory until save writes every field in one commit and
 * then reloads them all from storage. Numbers and enum codes stored as strings are parsed back on
 * load, and an unparseable value falls back to its default. A few helpers compare the first-launch
 * time or a fixed expiry date with the current clock.
 */
package com.ixrotor.vmwidget.back;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixrotor.common.UserType;
import com.ixrotor.util.clientserver.ProvisioningManager;
import com.ixrotor.util.sys.Log;
import com.ixrotor.util.sys.PrefsInterface;
import com.ixrotor.util.sys.UpgradeUtils;
import com.ixrotor.util.virality.ui.PromoCodeEnterUI;
import com.ixrotor.util.virality.ui.RatingDialog;
import com.ixrotor.vmwidget.changed.VMOffline;
import com.ixrotor.vmwidget.changed.VMWidgetParams;
import com.ixrotor.vmwidget.ui.VMDialog;
import com.ixrotor.vmwidget.ui.VMDialogViewManager;
import com.ixrotor.vmwidget.ui.WidgetHelpActivity;

import java.util.Calendar;
import java.util.Date;

public class Prefs implements PrefsInterface, RatingDialog.PrefsRateUs,
		ProvisioningManager.PrefsProvisioning, PromoCodeEnterUI.PrefsPromoCode,
		UpgradeUtils.PrefsUpgrade, VMDialogViewManager.PrefsVMDialog,
		VMOffline.PrefsOffline, WidgetHelpActivity.PrefsWidgetHelp {
	private static final String TAG = "ixrotor.prefs";
	private static final String PREFS_NAME = null;
	/**
	 * The only shared instance; get creates it on first use, and update drops it and builds a new
	 * one.
	 */
	private static Prefs instance;
	public static final long DEFAULT_PROVISIONING_IXROTOR_ID = 0;
	public static final long DEFAULT_PROVISIONING_DATE = 0;
	/**
	 * Stored as the int code from UserType.getValue, matching the putInt in save and the
	 * UserType.fromInt in load.
	 */
	private static final int DEFAULT_PROVISIONING_USER_TYPE=UserType.Normal.getValue();
	public static final String DEFAULT_PROVISIONING_UUID = "";
	private static final VMDialog.VMDialogLayout DEFAULT_VMDIALOG_LAYOUT=VMWidgetParams.DEFAULT_VMDIALOG_LAYOUT;
    private static final  VMDialogViewManager.PrefsVMDialog.PrimaryButton DEFAULT_VMDIALOG_PRIMARY_BUTTON_TYPE=VMDialogViewManager.PrefsVMDialog.PrimaryButton.UNINITIALIZED;
    private static final VMOffline.OfflineModeEnum DEFAULT_VMOFFLINE_DEFAULTMODE_TYPE=VMOffline.OfflineModeEnum.NONE;
	private static final boolean DEFAULT_PROMO_CODE_USED_INITIAL_CODE = false;
	private static final String DEFAULT_UPGRADE_STORED_VERSION = "";
	private static final boolean DEFAULT_WIDGET_HELP_SEEN = false;
	private static final long DEFAULT_RATE_TIME = 0;
	public static final long DEFAULT_FIRST_LAUNCH_DATE = 0;
	private static final boolean DEFAULT_WIDGET_INSTALLED = false;
	private static final int SPECIAL_OFFER_EXPIRATION_DATE_DAY = 1;
	private static final int SPECIAL_OFFER_EXPIRATION_DATE_MONTH = 3; // (counting
																		// from
																		// zero)
	private static final int SPECIAL_OFFER_EXPIRATION_DATE_YEAR = 2014;
	private static final boolean DEFAULT_USE_S2T_INTENT = false;
	private static final boolean DEFAULT_HAS_SELECTED_S2T_LANGUAGE = false;
	private static final String DEFAULT_S2T_LANGUAGE = "";
	private static final boolean DEFAULT_AUTO_LAUNCH_ON_FAILED_CALLS = false;
	/**
	 * Milliseconds; persisted as a string rather than a long, see save and loadWaitForAutoClose.
	 */
	private static final long DEFAULT_WAIT_UNTIL_AUTO_CLOSE = 10000; // 10
																		// seconds
	/**
	 * indicates whether this is the user's first time on vmwidget and whether
	 * he's already been through onboarding.
	 */
	private static final String KEY_HAS_FINISHED_ONLINE_ONBOARDING = "finished_on_onboard";

	private static final boolean DEFAULT_HAS_FINISHED_ONLINE_ONBOARDING = false;

	/** whether to use the speech-to-text intent */
	private static final String KEY_USE_S2T_INTENT = "use_s2t_intent";

	public static final String KEY_S2T_LANGUAGE = "pref_s2t_language";
	private static final String KEY_HAS_SELECTED_S2T_LANGUAGE = "pref_has_selected_s2t_language";

	public static final String KEY_AUTO_LAUNCH_ON_FAILED_CALLS = "pref_autolaunch_on_failed_calls";
	/**
	 * The value under this key is text, not a long, so both save and loadWaitForAutoClose convert
	 * it through a string.
	 */
	public static final String KEY_WAIT_UNTIL_AUTO_CLOSE = "pref_wait_to_close";

	// ====== Prefs Interface for ProvisioningManager:
	private static final String KEY_PROVISIONING_IXROTOR_USER_ID = "prov_ixrotor_id";
	private static final String KEY_PROVISIONING_IXROTOR_USER_TYPE = "prov_user_type";
	private static final String KEY_PROVISIONING_IXROTOR_PROVISIONING_DATE = "prov_date";
	private static final String KEY_PROVISIONING_UUID = "prov_uuid";

	private static final String KEY_RATE_US_LATER_DATE = "rate_letter";
	private static final String KEY_FIRST_LAUNCH_DATE = "app_first_launch_date";

	// ====== Prefs Interface for PrefsPromoCode:
	private static final String KEY_PROMO_CODE_USED_INITIAL_CODE = "promo_code_used_initial";

	// ====== Prefs Interface for PrefsUpgrade:
	private static final String KEY_UPGRADE_STORED_VERSION = "upgrade_stored_version";

	// ====== Prefs Interface for VMDialogViewManager.PrefsVMDialog:
    public static final String KEY_VMDIALOG_LAYOUT = "vmdialog_layout";
	/**
	 * Holds the enum's int code written as a string, as do the layout and offline-mode keys.
	 */
	private static final String KEY_VMDIALOG_PRIMARY_BUTTON_TYPE = "vmdialog_primary_button";

	// ====== Prefs Interface for PrefsOffline:
	private static final String KEY_VMOFFLINE_DEFAULTMODE_TYPE = "vmoffline_default_mode";

	private static final String KEY_WIDGET_HELP_SEEN = "widget_help_seen";
	private static final String KEY_WIDGET_INSTALLED = "widget_installed";
	
	// ===================================================
	// Getters and setters
	// ===================================================
	
	public boolean isSelectedS2TLanguage() {
		// Reads the cached field only; none of the accessors touch storage, so a value set here is
		// lost unless save runs.
		return hasSelectedS2TLanguage;
	}

	public void setHasSelectedS2TLanguage(boolean isSelectedS2TLanguage) {
		this.hasSelectedS2TLanguage = isSelectedS2TLanguage;
	}

	public String getS2TLanguage() {
		return s2TLanguage;
	}

	/**
	 * Stored as given; nothing checks the format, and an empty string is also the default.
	 */
	public void setS2TLanguage(String iETFLanguageTag) {
		s2TLanguage = iETFLanguageTag;
	}
	
	public boolean isUseS2TIntent() {
		return useS2TIntent;
	}

	public void setUseS2TIntent(boolean useS2TIntent) {
		this.useS2TIntent = useS2TIntent;
	}

	public boolean hasFinishedOnlineOnboarding() {
		return hasFinishedOnlineOnboarding;
	}

	public void setHasFinishedOnlineOnboarding(boolean hasFinishedOnboarding) {
		this.hasFinishedOnlineOnboarding = hasFinishedOnboarding;
	}

	public boolean getAutoLaunchOnFailedCalls() {
		return autoLaunchOnFailedCalls;
	}

	public void setAutoLaunchOnFailedCalls(boolean autoLaunchUponFailedCalls) {
		autoLaunchOnFailedCalls = autoLaunchUponFailedCalls;
	}

	public long getWaitToAutoClose() {
		return waitToAutoClose;
	}

	/**
	 * Value in milliseconds; save writes it as text.
	 */
	public void setWaitToAutoClose(long waitToAutoClose) {
		this.waitToAutoClose = waitToAutoClose;
	}
	
	/**
	 * Private, so instances come only from get and update, and every field is filled from storage
	 * before the object is handed out.
	 */
	private Prefs(Context context) {
		load(context);
	}

	/**
	 * Always resolves the file through the application context of whatever context is passed. Load
	 * and save both call this again each time, so in multi-process mode each call can pick up the
	 * file's latest contents.
	 */
	private static SharedPreferences getSharedPreferences(Context context) {
		String prefsName = PREFS_NAME;

		SharedPreferences sharedPrefs;
		Context applicationContext = context.getApplicationContext();
		if (Build.VERSION.SDK_INT < Build.VERSION_CODES.HONEYCOMB) {
			sharedPrefs = applicationContext.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE);
		} else {
			// Multi-process mode so that other processes see fresh values
			sharedPrefs = applicationContext.getSharedPreferences(prefsName,
					Context.MODE_PRIVATE | Context.MODE_MULTI_PROCESS);
		}

		return sharedPrefs;
	}

	/**
	 * Discards the current instance, including any changes not yet saved, and builds a new one
	 * from storage.
	 */
	public static Prefs update(Context context) {
		instance = null;
		return get(context);
	}

	/**
	 * Creates the instance only on the first call; later calls ignore the context and return the
	 * existing object, even if another process has since written newer values.
	 */
	public static Prefs get(Context context) {
		if (instance == null) {
			instance = new Prefs(context);
		}

		return instance;
	}

	/**
	 * Writes every field, not only the changed ones, through one editor. A null context makes the
	 * call do nothing, and the in-memory values stay unsaved.
	 */
	public void save(Context context) {
		if (context != null) {
			SharedPreferences prefs = getSharedPreferences(context);
			SharedPreferences.Editor editor = prefs.edit();
			editor.putBoolean(KEY_HAS_FINISHED_ONLINE_ONBOARDING,
					hasFinishedOnlineOnboarding);
			editor.putBoolean(KEY_AUTO_LAUNCH_ON_FAILED_CALLS,
					autoLaunchOnFailedCalls);
			// Stored as text; for example, 10000 becomes "10000", which loadWaitForAutoClose
			// parses back.
			editor.putString(KEY_WAIT_UNTIL_AUTO_CLOSE,
					waitToAutoClose + "");

			// Save S2T Prefs:
			editor.putBoolean(KEY_HAS_SELECTED_S2T_LANGUAGE,
					hasSelectedS2TLanguage);
			editor.putString(KEY_S2T_LANGUAGE, s2TLanguage);
			editor.putBoolean(KEY_USE_S2T_INTENT, useS2TIntent);

			// Save Rate US Prefs
			editor.putLong(KEY_FIRST_LAUNCH_DATE, dateFirstLaunched);
			editor.putLong(KEY_RATE_US_LATER_DATE, rateLaterDate);

			// Save prov prefs:
			editor.putLong(KEY_PROVISIONING_IXROTOR_USER_ID, ixrotorId);
			editor.putLong(KEY_PROVISIONING_IXROTOR_PROVISIONING_DATE,
					dateProvisioned);
			// The enum is written as its int code; load turns it back with UserType.fromInt.
			editor.putInt(KEY_PROVISIONING_IXROTOR_USER_TYPE,
					ixrotorUserType.getValue());
			editor.putString(KEY_PROVISIONING_UUID, ixrotorUUId);

			// Save Promotion Code Prefs:
			editor.putBoolean(KEY_PROMO_CODE_USED_INITIAL_CODE,
					usedInitialPromoCode);

			editor.putString(KEY_UPGRADE_STORED_VERSION, storedVersion);

			// Save VMDialogViewManager.PrefsVMDialog predefined values
			editor.putString(KEY_VMDIALOG_PRIMARY_BUTTON_TYPE, primaryButton.getValue()+"");
			// Like the primary button just above, the layout is written as the decimal text of its
			// getValue code, so the load helpers can read it back with Integer.parseInt.
			editor.putString(KEY_VMDIALOG_LAYOUT, vmDialogLayout.getValue()+"");
            // Save VMOffline.PrefsOffline predefined values
			editor.putString(KEY_VMOFFLINE_DEFAULTMODE_TYPE, offlineMode.getValue()+"");
			
			// Save seen story
			editor.putBoolean(KEY_WIDGET_HELP_SEEN, seenWidgetHelp);

			editor.putBoolean(KEY_WIDGET_INSTALLED, installedWidget);

			// commit writes synchronously on the calling thread; none of the puts above reach
			// storage until this point.
			editor.commit();
			Log.d(TAG,"saving prefs: primaryButton="+primaryButton+" layout= "+vmDialogLayout+"dateProvisioned="+dateProvisioned);
			// Reloading right after the commit makes the fields reflect what was actually stored.
			// Any value that fails to parse back becomes its default now, rather than on the next
			// start.
			load(context);
			Log.d(TAG,"saved prefs: primaryButton="+primaryButton+" layout= "+vmDialogLayout+"dateProvisioned="+dateProvisioned);
            Log.d(TAG,"saved prefs: s2TLanguage="+s2TLanguage+" hasSelectedS2TLanguage="+hasSelectedS2TLanguage);
		}
	}

	/**
	 * Reads every field from storage and overwrites the in-memory values; a key that is absent
	 * yields the matching DEFAULT_ constant. It is called by the constructor and after each save.
	 */
	private void load(Context context) {
		SharedPreferences prefs = getSharedPreferences(context);
		Log.d(TAG, prefs.toString());
		hasFinishedOnlineOnboarding = prefs.getBoolean(
				KEY_HAS_FINISHED_ONLINE_ONBOARDING,
				DEFAULT_HAS_FINISHED_ONLINE_ONBOARDING);
		loadAutoLaunchForFailedCalls(prefs);
		loadWaitForAutoClose(prefs);

		hasSelectedS2TLanguage = prefs.getBoolean(KEY_HAS_SELECTED_S2T_LANGUAGE,
				DEFAULT_HAS_SELECTED_S2T_LANGUAGE);
		s2TLanguage = prefs
				.getString(KEY_S2T_LANGUAGE, DEFAULT_S2T_LANGUAGE);

		// Load Rate US Prefs
		dateFirstLaunched = prefs.getLong(
				KEY_FIRST_LAUNCH_DATE, DEFAULT_FIRST_LAUNCH_DATE);

		useS2TIntent = prefs
				.getBoolean(KEY_USE_S2T_INTENT, DEFAULT_USE_S2T_INTENT);
		rateLaterDate = prefs.getLong(KEY_RATE_US_LATER_DATE,
				DEFAULT_RATE_TIME);

		// Load prov prefs
		ixrotorId = prefs.getLong(KEY_PROVISIONING_IXROTOR_USER_ID,
				DEFAULT_PROVISIONING_IXROTOR_ID);
		dateProvisioned = prefs.getLong(
				KEY_PROVISIONING_IXROTOR_PROVISIONING_DATE,
				DEFAULT_PROVISIONING_DATE);
		// The stored int goes through UserType.fromInt; an absent key gives the code of
		// UserType.Normal.
		ixrotorUserType = UserType.fromInt(prefs.getInt(
				KEY_PROVISIONING_IXROTOR_USER_TYPE,
				DEFAULT_PROVISIONING_USER_TYPE));
		ixrotorUUId = prefs.getString(KEY_PROVISIONING_UUID,
                DEFAULT_PROVISIONING_UUID);

		// Load Promotion code prefs
		usedInitialPromoCode = prefs.getBoolean(KEY_PROMO_CODE_USED_INITIAL_CODE,
				DEFAULT_PROMO_CODE_USED_INITIAL_CODE);

		// Load PrefsUpgrade
		storedVersion = prefs.getString(
				KEY_UPGRADE_STORED_VERSION, DEFAULT_UPGRADE_STORED_VERSION);

		// Load PrefsVMDialog
		loadPrimaryButton(prefs);
		loadVMDialogLayout(prefs);
		
		// load PrefsOffline
		loadDefaultOfflineMode(prefs);

		// load help seen story
		seenWidgetHelp = prefs.getBoolean(KEY_WIDGET_HELP_SEEN,
				DEFAULT_WIDGET_HELP_SEEN);

		// whether the widget was installed
		installedWidget = prefs.getBoolean(KEY_WIDGET_INSTALLED,
				DEFAULT_WIDGET_INSTALLED);
		
		Log.d(TAG,"loading prefs: ixrotorId="+ixrotorId+" dateProvisioned="+dateProvisioned+" uuid"+ixrotorUUId);
		Log.d(TAG, "loading prefs: s2TLanguage=" + s2TLanguage + " hasSelectedS2TLanguage=" + hasSelectedS2TLanguage);
	}

	private void loadVMDialogLayout(SharedPreferences prefs) {
		String tmp;
		// When the key is absent, the fallback is the default layout's string form. If that text
		// is not an integer, parseInt throws and the catch assigns the default directly, so both
		// paths end at the default.
		tmp=prefs.getString(KEY_VMDIALOG_LAYOUT,DEFAULT_VMDIALOG_LAYOUT+"");
		try {
			vmDialogLayout = VMDialog.VMDialogLayout.fromInt(Integer.parseInt(tmp));
		} catch (NumberFormatException ne) {
			vmDialogLayout = DEFAULT_VMDIALOG_LAYOUT;
		}

	}

	/**
	 * Uses the same parse-with-fallback scheme as loadVMDialogLayout, here for the primary button,
	 * whose default is UNINITIALIZED.
	 */
	private void loadPrimaryButton(SharedPreferences prefs) {
		String tmp;
		tmp=prefs.getString(KEY_VMDIALOG_PRIMARY_BUTTON_TYPE,DEFAULT_VMDIALOG_PRIMARY_BUTTON_TYPE+"");
		try {
			primaryButton = VMDialogViewManager.PrefsVMDialog.PrimaryButton.fromInt(Integer.parseInt(tmp));
		} catch (NumberFormatException ne) {
			primaryButton = DEFAULT_VMDIALOG_PRIMARY_BUTTON_TYPE;
		}
	}
	
	/**
	 * Uses the same scheme again; a missing or non-numeric value leaves the offline mode at NONE.
	 */
	private void loadDefaultOfflineMode(SharedPreferences prefs) {
		String tmp;
		//Default offline mode is none;
		tmp=prefs.getString(KEY_VMOFFLINE_DEFAULTMODE_TYPE,DEFAULT_VMOFFLINE_DEFAULTMODE_TYPE+"");
		try {
			offlineMode = VMOffline.OfflineModeEnum.fromInt(Integer.parseInt(tmp));
		} catch (NumberFormatException ne) {
			offlineMode = DEFAULT_VMOFFLINE_DEFAULTMODE_TYPE;
		}
	}

	/**
	 * Parses the stored text as a long number of milliseconds. Text such as "abc" or an empty
	 * string throws NumberFormatException, and the 10000 ms default is used.
	 */
	private void loadWaitForAutoClose(SharedPreferences prefs) {
		String strWaitToAutoClose = prefs.getString(KEY_WAIT_UNTIL_AUTO_CLOSE,
				DEFAULT_WAIT_UNTIL_AUTO_CLOSE + "");

		try {
			waitToAutoClose = Long.parseLong(strWaitToAutoClose);
		} catch (NumberFormatException ne) {
			waitToAutoClose = DEFAULT_WAIT_UNTIL_AUTO_CLOSE;
		}
	}

	private void loadAutoLaunchForFailedCalls(SharedPreferences prefs) {

		autoLaunchOnFailedCalls = prefs.getBoolean(
				KEY_AUTO_LAUNCH_ON_FAILED_CALLS,
				DEFAULT_AUTO_LAUNCH_ON_FAILED_CALLS);
	}

	// =========== variable declarations ======
	private boolean hasFinishedOnlineOnboarding;
	private boolean autoLaunchOnFailedCalls;
	/**
	 * Milliseconds, for example 10000 for the default.
	 */
	private long waitToAutoClose;

	// S2T Prefs
	private boolean hasSelectedS2TLanguage;
	private String s2TLanguage;
	private boolean useS2TIntent;

	// Prefs interface from rate us dialog
	private long rateLaterDate;
	/**
	 * Epoch milliseconds of the first launch. It is 0 until setFirstLaunchDate is called and
	 * saved, and isFirstHour and isFirstDay read it.
	 */
	private long dateFirstLaunched;

	// Prefs interface from provisioning manager
	private long ixrotorId;
	/**
	 * Epoch milliseconds, stamped by setIxrotorId.
	 */
	private long dateProvisioned;
	private UserType ixrotorUserType;
	private String ixrotorUUId;

	// Prefs interface from PromoCodeEnterUI:
	private boolean usedInitialPromoCode;

	// Prefs interface from UpgradeUtils
	private String storedVersion;

	// Prefs interface from VMDialogViewManager.PrefsVMDialog:
	private VMDialogViewManager.PrefsVMDialog.PrimaryButton primaryButton;
	private VMDialog.VMDialogLayout vmDialogLayout;

	// Prefs interface from VMOffline.PrefsOffline:
	private VMOffline.OfflineModeEnum offlineMode;
	// Prefs interface from whether or not to show the widget story
	private boolean seenWidgetHelp;

	private boolean installedWidget;

	/**
	 * Returns this object typed as the rating dialog's interface. Like the other get...Prefs
	 * methods, it shares state with this instance, so changes made through it still need save to
	 * persist.
	 */
	public RatingDialog.PrefsRateUs getRateUsPrefs() {
		return this;
	}

	/**
	 * Only updates memory; the value is persisted on the next save.
	 */
	public void setRateLaterDate(long timeNow) {
		rateLaterDate = timeNow;

	}

	public long getRateLaterDate() {
		return rateLaterDate;
	}

	public void setFirstLaunchDate(long dateFirstLaunched) {
		this.dateFirstLaunched = dateFirstLaunched;
	}

	public long getFirstLaunchDate() {
		return dateFirstLaunched;
	}

	/**
	 * Setting the id also stamps dateProvisioned with the current time, so the two fields move
	 * together. The boxed argument is unboxed, so it must not be null.
	 */
	public void setIxrotorId(Long ixrotorId) {
		this.ixrotorId = ixrotorId;
		this.dateProvisioned = Calendar.getInstance().getTimeInMillis();

	}

	public long getIxrotorId() {
		return ixrotorId;
	}

	@Override
	public Date getProvisioningDate() {
		// Wraps the stored millisecond value; with the default of 0 this is the Unix epoch.
		return new Date(dateProvisioned);
	}

	public void setIxrotorUserType(UserType type) {
		ixrotorUserType = type;
	}

	public UserType getIxrotorUserType() {
		return ixrotorUserType;
	}

	public String getIxrotorUUId() {
		return ixrotorUUId;
	}

	public void setIxrotorUUId(String ixrotorUUId) {
		this.ixrotorUUId = ixrotorUUId;
	}

	public ProvisioningManager.PrefsProvisioning getProvisioningPrefs() {
		return this;
	}

	public PromoCodeEnterUI.PrefsPromoCode getPromoCodePrefs() {
		return this;
	}

	@Override
	public boolean getUsedInitialPromoCode() {
		return usedInitialPromoCode;
	}

	@Override
	public void setUsedInitialPromoCode(boolean usedInitialPromoCode) {
		this.usedInitialPromoCode = usedInitialPromoCode;
	}

	public UpgradeUtils.PrefsUpgrade getUpgradePrefs() {
		return this;
	}

	@Override
	public String getVersion() {
		return storedVersion;
	}

	@Override
	public void setVersion(String newVersion) {
		storedVersion = newVersion;
	}

	public VMDialogViewManager.PrefsVMDialog getVMDialogPrefs() {
		return this;
	}

	@Override
	public VMDialogViewManager.PrefsVMDialog.PrimaryButton getPrimaryButton() {
		return primaryButton;
	}

	@Override
	public void setVMDialogLayout(VMDialog.VMDialogLayout vmDialogLayout) {
		this.vmDialogLayout=vmDialogLayout;
	}

	@Override
	public VMDialog.VMDialogLayout getVMDialogLayout() {
		return vmDialogLayout;
	}

	public VMOffline.PrefsOffline getOfflinePrefs() {
		return this;
	}

	@Override
	public VMOffline.OfflineModeEnum getDefaultOfflineMode() {
		return offlineMode;
	}

	@Override
	public void setDefaultOfflineMode(VMOffline.OfflineModeEnum offlineMode) {
		this.offlineMode = offlineMode;
	}
	
	/*
	 * return true if it's the first hour since initial launched
	 */
	public boolean isFirstHour() {
		// Subtracts the first-launch time from the clock. If no launch date was saved, it is 0,
		// the difference is huge, and the result is false.
		long launchDay = getFirstLaunchDate();
		long now = Calendar.getInstance().getTimeInMillis();
		Log.d(TAG, "now - launch = " + ((now - launchDay) / (1000 * 60)) );
		// 3,600,000 ms is one hour. For example, a launch 30 minutes ago gives 1,800,000, which is
		// below it, so the result is true.
		return (now - launchDay) < (1000 * 60 * 60);
	}

	/**
	 * return true only if it's the first day that user has installed and use
	 * this application
	 */
	public boolean isFirstDay() {

		long launchDay = getFirstLaunchDate();
		long now = Calendar.getInstance().getTimeInMillis();
		Log.d(TAG, "now - launch = " + (now - launchDay) + ", day=" + (1000 * 60 * 60 * 24));
		// 1000*60*60*24 = 86,400,000 still fits in an int, so the product does not overflow before
		// it is widened for the long comparison. A launch 25 hours ago gives 90,000,000 and false.
		return (now - launchDay) < (1000 * 60 * 60 * 24);
	}
	
	/**
	* In this date the special offer expires. The special offer will be promoted 
	* only up to this date 
	*/
	public boolean isSpecialOfferRelevant() {
		Calendar now = Calendar.getInstance();
		Calendar specialOfferExpiration = Calendar.getInstance();
		// Calendar.set with year, month and day changes only those fields, so the expiry keeps the
		// current time of day; the month constant is zero-based.
		specialOfferExpiration.set(SPECIAL_OFFER_EXPIRATION_DATE_YEAR,
				SPECIAL_OFFER_EXPIRATION_DATE_MONTH,
				SPECIAL_OFFER_EXPIRATION_DATE_DAY);
		// True only while the current moment is strictly before that expiry instant.
		boolean isRelevant = now.before(specialOfferExpiration);
		return isRelevant;
	}

	//Implementation of WidgetHelpActivity.PrefsWidgetHelp methods
	public WidgetHelpActivity.PrefsWidgetHelp getWidgetHelpPrefs() {
		return this;
	}

	@Override
	public void setSeenWidgetHelp(boolean seenWidgetHelp) {
		this.seenWidgetHelp=seenWidgetHelp;
	}

	@Override
	public boolean getSeenWidgetHelp() {
		return seenWidgetHelp;
	}

	/**
	 * Changes memory only until save; isWidgetInstalled reads it back.
	 */
	public void setInstalledWidget(boolean installedWidget) {
		this.installedWidget = installedWidget;
	}

	public boolean isWidgetInstalled() {
		return installedWidget;
	}
}
