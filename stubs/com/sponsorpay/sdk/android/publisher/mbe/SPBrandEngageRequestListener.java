// Stand-in for the SponsorPay SDK's video-offer listener
// (com.sponsorpay.sdk.android.publisher.mbe.SPBrandEngageRequestListener).
package com.sponsorpay.sdk.android.publisher.mbe;

import android.content.Intent;

public interface SPBrandEngageRequestListener {
	void onSPBrandEngageOffersAvailable(Intent spBrandEngageActivity);

	void onSPBrandEngageOffersNotAvailable();

	void onSPBrandEngageError(String errorMessage);
}
