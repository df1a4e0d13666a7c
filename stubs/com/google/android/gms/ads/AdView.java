// Stand-in for Google Mobile Ads' banner view (com.google.android.gms.ads.AdView): a real View
// that shows no ad and takes no room. It keeps its unit id, size and the last request it was
// asked to load.
package com.google.android.gms.ads;

import android.content.Context;
import android.util.Log;
import android.view.View;

public class AdView extends View {
	private static final String TAG = "AdView(stand-in)";
	private String adUnitId;
	private AdSize adSize;
	private AdRequest lastRequest;
	private boolean paused = false;
	private boolean destroyed = false;

	public AdView(Context context) {
		super(context);
	}

	public void setAdUnitId(String adUnitId) {
		this.adUnitId = adUnitId;
	}

	public String getAdUnitId() {
		return adUnitId;
	}

	public void setAdSize(AdSize adSize) {
		this.adSize = adSize;
	}

	public AdSize getAdSize() {
		return adSize;
	}

	public void loadAd(AdRequest request) {
		lastRequest = request;
		Log.d(TAG, "no ad loaded for unit " + adUnitId + " (" + adSize + ")");
	}

	public AdRequest getLastRequest() {
		return lastRequest;
	}

	public void resume() {
		paused = false;
	}

	public void pause() {
		paused = true;
	}

	public boolean isPaused() {
		return paused;
	}

	public void destroy() {
		destroyed = true;
	}

	public boolean isDestroyed() {
		return destroyed;
	}

	@Override
	protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
		// Always measures 0 by 0, unlike the SDK's AdView, which takes the room of its ad size.
		setMeasuredDimension(0, 0);
	}
}
