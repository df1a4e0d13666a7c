/*
 * Decides whether the user may perform a VMAction by combining the stored VMPermission with the
 * counters in VMActionLog, and feeds completed actions back into that log through onAction.
 * isActionAllowed resets failedReason, lets every action outside four metered ones through, and
 * blocks speech-to-text SMS for non-premium users. It then dispatches on the permission type:
 * unlimited types pass, quota types compare counters, and expired time-limited permissions are
 * replaced by the default package with the log reset. failedReason is shared by the whole call
 * chain and keeps the first reason written after the reset. Other methods install packages from
 * promo codes, purchased days or consumed Play purchases, and report expiry dates.
 */
package com.ixrotor.vmwidget.back;

import android.content.Context;
import android.widget.Toast;

import com.ixrotor.util.framework.ActionManager;
import com.ixrotor.util.monetization.inappbilling.GooglePlayConnection;
import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.R;
import com.ixrotor.vmwidget.changed.PermissionFactory;
import com.ixrotor.vmwidget.permission.PermissionTranslator;
import com.ixrotor.vmwidget.permission.PermissionType;
import com.ixrotor.vmwidget.permission.VMActionLog;
import com.ixrotor.vmwidget.permission.VMPermission;

import java.text.DateFormat;
import java.util.Calendar;
import java.util.Date;

public class VMPermissionManager implements ActionManager.ActionListener<VMAction>{
	
	private static final String TAG = "vmwa.VMPermissionManager";
	/**
	 * Created lazily by get; the private constructor keeps get as the only way to obtain one.
	 */
	private static VMPermissionManager instance = null;
	
    /**
     * Reason for the most recent false result of isActionAllowed; it is reset to ALLOWED at the
     * start of each call, so read it right after that call.
     */
    public VMPermissionManager.VMFailedReason failedReason;

    private VMPermissionManager() {
    }

    public static VMPermissionManager get() {
        if(instance == null) {
        	instance = new VMPermissionManager();
        }
        return instance;
    }

    public boolean isActionAllowed(VMAction action, Context context) {
    	// Later steps only write a reason while this is ALLOWED, so without the reset a reason
    	// from an earlier call would stick.
    	failedReason = VMFailedReason.ALLOWED;
    	if (isFreeAction(action)) {
    		Log.d(TAG, "free action: " + action);
    		return true;
    	}
    	VMPermission userPermission = VMPermission.get(context);
    	if (!isPremiumActionAllowed(action, userPermission)) {
    		return false;
    	}
    	PermissionType userPermissionType = userPermission.getPermissionType();
    	VMActionLog userActionLog = VMActionLog.get(context);
        Log.d(TAG, "is action allowed by permission?");
    	return isActionAllowedByPermission(context, action, userPermission, 
                userPermissionType, userActionLog);
    }
    
    /**
     * Only the four listed actions are metered; any other action, including FINISH_RECORDING and
     * FINISH_S2T, counts as free.
     */
    private boolean isFreeAction(VMAction action) {
    	switch(action) {
    	case OPEN_WHATSAPP:
    	case START_RECORDING:
    	case START_SPEECH_TO_TEXT:
    	case SPEECH_TO_TEXT_SMS:
    		return false;
    	default:
    		return true;
    	}
    }

    private boolean isPremiumActionAllowed(VMAction action, 
                                           VMPermission userPermission) {
    	// SPEECH_TO_TEXT_SMS is the only action gated by the premium flag; other metered actions
    	// go on to the quota checks.
    	if (action.equals(VMAction.SPEECH_TO_TEXT_SMS)) {
    		if (userPermission.isPremium() == false) {
    			failedReason = VMFailedReason.PREMIUM_ACTION_LOCKED;
    			return false;
    		}
    	}
    	return true;
    }

