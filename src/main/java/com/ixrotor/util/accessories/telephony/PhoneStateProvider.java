/*
 * Reports a call in progress while the main LastCallStartState file has no end time and is not
 * marked idle.
 */
package com.ixrotor.util.accessories.telephony;

import android.content.Context;

public class PhoneStateProvider {

	public static boolean isDuringCall(Context context) {
		LastCallStartState callInfo = LastCallStartState.get(context);
		return !callInfo.isEnded() && !callInfo.isCallStateIdle();
	}
}
