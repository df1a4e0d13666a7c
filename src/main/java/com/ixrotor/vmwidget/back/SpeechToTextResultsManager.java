/*
 * Sends one set of speech-to-text results to the server in the background and reports the outcome
 * once through a callback. sendS2TResultsToServer stores the request and starts an AsyncTask. On
 * failure, onPostExecute calls retry, which posts this manager to a shared static handler; the
 * handler resends the stored request five seconds later. After four failed retries the callback
 * receives false; any successful send reports true.
 */
package com.ixrotor.vmwidget.back;

import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Message;

import com.ixrotor.common.speechtotext.SpeechToTextOptionsRequest;
import com.ixrotor.common.speechtotext.SpeechToTextOptionsResponse;
import com.ixrotor.util.clientserver.SendS2TResults;
import com.ixrotor.util.sys.Log;

import java.io.IOException;

/**
 * SpeechToTextResultsManager is in charge of sending
 * speech to text results to server.
 *
 */
public class SpeechToTextResultsManager {

	private static final int MSG_RETRY_SEND_RESULTS = 0;
	private static final int MAX_RETRY_ATTEMPTS = 4;
	private static final long WAIT_DEFAULT_WAIT_OF_SEND_RESULTS_RETRY_AFTER_FAIL = 5000;
	/**
	 * Counts retries for this manager and is never reset, so the four-retry limit spans every send
	 * made through the same instance.
	 */
	private int retryAttempt=0;
	private Context context;
	
	/**
	 * Static and shared by all managers. It is created on the thread that builds the first
	 * manager, so every later retry runs on that thread's looper.
	 */
	private static Handler handler=null;
	
	private SpeechToTextOptionsRequest request;

	private SpeechToTextResultsCallBackInterface s2tResultsCallBack;
	private Prefs prefs;
	private static final String TAG = "ixrotor.SpeechToTextResultsManager";
	
	public SpeechToTextResultsManager(Context context, Prefs prefs,
			SpeechToTextResultsCallBackInterface s2tResultsCallBack) {
		this.context=context;
		this.s2tResultsCallBack=s2tResultsCallBack;
		this.prefs=prefs;
		initializeHandler();
	}
	
	/**
	 * Sends whatever request is stored when it runs, so a newer sendS2TResultsToServer call
	 * replaces what pending retries will send.
	 */
	protected void executeSendResults() {
		sendS2TResultsToServerTask task=new sendS2TResultsToServerTask(request);
		task.execute();
	}
	
	public void sendS2TResultsToServer(String country, String language,String text,String[] originalTexts) {
		request = new SpeechToTextOptionsRequest(country, language, text, originalTexts);
		executeSendResults();
	}
	
	private static void initializeHandler() {
    	if (handler==null) {
    		handler=new Handler() {
    		    @Override public void handleMessage(Message msg) {

    		        // msg.obj carries the manager whose send failed, which lets one static handler
    		        // serve many instances.
    		        switch(msg.what) {
            			case MSG_RETRY_SEND_RESULTS: {
            				SpeechToTextResultsManager mgr=(SpeechToTextResultsManager)msg.obj;
            				mgr.executeSendResults();
            				break;
            			}
            			default:
            				break;
            		  }
    		    }
    		  };

    	}
    }
	
	protected void retry() {
		// With a limit of 4, a request is tried at most five times: the first send plus four
		// retries spaced 5000 ms apart.
		if (retryAttempt<MAX_RETRY_ATTEMPTS) {
			++retryAttempt;
			Log.d(TAG, "sending s2t results - retry attempt " + retryAttempt + " from " + MAX_RETRY_ATTEMPTS );
			
			Message msg=new Message();
			msg.what=MSG_RETRY_SEND_RESULTS;
			msg.obj=this;
			handler.sendMessageDelayed(msg, WAIT_DEFAULT_WAIT_OF_SEND_RESULTS_RETRY_AFTER_FAIL);
		}
		else {
			Log.d(TAG, "provisioning - no more retry attempts ");
			
			s2tResultsCallBack.onSpeechToTextResultsSent(false);
		}
	}
	
	/**
	 * sendS2TResultsToServerTask sends the speech to text results
	 * to the server in background.
	 *
	 */
	public class sendS2TResultsToServerTask extends AsyncTask<Void,Void,SpeechToTextOptionsResponse> {
		private static final String TAG="ixrotor.sendS2TResultsToServerTask";
		private SpeechToTextOptionsRequest request;

		sendS2TResultsToServerTask(SpeechToTextOptionsRequest request) {
			this.request = request;
		}

		/**
		 * sends Speech To Text transcription results to server in background
		 */
		@Override
		protected SpeechToTextOptionsResponse doInBackground(Void... params) {
			// Any exception leaves the response null, and onPostExecute treats that the same as a
			// rejected response.
			SpeechToTextOptionsResponse response=null;

			try {
				Log.d(TAG, "sending texts - request");
				response = SendS2TResults.get().sendTexts(request);
			} 
			catch (IOException e) {
				Log.e(TAG, "provisioning user - failed - exception");
			}
			catch (Exception e) {
				Log.e(TAG, "unkown exception : " + e.getMessage());
				response = null;
			}

			return response;
		}

		@Override
		protected void onPostExecute(SpeechToTextOptionsResponse response) {
			super.onPostExecute(response);
			// Runs on the UI thread. A null response, or one whose success code isOK rejects,
			// leads to retry instead of a success callback.
			if (response != null && response.isOK(response.getSuccessCode())) {
				s2tResultsCallBack.onSpeechToTextResultsSent(true);
			} else {
				retry();
			}
		}
	}
	
	
	public interface SpeechToTextResultsCallBackInterface {
		void onSpeechToTextResultsSent(boolean success);
	}


}
