/*
 * Turns phone state broadcasts into calls on the TelephonyReceiverInterface that a subclass
 * supplies, keeping LastCallStartState in step. Ringing saves the incoming number to the temp
 * file. Offhook either copies the temp file into the main one or, when a call is already open,
 * reports a waiting call. Idle checks the length of an outgoing call, closes the call, broadcasts
 * that it ended and cancels the active-call notification.
 */
package com.ixrotor.util.accessories.telephony;

import android.app.NotificationManager;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.telephony.TelephonyManager;

import com.ixrotor.util.sys.Log;

import java.util.Calendar;
import java.util.Date;

public abstract class PhoneStateReceiver extends BroadcastReceiver {

	private static final String TAG = "ixrotor.PhoneStateReceiver";
	
	public PhoneStateReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {		
		
		final Bundle bundle = intent.getExtras();
		Log.d(TAG,"onReceiver");
		if (bundle != null) {
			Log.d(TAG,bundle.toString());
			String state = bundle.getString(TelephonyManager.EXTRA_STATE);
						
			if (state != null) {
				Log.d(TAG,"State: " + state);
						
				if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_RINGING)) {
					String phoneNumber = bundle.getString(TelephonyManager.EXTRA_INCOMING_NUMBER);
					LastCallStartState.setStartIncoming(context, phoneNumber);
					getTelephonyReceiver().onRinging(context, phoneNumber);
				}
				
				if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_OFFHOOK)) {
					// Read before saveStartCallState copies the temp file, so a waiting call keeps
					// the number and direction of the call in progress.
					LastCallStartState callInfo = LastCallStartState.get(context);
					String phoneNumber = callInfo.getPhoneNumber();
					boolean isWaitingCall = LastCallStartState.isNewCallAWaitingCall(context);
					
					Log.d(TAG, "is Waiting call : " +isWaitingCall);
					// After the copy the snapshot is read again, because the main file now holds
					// the new call's direction and number.
					if (!isWaitingCall) {
						LastCallStartState.saveStartCallState(context);
						callInfo = LastCallStartState.get(context);
						phoneNumber = callInfo.getPhoneNumber();
					} else {
						getTelephonyReceiver().onCallWaiting(context, phoneNumber);
					}
				
					// For a waiting call this tests the call already in progress, not the one that
					// just came in.
					if (callInfo.isIncoming())
					{
						getTelephonyReceiver().onRingingAnswered(context, phoneNumber);
					} else {
						getTelephonyReceiver().onDialedOffhook(context, phoneNumber);
					}
				}
				
				if (state.equalsIgnoreCase(TelephonyManager.EXTRA_STATE_IDLE)) {
					LastCallStartState callInfo = LastCallStartState.get(context);					
					String phoneNumber = callInfo.getPhoneNumber();
					
					if (callInfo.isOutgoing()) {
						// The start time is when the call went offhook and was copied to the main
						// file; -1 is filtered out by the positive check below. For example, a
						// start of 10,000 and a current time of 25,000 give 15,000 ms, logged as
						// 15.
						long startTime = callInfo.getCallStartTime();
						long currentTime = Calendar.getInstance().getTimeInMillis();
						long diffMilli = currentTime - startTime;
						Log.d(TAG, "call start time = "+new Date(startTime)+" now="+new Date(currentTime)+" diff="+(diffMilli/1000));
						
						if (startTime > 0) {							
							getTelephonyReceiver().onPossibleFailedDial(context, phoneNumber, diffMilli);
						}
					}
					
					// Runs before the listeners hear of the end, so isDuringCall already returns
					// false inside onCallEnded.
					LastCallStartState.setEnded(context);			
					Log.d(TAG, "Broadcasting call ended");
					Intent broadcastIntent = new Intent(TelephonyBundleKeys.CALL_STATUS_INTENT);
					broadcastIntent.putExtra(TelephonyBundleKeys.KEY_CALL_STATUS, 
							TelephonyBundleKeys.CALL_STATUS_ENDED);
					context.sendBroadcast(broadcastIntent);
					Log.d(TAG, "Removing notification");
					((NotificationManager)context.getSystemService(Context.NOTIFICATION_SERVICE))
					.cancel(TelephonyBundleKeys.NOTIFICATION_ID_CALL_ACTIVE);
					getTelephonyReceiver().onCallEnded(context, phoneNumber);
				}
			}
		}
	}
	
	public abstract TelephonyReceiverInterface getTelephonyReceiver();
	

}