	private boolean isActionAllowedByPermission(Context context, VMAction action, 
			VMPermission userPermission, PermissionType userPermissionType,
			VMActionLog userActionLog) {
		// A per-type quota left at 0 means no per-type limit, so isActionAllowedByQuota falls back
		// to the total quota for that action.
		int allowedQuota = 0;
		int allowedWhatsAppNumber = 0, 
				allowedRecordingsNumber = 0, allowedSpeechToTextNumber = 0;
		
		switch(userPermissionType) {
		case UnlimitedPerPeriod:
			if (isOutdatedPermission(userPermission)) {
                if (failedReason == VMFailedReason.ALLOWED) {
                    failedReason = VMFailedReason.SUBSCRIPTION_EXPIRED;
                }
                Log.d(TAG, "outdated permission");
				updateUserToDefaultUser(context, userActionLog);
				break;
			}
            Log.d(TAG, "unlimited - in time frame");
            return true;
		// Only the speech-to-text and total quotas are filled in, so recordings and WhatsApp opens
		// are limited by the total alone.
		case QuotaS2TTotal:
			if (isOutdatedPermission(userPermission)) {
				updateUserToDefaultUser(context, userActionLog);
				break;
			}
			
			allowedSpeechToTextNumber = PermissionTranslator.
					getS2TQuota(userPermission, userPermissionType);		
			allowedQuota = PermissionTranslator.
					getTotalQuota(userPermission, userPermissionType);
            Log.d(TAG, "quota s2t and total");
            return isActionAllowedByQuota(action, allowedSpeechToTextNumber, 
                    allowedRecordingsNumber, allowedWhatsAppNumber, 
                    allowedQuota, userActionLog);
		case QuotaTotal:
			if (isOutdatedPermission(userPermission)) {
				updateUserToDefaultUser(context, userActionLog);
				break;
			}
					
			allowedQuota = PermissionTranslator.
					getTotalQuota(userPermission, userPermissionType);
            Log.d(TAG, "quota total");
            return isActionAllowedByQuota(action, allowedSpeechToTextNumber, 
                    allowedRecordingsNumber, allowedWhatsAppNumber, 
                    allowedQuota, userActionLog);
		// Lifetime permissions are never checked for expiry.
		case UnlimitedLifetime:
            Log.d(TAG, "unlimited user");
			return true;
		// Unlike the other timed types, an expired Default permission is reset and then still
		// checked against its quota in the same call, using the permission object read before the
		// reset.
		case Default:
			if (isOutdatedPermission(userPermission)) {
				updateUserToDefaultUser(context, userActionLog);
			}
			
			allowedQuota = PermissionTranslator.
					getTotalQuota(userPermission, userPermissionType);
            Log.d(TAG, "default user");
            return isActionAllowedByQuota(action, allowedSpeechToTextNumber, 
                    allowedRecordingsNumber, allowedWhatsAppNumber, 
                    allowedQuota, userActionLog);
		// Unknown types are denied without setting a reason, so failedReason stays ALLOWED.
		default:
			return false;
		}
		// an outdated permission was reset to the default user; the current action is not allowed
		if (failedReason == VMFailedReason.ALLOWED) {
			failedReason = VMFailedReason.SUBSCRIPTION_EXPIRED;
		}
		return false;
	}
	
    /**
     * Installs the default package with 0 extra days and persists it. It then clears the action
     * counters and copies the new permission's time frame into the log, so later quota checks
     * start from zero.
     */
    private void updateUserToDefaultUser(Context context,
                                         VMActionLog userActionLog) {
        VMPermission userPermission = 
                PermissionFactory.buyBillingPackage(context, 
                        PermissionFactory.BillingPackageType.default_user, 0);
        userPermission.set(context);
        userActionLog.resetActionLog(context);
        userActionLog.setTimeFrame(userPermission.getTimeFrame());
        Log.d(TAG, "reset ActLg & perm: [" + userPermission.getPermissionType()
                + ", " + userPermission.getTimeFrame() + ", " + userPermission.
                getQuota1() + ", " + userPermission.getQuota2() + ", " + 
                userActionLog.getLastReset() + ", " + userActionLog.getSentRecording() + 
                ", " + userActionLog.getSentS2Text() + ", " + userActionLog.getSentText() + "]");
    }

