/*
 * Wraps the SponsorPay publisher SDK to open the offer wall or a reward video, and turns earned
 * virtual currency into premium days. Constructing a manager stores its context in a static field,
 * which the brand-engage listeners later use for toasts. Each manager also keeps the error and
 * loading texts that replace the SDK's defaults once the offer wall opens. Currency results arrive
 * through the listener from createVCSListener, which passes positive coin deltas to
 * VMPermissionManager.
 */
package com.ixrotor.vmwidget.back;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.util.Log;
import android.widget.Toast;

import com.sponsorpay.sdk.android.publisher.SponsorPayPublisher;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse;
import com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse;
import com.sponsorpay.sdk.android.publisher.currency.SPCurrencyServerListener;
import com.sponsorpay.sdk.android.publisher.mbe.SPBrandEngageRequestListener;

public class SponserPayManager{
	protected static final String TAG = "vmwa." + SponserPayManager.class.getSimpleName();
	/**
	 * Request code given to startActivityForResult for the offer wall, and returned to the opening
	 * activity with its result.
	 */
	private static final int OFFERWALL_REQUEST_CODE = 5004;
	/**
	 * Static, so all managers share it, and getContext returns the context of the most recently
	 * constructed manager.
	 */
	static Context context;
	/**
	 * Holds the last video intent offered by the SDK. It is set to null when the SDK reports no
	 * offers or an error.
	 */
	static Intent watchVideoIntent;
	String networkErrorMSG=null;
	String loadingMSG=null;

	public SponserPayManager(Context context,String networkErrorMSG,String loadingMSG)
	{
		SponserPayManager.context=context;
		this.networkErrorMSG=networkErrorMSG;
		this.loadingMSG=loadingMSG;

	}
	
	/**
	 * Asks the currency server for coins earned since the last request. Any positive delta becomes
	 * premium days through the listener.
	 */
	public static void getSponserPayResults(Context context){
		SponsorPayPublisher.requestNewCoins(context, createVCSListener(context));
	}
	
	public void openOfferWall(Activity activity,boolean isPossibleToCloseAd){
		final Intent OFFER_WALL_OPEN = SponsorPayPublisher.getIntentForOfferWallActivity(getContext(),isPossibleToCloseAd);
        activity.startActivityForResult(OFFER_WALL_OPEN,OFFERWALL_REQUEST_CODE);
         // The custom strings are applied only after the offer wall activity has been started.
         setAppSpecificErrorMsg();
	}
	
	public void openRewardVideo(Activity activity,String errorMsg,String offersUnavailableMsg){
		final SPBrandEngageRequestListener listener=createSPBrandListener(activity,errorMsg,offersUnavailableMsg);
		final SPCurrencyServerListener currensyListener=createVCSListener(activity);
		// The returned intent is not used here. The video activity is started by the brand-engage
		// listener once the SDK reports offers.
		SponsorPayPublisher.getIntentForMBEActivity(activity,listener,currensyListener);
	}
	
	private void setAppSpecificErrorMsg() {
		// Each message is optional, and a null one leaves the SDK's own texts in place.
		if (networkErrorMSG!=null) {
			SponsorPayPublisher.setCustomUIString(SponsorPayPublisher.UIStringIdentifier.ERROR_DIALOG_TITLE, networkErrorMSG);
			SponsorPayPublisher.setCustomUIString(SponsorPayPublisher.UIStringIdentifier.ERROR_LOADING_OFFERWALL_NO_INTERNET_CONNECTION, networkErrorMSG);
			SponsorPayPublisher.setCustomUIString(SponsorPayPublisher.UIStringIdentifier.ERROR_LOADING_OFFERWALL, networkErrorMSG);
			SponsorPayPublisher.setCustomUIString(SponsorPayPublisher.UIStringIdentifier.GENERIC_ERROR, networkErrorMSG);
			SponsorPayPublisher.setCustomUIString(SponsorPayPublisher.UIStringIdentifier.DISMISS_ERROR_DIALOG, networkErrorMSG);
		}
		
		if (loadingMSG!=null) {
			SponsorPayPublisher.setCustomUIString(SponsorPayPublisher.UIStringIdentifier.LOADING_INTERSTITIAL,loadingMSG);
			SponsorPayPublisher.setCustomUIString(SponsorPayPublisher.UIStringIdentifier.LOADING_OFFERWALL, loadingMSG);
		}
	}

	public static SPCurrencyServerListener createVCSListener(Context context) {
		final SPCurrencyServerListener requestListener = new SPCurrencyServerListener() {


			@Override
			public void onSPCurrencyServerError(CurrencyServerAbstractResponse response) {
				Log.d(TAG, "Request or Response Error: " + response.getErrorType());
			}

			@Override
			public void onSPCurrencyDeltaReceived(CurrencyServerDeltaOfCoinsResponse response) {
				Log.d(TAG, "Response From Currency Server. Delta of Coins: " + String.valueOf(response.getDeltaOfCoins()) +
						", Latest Transaction Id: " + response.getLatestTransactionId());
				// The coin delta is cast to int and used directly as a day count. For example, a
				// delta of 3 grants three premium days, while a zero or negative delta grants
				// nothing.
				int premiumDays=(int)response.getDeltaOfCoins();
				if(premiumDays > 0)
				{	
					VMPermissionManager permissionMGR=VMPermissionManager.get();
					permissionMGR.buyPremiumDays(context, premiumDays);
				}

			}
		};
		return requestListener;
	}

	public static SPBrandEngageRequestListener createSPBrandListener(final Activity activity,final String errorMsg,final String offersUnavailableMsg) {
		final SPBrandEngageRequestListener listener =new SPBrandEngageRequestListener() {

			@Override
			public void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity) {
				Log.d(TAG, "SPBrandEngage - intent available");
				watchVideoIntent = spBrandEngageActivity;    	
				if(watchVideoIntent!=null)
				{
					activity.startActivity(watchVideoIntent);
				}
			}

			@Override
			public void onSPBrandEngageOffersNotAvailable() {
				Log.d(TAG, "SPBrandEngage - no offers for the moment");
				// Uses the static context, so a manager must have been constructed before this
				// listener fires.
				Toast.makeText(getContext(),offersUnavailableMsg, Toast.LENGTH_LONG).show();	
				watchVideoIntent=null;
			}

			@Override
			public void onSPBrandEngageError(String errorMessage) {
				Log.d(TAG, "SPBrandEngage - an error occured:\n" + errorMessage);
				Toast.makeText(getContext(),errorMsg,Toast.LENGTH_SHORT).show();
				watchVideoIntent=null;			
			}	
		};
		return listener;
	}

	private static Context getContext() {
		return context;
	}

}
