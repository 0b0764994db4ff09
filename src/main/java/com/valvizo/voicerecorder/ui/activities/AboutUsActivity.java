/*
 * Shows the about screen: layout, toolbar title and a fixed "Version: 2.3" label, then a banner ad
 * and a rewarded video ad. The rewarded ad is created in onCreate and shown as soon as it reports
 * loaded, with a toast when a reward is granted. onPause, onResume and onDestroy pass through to
 * that ad, so they rely on onCreate having assigned it. onResume also attaches a tap counter to
 * the cName view: the 20th tap reveals txtMsg for five seconds, then hides it and resets the
 * count.
 */
package com.valvizo.voicerecorder.ui.activities;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.os.Handler;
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

public final class AboutUsActivity extends BaseActivity implements RewardedVideoAdListener {
	
	/**
	 * Lazily created map from view id to view, filled by findCachedViewById.
	 */
	private HashMap<Integer, View> viewCache;
	private RewardedVideoAd rewardedVideoAd;
	/**
	 * Taps on cName since the last reset. It is a field, so the count survives pause and resume.
	 */
	private int pageClicks;

	private void loadBannerAd() {
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		((AdView) findCachedViewById(ViewIds.adView)).loadAd(adRequest);
	}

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
		Toast.makeText(this, "( ThankYou )", Toast.LENGTH_SHORT).show();
	}

	@Override
	public void onRewardedVideoAdFailedToLoad(int errorCode) {
	}

	/**
	 * The first lookup of an id goes to findViewById and stores the result; later lookups return
	 * the stored view. A null result is stored too, but because get then returns null, the next
	 * call searches again.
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

	public final int getPageClicks() {
		return this.pageClicks;
	}

	@Override
	public void onRewardedVideoCompleted() {
	}

	@Override
	public void onRewardedVideoStarted() {
	}

	@Override
	public void onRewardedVideoAdLoaded() {
		// Shows the ad once the load callback arrives; a NullPointerException raised here is
		// printed rather than thrown.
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
		this.setContentView(R.layout.about_us);
		String title = this.getString(R.string.about_us);
		this.setupToolbar(title, true);
		TextView tv = (TextView) this.findCachedViewById(ViewIds.tvVersion);
		tv.setText("Version: 2.3");
		this.loadBannerAd();
		this.loadRewardedVideoAd();
	}

	@Override
	public void onDestroy() {
		// Assumes loadRewardedVideoAd already ran in onCreate.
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
		((TextView) this.findCachedViewById(ViewIds.cName))
				.setOnClickListener(new View.OnClickListener() {
					@Override
					public final void onClick(View it) {
						AboutUsActivity.this.setPageClicks(AboutUsActivity.this.getPageClicks() + 1);
						// Only an exact count of 20 triggers. Tap 21, during the five-second
						// window, makes 21 and does nothing; after the reset to 0, another 20 taps
						// are needed.
						if (AboutUsActivity.this.getPageClicks() == 20) {
							TextView message = (TextView) AboutUsActivity.this.findCachedViewById(ViewIds.txtMsg);
							message.setVisibility(View.VISIBLE);
							// Hide the message again and reset the counter after five seconds
							new Handler().postDelayed(new Runnable() {
								@Override
								public final void run() {
									TextView hiddenMessage = (TextView) AboutUsActivity.this.findCachedViewById(ViewIds.txtMsg);
									hiddenMessage.setVisibility(View.GONE);
									AboutUsActivity.this.setPageClicks(0);
								}
							}, 5000L);
						}

					}
				});
	}

	public final void setPageClicks(int pageClicks) {
		this.pageClicks = pageClicks;
	}
}
