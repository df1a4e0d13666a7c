// Stand-in for the Play in-app billing helper's inventory (Inventory): the details of the SKUs
// asked for and the purchases the user owns.
package com.ixrotor.util.monetization.inappbilling;

import java.util.HashMap;
import java.util.Map;

public class Inventory {
	private final Map<String, SkuDetails> skuDetails = new HashMap<String, SkuDetails>();
	private final Map<String, Purchase> purchases = new HashMap<String, Purchase>();

	Inventory() {
	}

	void addSkuDetails(SkuDetails details) {
		skuDetails.put(details.getSku(), details);
	}

	void addPurchase(Purchase purchase) {
		purchases.put(purchase.getSku(), purchase);
	}

	/** Details of sku, or null if it was not asked for or the store does not know it. */
	public SkuDetails getSkuDetails(String sku) {
		return skuDetails.get(sku);
	}

	public boolean hasPurchase(String sku) {
		return purchases.containsKey(sku);
	}

	/** The purchase of sku, or null if the user does not own it. */
	public Purchase getPurchase(String sku) {
		return purchases.get(sku);
	}
}
