// Stand-in for the AppBrain ads SDK's ad service (com.appbrain.AdService): the interface
// AppBrain.getAds() returns.
package com.appbrain;

import android.content.Context;

public interface AdService {
	/** Shows an interstitial if one is due; answers whether one was shown. */
	boolean maybeShowInterstitial(Context context);
}
