// Stand-in for the ad service's rewarded video ad (the ad SDK is not served here): no ad ever
// loads, and each load is reported to the listener as failed.
package com.google.android.gms.ads.reward;

import android.content.Context;

import com.google.android.gms.ads.AdRequest;

public class RewardedVideoAd {
	/** The ad service's error code for a request that got no ad. */
	private static final int ERROR_CODE_NO_FILL = 3;

	private RewardedVideoAdListener listener;

	public void setRewardedVideoAdListener(RewardedVideoAdListener listener) {
		this.listener = listener;
	}

	public void loadAd(String adUnitId, AdRequest request) {
		// Calls the listener at once, inside loadAd. The real SDK reports load results later,
		// asynchronously.
		if (listener != null) {
			listener.onRewardedVideoAdFailedToLoad(ERROR_CODE_NO_FILL);
		}
	}

	public boolean isLoaded() {
		return false;
	}

	/** Shows the loaded ad: there is none. */
	public void show() {
	}

	public void resume(Context context) {
	}

	public void destroy(Context context) {
	}

	public void pause(Context context) {
	}
}
