// Stand-in for the ad service's MobileAds (the ad SDK is not served here): it serves no ad.
package com.google.android.gms.ads;

import android.content.Context;

import com.google.android.gms.ads.reward.RewardedVideoAd;

public final class MobileAds {
	private MobileAds() {
	}

	/** Initialises the ad service with an app id: nothing to do here. */
	public static void initialize(Context context, String appId) {
	}

	public static RewardedVideoAd getRewardedVideoAdInstance(Context context) {
		return new RewardedVideoAd();
	}
}
