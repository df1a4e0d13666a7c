/*
 * Saves and loads the fields of a VMActionLog in a shared-preferences file, one key per field.
 * setActionLog writes all six values in one commit. getVMActionLog fills an existing log and uses
 * defaults when a key is absent: the current time as reset date, a seven-day period, zero counters
 * and a false dialog flag. Both open the file through a helper that picks the mode by platform
 * level.
 */
package com.ixrotor.vmwidget.permission;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixrotor.util.sys.Log;

import java.util.Date;

public class VMActionLogPersistant {

    private static final String TAG = "permission.VMActionLogPersistant";
    private static final String PREFS_NAME = "VMWA.UserActionLog";
    private static final String PREFS_TIME_FRAME = "timeFrame";
    private static final String PREFS_RESET_DATE = "resetDate";
    private static final String PREFS_SENT_TEXT = "sentText";
    private static final String PREFS_SENT_RECORDING = "sentRecording";
    private static final String PREFS_SENT_SPEECH_TO_TEXT = "sentSpeechToText";
    private static final String PREFS_NEVER_SHOW_UPGRADE_DIALOG = "neverShowUpgradeDialog";

    private static final int ONE_WEEK = 7;

    private VMActionLogPersistant() {

    }

    /**
     * The log's lastReset must be non-null, since its time is read. commit writes synchronously
     * before returning.
     */
    public static void setActionLog(Context context, VMActionLog action) {
        Log.d(TAG, "setActionLog");
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, context);
        SharedPreferences.Editor editor = settings.edit();

        editor.putLong(PREFS_RESET_DATE, action.getLastReset().getTime());
        editor.putInt(PREFS_TIME_FRAME, action.getTimeFrame());
        editor.putInt(PREFS_SENT_TEXT, action.getSentText());
        editor.putInt(PREFS_SENT_RECORDING, action.getSentRecording());
        editor.putInt(PREFS_SENT_SPEECH_TO_TEXT, action.getSentS2Text());
        editor.putBoolean(PREFS_NEVER_SHOW_UPGRADE_DIALOG, action.isNeverShowUpgradeDialog());
        editor.commit();
    }

    private static SharedPreferences getSharedPreferences(String key, Context context) {
        SharedPreferences settings;
        int apiVersion = Build.VERSION.SDK_INT;

        // MODE_MULTI_PROCESS exists from API 11. With it, the file is rechecked on disk so that
        // values written by other processes are seen; older platforms fall back to MODE_PRIVATE.
        if(apiVersion < 11)
            settings = context.getSharedPreferences(key, Context.MODE_PRIVATE);
        else
            settings = context.getSharedPreferences(key, Context.MODE_MULTI_PROCESS);

        return settings;
    }

    public static void getVMActionLog(VMActionLog action, Context context) {
        SharedPreferences settings = getSharedPreferences(PREFS_NAME, context);
        // With nothing stored, the reset date is the moment of this read, so the first period
        // starts then.
        long dateLong = settings.getLong(PREFS_RESET_DATE, new Date().getTime());
        Date date = new Date(dateLong);
        action.setLastReset(date);
        action.setSentText(settings.getInt(PREFS_SENT_TEXT, 0));
        action.setTimeFrame(settings.getInt(PREFS_TIME_FRAME, ONE_WEEK));
        action.setSentRecording(settings.getInt(PREFS_SENT_RECORDING, 0));
        action.setSentS2Text(settings.getInt(PREFS_SENT_SPEECH_TO_TEXT, 0));
        action.setNeverShowUpgradeDialog(settings.getBoolean(PREFS_NEVER_SHOW_UPGRADE_DIALOG, false));
    }
}
