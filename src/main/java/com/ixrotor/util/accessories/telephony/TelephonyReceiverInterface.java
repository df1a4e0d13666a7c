/*
 * Callbacks that PhoneStateReceiver fires as a call moves through ringing, offhook and idle;
 * subclasses of the receivers supply the implementation through getTelephonyReceiver.
 */
package com.ixrotor.util.accessories.telephony;

import android.content.Context;

public interface TelephonyReceiverInterface {
	public void onRinging(Context context, String phoneNumber);
	public void onRingingAnswered(Context context, String phoneNumber);
	public void onDialedOffhook(Context context, String phoneNumber);
	public void onCallWaiting(Context context, String phoneNumber);
	
	public void onDialing(Context context, String phoneNumber);
	/**
	 * Duration is in milliseconds, counted from when the outgoing call went offhook to when the
	 * line went idle.
	 */
	public void onPossibleFailedDial(Context context, String phoneNumber, long duration);
	
	public void onCallEnded(Context context, String phoneNumber);
}
