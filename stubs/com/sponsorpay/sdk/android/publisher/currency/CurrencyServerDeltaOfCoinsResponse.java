// Stand-in for the SponsorPay SDK's currency-server answer
// (com.sponsorpay.sdk.android.publisher.currency.CurrencyServerDeltaOfCoinsResponse): the coins
// earned since the last transaction.
package com.sponsorpay.sdk.android.publisher.currency;

public class CurrencyServerDeltaOfCoinsResponse {
	private final double deltaOfCoins;
	private final String latestTransactionId;

	public CurrencyServerDeltaOfCoinsResponse(double deltaOfCoins, String latestTransactionId) {
		this.deltaOfCoins = deltaOfCoins;
		this.latestTransactionId = latestTransactionId;
	}

	public double getDeltaOfCoins() {
		return deltaOfCoins;
	}

	public String getLatestTransactionId() {
		return latestTransactionId;
	}
}
