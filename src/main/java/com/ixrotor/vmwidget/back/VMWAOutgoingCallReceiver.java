/*
 * Gives the outgoing-call base receiver a TelephonyReceiver that is created on first request and
 * held in a static field, so all instances of this class share it.
 */
package com.ixrotor.vmwidget.back;

import com.ixrotor.util.accessories.telephony.OutgoingCallReceiver;
import com.ixrotor.util.accessories.telephony.TelephonyReceiverInterface;

public class VMWAOutgoingCallReceiver extends OutgoingCallReceiver {

	private static TelephonyReceiverInterface telephonyReceiver = null;
	
	@Override
	public TelephonyReceiverInterface getTelephonyReceiver() {
		if (null == telephonyReceiver) {
			telephonyReceiver = new TelephonyReceiver();
		}
		return telephonyReceiver;
	}
	
}
