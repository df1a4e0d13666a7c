/*
 * Keeps the in-app billing service interface, filled when mServiceConn reports a connection and
 * reset to null on disconnect. Callers that bind must pass mServiceConn and check mService for
 * null.
 */
package com.ixrotor.util.monetization.back;

import android.content.ComponentName;
import android.content.ServiceConnection;
import android.os.IBinder;

import com.android.vending.billing.IInAppBillingService;

public class BillingServiceBinding {
	IInAppBillingService mService;
	ServiceConnection mServiceConn = new ServiceConnection() {
		@Override
		public void onServiceDisconnected(ComponentName name) {
			mService = null;
		}

		@Override
		public void onServiceConnected(ComponentName name, 
				IBinder service) {
			mService = IInAppBillingService.Stub.asInterface(service);
		}
	};
}
