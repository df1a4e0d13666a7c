/*
 * Builds a user's invite code and sends it to the server on a background task, retrying on
 * failure. invite creates one manager per request, and its InviteUserRequestTask posts the
 * request. In onPostExecute the task either clears pending retries or calls retry. retry posts a
 * delayed message to one static Handler shared by all managers; that handler casts the message
 * object back to the manager and runs executeInvite again, so each manager keeps its own retry
 * count.
 */
package com.ixrotor.util.virality.back;

import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixrotor.common.user.InviteUserRequest;
import com.ixrotor.common.user.PromocodeGenerator;
import com.ixrotor.util.clientserver.IxrotorServiceClient;
import com.ixrotor.util.sys.Log;

import java.io.IOException;

public class InviteManager {
	private static final String TAG = "ixrotor.inviteMgr";
	
	private static Handler handler;

	/**
	 * Delay before each retry: 1000 * 5 = 5000 ms.
	 */
	private static final long WAIT_DEFAULT_WAIT_OF_INVITE_RETRY_AFTER_FAIL = 1000 * 5; // 5 seconds
	private static final int MSG_RETRY_POST_INVITE = 0;

	private InviteUserRequest request;
	/**
	 * Retries scheduled so far for this request; with MAX_RETRY_ATTEMPTS at 4, a request is sent
	 * at most five times, once plus four retries.
	 */
	private int retryAttempt = 0;
	
	private static final int MAX_RETRY_ATTEMPTS = 4;
	
	private InviteManager( InviteUserRequest inviteRequest) {		
		// The static handler is created only on the first construction, and later managers reuse
		// it.
		initializeHandler();
		this.request = inviteRequest;
	}
	
	/**
	 * creates the invitation code of the user and sends it to the server in background
	 */
	public static String invite( long ixrotorUserId, PromocodeGenerator.IxrotorAppEnum app) {
		
		// Non-positive ids get no code and no request, and callers receive null.
		if( ixrotorUserId <= 0) {
			return null;
		}
		
		String myInvitationCode = PromocodeGenerator.getInviteIdForUser(ixrotorUserId,app);

		Log.d(TAG, "test promoCode " + myInvitationCode + " ok?" + PromocodeGenerator.isUserInviteCode(myInvitationCode,app));
		
		InviteUserRequest myRequest = new InviteUserRequest(myInvitationCode);
		
		InviteManager inviteMgr = new InviteManager(myRequest);
		
		// The code is returned at once; the server call finishes later, and its outcome is not
		// reported to the caller.
		inviteMgr.executeInvite();
		
		return myInvitationCode;
	}
	
	protected void executeInvite() {
		new InviteUserRequestTask(request).execute();
	}
	
	public class InviteUserRequestTask extends AsyncTask<Void, Void, Boolean> {
		
		private static final String TAG = "ixrotor.InviteUserRequestTask";
		private InviteUserRequest request;
		
		InviteUserRequestTask(InviteUserRequest request) {
			this.request = request;
		}

		@Override
		protected Boolean doInBackground(Void... params) {
			
			try {
				Log.d(TAG, "invite user - request");
				IxrotorServiceClient.get().inviteUser(request);
				
			} catch (IOException e) {
				Log.e(TAG, "invite user - failed - exception");
				return false;
			} catch (Exception e) {
				Log.e(TAG, "unkown exception : " + e.getMessage());
				return false;
			}
			
			return true;
		}
		
		@Override
		protected void onPostExecute(Boolean result) {
			super.onPostExecute(result);
			
			if( result) {
				// Only messages whose object is this manager are removed, so queued retries of
				// other managers stay in place.
				handler.removeMessages(MSG_RETRY_POST_INVITE, InviteManager.this);
			}
			else {
				retry();
			}
		}
	}
	
	protected void retry() {
		// Example: after the fourth failed retry retryAttempt is 4, this test fails and the
		// request is dropped.
		if( retryAttempt < MAX_RETRY_ATTEMPTS) {
			retryAttempt++;			
			Log.d(TAG, "invite - retry attempt " + retryAttempt + " from " + MAX_RETRY_ATTEMPTS);
			// retry
			Message msg = new Message();
			msg.what = MSG_RETRY_POST_INVITE;
			// The manager travels in the message so the shared handler knows which request to send
			// again.
			msg.obj = this;
			handler.sendMessageDelayed(msg, WAIT_DEFAULT_WAIT_OF_INVITE_RETRY_AFTER_FAIL);
		}
		else {
			Log.d(TAG, "invite - no more retry attempts ");
		}
	}
	
	
	
	// the shared handler runs the invite again when a retry message arrives
	private static  void initializeHandler() {
		if( handler== null)	
		handler = new Handler() {
				@Override
		        public void handleMessage(Message msg) {
		            switch (msg.what) {
		                case MSG_RETRY_POST_INVITE:
		                		InviteManager mgr = (InviteManager) msg.obj;
		                		mgr.executeInvite();
		                		break;
		                }
		        }
		    };	
	}
	
}
