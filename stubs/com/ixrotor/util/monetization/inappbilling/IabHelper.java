// Stand-in for the Play in-app billing helper (IabHelper) and the Play store behind it. It answers
// unpaid: setup succeeds, inventory queries give catalogue details (SkuCatalogue) and only the
// purchases a test marked with markBought, and every purchase flow ends cancelled. No key is
// checked and no signature verified. A bought SKU carries the developer payload its last purchase
// flow was launched with, and consuming it removes it. Answers come later on the main thread.
package com.ixrotor.util.monetization.inappbilling;

import android.app.Activity;
import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;

import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public class IabHelper {
	public static final int BILLING_RESPONSE_RESULT_OK = 0;
	public static final int BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED = 8;
	public static final int IABHELPER_USER_CANCELLED = -1005;
	private static final String TAG = "IabHelper(stand-in)";

	// the store's side, shared by all helpers
	private static final Map<String, Purchase> owned = new LinkedHashMap<String, Purchase>();
	private static final Map<String, String> launchedPayloads = new HashMap<String, String>();
	private static int orders = 0;

	private final Handler handler = new Handler(Looper.getMainLooper());
	private boolean disposed = false;

	public interface OnIabSetupFinishedListener {
		void onIabSetupFinished(IabResult result);
	}

	public interface QueryInventoryFinishedListener {
		void onQueryInventoryFinished(IabResult result, Inventory inventory);
	}

	public interface OnConsumeFinishedListener {
		void onConsumeFinished(Purchase purchase, IabResult result);
	}

	public interface OnIabPurchaseFinishedListener {
		void onIabPurchaseFinished(IabResult result, Purchase purchase);
	}

	public IabHelper(Context ctx, String base64PublicKey) {
	}

	/** Test-facing: the user now owns sku, as if a purchase had gone through in the store. */
	public static synchronized void markBought(String sku) {
		String payload = launchedPayloads.containsKey(sku) ? launchedPayloads.get(sku) : "";
		orders++;
		owned.put(sku, new Purchase(sku, "stand-in-order-" + orders, payload));
		Log.d(TAG, "marked bought: " + sku);
	}

	public void startSetup(final OnIabSetupFinishedListener listener) {
		final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Setup successful.");
		later(new Runnable() {
			public void run() {
				listener.onIabSetupFinished(result);
			}
		});
	}

	public void queryInventoryAsync(QueryInventoryFinishedListener listener) {
		queryInventoryAsync(true, null, listener);
	}

	/**
	 * Neither this nor the other calls check that setup finished, that the helper is not disposed,
	 * or that no other async operation is running, unlike the sample IabHelper, which throws
	 * IllegalStateException in each of these cases.
	 */
	public void queryInventoryAsync(boolean querySkuDetails, List<String> moreSkus,
			final QueryInventoryFinishedListener listener) {
		final Inventory inventory = new Inventory();
		Set<String> skus = new LinkedHashSet<String>();
		synchronized (IabHelper.class) {
			for (Purchase purchase : owned.values()) {
				inventory.addPurchase(purchase);
				skus.add(purchase.getSku());
			}
		}
		if (querySkuDetails) {
			if (moreSkus != null) {
				skus.addAll(moreSkus);
			}
			for (String sku : skus) {
				SkuDetails details = SkuCatalogue.find(sku);
				if (details != null) {
					inventory.addSkuDetails(details);
				}
			}
		}
		final IabResult result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Inventory refresh successful.");
		later(new Runnable() {
			public void run() {
				listener.onQueryInventoryFinished(result, inventory);
			}
		});
	}

	public void consumeAsync(final Purchase purchase, final OnConsumeFinishedListener listener) {
		final IabResult result;
		synchronized (IabHelper.class) {
			if (purchase != null && owned.remove(purchase.getSku()) != null) {
				result = new IabResult(BILLING_RESPONSE_RESULT_OK, "Successful consume of sku " + purchase.getSku());
			} else {
				result = new IabResult(BILLING_RESPONSE_RESULT_ITEM_NOT_OWNED, "Item not owned: " + purchase);
			}
		}
		later(new Runnable() {
			public void run() {
				listener.onConsumeFinished(purchase, result);
			}
		});
	}

	public void launchPurchaseFlow(Activity act, String sku, int requestCode,
			final OnIabPurchaseFinishedListener listener, String extraData) {
		synchronized (IabHelper.class) {
			launchedPayloads.put(sku, extraData);
		}
		Log.d(TAG, "purchase flow for " + sku + ": not paid");
		final IabResult result = new IabResult(IABHELPER_USER_CANCELLED, "User canceled.");
		later(new Runnable() {
			public void run() {
				listener.onIabPurchaseFinished(result, null);
			}
		});
	}

	public void dispose() {
		disposed = true;
	}

	// answers arrive later on the main thread; a disposed helper delivers nothing more
	private void later(final Runnable answer) {
		handler.post(new Runnable() {
			public void run() {
				if (!disposed) {
					answer.run();
				}
			}
		});
	}
}
