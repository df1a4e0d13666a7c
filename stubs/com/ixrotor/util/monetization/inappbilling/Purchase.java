// Stand-in for the Play in-app billing helper's purchase (Purchase): a bought SKU with its order id
// and the developer payload its purchase flow was launched with.
package com.ixrotor.util.monetization.inappbilling;

public class Purchase {
	private final String sku;
	private final String orderId;
	private final String developerPayload;

	Purchase(String sku, String orderId, String developerPayload) {
		this.sku = sku;
		this.orderId = orderId;
		this.developerPayload = developerPayload;
	}

	public String getSku() {
		return sku;
	}

	public String getOrderId() {
		return orderId;
	}

	public String getDeveloperPayload() {
		return developerPayload;
	}

	@Override
	public String toString() {
		return "Purchase{" + sku + ", order " + orderId + "}";
	}
}
