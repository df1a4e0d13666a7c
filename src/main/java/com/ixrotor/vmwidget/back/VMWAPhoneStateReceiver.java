/*
 * Gives the phone-state base receiver a TelephonyReceiver that is created on first request and
 * kept in its own static field, separate from the one the outgoing-call receiver holds.
 */
package com.ixrotor.vmwidget.back;

import com.ixrotor.util.accessories.telephony.PhoneStateReceiver;
import com.ixrotor.util.accessories.telephony.TelephonyReceiverInterface;

public class VMWAPhoneStateReceiver extends PhoneStateReceiver {

	private static TelephonyReceiverInterface telephonyReceiver = null;
	
	@Override
	public TelephonyReceiverInterface getTelephonyReceiver() {
		if (telephonyReceiver == null) {
			telephonyReceiver = new TelephonyReceiver();
		}
		return telephonyReceiver;
	}

}
