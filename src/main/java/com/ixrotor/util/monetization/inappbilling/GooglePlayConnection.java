/*
 * Drives Google Play in-app billing through IabHelper. establishConnection starts setup at once or
 * after a one-second message on a shared handler. After setup the inventory for productList is
 * queried, and every owned product is consumed. Each successful consume notifies the listener and
 * runs the whole setup again, so remaining owned products are consumed one cycle at a time.
 * launchPurchaseFlow buys a product, checks its developer payload, re-queries the inventory, and
 * consumes the product through the same path. The inventory field is shared between the query
 * callbacks and consumeItem, so it must be set before a consume starts.
 */
package com.ixrotor.util.monetization.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ixrotor.util.sys.Log;

import java.util.List;

public class GooglePlayConnection  {

	private static final long DELAY_CONNECTION_WITH_GOOGLE_MILLI = 1000;
	private static final int MSG_START_CONNECTING_WITH_GOOGLE = 11;
	protected static final int ON_SUCCESSFUL_PURCHASE = 10001;
	protected static final String TAG = "vmwa.GooglePlayConnection";
	protected static final String DEVELOPER_PAYLOAD = "REPLACE ME AFTER PROVISIONING";
	/**
	 * Static and shared by all instances; each constructor replaces it, and each message carries
	 * its own connection in msg.obj, so delayed connects still reach the right instance.
	 */
	private static Handler handler;
	IabHelper googlePlayCommunicationHelper;
	List<String> productList;
	String base64EncodedPublicKey;
	private OnConsumePurchaseLisnener onConsumePurchaseLisnener;
	private Context gpContext;
	private Inventory inventory;
	OnPurchaseAnalyticsListener analyticslistener;

	public GooglePlayConnection(Context context,OnConsumePurchaseLisnener onConsumePurchaseLisnener, String base64EncodedPublicKey, List<String> productList, OnPurchaseAnalyticsListener analyticslistener) {
		// Keeps only the application context, which is what callbacks and listeners later receive.
		gpContext = context.getApplicationContext();
		this.onConsumePurchaseLisnener = onConsumePurchaseLisnener ;
		this.base64EncodedPublicKey = base64EncodedPublicKey;
		this.productList  = productList;
		this.analyticslistener = analyticslistener;
		// A Handler built with no Looper argument binds to the current thread's Looper, so the
		// constructor must run on a thread that has one, such as the main thread.
		initHandler();
	}
	
