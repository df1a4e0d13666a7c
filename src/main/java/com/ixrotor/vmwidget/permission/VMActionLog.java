/*
 * Counts text, recording and speech-to-text sends within a repeating period of timeFrame days, and
 * mirrors changes into shared preferences through VMActionLogPersistant. One shared instance holds
 * the state. get reloads every field from storage on each call, so changes made only through the
 * plain setters are overwritten. The inc methods, resetActionLog and the Context overload of
 * setNeverShowUpgradeDialog persist at once; resetActionLog moves lastReset forward by whole
 * periods and zeroes the counters.
 */
package com.ixrotor.vmwidget.permission;

import android.content.Context;

import com.ixrotor.util.sys.Log;

import java.util.Calendar;
import java.util.Date;

public class VMActionLog {

    private static final String TAG = "vmwa.ActionLog";
    //********************Singlton implementation**************************
    private static VMActionLog instance = null;
    private Date lastReset;
    private int timeFrame;
    private int sentText;
    private int sentRecording;
    private int sentS2Text;
    private boolean neverShowUpgradeDialog;


    private VMActionLog() {
    }

    /**
     * Reloads from storage even when the instance already exists, so the result reflects the
     * latest committed values, including writes made by another process.
     */
    public static VMActionLog get(Context context) {
        if (instance == null) {
            instance = new VMActionLog();
        }
        VMActionLogPersistant.getVMActionLog(instance, context);
        return instance;
    }

    /**
     * Overwrites every field and persists at once. atLastReset must not be null, because
     * setActionLog reads its time.
     */
    public static VMActionLog set(Context context, Date atLastReset, int atTimeFrame, int atSentText, int atSentRecording, int atSentS2Text, boolean atNeverShowUpgradeDialog) {
        if (instance == null) {
            instance = new VMActionLog();
        }
        instance.lastReset = atLastReset;
        instance.sentText = atSentText;
        instance.sentS2Text = atSentS2Text;
        instance.sentRecording = atSentRecording;
        instance.setTimeFrame(atTimeFrame);
        instance.setNeverShowUpgradeDialog(atNeverShowUpgradeDialog);
        VMActionLogPersistant.setActionLog(context, instance);
        return instance;

    }

    public Date getLastReset() {
        return lastReset;
    }

    public void setLastReset(Date lastReset) {
        this.lastReset = lastReset;
    }

    public int getSentText() {
        return sentText;
    }

    public void setSentText(int sentText) {
        this.sentText = sentText;
    }

    public int getSentRecording() {
        return sentRecording;
    }

    public void setSentRecording(int sentRecording) {
        this.sentRecording = sentRecording;
    }

    public int getSentS2Text() {
        return sentS2Text;
    }

    public void setSentS2Text(int sentS2Text) {
        this.sentS2Text = sentS2Text;
    }

    /**
     * Logs the count before incrementing it, then writes the whole log back, not just this
     * counter.
     */
    public void incS2TAction(Context context) {
        Log.d(TAG, "number of sent S2T: " + instance.sentS2Text);
        instance.sentS2Text++;
        VMActionLogPersistant.setActionLog(context, instance);
    }

    public void incRecordingAction(Context context) {
        Log.d(TAG, "number of sent Recordings: " + instance.sentRecording);
        instance.sentRecording++;
        VMActionLogPersistant.setActionLog(context, instance);
    }

    public void incTextAction(Context context) {
        Log.d(TAG, "number of sent Texts: " + instance.sentText);
        instance.sentText++;
        VMActionLogPersistant.setActionLog(context, instance);
    }

    /**
     * based on resetDate, calculate new reset date
     */
    public Date updateResetDate() {
        // The loop ends only for a positive timeFrame.
        Log.d(TAG, "updatingResetDate: ");
        Calendar cu = Calendar.getInstance();
        Calendar temp = Calendar.getInstance();
        temp.setTime(instance.lastReset);
        Calendar newResetDate = Calendar.getInstance();
        newResetDate.setTime(instance.lastReset);

        // temp runs one period ahead of newResetDate, so the result is the start of the period
        // that contains now. Example: lastReset is day 0, timeFrame is 7 and now is day 16. temp
        // goes 7, 14, 21 and stops at 21, leaving newResetDate at 14. If lastReset plus one period
        // is already in the future, lastReset is returned unchanged.
        temp.add(Calendar.DAY_OF_YEAR, timeFrame);
        while (temp.before(cu)) {
            newResetDate.add(Calendar.DAY_OF_YEAR, timeFrame);
            temp.add(Calendar.DAY_OF_YEAR, timeFrame);
        }
        return newResetDate.getTime();
    }

    public void resetActionLog(Context context) {
        Log.d(TAG, "reseting action log: ");
        // The new reset date is computed before the counters are cleared, and all the fields are
        // then stored in one commit.
        instance.setLastReset(updateResetDate());
        instance.sentRecording = 0;
        instance.sentS2Text = 0;
        instance.sentText = 0;
        VMActionLogPersistant.setActionLog(context, instance);
    }


    /**
     * Persists the flag. The overload below only changes memory, and the next get overwrites that
     * change.
     */
    public void setNeverShowUpgradeDialog(Context context, boolean state) {
        instance.neverShowUpgradeDialog = state;
        VMActionLogPersistant.setActionLog(context, instance);
    }

    public boolean isNeverShowUpgradeDialog() {
        return neverShowUpgradeDialog;
    }

    public void setNeverShowUpgradeDialog(boolean neverShowUpgradeDialog) {
        this.neverShowUpgradeDialog = neverShowUpgradeDialog;
    }

    public int getTimeFrame() {
        return timeFrame;
    }

    public void setTimeFrame(int timeFrame) {
        this.timeFrame = timeFrame;
    }
}
