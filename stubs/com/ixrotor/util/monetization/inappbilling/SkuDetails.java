// Stand-in for the Play in-app billing helper's product details (SkuDetails): a SKU's store title
// and price, taken from SkuCatalogue.
package com.ixrotor.util.monetization.inappbilling;

public class SkuDetails {
	private final String sku;
	private final String title;
	private final String price;

	SkuDetails(String sku, String title, String price) {
		this.sku = sku;
		this.title = title;
		this.price = price;
	}

	public String getSku() {
		return sku;
	}

	public String getTitle() {
		return title;
	}

	public String getPrice() {
		return price;
	}
}
