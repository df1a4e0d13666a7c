/*
 * Constants shared by the telephony classes: intent extra keys, the call-status broadcast action
 * with its ended value, and the id of the active-call notification.
 */
package com.ixrotor.util.accessories.telephony;

public abstract class TelephonyBundleKeys {
	
	public static final String KEY_PHONE_NUMBER = "phone";

	public static final String KEY_DEBUG_IS_OUTGOING = "outgoing";

	/**
	 * PhoneStateReceiver broadcasts CALL_STATUS_INTENT with this key set to CALL_STATUS_ENDED when
	 * the line goes idle.
	 */
	public static final String KEY_CALL_STATUS = "callstat";
	public static final String CALL_STATUS_ENDED = "ended";
	public static final String CALL_STATUS_INTENT = "com.ixrotor.CALL_STATUS";

	public static final int NOTIFICATION_ID_CALL_ACTIVE = 1;

	public static final String KEY_DEBUG_IS_INCOMING = "incoming";

	public static final String KEY_DEBUG_IS_CALL_ACTIVE = "oncall";
	
	public static final String KEY_EXTRA_PHONE_NUMBER = "phoneNumber";

	public static final String KEY_OPENED_BY_RECEIVER = "opened_by_receiver";
}
