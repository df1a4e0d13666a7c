/*
 * Public mutable statics, so any code can change them for the rest of the process. They hold the
 * VMDialog layout chosen at provisioning, the push app base, the free weekly quota, and the
 * permission type, time frame and premium flag given to a new user.
 */
package com.ixrotor.vmwidget.changed;

import com.ixrotor.common.PushNotificationConfig;
import com.ixrotor.vmwidget.permission.PermissionType;
import com.ixrotor.vmwidget.ui.VMDialog;

/**
 * Build-time settings of this app.
 */
public class VMWidgetParams {

	/**
	 * UNINITIALIZED until provisioning picks the layout for the user type.
	 */
	public static VMDialog.VMDialogLayout DEFAULT_VMDIALOG_LAYOUT = VMDialog.VMDialogLayout.UNINITIALIZED;

	public static String APP_BASE = PushNotificationConfig.VMWA_APP_BASE;

	/** The analytics stand-in needs no key. */
	public static String flurryKey = "";

	/** Weekly total of actions for a free user. */
	public static int defaultQuota = 10;

	/**
	 * A new user starts on the Default permission type, kept as its int value.
	 */
	public static int newUserPermissionType = PermissionType.Default.getValue();

	/**
	 * Days. -1 (no frame) makes a new user's unstored permission already over at the first metered
	 * action, which then resets it to the default package and is judged by that quota.
	 */
	public static int newUserTimeFrame = -1;

	/** A new user is not premium. */
	public static boolean isPremium = false;

	public static boolean addPremiumOnlyTextToSMS = true;
}
