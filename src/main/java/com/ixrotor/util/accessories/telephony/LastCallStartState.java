/*
 * Keeps the state of the latest phone call in two SharedPreferences files. A call that is ringing
 * or being dialed goes to the temp file, saveStartCallState copies it into the main file once the
 * line goes offhook, and setEnded closes it in the main file. Reads go through get, which builds a
 * snapshot. The static isTemp flag records which file was last written or read; it decides where
 * setOtherPhoneNumber writes and whether getCallStartTime gives a time. Every write uses commit,
 * so the values are stored before the next broadcast reads them.
 */
package com.ixrotor.util.accessories.telephony;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;

import com.ixrotor.util.sys.Log;

/**
 * A temporary class to store info regarding a call : incoming or outgoing and start time.
 */
public class LastCallStartState 
{
	/**
	 * One of the STATE_ constants; STATE_UNKNOWN after setEnded or when nothing has been saved.
	 */
	private int state;
	private String phoneNumber = "";
	private long endTime = 0;
	private long startTime = 0;
	private boolean isCallStateIdle;
	
	private boolean isCallUpdateFresh = false;
	
	private LastCallStartState (int state, String phoneNumber, long endTime, long startTime, boolean isDataFresh, boolean isCallStateIdle) {
		this.state = state;
		this.phoneNumber = phoneNumber;
		this.endTime = endTime;
		this.startTime = startTime;
		isCallUpdateFresh = isDataFresh;
		this.isCallStateIdle = isCallStateIdle;
	}

	public String getPhoneNumber()
	{
		return phoneNumber;
	}
	
	public boolean isIncoming()
	{
		return state == STATE_INCOMING;
	}
	
	public boolean isOutgoing()
	{
		return state == STATE_OUTGOING;
	}
	
	public boolean isManual()
	{
		return state == STATE_MANUAL;
	}
	
	public boolean isEnded()
	{
		return endTime > 0;
	}
	
	public long getEndTime()
	{
		return endTime;
	}
	
	public int getState () {
		return state;
	}

	/**
	 * Returns -1 when the call has ended, when the last file touched was the temp one, or when the
	 * state is neither incoming nor outgoing. For example, a main-file outgoing call with end time
	 * 0 returns its stored start time.
	 */
	public long getCallStartTime() {
		return isEnded() || isTemp || !(isOutgoing() || isIncoming()) ? -1 : startTime;
	}
	
	private final static String PREFS_NAME = "ixrotor.LastCallStartState";
	private final static String PREFS_NAME_TEMP = PREFS_NAME+"Temp";
	
	private final static String PREF_KEY_STATE = "state";
	private final static String PREF_KEY_TIME = "time";
	private final static String PREF_KEY_END_TIME = "endtime";
	private final static String PREF_KEY_PHONE_NUMBER = "no";
	
	private final static String PREF_KEY_DATA_FRESH = "isDAtaFresh";
	
	private final static String KEY_END_CALL_IS_PROGRESS_DONE = "end_call_is_progress_done";
	private final static String KEY_IS_CALL_STATE_IDLE = "is_call_state_idle";
	
	/**
	 * Static, so it is shared by every instance. Both saveStartState and the private get set it,
	 * which means get(context) and saveStartCallState both leave it false.
	 */
	private static boolean isTemp = false;
	
	public static final int STATE_UNKNOWN = 0;
	public static final int STATE_INCOMING = 1;
	public static final int STATE_OUTGOING = 2;
	public static final int STATE_MANUAL = 3;
	
	private static final String TAG = "util.LastCallStartState";
	
	private static SharedPreferences getSharedPreferences(Context context, boolean isTemp) {
		String prefName = isTemp ? PREFS_NAME_TEMP : PREFS_NAME;
		// Below Honeycomb the file opens in private mode; later versions use multi-process mode so
		// a write made in one process is reloaded in another.
		return Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.HONEYCOMB
				? context.getSharedPreferences(prefName, Context.MODE_PRIVATE) 
				: context.getSharedPreferences(prefName, Context.MODE_MULTI_PROCESS);
	}
	
	/**
	 * Writes only the temp file, so the main file keeps the call in progress until
	 * saveStartCallState copies this one over.
	 */
	public static void setStartOutgoing(Context context, String phoneNumber) {
		saveStartState(context, STATE_OUTGOING, phoneNumber, true);
	}
	
	public static void setStartIncoming (Context context, String phoneNumber) {
		saveStartState(context, STATE_INCOMING, phoneNumber, true);
	}
	
