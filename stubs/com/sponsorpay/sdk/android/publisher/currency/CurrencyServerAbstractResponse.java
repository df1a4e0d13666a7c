// Stand-in for the SponsorPay SDK's currency-server error answer
// (com.sponsorpay.sdk.android.publisher.currency.CurrencyServerAbstractResponse).
package com.sponsorpay.sdk.android.publisher.currency;

public class CurrencyServerAbstractResponse {
	private final String errorType;

	public CurrencyServerAbstractResponse(String errorType) {
		this.errorType = errorType;
	}

	public String getErrorType() {
		return errorType;
	}
}
