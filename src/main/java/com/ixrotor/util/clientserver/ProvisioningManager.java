/*
 * Runs one provisioning request on an AsyncTask and, on failure, runs it again after a fixed delay
 * through a static Handler until the retry limit is reached. startProvisioning builds the request
 * once and keeps it, so every retry sends the same one. Each run ends in the callback: true after
 * the reply was saved, false once the retries are used up.
 */
package com.ixrotor.util.clientserver;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixrotor.common.ProvisionedUserResponse;
import com.ixrotor.common.ServletParams;
import com.ixrotor.common.UserProvisioningRequest;
import com.ixrotor.common.UserType;
import com.ixrotor.util.sys.AndroidSystemAccess;
import com.ixrotor.util.sys.Log;

import java.io.IOException;
import java.util.Date;

/**
 * Provisions this device at the server in the background: the reply gives the user's ixrotor id
 * and user type, which are saved in the prefs before the callback hears of it. Failures are
 * retried like InviteManager does.
 */
public class ProvisioningManager {
	private static final String TAG = "ixrotor.ProvisioningManager";

	private static final int MSG_RETRY_PROVISIONING = 0;
	/**
	 * This counts retries after the first attempt, so there are at most five sends in all, five
	 * seconds apart.
	 */
	private static final int MAX_RETRY_ATTEMPTS = 4;
	private static final long WAIT_DEFAULT_WAIT_OF_PROVISIONING_RETRY_AFTER_FAIL = 1000 * 5; // 5 seconds

	/**
	 * Static and shared by every manager, created by the first one on its thread.
	 */
	private static Handler handler;

	private Context context;
	private PrefsProvisioning prefs;
	private ProvisioningCallBackInterface callBack;
	private UserProvisioningRequest request;
	/**
	 * The count belongs to each manager and is never reset, so a second startProvisioning on the
	 * same manager gets only the retries the first one left.
	 */
	private int retryAttempt = 0;

	public ProvisioningManager(Context context, PrefsProvisioning prefs, ProvisioningCallBackInterface callBack) {
		this.context = context;
		this.prefs = prefs;
		this.callBack = callBack;
		// The constructor must run on a thread with a Looper, because the Handler binds to the
		// looper of the thread that first builds a manager.
		initializeHandler();
	}

	/**
	 * sends a provisioning request for a new user of appName in the background
	 */
	public void startProvisioning(String appName, String uuid, String countryId) {
		request = new UserProvisioningRequest(ServletParams.NEW_IXROTOR_USER, null, null, uuid, null, null, null,
				AndroidSystemAccess.getVersion(context), null, appName, null, null, countryId, null);
		executeProvisioning();
	}

	protected void executeProvisioning() {
		new ProvisionUserTask(request).execute();
	}

	protected void retry() {
		if (retryAttempt < MAX_RETRY_ATTEMPTS) {
			retryAttempt++;
			Log.d(TAG, "provisioning - retry attempt " + retryAttempt + " from " + MAX_RETRY_ATTEMPTS);
			Message msg = new Message();
			msg.what = MSG_RETRY_PROVISIONING;
			// The message carries this manager, so the shared handler knows whose request to send
			// again.
			msg.obj = this;
			handler.sendMessageDelayed(msg, WAIT_DEFAULT_WAIT_OF_PROVISIONING_RETRY_AFTER_FAIL);
		}
		else {
			Log.d(TAG, "provisioning - no more retry attempts ");
			callBack.onProvisioningComplete(false);
		}
	}

	private static void initializeHandler() {
		if (handler == null)
			handler = new Handler() {
				@Override
				public void handleMessage(Message msg) {
					switch (msg.what) {
						case MSG_RETRY_PROVISIONING:
							ProvisioningManager mgr = (ProvisioningManager) msg.obj;
							// This runs on the handler's thread and starts a fresh task, because
							// an AsyncTask can execute only once.
							mgr.executeProvisioning();
							break;
					}
				}
			};
	}

	/**
	 * Not static, so onPostExecute can save into the owning manager's prefs or retry.
	 */
	public class ProvisionUserTask extends AsyncTask<Void, Void, ProvisionedUserResponse> {
		private static final String TAG = "ixrotor.ProvisionUserTask";
		private UserProvisioningRequest request;

		ProvisionUserTask(UserProvisioningRequest request) {
			this.request = request;
		}

		@Override
		protected ProvisionedUserResponse doInBackground(Void... params) {
			try {
				Log.d(TAG, "provisioning user - request " + request);
				// Any exception becomes a null result, which onPostExecute treats as a failure.
				return IxrotorServiceClient.post(ServletParams.PROVISION_USER, request, ProvisionedUserResponse.class);
			} catch (IOException e) {
				Log.e(TAG, "provisioning user - failed - exception");
			} catch (Exception e) {
				Log.e(TAG, "unkown exception : " + e.getMessage());
			}
			return null;
		}

		@Override
		protected void onPostExecute(ProvisionedUserResponse result) {
			super.onPostExecute(result);
			// A reply without an ID counts as a failure as well.
			if (result == null || result.getIxrotorID() == null) {
				retry();
				return;
			}
			Log.d(TAG, "provisioned user " + result.getIxrotorID() + " type " + result.getUserType());
			prefs.setIxrotorId(result.getIxrotorID());
			prefs.setIxrotorUserType(result.getUserType());
			prefs.setIxrotorUUId(request.getUUDeviceID());
			// The prefs are saved before the callback, so the listener can read the new ID from
			// them; the UUID stored is the one that was sent.
			prefs.save(context);
			callBack.onProvisioningComplete(true);
		}
	}

	/**
	 * The preferences that provisioning fills.
	 */
	public interface PrefsProvisioning {
		Date getProvisioningDate();
		void setIxrotorId(Long ixrotorId);
		void setIxrotorUserType(UserType type);
		void setIxrotorUUId(String ixrotorUUId);
		void save(Context context);
	}

	public interface ProvisioningCallBackInterface {
		void onProvisioningComplete(boolean success);
	}
}
