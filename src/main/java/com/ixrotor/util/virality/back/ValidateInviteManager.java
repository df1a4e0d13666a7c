/*
 * Sends a promo code and user id to the server for validation on a background task, then reports
 * the outcome to a listener. startValidateInvite builds the request and starts
 * ValidateInviteUserRequestTask, and doInBackground calls the service client. onPostExecute, which
 * AsyncTask runs on the main thread, calls onNetworkError when no response came back, or onResult
 * with the response's codes otherwise.
 */
package com.ixrotor.util.virality.back;

import android.os.AsyncTask;

import com.ixrotor.common.user.PromocodeGenerator;
import com.ixrotor.common.user.ValidateInviteCodeRequest;
import com.ixrotor.common.user.ValidateInviteCodeResponse;
import com.ixrotor.util.clientserver.IxrotorServiceClient;
import com.ixrotor.util.sys.Log;

import java.io.IOException;

public class ValidateInviteManager {
	private static final boolean ONLY_ACCEPT_USER_INVITE_PROMO_CODES = false; 
	
	
	/**
	 * starts validating the promo code at the server, the result is reported to callBack
	 * 
	 */
	public static void startValidateInvite( String userPromoCode, long ixrotorId, PromocodeGenerator.IxrotorAppEnum app, ValidateInviteListener callBack ) {
		
		ValidateInviteCodeRequest request = new ValidateInviteCodeRequest( userPromoCode, ixrotorId);

		ValidateInviteUserRequestTask validateInviteTask = new ValidateInviteUserRequestTask( request, callBack );
		// Each call creates a new task, since an AsyncTask instance can be executed only once.
		validateInviteTask.execute();

		// should execute on background thread
	}

	
	public static interface ValidateInviteListener {
		
		/**
		 * Receives the response's success code and its promo code type, which is passed in as
		 * promotionId.
		 */
		void onResult( int successCode, int promotionId );
		void onNetworkError();	
		
	}
	
	public static class ValidateInviteUserRequestTask extends AsyncTask<Void, Void, ValidateInviteCodeResponse> {
		
		private static final String TAG = "ixrotor.InviteUserRequestTask";
		private ValidateInviteCodeRequest request;
		private ValidateInviteListener callBack;
		
		ValidateInviteUserRequestTask(ValidateInviteCodeRequest request, ValidateInviteListener callBack) {
			this.request = request;
			this.callBack = callBack;
		}

		@Override
		protected ValidateInviteCodeResponse doInBackground(Void... params) {
			
			// Stays null when either catch runs, whatever the exception was, and also when the
			// client returns null without throwing.
			ValidateInviteCodeResponse response = null;
			
			try {
				Log.d(TAG, "validate invite code - request");
				response = IxrotorServiceClient.get().validateInviteCode(request);
				
			} catch (IOException e) {
				Log.e(TAG, "validate invite code - failed - exception");
			} catch (Exception e) {
				Log.e(TAG, "unkown exception : " + e.getMessage());
			}
			
			return response;
		}
		
		
		@Override
		protected void onPostExecute(ValidateInviteCodeResponse result) {
			super.onPostExecute(result);
						
			// Every null response, including one from any caught exception, is reported as a
			// network error.
			if( result== null) {
				callBack.onNetworkError();
			}
			else {
				callBack.onResult( result.getSuccessCode(), result.getPromoCodeType());
			}
		}

		
		
	}
	
	
}
