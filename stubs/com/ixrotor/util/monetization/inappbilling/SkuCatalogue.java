// Stand-in for the Play store's product listing: the small catalogue of the app's in-app
// products (SKU, title, price) that the billing stand-in (IabHelper) answers details from.
package com.ixrotor.util.monetization.inappbilling;

import java.util.HashMap;
import java.util.Map;

final class SkuCatalogue {
	private static final Map<String, SkuDetails> products = new HashMap<String, SkuDetails>();

	static {
		add("unlimited_lifetime", "Lifetime Premium (voice messages)", "$4.99");
		add("unlimited_1year", "One Year Premium (voice messages)", "$2.99");
		add("unlimited_6months", "Six Months Premium (voice messages)", "$1.99");
		add("unlimited_1month", "One Month Premium (voice messages)", "$0.99");
	}

	private SkuCatalogue() {
	}

	private static void add(String sku, String title, String price) {
		products.put(sku, new SkuDetails(sku, title, price));
	}

	/** The listed details of sku, or null if the store does not sell it. */
	static SkuDetails find(String sku) {
		return products.get(sku);
	}
}
