/*
 * Saves and loads a VMPermission in its own shared-preferences file, one key per field. Missing
 * keys fall back to new-user defaults: type, period and premium flag from VMWidgetParams, both
 * quotas zero, and the current time as last update. Both methods open the file through the same
 * API-level-dependent helper, so a read sees what a write committed.
 */
package com.ixrotor.vmwidget.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixrotor.vmwidget.changed.VMWidgetParams;

import java.util.Date;

public class VMPermissionPersistant {

    private static final String PREFS_NAME = "VMWA.UserPermissions";
    private static final String PREFS_PERMISSION_TYPE = "permissionType";
    private static final String PREFS_TIME_FRAME = "timeFrame";
    private static final String PREFS_QUOTA_1 = "quota1";
    private static final String PREFS_QUOTA_2 = "quota2";
    private static final String PREFS_LAST_UPDATE = "lastUpdate";
    private static final String PREFS_PREMIUM_USER = "isPremium";
    /**
     * These defaults are copied from VMWidgetParams once, when this class initializes, so later
     * changes to those fields are not seen here.
     */
    private static int newUserPermissionType = VMWidgetParams.newUserPermissionType;
    private static int newUserTimeFrame = VMWidgetParams.newUserTimeFrame;
    private static final int NEW_USER_QUOTA1 = 0;
    private static final int NEW_USER_QUOTA2 = 0;
    private static final boolean newUserIsPremium = VMWidgetParams.isPremium;

    private VMPermissionPersistant() {
    }

    public static void setPermission(Context context, VMPermission vmPermission) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, context);
        SharedPreferences.Editor editor = settings.edit();

        // The type is stored by its numeric id. permissionType and lastUpdate must both be
        // non-null, since their values are read.
        editor.putInt(PREFS_PERMISSION_TYPE, vmPermission.getPermissionType().getValue());
        editor.putInt(PREFS_TIME_FRAME, vmPermission.getTimeFrame());
        editor.putLong(PREFS_LAST_UPDATE, vmPermission.getLastUpdate().getTime());
        editor.putInt(PREFS_QUOTA_1, vmPermission.getQuota1());
        editor.putInt(PREFS_QUOTA_2, vmPermission.getQuota2());
        editor.putBoolean(PREFS_PREMIUM_USER, vmPermission.isPremium());
        editor.commit();
    }

    private static SharedPreferences getSharedPreferences(String key, Context context) {
        SharedPreferences settings;
        int apiVersion = Build.VERSION.SDK_INT;

        // Below API 11, MODE_MULTI_PROCESS is not available, so MODE_PRIVATE is used. From API 11
        // on, multi-process mode rereads the file when another process has changed it.
        if(apiVersion < 11)
            settings = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        else
            settings = context.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);

        return settings;
    }

    public static void getPermission(VMPermission vmPermission, Context context) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, context);
        int permissionValue = settings.getInt(PREFS_PERMISSION_TYPE, newUserPermissionType);
        // An unknown stored id becomes Default. For example, a stored 4 gives QuotaTotal, while a
        // stored 9 gives Default.
        PermissionType permissionType = PermissionType.fromInt(permissionValue);
        vmPermission.setPermissionType(permissionType);
        vmPermission.setTimeFrame(settings.getInt(PREFS_TIME_FRAME, newUserTimeFrame));
        Date date = new Date();
        // An absent timestamp defaults to the time of this read.
        date.setTime(settings.getLong(PREFS_LAST_UPDATE, new Date().getTime()));
        vmPermission.setLastUpdate(date);
        vmPermission.setQuota1(settings.getInt(PREFS_QUOTA_1, NEW_USER_QUOTA1));
        vmPermission.setQuota2(settings.getInt(PREFS_QUOTA_2, NEW_USER_QUOTA2));
        vmPermission.setPremium(settings.getBoolean(PREFS_PREMIUM_USER, newUserIsPremium));
    }
}