	/**
	 * A nonzero per-type quota that is not yet used up returns true without looking at the total.
	 * For example, with s2tQuota 5 and getSentS2Text 5, START_SPEECH_TO_TEXT gives false and
	 * QUATA_REACHED.
	 */
	private boolean isActionAllowedByQuota(VMAction action, int s2tQuota, int recordingQuota,
			int textQuota, int totalQuota, VMActionLog userActionLog) {
		switch (action) {
		case OPEN_WHATSAPP:
			if (textQuota == 0) {
				return compareTotalActions(userActionLog, totalQuota);
			}
			if (textQuota <= userActionLog.getSentText()) {
                if (failedReason == VMFailedReason.ALLOWED) {
				    failedReason = VMFailedReason.QUATA_REACHED;
                }
				return false;
			}
			break;
		case START_RECORDING:
			if (recordingQuota == 0) {
				return compareTotalActions(userActionLog, totalQuota);
			}
			
			if (recordingQuota <= userActionLog.getSentRecording()) {
                if (failedReason == VMFailedReason.ALLOWED) {
				    failedReason = VMFailedReason.QUATA_REACHED;
                }
				return false;
			}
			break;
		case START_SPEECH_TO_TEXT:
			if (s2tQuota == 0) {
				return compareTotalActions(userActionLog, totalQuota);
			}
			
			if (s2tQuota <= userActionLog.getSentS2Text()) {
                if (failedReason == VMFailedReason.ALLOWED) {
				    failedReason = VMFailedReason.QUATA_REACHED;
                }
				return false;
			}
			break;
		// Actions without a case here, such as SPEECH_TO_TEXT_SMS, are allowed once they reach
		// this point.
		default:
		}
		return true;
	}

	/**
	 * Sums all three counters against one shared limit. For example, 3 recordings, 4
	 * speech-to-text and 2 texts give 9; with totalQuota 10 this returns true, and once the sum
	 * reaches 10 it returns false.
	 */
	private boolean compareTotalActions(VMActionLog userActionLog, int totalQuota) {
		int allActions = userActionLog.getSentRecording()
				+ userActionLog.getSentS2Text() + userActionLog.getSentText();
        Log.d(TAG, "sent:" + allActions + "allowed" + totalQuota);
		
		if (allActions < totalQuota) {
			Log.d(TAG, "items left to send: " + (totalQuota - allActions));
			return true;
		}
        if (failedReason == VMFailedReason.ALLOWED) {
		    failedReason = VMFailedReason.QUATA_REACHED;
        }
		Log.d(TAG, "can't send any more");
		return false;
	}
	
	/**
	 * The end date is lastUpdate plus timeFrame days, and the permission counts as outdated only
	 * strictly after that moment. For example, a 30-day permission updated at noon on day 1
	 * expires after noon on day 31.
	 */
	private boolean isOutdatedPermission(VMPermission userPermission) {
        Log.d(TAG, "checking if permission is outdated");
        Log.d(TAG, userPermission.toString());
		Calendar currentDate = Calendar.getInstance();
		Calendar permissionEndDate = Calendar.getInstance();
		permissionEndDate.setTime(userPermission.getLastUpdate());
		permissionEndDate.add(Calendar.DAY_OF_YEAR, userPermission.getTimeFrame());
		return currentDate.after(permissionEndDate);
	}
	
	public enum VMFailedReason {
		ALLOWED,
		QUATA_REACHED,
		SUBSCRIPTION_EXPIRED,
		PREMIUM_ACTION_LOCKED
	}

    public VMPermissionManager.VMFailedReason getFailedReason() {
        return failedReason;
    }