	/**
	 * Written straight to the main file with an empty number and not marked fresh;
	 * isNewCallAWaitingCall treats this state as no call in progress.
	 */
	public static void setStartManual (Context context) {
		saveStartState(context, STATE_MANUAL, "", false);
	}
	
	/**
	 * Writes the main file only. STATE_UNKNOWN plus a non-zero end time make isEnded true and
	 * isNewCallAWaitingCall false, until saveStartState starts the next call.
	 */
	public static void setEnded(Context context) {
		Log.d(TAG, "setEnded");
		SharedPreferences prefs = getSharedPreferences(context, false);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_KEY_STATE, STATE_UNKNOWN);
		editor.putLong(PREF_KEY_END_TIME, System.currentTimeMillis());
		editor.putBoolean(KEY_IS_CALL_STATE_IDLE, true);
		editor.commit();		
	}
	
	/**
	 * Writes whichever file isTemp names at the moment, which is the file most recently written or
	 * read.
	 */
	public static void setOtherPhoneNumber (Context context, String newPhoneNumber) {
		SharedPreferences prefs = getSharedPreferences(context, isTemp);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putString(PREF_KEY_PHONE_NUMBER, newPhoneNumber);
		editor.commit();		
	}
	
	private static void saveStartState(Context context, int state, String phonenumber, boolean isTemp) {
		LastCallStartState.isTemp = isTemp;
		SharedPreferences prefs = getSharedPreferences(context, isTemp);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putInt(PREF_KEY_STATE, state);
		editor.putLong(PREF_KEY_TIME, System.currentTimeMillis());
		editor.putString(PREF_KEY_PHONE_NUMBER, phonenumber);
		editor.putLong(PREF_KEY_END_TIME, 0);
		editor.putBoolean(PREF_KEY_DATA_FRESH, state == STATE_INCOMING || state == STATE_OUTGOING);
		editor.putBoolean(KEY_END_CALL_IS_PROGRESS_DONE, true);
		// A new call is not idle, whatever setEnded left from the call before.
		editor.putBoolean(KEY_IS_CALL_STATE_IDLE, false);
		editor.commit();
	}
	
	
	private static void saveCallUpdateFresh(Context context, boolean isDataFresh) {
		SharedPreferences prefs = getSharedPreferences(context, false);
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(PREF_KEY_DATA_FRESH, isDataFresh);
		editor.commit();
	}
	
	private static LastCallStartState get (Context context, boolean isTemp) {
		LastCallStartState.isTemp = isTemp;
		SharedPreferences prefs = getSharedPreferences(context, isTemp);
		int state = prefs.getInt(PREF_KEY_STATE, STATE_UNKNOWN);
		String phoneNumber = prefs.getString(PREF_KEY_PHONE_NUMBER, "");
		long endTime = prefs.getLong(PREF_KEY_END_TIME, 0);
		boolean isDataFresh = prefs.getBoolean(PREF_KEY_DATA_FRESH, false);
		boolean isCallStateIdle = prefs.getBoolean(KEY_IS_CALL_STATE_IDLE, false);
		long startTime = prefs.getLong(PREF_KEY_TIME, 0);
		return new LastCallStartState(state, phoneNumber, endTime, startTime, isDataFresh, isCallStateIdle);
	}
	
	public static LastCallStartState get (Context context) {
		return get(context, false);
	}

	public boolean isCallUpdateFresh() {
		return isCallUpdateFresh;
	}
	
	/**
	 * Writes only the main file; a snapshot already returned by get keeps its old value.
	 */
	public static void setCallUpdateFresh( Context context, boolean isDataFresh) {
		saveCallUpdateFresh(context, isDataFresh);
	}
	
	/**
	 * Reads the temp file, then rewrites the main file with its state and number. The start time
	 * becomes the moment of this copy, and the end time becomes 0.
	 */
	public static void saveStartCallState(Context context) {
		LastCallStartState callInfo = get(context, true);
		saveStartState(context, callInfo.getState(), callInfo.getPhoneNumber(), false);
	}
	
	/**
	 * True when the main file still holds an incoming call, or an outgoing call not yet marked
	 * idle. After setEnded the state is STATE_UNKNOWN, so a fresh call is not taken as waiting.
	 */
	public static boolean isNewCallAWaitingCall(Context context) {
		LastCallStartState callInfo = get(context, false);
		return callInfo.getState() == LastCallStartState.STATE_INCOMING 
				|| (callInfo.getState() == LastCallStartState.STATE_OUTGOING && !callInfo.isCallStateIdle());
	}

	public boolean isCallStateIdle() {
		return isCallStateIdle;
	}

	
	
}
