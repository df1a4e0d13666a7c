/*
 * Holds the current user's permission in one shared instance: its type, period length, two quota
 * slots, last update time and a premium flag. get loads the instance from storage through
 * VMPermissionPersistant on the first call only, and later calls return the cached object. Both
 * set methods write the instance back and then report it to AnalyticsManager. Changes made through
 * the plain setters stay in memory until the instance method set is called.
 */
package com.ixrotor.vmwidget.permission;

import android.content.Context;

import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.back.AnalyticsManager;

import java.util.Date;

/**
 * Singlton class represent current user permission
 */
public class VMPermission {

    //********************Singlton implementation**************************
    private static VMPermission instance = null;
    //********************Members and get,set ******************************
    private static final String TAG = "vmwa.VMPermission";
    private PermissionType permissionType;
    private int timeFrame;
    private  Date lastUpdate;
    private int quota1 = 0;
    private int quota2 = 0;
    private boolean isPremium = false;

    /**
     * These defaults last only until get loads stored or new-user values over them.
     */
    private VMPermission() {
        timeFrame = 7;
        quota1 = 0;
        quota2 = 0;
        isPremium = false;
    }

    // loads the permission from storage only on first access
    public static VMPermission get(Context context) {
        if (instance == null) {
            instance = new VMPermission();
            VMPermissionPersistant.getPermission(instance, context);
            Log.d(TAG, instance.toString());
        }
        return instance;
    }

    // stores the current permission as it is
    public void set(Context context) {
        if (instance == null) {
            instance = new VMPermission();
        }
        // Writes the shared instance rather than this; when this was obtained through get, they
        // are the same object. Analytics is notified only after the write.
        VMPermissionPersistant.setPermission(context, instance);

        AnalyticsManager.get().onSetPermission(instance);
    }

    /**
     * Replaces every field, stamps lastUpdate with the current time, persists, and notifies
     * analytics, in that order.
     */
    public static VMPermission set(Context context, PermissionType pt, int timeFrame, int quota1, int quota2, boolean premium) {
        if (instance == null) {
            instance = new VMPermission();
        }
        instance.permissionType = pt;
        instance.timeFrame = timeFrame;
        instance.lastUpdate = new Date();
        instance.quota1 = quota1;
        instance.quota2 = quota2;
        instance.isPremium = premium;
        //write the permissions to disk
        VMPermissionPersistant.setPermission(context, instance);


        AnalyticsManager.get().onSetPermission(instance);


        return instance;
    }

    public PermissionType getPermissionType() {
        return permissionType;
    }

    public void setPermissionType(PermissionType permissionType) {
        this.permissionType = permissionType;
    }

    public int getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(int timeFrame) {
        this.timeFrame = timeFrame;
    }

    public int getQuota1() {
        return quota1;
    }

    public void setQuota1(int quota1) {
        this.quota1 = quota1;
    }

    public int getQuota2() {
        return quota2;
    }

    public void setQuota2(int quota2) {
        this.quota2 = quota2;
    }

    public Date getLastUpdate() {
        return lastUpdate;
    }

    public void setLastUpdate(Date lastUpdate) {
        this.lastUpdate = lastUpdate;
    }

    public void setPremium(boolean aPremium) {
        this.isPremium = aPremium;
    }

    public boolean isPremium() {
        return isPremium;
    }

    @Override
    public String toString() {
        // lastUpdate must be non-null here. After get it always is, because loading falls back to
        // the current time.
        return "[type: " + permissionType + ", prem: " + isPremium + ", q1,2: " + quota1 + " " + quota2 + ", upd: " + lastUpdate.toString() + ", tim: " + timeFrame + "]";
    }
}