	/**
	 * Counts WhatsApp when it opens, but recordings and speech-to-text only on FINISH_*. A
	 * recording that is started but never finished therefore passes the START_* check without
	 * using up quota.
	 */
	@Override
	public void onAction(Context context, VMAction action) {
		VMActionLog userActionLog = VMActionLog.get(context);
		switch (action) {
		case OPEN_WHATSAPP:
			userActionLog.incTextAction(context);
            Log.d(TAG, "registering action to actionLog: " + action);
			break;
		case FINISH_RECORDING:
			userActionLog.incRecordingAction(context);
            Log.d(TAG, "registering action to actionLog: " + action);
			break;
		case FINISH_S2T:
			userActionLog.incS2TAction(context);
            Log.d(TAG, "registering action to actionLog: " + action);
			break;
		default:
		}
	}

    /**
     * For the Default type this returns the current time rather than a computed end date.
     */
    public Date getCurrentPackageExpirationDate(Context context) {
        VMPermission permission = VMPermission.get(context);
        if (permission.getPermissionType().equals(PermissionType.Default)) {
            return new Date();
        }
        Calendar cal = Calendar.getInstance();
        cal.setTime(permission.getLastUpdate());
        cal.add(Calendar.DAY_OF_YEAR, permission.getTimeFrame());
        return cal.getTime();
    }

    /**
     * Maps the numeric code to a package type and installs it through the overload below.
     */
    public void onPromoCode(Context context, int permissionCode) {
    	onPromoCode(context, PermissionFactory.translatePermiossionCodeToPromo(permissionCode));
    }
    
    public void onPromoCode(Context context, PermissionFactory.BillingPackageType promoCode) {
        // The new package replaces the stored permission; the action log is not reset here.
        VMPermission permission = PermissionFactory.buyBillingPackage(context, promoCode, 0);
        permission.set(context);
    }

	public boolean isPreimiumUser(Context context) {
		VMPermission permission = VMPermission.get(context);
		return permission.isPremium();
	}
	
	/**
	 * Uses the same end-date formula as isOutdatedPermission, but has no Default special case. The
	 * result is formatted with the device's date format for the given context.
	 */
	public String getPackageExpirationDate(Context context) {
		VMPermission permission = VMPermission.get(context);
		Calendar cal = Calendar.getInstance();
		cal.setTime(permission.getLastUpdate());
        cal.add(Calendar.DAY_OF_YEAR, permission.getTimeFrame());
        DateFormat dateFormat = android.text.format.DateFormat.getDateFormat(context);
        return dateFormat.format(cal.getTime());
	}

	public void buyPremiumDays(Context context, int moreDays) {
		// moreDays is passed as the third argument of buyBillingPackage, where other callers pass
		// 0.
		VMPermission permission = PermissionFactory.buyBillingPackage(context, PermissionFactory.BillingPackageType.unlimited_offer_days, moreDays);
		permission.set(context);
	}

	/**
	 * Returns a new listener on each call.
	 */
	public GooglePlayConnection.OnConsumePurchaseLisnener getOnConsumeListener() {
		GooglePlayConnection.OnConsumePurchaseLisnener onConsume = new GooglePlayConnection.OnConsumePurchaseLisnener() {
			
			@Override
			public void onConsumePurchase(Context context, String externalProdId) {
                Log.d(TAG, "provisioning item");
				VMPermission permission = PermissionFactory.buyBillingPackage(context, 
                        PermissionFactory.BillingPackageType.fromString(externalProdId), 0);
                permission.set(context);
                Log.d(TAG, "new perms:" + permission.toString());
                Toast.makeText(context, 
                		context.getResources().getString(R.string.promo_code_success_toast),
                		Toast.LENGTH_SHORT).show();
                AnalyticsManager.get().onMonetizationBuyPremium(context, externalProdId);
			}

			@Override
			public void onNetworkError(Context context) {
				Toast.makeText(context, R.string.connection_error, Toast.LENGTH_SHORT).show();
			}
		};
		return onConsume;
	}

	/**
	 * True only for UnlimitedLifetime, while isPreimiumUser relies on the permission's own premium
	 * flag.
	 */
	public boolean isLifetimePremium(Context context) {
		VMPermission permission = VMPermission.get(context);
		return permission.getPermissionType().equals(PermissionType.UnlimitedLifetime);
	}
}
