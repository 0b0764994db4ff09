// Stand-in for the ad service's rewarded video listener (the ad SDK is not served here), with the
// callbacks that the activities override.
package com.google.android.gms.ads.reward;

public interface RewardedVideoAdListener {
	void E();

	void G();

	void onRewarded(RewardItem rewardItem);

	void onRewardedVideoAdFailedToLoad(int errorCode);

	void e0();

	void g0();

	void h0();

	void k0();
}
