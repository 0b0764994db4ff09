package com.valvizo.voicerecorder.ui.activities;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.provider.Settings;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Toast;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.widget.Toolbar;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;
import androidx.fragment.app.FragmentPagerAdapter;
import androidx.viewpager.widget.ViewPager;

import androidx.core.view.ViewGroupKt;

import app.ui.ViewIds;
import app.ui.settings.FileViewerFragment;
import app.ui.settings.RecordFragment;
import com.valvizo.voicerecorder.R;
import com.valvizo.voicerecorder.utils.AppPreference;
import com.valvizo.voicerecorder.utils.NotificationHelper;
import com.valvizo.voicerecorder.utils.PermissionListener;
import com.valvizo.voicerecorder.utils.PermissionManager;
import com.valvizo.voicerecorder.utils.PreferenceKeys;
import com.astuetz.PagerSlidingTabStrip;
import com.google.android.gms.ads.AdRequest;
import com.google.android.gms.ads.AdView;
import com.google.android.gms.ads.MobileAds;
import com.google.android.material.navigation.NavigationView;

import java.util.HashMap;

public final class MainActivity extends BaseActivity implements PermissionListener {
	/**
	 * Read storage, write storage and record audio, filled in the constructor and requested on
	 * every start and after every denial.
	 */
	private final String[] permissionsArray;
	/**
	 * Replaced on each onStart; onRequestPermissionsResult forwards to it.
	 */
	private PermissionManager permissionManager;
	/**
	 * True for two seconds after a first back press; a second press in that window exits.
	 */
	private boolean exitPending;
	/**
	 * Holds the toolbar view for action_share, captured when that item is chosen.
	 */
	private View shareMenuView;
	private HashMap<Integer, View> viewCache;
	private PagerSlidingTabStrip tabStrip;
	private ViewPager viewPager;

	private final void loadBannerAd() {
		MobileAds.initialize(this, "YOUR_ADMOB_APP_ID");
		AdRequest adRequest = new AdRequest.Builder().build();
		((AdView) this.findCachedViewById(ViewIds.adView)).loadAd(adRequest);
	}

	/**
	 * The adapter is set before the tab strip is bound, since the strip takes its tabs and titles
	 * from the pager's adapter.
	 */
	private final void setupViewPager() {
		this.viewPager = (ViewPager) this.findViewById(R.id.pager);
		FragmentManager fragmentManager = this.getSupportFragmentManager();
		this.viewPager.setAdapter(new MainActivity.TabsPagerAdapter(fragmentManager));
		this.tabStrip = (PagerSlidingTabStrip) this.findViewById(R.id.tabs);
		this.tabStrip.setViewPager(this.viewPager);
	}

	/**
	 * The toggle links the drawer to the toolbar's navigation button; syncState aligns the
	 * indicator with the drawer's current open or closed state.
	 */
	private final void setupDrawer() {
		ActionBarDrawerToggle drawerToggle = new ActionBarDrawerToggle(
				this,
				(DrawerLayout) this.findCachedViewById(ViewIds.drawer_layout),
				(Toolbar) this.findCachedViewById(ViewIds.toolbar),
				R.string.drawer_open,
				R.string.drawer_close);
		drawerToggle.setDrawerIndicatorEnabled(true);
		((DrawerLayout) this.findCachedViewById(ViewIds.drawer_layout))
				.addDrawerListener(drawerToggle);
		drawerToggle.syncState();
		((NavigationView) this.findCachedViewById(ViewIds.navigationView))
				.setNavigationItemSelectedListener(
						new NavigationView.OnNavigationItemSelectedListener() {
							@Override
							public final boolean onNavigationItemSelected(MenuItem it) {
								// Unknown ids fall through to default but still get the delayed
								// drawer close below.
								switch (it.getItemId()) {
									case R.id.menu_about_us:
										MainActivity.this.startActivity(new Intent(MainActivity.this,
												AboutUsActivity.class));
										break;
									case R.id.menu_info:
										MainActivity.this.startActivity(
												new Intent(
														MainActivity.this,
														InfoActivity.class));
										break;
									case R.id.menu_rate_us:
										// The static openRatingPage(MainActivity) exists, but this
										// no-argument call resolves to the private instance
										// method.
										openRatingPage();
										break;
									case R.id.menu_setting:
										MainActivity.this.startActivity(
												new Intent(
														MainActivity.this,
														SettingsActivity.class));
										break;
									case R.id.menu_share:
										shareApp();
										break;
									default:
										break;
								}

								// Close the drawer and re-select the first item shortly after the tap
								new Handler().postDelayed(
										new Runnable() {
											@Override
											public final void run() {
												((DrawerLayout) MainActivity.this.findCachedViewById(
														ViewIds.drawer_layout))
														.closeDrawer(GravityCompat.START);
												NavigationView navigationView = (NavigationView) MainActivity.this
														.findCachedViewById(ViewIds.navigationView);
												MenuItem firstItem = navigationView.getMenu().getItem(
														0);
												firstItem.setChecked(true);
											}
										},
										220L);
								// Returning true shows the tapped item as selected until the
								// delayed task re-checks item 0.
								return true;
							}
						});
	}

