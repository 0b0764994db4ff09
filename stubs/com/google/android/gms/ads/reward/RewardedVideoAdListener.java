// Stand-in for the ad service's rewarded video listener (the ad SDK is not served here), with the
// callbacks that the activities override.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
	void onRewardedVideoAdClosed();

	void onRewardedVideoAdLeftApplication();

	void onRewarded(RewardItem rewardItem);

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void onRewardedVideoAdOpened();

	void onRewardedVideoCompleted();

	void onRewardedVideoStarted();

	void onRewardedVideoAdLoaded();
}
