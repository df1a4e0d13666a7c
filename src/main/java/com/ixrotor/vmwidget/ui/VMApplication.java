/*
 * Application subclass that logs its creation and registers for push notifications through
 * PushSubscription before activities, services or receivers are created.
 */
package com.ixrotor.vmwidget.ui;

import android.app.Application;

import com.ixrotor.util.clientserver.PushSubscription;
import com.ixrotor.util.sys.Log;

public class VMApplication extends Application {
	private static final String TAG = "ixrotor.Application"; 

	@Override
	public void onCreate() {
		super.onCreate();
		Log.d(TAG, "onCreate");
		
		PushSubscription.initSubscribeToPushNotifications(this);
	}

}