	/**
	 * Tries the market: URI first; if no activity can handle it, it opens the same package's store
	 * web page. The fallback start is not wrapped in its own catch.
	 */
	private final void openRatingPage() {
		String packageName = this.getPackageName();

		try {
			this.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(
							("market://details?id=" + packageName))));
		} catch (ActivityNotFoundException e) {
			this.startActivity(new Intent(
					Intent.ACTION_VIEW,
					Uri.parse(
							("http://play.google.com/store/apps/details?id=" + packageName))));
		}

	}

	private final void shareApp() {
		try {
			Intent shareIntent = new Intent(
					Intent.ACTION_SEND);
			shareIntent.setType("text/plain");
			shareIntent.putExtra(
					Intent.EXTRA_SUBJECT,
					"Voice Recorder.");
			// The link uses a fixed package id, not getPackageName().
			shareIntent.putExtra(
					Intent.EXTRA_TEXT,
					"\n Let me recommend you this application\n\n"
							+ "https://play.google.com/store/apps/details?id="
							+ "com.example.voicerecorder"
							+ "\n\n");
			this.startActivity(
					Intent.createChooser(shareIntent, "Choose One:"));
		} catch (Exception e) {
			// Sharing is best-effort; failures are ignored
		}

	}

	/**
	 * Runs only while the welcome-shown preference is false. It writes true before posting
	 * notification id 1, so later calls, including the delayed one scheduled on every resume, do
	 * nothing.
	 */
	private final void showWelcomeDialog() {
		if (!AppPreference.companion.getInstance(this)
				.getBoolean(PreferenceKeys.companion.getWelcomeShownKey())) {
			AppPreference.companion.getInstance(this)
					.put(PreferenceKeys.companion.getWelcomeShownKey(), true);
			NotificationHelper.INSTANCE.show(
					this,
					MainActivity.class,
					"Welcome & Thanks for using Voice/Audio Recorder App.",
					"",
					R.drawable.app_icon,
					1);
		}
	}

	private final void showWelcomeTooltip() {
		g.a.a.a.f_2.d_2 hintBuilder = new g.a.a.a.f_2.d_2(this);

		Toolbar toolbar = (Toolbar) this.findCachedViewById(ViewIds.toolbar);
		hintBuilder.a(ViewGroupKt.get(toolbar, 1));

		hintBuilder.b("  OK");


		hintBuilder.a((CharSequence)
				("\u00a0 \u00a0 \u00a0   \u00a0Welcome to the App! \n \n " +
						"This is an amazing application to share with your friends and enjoy."));
		hintBuilder.a(2200);
		hintBuilder.a("");
		hintBuilder.a(false);
		hintBuilder.b();
	}

	/**
	 * Opens this app's details page in system settings with request code 111.
	 */
	@Override
	public void onPermissionsPermanentlyDenied(String[] permissions) {
		// Send the user to the app's system settings to grant the permissions manually
		Intent intent = new Intent(
				Settings.ACTION_APPLICATION_DETAILS_SETTINGS,
				Uri.parse(
						("package:" + this.getPackageName())));
		intent.addCategory(Intent.CATEGORY_DEFAULT);
		this.startActivityForResult(intent, 111);
	}

	@Override
	public void onPermissionsDenied(String[] permissions) {
		// Asks again for all three permissions, not only the denied ones; it does nothing if the
		// manager has not been created yet.
		PermissionManager manager = this.permissionManager;
		if (manager != null) {
			manager.requestPermissions(this.permissionsArray);
		}

	}

	/**
	 * First lookup of an id goes to findViewById and is stored; later calls return the stored
	 * view. A stored null is looked up again.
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
	public void onPermissionsGranted() {
	}

	@Override
	public void onBackPressed() {
		// Three cases: an open drawer closes; a pending exit finishes through super; otherwise the
		// flag is set for 2000 ms. For example, presses at 0 s and 1.5 s exit, while a press at
		// 2.5 s only shows the toast again.
		if (((DrawerLayout) this.findCachedViewById(ViewIds.drawer_layout)).isDrawerOpen(GravityCompat.START)) {
			((DrawerLayout) this.findCachedViewById(ViewIds.drawer_layout))
					.closeDrawer(GravityCompat.START);
		} else if (this.exitPending) {
			super.onBackPressed();
		} else {
			// Require a second back press within two seconds to exit
			this.exitPending = true;
			Toast.makeText(this, "Please click BACK again to exit", Toast.LENGTH_SHORT).show();
			new Handler().postDelayed(new Runnable() {
				@Override
				public final void run() {
					MainActivity.this.exitPending = false;
				}
			}, 2000L);
		}

	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		this.setContentView(R.layout.activity_main);
		String title = this.getString(R.string.app_name);
		this.setupToolbar(title, false);
		this.setupDrawer();
		this.setupViewPager();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		this.getMenuInflater().inflate(R.menu.menu_main, menu);
		// The tooltip is shown every time the options menu is created.
		this.showWelcomeTooltip();
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		int itemId = item.getItemId();
		boolean handled = true;
		switch (itemId) {
			case R.id.action_settings:
				this.startActivity(
						new Intent(this, SettingsActivity.class));
				break;
			case R.id.action_share:
				this.shareMenuView = this.findViewById(R.id.action_share);
				this.shareApp();
				break;
			default:
				// Items other than settings and share are left to the default handling, whose
				// result is returned.
				handled = super.onOptionsItemSelected(item);
				break;
		}

		return handled;
	}

	@Override
	public void onRequestPermissionsResult(
			int requestCode,
			String[] permissions,
			int[] grantResults) {
		super.onRequestPermissionsResult(requestCode, permissions, grantResults);
		// Forwards the result so the manager can notify this listener of grant, denial or
		// permanent denial.
		this.permissionManager.onRequestPermissionsResult(requestCode, permissions, grantResults);
	}

	/**
	 * Static entry points that forward to the private instance members of the given activity.
	 */
	public static final void showWelcomeOnce(MainActivity activity) {
		activity.showWelcomeDialog();
	}

	public static final void setExitPending(MainActivity activity, boolean exitPending) {
		activity.exitPending = exitPending;
	}

	public static final void openRatingPage(MainActivity activity) {
		activity.openRatingPage();
	}

	public static final void shareApp(MainActivity activity) {
		activity.shareApp();
	}

	@Override
	protected void onResume() {
		super.onResume();
		// Re-checks the first drawer item on every resume and schedules the one-time welcome
		// notification three seconds later.
		NavigationView navigationView = (NavigationView) this.findCachedViewById(ViewIds.navigationView);
		MenuItem firstItem = navigationView.getMenu().getItem(0);
		firstItem.setChecked(true);
		new Handler()
				.postDelayed(new Runnable() {
					@Override
					public final void run() {
						MainActivity.this.showWelcomeDialog();
					}
				},
						3000L);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// A new manager is built on every start with this activity as context and listener, and
		// then the full permission set is requested.
		this.permissionManager = PermissionManager.companion.getInstance().withContext(this)
				.withListener(this);
		this.permissionManager.requestPermissions(this.permissionsArray);

		// The banner is reloaded on every start, not only on creation.
		this.loadBannerAd();
	}

	/**
	 * The permission list is built here so it is ready before onStart first uses it.
	 */
	public MainActivity() {
		this.permissionsArray = new String[]{
				PermissionManager.companion.getReadStoragePermission(),
				PermissionManager.companion.getWriteStoragePermission(),
				PermissionManager.companion.getRecordAudioPermission()};
	}

	/**
	 * Two pages, counted from tabTitles. Position 1 gets FileViewerFragment and every other
	 * position gets RecordFragment, so position 0 becomes RecordFragment.newInstance(0).
	 */
	public final class TabsPagerAdapter extends FragmentPagerAdapter {
		private final String[] tabTitles;

		@Override
		public Fragment getItem(int position) {
			Fragment fragment;
			if (position == 1) {
				fragment = FileViewerFragment.newInstance(position);
			} else {
				fragment = RecordFragment.newInstance(position);
			}

			return fragment;
		}

		@Override
		public int getCount() {
			return tabTitles.length;
		}

		@Override
		public CharSequence getPageTitle(int pagePosition) {
			return tabTitles[pagePosition];
		}

		public TabsPagerAdapter(FragmentManager fm) {
			// With BEHAVIOR_SET_USER_VISIBLE_HINT, pages are told of visibility through
			// setUserVisibleHint rather than having their lifecycle capped.
			super(fm, FragmentPagerAdapter.BEHAVIOR_SET_USER_VISIBLE_HINT);
			this.tabTitles = new String[]{
					MainActivity.this.getString(R.string.tab_title_record),
					MainActivity.this.getString(R.string.tab_title_saved_recordings)};
		}
	}
}
