/*
 * Reacts to call-state events by opening the VMDialog activity for the dialed number. Every open
 * goes through startApp, which posts a StartAppTask to a static handler after a delay. The task
 * then builds the intent with the phone number, an after-call flag and the current time. Because
 * isOpenOnEveryCall returns false, only onPossibleFailedDial can open the dialog, and only when
 * the user's auto-launch preference is on.
 */
package com.ixrotor.vmwidget.back;

import android.content.Context;
import android.content.Intent;
import android.os.Handler;

import com.ixrotor.util.accessories.telephony.TelephonyBundleKeys;
import com.ixrotor.util.accessories.telephony.TelephonyReceiverInterface;
import com.ixrotor.util.sys.Log;
import com.ixrotor.vmwidget.ui.VMDialog;
import com.ixrotor.vmwidget.ui.VMDialogViewManager;

import java.util.Calendar;

/**
 * Implementation of TelephonyReceiverInterface to handle call actions
 */
public class TelephonyReceiver implements TelephonyReceiverInterface {

	private static final String TAG = "vmwa.TelephonyReceiver";
	private static final long CALL_STATRT_WAIT_MILLI_BEFORE_ACTIVATE = 1000;
	/**
	 * One minute, or 60000 ms. A dial that ends in less time counts as unanswered.
	 */
	private static final long MIN_TIME_FOR_SUCCESSFUL_DIAL = (long)1 * 60 * 1000;

	/**
	 * Created when the class is initialized, so posted tasks run on that thread's looper.
	 */
	private static Handler handler=new Handler();
	
	@Override
	public void onDialing(Context context, String phoneNum) {
		Log.i(TAG,"onDialing " + phoneNum);
	}

	@Override
	public void onDialedOffhook(Context context, String phoneNum) {
		Log.i(TAG,"onDialedOffhook " + phoneNum);
		if (isOpenOnEveryCall()) {
			startApp(context,phoneNum,false,CALL_STATRT_WAIT_MILLI_BEFORE_ACTIVATE);
		}
	}

	@Override
	public void onRinging(Context context, String phoneNum) {
		Log.i(TAG,"onRinging " + phoneNum);

	}

	@Override
	public void onRingingAnswered(Context context, String phoneNum) {
		Log.i(TAG,"onRingingAnswered " + phoneNum);
		if (isOpenOnEveryCall()) {
			startApp(context,phoneNum,false,CALL_STATRT_WAIT_MILLI_BEFORE_ACTIVATE);
		}
	}

	@Override
	public void onCallWaiting(Context context, String phoneNum) {
		Log.i(TAG,"onCallWaiting " + phoneNum);
		
	}

	@Override
	public void onCallEnded(Context context, String phoneNum) {
		Log.i(TAG,"onCallEnded " + phoneNum);
		
	}
	
	@Override
	public void onPossibleFailedDial(Context context,String phoneNum,long diffMilli) {
		Log.i(TAG,"onDialing " + phoneNum + " milli past " + diffMilli);
		
		// For example, a diffMilli of 20000 is under 60000, so with auto-launch enabled the dialog
		// opens at once with isAfterCall true. A diffMilli of 90000 opens nothing.
		if (!isOpenOnEveryCall() && diffMilli<MIN_TIME_FOR_SUCCESSFUL_DIAL) {
			//call unanswered - call the VM
			Prefs prefs=Prefs.update(context);
			if (prefs.getAutoLaunchOnFailedCalls()) {
				startApp(context,phoneNum,true,0);
			}
			
		}
	}

	private boolean isOpenOnEveryCall() {
		return false;
	}
	
	private void startApp(Context context,String phoneNumber,boolean isAfterCall,long delayMilli) {
		Log.d(TAG,"startApp " + phoneNumber + " milli delay=" + delayMilli);
		// Even a delay of 0 posts the task instead of calling it directly, so the activity starts
		// on the handler's thread after the current event returns.
		handler.postDelayed(new StartAppTask(context,phoneNumber,isAfterCall),delayMilli);
	}

	private void startAppIntent(Context context,String phoneNumber,boolean isAfterCall) {
		Intent openUiIntent=new Intent(context, VMDialog.class);
		openUiIntent.putExtra(TelephonyBundleKeys.KEY_OPENED_BY_RECEIVER, true);
		
		//start the dialog in a new, cleared task
		openUiIntent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
		
		openUiIntent.putExtra(VMDialog.EXTRA_KEY_PHONE_NUMBER, phoneNumber);
		openUiIntent.putExtra(VMDialog.EXTRA_KEY_AFTER_CALL, isAfterCall);

		// The time stamped is when the task runs, so a delayed start records the later time rather
		// than the time of the call event.
		long currentTimeMilli=Calendar.getInstance().getTimeInMillis();
		openUiIntent.putExtra(VMDialog.EXTRA_KEY_CALL_TIME, currentTimeMilli);
		// The default action is passed as the UNINITIALIZED primary button value.
		openUiIntent.putExtra(VMDialog.EXTRA_KEY_DEFAULT_ACTION, VMDialogViewManager.PrefsVMDialog.PrimaryButton.UNINITIALIZED.getValue());

		context.startActivity(openUiIntent);
	}

	private class StartAppTask implements Runnable {
		private Context context;
		private String phoneNum;
		private boolean isAfterCall;
		
		StartAppTask(Context context,String phoneNum,boolean isAfterCall) {
			// Keeps the application context, so the pending task does not hold on to the caller's
			// context.
			this.context=context.getApplicationContext();
			this.phoneNum=phoneNum;
			this.isAfterCall=isAfterCall;
		}
		@Override
		public void run() {
			startAppIntent(context,phoneNum,isAfterCall);
			
		}

	}
}