	public void establishConnection(boolean needDelay){
		if (needDelay) {
			sendDelayedMessageToConnectToGoogle();
		}else {
			establishGooglePlayConnection();
		}
	}
	private void establishGooglePlayConnection(){

		// A new helper is created on every setup, including the re-runs after each consume,
		// replacing the previous helper reference.
		googlePlayCommunicationHelper = new IabHelper(getContext(), base64EncodedPublicKey);
		// startSetup is an async operation
		googlePlayCommunicationHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				if (!result.isSuccess()) {
					// Oh noes, there was a problem.
					Log.d(TAG, "Problem setting up In-app Billing: " + result);
				}
				else {
					Log.d(TAG, "IAB google communication is fully set up!");

					// Let's get the inventory once setup is done.
					getInventoryFromGP();
				}
			}
		});
	}

	

	/** called after setup to check for unconsumed purchases and consume them
	 */ 
	private void getInventoryFromGP(){
		// Passing true asks the query to also fetch product details for the SKUs in productList.
		boolean retreiveProductDetails = true;

		IabHelper.QueryInventoryFinishedListener inventoryFinishedListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {			
				if (result.isFailure()) {
					// Only query failures reach the analytics listener; a successful query does
					// not call it.
					analyticslistener.onPurchse(result);
				} else { 
					// Stored before the loop because consumeItem looks the purchase up in this
					// field.
					setInventory(inventory);
					for (String sku : productList) {

						if (inventory.hasPurchase(sku)) {
							Log.w(TAG, "found item: " + sku);
							consumeItem(sku);
						}
					}
				}
			}  
		};
		googlePlayCommunicationHelper.queryInventoryAsync(retreiveProductDetails, productList, inventoryFinishedListener);
	}

	private void consumeItem(final String sku){
		IabHelper.OnConsumeFinishedListener consumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
			public void onConsumeFinished(Purchase purchase, IabResult result) {

				if (result.isSuccess()) {
					Log.d(TAG, "consuming item");
					onConsumePurchaseLisnener.onConsumePurchase(getContext(), purchase.getSku());
					// Re-running setup re-queries the inventory, so the next still-owned product
					// is consumed in the following cycle; the chain stops when no listed product
					// is owned.
					establishGooglePlayConnection();
				} else {
					Log.e(TAG,"ERROR consuming item");
					// A failed consume reports a network error and does not retry.
					onConsumePurchaseLisnener.onNetworkError(getContext());          
				}
			}

		}; 
		// Needs inventory to be set and to hold a purchase for this sku, because the purchase
		// object is taken from it.
		googlePlayCommunicationHelper.consumeAsync(inventory.getPurchase(sku), consumeFinishedListener);
	}


	public void launchPurchaseFlow(Activity activity, final String sku){
		IabHelper.OnIabPurchaseFinishedListener purchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
			public void onIabPurchaseFinished(IabResult result, Purchase purchase){
				Log.d(TAG,"purchase finished");

				if (result.isFailure()) {
					Log.e(TAG,"Error purchasing: " + result);
				} else if (result.isSuccess()) { 
					Log.d(TAG,"found item");
					// A purchase counts only if it passes both checks; an invalid one is logged
					// and never consumed.
					if (isValidPurchase(purchase)) {
						onPurchaseComplete(sku);
					}
				}else{
					Log.d(TAG,"result hasn't failed or succeded");
				}
			}
		};
		// ON_SUCCESSFUL_PURCHASE is the request code for the purchase activity, and
		// DEVELOPER_PAYLOAD is attached so isValidDeveloperPayload can match it afterwards.
		googlePlayCommunicationHelper.launchPurchaseFlow(activity, sku,  ON_SUCCESSFUL_PURCHASE, purchaseFinishedListener, DEVELOPER_PAYLOAD);
	}

	private void onPurchaseComplete(final String sku){

		IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
			public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
				if (result.isFailure()) {
					Log.e(TAG,"item: " + sku + "isn't in user's inventory");
				} else if (result.isSuccess()) {
					Log.d(TAG,"item bought: "+ sku);
					onItemAvailableInInventory(inventory,sku);
				}
			}
		};
		// Queries without product details, just to get a fresh inventory that includes the new
		// purchase before consuming it.
		googlePlayCommunicationHelper.queryInventoryAsync(mGotInventoryListener);
	}
	private void onItemAvailableInInventory(Inventory inventory,String  sku){
		// Replaces the shared inventory so consumeItem finds the just-bought purchase.
		this.inventory = inventory; 
		consumeItem(sku);
	}
	private static boolean isValidPurchase(Purchase purchase){
		boolean isValid = false;
		if (!isValidOrderId(purchase.getOrderId())){
			Log.e(TAG, "order id not valid");
		}else if (!isValidDeveloperPayload(purchase.getDeveloperPayload())){
			Log.e(TAG, "developer payload not valid");
		}else{
			isValid = true;
		}
		return isValid;
	}
	private static boolean isValidDeveloperPayload(String developerPayload){
		// Matches the payload returned with the purchase against the constant sent at launch,
		// ignoring case.
		return developerPayload.equalsIgnoreCase(DEVELOPER_PAYLOAD);
	}
	private static boolean isValidOrderId(String orderId){
		return true;
	}
 

	public interface OnConsumePurchaseLisnener{
		public void onConsumePurchase(Context context, String itemId);
		public void onNetworkError(Context context);
	}

	public static interface OnPurchaseAnalyticsListener{
		public void onPurchse(IabResult result);
	}
	private Context getContext(){
		return gpContext;
	}

	private void setInventory(Inventory googlePlayInventory) {
		inventory = googlePlayInventory;
	}
	public Inventory getInventory(){
		Log.d(TAG, "getting inventory");
		return inventory;
	}

	public IabHelper getGPCommunicationHelper(){
		return googlePlayCommunicationHelper;
	}
	public void seGPCommunicationHelper(IabHelper helper){
		this.googlePlayCommunicationHelper = helper;
	}

	private void sendDelayedMessageToConnectToGoogle(){
		// The message holds this connection, so the static handler knows which instance to set up
		// after the delay.
		Message msg = new Message();
		msg.what = MSG_START_CONNECTING_WITH_GOOGLE;
		msg.obj = this;
		handler.sendMessageDelayed(msg, DELAY_CONNECTION_WITH_GOOGLE_MILLI);
	}
	private static void initHandler(){
		handler = new Handler(){

			@Override
			public void handleMessage(Message msg) {
				switch (msg.what) {

				// Other message codes are ignored.
				case 	MSG_START_CONNECTING_WITH_GOOGLE:{
					GooglePlayConnection connection = (GooglePlayConnection) msg.obj;
					connection.establishGooglePlayConnection();
					break;
				}
				}
			}
		};	
	}
}
