/*
 * Shows the info screen: layout, toolbar title and a version label built from R.string.version
 * plus "2.3", then a banner ad and a rewarded video ad. The rewarded ad is shown as soon as it
 * loads, and a toast thanks the user when a reward is granted. The ad object is assigned in
 * onCreate, and onPause, onResume and onDestroy forward to it, so those hooks depend on onCreate
 * having run first.
 */
package com.valvizo.voicerecorder.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import app.ui.ViewIds;
import com.valvizo.voicerecorder.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.gms.ads.reward.RewardItem;
import com.google.android.gms.ads.reward.RewardedVideoAd;
import com.google.android.gms.ads.reward.RewardedVideoAdListener;

import java.util.HashMap;

public final class InfoActivity extends BaseActivity implements RewardedVideoAdListener {
	
	/**
	 * Lazily created id-to-view map used by findCachedViewById.
	 */
	private HashMap<Integer, View> viewCache;
	private RewardedVideoAd rewardedVideoAd;

	private void loadBannerAd() {
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		((AdView) findCachedViewById(ViewIds.adView)).loadAd(adRequest);
	}

	/**
	 * Initializes ads, registers this activity as the listener, then starts loading. Showing
	 * normally happens later in onRewardedVideoAdLoaded, because the ad is rarely ready right
	 * after loadAd.
	 */
	private void loadRewardedVideoAd() {
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		this.rewardedVideoAd = MobileAds.getRewardedVideoAdInstance(this);
		this.rewardedVideoAd.setRewardedVideoAdListener(this);
		AdRequest adRequest = new AdRequest.Builder().build();
		this.rewardedVideoAd.loadAd("YOUR_REWARDED_AD_UNIT_ID", adRequest);
		// Show the ad right away if it is already available
		if (this.rewardedVideoAd.isLoaded()) {
			this.rewardedVideoAd.show();
		}
	}

	@Override
	public void onRewardedVideoAdClosed() {
	}

	@Override
	public void onRewardedVideoAdLeftApplication() {
	}

	@Override
	public void onRewarded(RewardItem rewardItem) {
		Toast.makeText(this, "ThankYou ", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
	}

	/**
	 * Returns the stored view for an id, or looks it up once with findViewById and stores it. A
	 * null lookup result is looked up again on the next call.
	 */
	public View findCachedViewById(int id) {
		if (this.viewCache == null) {
			this.viewCache = new HashMap<>();
		}

		View cachedView = this.viewCache.get(id);
		View view;
		if (cachedView == null) {
			view = this.findViewById(id);
			this.viewCache.put(id, view);
		} else {
			view = cachedView;
		}

		return view;
	}

	@Override
	public void onRewardedVideoAdOpened() {
	}

	@Override
	public void onRewardedVideoCompleted() {
	}

	@Override
	public void onRewardedVideoStarted() {
	}

	/**
	 * Any NullPointerException from the ad calls is printed, not rethrown.
	 */
	@Override
	public void onRewardedVideoAdLoaded() {
		try {
			if (this.rewardedVideoAd.isLoaded()) {
				this.rewardedVideoAd.show();
			}
		} catch (NullPointerException e) {
			e.printStackTrace();
		}

	}

	@Override
	@SuppressLint({"SetTextI18n"})
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.info_activity);
		String title = this.getString(R.string.info);
		this.setupToolbar(title, true);
		TextView tv = (TextView) this.findCachedViewById(ViewIds.tvVersion);
		// No separator is added here, so the string resource must carry any spacing before "2.3".
		tv.setText(this.getString(R.string.version) + "2.3");
		this.loadBannerAd();
		this.loadRewardedVideoAd();
	}

	@Override
	public void onDestroy() {
		// Relies on rewardedVideoAd having been set in onCreate.
		this.rewardedVideoAd.destroy(this);
		super.onDestroy();
	}

	@Override
	public void onPause() {
		this.rewardedVideoAd.pause(this);
		super.onPause();
	}

	@Override
	public void onResume() {
		super.onResume();
		this.rewardedVideoAd.resume(this);
	}
}
