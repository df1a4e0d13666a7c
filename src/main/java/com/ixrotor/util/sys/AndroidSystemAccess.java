/*
 * Small Android helpers that return a random UUID string and the installed app's versionName.
 */
package com.ixrotor.util.sys;

import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;

import java.util.UUID;

public class AndroidSystemAccess
{
	private static final String TAG = "ixrotor." + AndroidSystemAccess.class.getSimpleName();


	public static String getUuid(){
		// Each call makes a new random UUID, so two calls never return the same value.
		return UUID.randomUUID().toString();
	}
	
	public static String getVersion(Context context) {
        PackageInfo pinfo;
        String app_ver = "";
        try {
            pinfo = context.getPackageManager().getPackageInfo(context.getPackageName(), 0);
            app_ver = pinfo.versionName;
            Log.d(TAG, "ver : " + app_ver);
        } catch (PackageManager.NameNotFoundException e) {
            Log.e(TAG,e.getMessage());
        }
        // Stays empty if the package lookup fails.
        return app_ver;
    }
}
