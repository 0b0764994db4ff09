/*
 * Settings screen: sets the layout and toolbar title, places a SettingsFragment in the container
 * view, then loads a banner ad. Views are looked up through a lazily built id-to-view cache.
 */
package com.valvizo.voicerecorder.ui.activities;

import android.os.Bundle;
import android.view.View;

import app.ui.ViewIds;
import app.ui.settings.SettingsFragment;
import com.valvizo.voicerecorder.R;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;

import java.util.HashMap;

public final class SettingsActivity extends BaseActivity {
	private HashMap<Integer, View> viewCache;

	private void loadBannerAd() {
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		((AdView) findCachedViewById(ViewIds.adView)).loadAd(adRequest);
	}

	/**
	 * The first lookup of an id calls findViewById and stores the result; repeats return the
	 * stored view.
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
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_preferences);
		String title = this.getString(R.string.setting);
		this.setupToolbar(title, true);
		// Uses the platform fragment manager, not the support one. replace runs on every onCreate,
		// so a recreated activity ends up with a new fragment in the container.
		this.getFragmentManager().beginTransaction().replace(R.id.container,
				new SettingsFragment()).commit();
		this.loadBannerAd();
	}
}
