/*
 * Handles a broadcast carrying Intent.EXTRA_PHONE_NUMBER and saves that number as an outgoing call
 * in the LastCallStartState temp file, where PhoneStateReceiver copies it when the line goes
 * offhook.
 */
package com.ixrotor.util.accessories.telephony;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;

import com.ixrotor.util.sys.Log;

public abstract class OutgoingCallReceiver extends BroadcastReceiver {
	

	private static final String TAG = "ixrotor.OutgoingCallReceiver";
	
	public OutgoingCallReceiver() {
		super();
	}

	@Override
	public void onReceive(Context context, Intent intent) {
		final Bundle bundle = intent.getExtras();
		// An intent without extras saves nothing.
		if (bundle != null) {	
			String phoneNumber = intent.getStringExtra(Intent.EXTRA_PHONE_NUMBER);
	        Log.d(TAG, "Outgoing number: "+phoneNumber);
	
	        // Record the outgoing call start as soon as the call is placed.
	        LastCallStartState.setStartOutgoing(context, phoneNumber);	        
		}
	}
	
	public abstract TelephonyReceiverInterface getTelephonyReceiver();
}
