/*
 * Builds push notification channel names by joining prefixes: an app base such as ts_ or vm_, then
 * a country, version, link or user part, with debuggifyChannelIfNeeded putting debug_ in front
 * last. For example getVersionChannel("vm_", "1.2") gives vm_version_1_2, and debuggifying that
 * gives debug_vm_version_1_2.
 */
package com.ixrotor.common;

public class PushNotificationConfig {

	public static String DEBUG_BASE = "debug_";
	public static String TALK_SIDE_APP_BASE = "ts_";
	public static String VMWA_APP_BASE = "vm_";
	public static String VMWIDGET_PRO_APP_BASE = "pw_";
	public static String VMWIDGET_APP_BASE = "vw_";
	
	public static String COUNTRY_BASE = "country_";
	public static String VERSION_BASE = "version_";
	
	public static String ACTION_GET_BONUS_FOR_SENDING_INVITES = "com.ixrotor.vmwa.UPDATE_PERMISSION";
	
	public static String PERMISSION_BONUS_TYPE = "permBnsType_";
	
	public static String REGULAR_BONUS = "8"; // Bit 3
	
    /**
     * Yields user_II followed by the numeric ID, taking the prefix from ServletParams.
     */
    public static String getIxrotorUserChannelName(long ixrotorID) {
    	return "user_" + ServletParams.IXROTOR_ID_PREFIX + ixrotorID;
    }

    public static String getUserChannelName(String channelName) {
    	return "user_" + channelName;
    }
    
	public static String getCountryChannel(String appBase, String lowerCaseCountryCode) {
		return appBase + COUNTRY_BASE + lowerCaseCountryCode;
	}
	
	/**
	 * A null version throws NullPointerException from replace.
	 */
	public static String getVersionChannel(String appBase, String version) {
		return appBase + VERSION_BASE +
				version.replace('.', '_');
	}
	
	public static String getGeneralLinkChannel(String appBase) {
		return appBase + ServletParams.NOTIFICATION_LINK_CHANEL_NAME;
	}
	
	public static String debuggifyChannelIfNeeded(boolean isDebug,
			String channel) {
		if (isDebug) {
			channel = PushNotificationConfig.DEBUG_BASE + channel;
		}
		
		return channel;
	}
	
}
