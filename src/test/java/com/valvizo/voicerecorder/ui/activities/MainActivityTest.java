/*
 * Robolectric tests of MainActivity, covering: the toolbar, drawer toggle and tabs; permission
 * requests through denial, permanent denial and grant; the one-time welcome notification and
 * popup; the drawer and options menu entries with what they start; and back, which first closes
 * the drawer and then needs a second press within two seconds to leave. Helpers idle the main
 * looper, finish the drawer slide, tap drawer rows and answer permission requests as the system
 * would.
 */
package com.valvizo.voicerecorder.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNotSame;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertSame;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.net.Uri;
import android.os.Looper;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import app.ui.settings.FileViewerFragment;
import app.ui.settings.RecordFragment;
import com.google.android.material.internal.NavigationMenuItemView;
import com.google.android.material.navigation.NavigationView;
import com.valvizo.voicerecorder.R;
import com.valvizo.voicerecorder.utils.AppPreference;
import com.valvizo.voicerecorder.utils.PreferenceKeys;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowActivity;
import org.robolectric.shadows.ShadowNotificationManager;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {
	/**
	 * The permissions MainActivity must request. Index 2, RECORD_AUDIO, is the one whose rationale
	 * flag the permission test switches.
	 */
	private static final String[] PERMISSIONS = {"android.permission.READ_EXTERNAL_STORAGE",
			"android.permission.WRITE_EXTERNAL_STORAGE", "android.permission.RECORD_AUDIO"};

	private final Application app = RuntimeEnvironment.getApplication();

	private static void idle(long millis) {
		// Advances the paused main looper's clock, running every task that falls due within
		// millis.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(millis));
	}

	/** Robolectric draws no frames: the drawer's slide is run to its end as drawing would. */
	private static void settle(DrawerLayout drawer) {
		idle(1000);
		// Once the slide's duration has passed, one computeScroll moves the drawer to its end
		// position.
		drawer.computeScroll();
		idle(10);
	}

	/** Taps a drawer entry's view, as the user does. */
	private static void tap(NavigationView navigation, int id) {
		// The navigation view's first child holds the menu rows. Rows that are not
		// NavigationMenuItemView, such as headers, are skipped.
		ViewGroup list = (ViewGroup) navigation.getChildAt(0);
		for (int i = 0; i < list.getChildCount(); i++) {
			View child = list.getChildAt(i);
			if (child instanceof NavigationMenuItemView
					&& ((NavigationMenuItemView) child).getItemData().getItemId() == id) {
				child.performClick();
				return;
			}
		}
		// Only rows present as children are searched, so an entry scrolled out of the list is
		// reported as missing too.
		throw new AssertionError("no drawer entry " + id);
	}

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	@Test
	public void mainScreenHasTitleDrawerToggleAndBoundTabs() {
		MainActivity activity = start();
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals("Voice Recorder", toolbar.getTitle());
		assertNotNull(toolbar.getNavigationIcon());

		PagerAdapter adapter = ((ViewPager) activity.findViewById(R.id.pager)).getAdapter();
		assertEquals(2, adapter.getCount());
		MainActivity.TabsPagerAdapter tabs = (MainActivity.TabsPagerAdapter) adapter;
		assertTrue(tabs.getItem(0) instanceof RecordFragment);
		assertTrue(tabs.getItem(1) instanceof FileViewerFragment);
		// The tab layout's first child is its strip of tab views, one per page in pager order.
		ViewGroup strip = (ViewGroup) ((ViewGroup) activity.findViewById(R.id.tabs)).getChildAt(0);
		assertEquals("Record", ((TextView) strip.getChildAt(0)).getText().toString());
		assertEquals("Saved recordings", ((TextView) strip.getChildAt(1)).getText().toString());
	}

	/** Answers the last permission request as the system does, every permission alike. */
	private static ShadowActivity.PermissionsRequest answer(MainActivity activity, int result) {
		ShadowActivity.PermissionsRequest request = shadowOf(activity).getLastRequestedPermission();
		int[] results = new int[request.requestedPermissions.length];
		Arrays.fill(results, result);
		// Delivers the answer through the activity-result path under the platform's permission
		// key, with names and results laid out as the system dialog returns them.
		shadowOf(activity).internalCallDispatchActivityResult("@android:requestPermissions:",
				request.requestCode, Activity.RESULT_OK, new Intent()
						.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_NAMES", request.requestedPermissions)
						.putExtra("android.content.pm.extra.REQUEST_PERMISSIONS_RESULTS", results));
		return request;
	}

	@Test
	public void permissionsAreAskedAgainAfterDenialUntilPermanentOrGranted() {
		MainActivity activity = start();
		ShadowActivity shadow = shadowOf(activity);
		// containsAll is used, so extra permissions in the request do not fail the test.
		assertTrue(Arrays.asList(shadow.getLastRequestedPermission().requestedPermissions)
				.containsAll(Arrays.asList(PERMISSIONS)));

		// While a rationale is due, a denial counts as temporary and MainActivity must ask again.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[2], true);
		ShadowActivity.PermissionsRequest first = answer(activity, PackageManager.PERMISSION_DENIED);
		// A new request object shows that MainActivity asked again.
		assertNotSame(first, shadow.getLastRequestedPermission());
		// One queued start is discarded so that the next one read belongs to the repeated request.
		shadow.getNextStartedActivityForResult();
		// The second request is the system's permission screen again, not the settings page.
		assertEquals("android.content.pm.action.REQUEST_PERMISSIONS",
				shadow.getNextStartedActivityForResult().intent.getAction());

		// Without a rationale, a denial counts as permanent, so the app sends the user to its
		// settings page instead of asking.
		shadowOf(app.getPackageManager()).setShouldShowRequestPermissionRationale(PERMISSIONS[2], false);
		ShadowActivity.PermissionsRequest second = answer(activity, PackageManager.PERMISSION_DENIED);
		ShadowActivity.IntentForResult settings = shadow.getNextStartedActivityForResult();
		assertEquals("android.settings.APPLICATION_DETAILS_SETTINGS", settings.intent.getAction());
		assertEquals(Uri.parse("package:com.valvizo.voicerecorder"), settings.intent.getData());
		assertEquals(111, settings.requestCode);
		// The same request object shows that no new permission request was made alongside the
		// settings page.
		assertSame(second, shadow.getLastRequestedPermission());

		shadowOf(app).grantPermissions(PERMISSIONS);
		answer(activity, PackageManager.PERMISSION_GRANTED);
		// After the grant, nothing is asked again and no screen is opened.
		assertSame(second, shadow.getLastRequestedPermission());
		assertNull(shadow.getNextStartedActivityForResult());
	}

	@Test
	public void welcomeNotificationIsPostedOnceThreeSecondsAfterResume() {
		String key = PreferenceKeys.companion.getWelcomeShownKey();
		// Clears the flag so the notification is due on this start.
		AppPreference.companion.getInstance(app).put(key, false);
		ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class).setup();
		NotificationManager manager = app.getSystemService(NotificationManager.class);
		ShadowNotificationManager notifications = shadowOf(manager);
		// 2900 ms after resume nothing has been posted. The next 200 ms cross the three-second
		// mark.
		idle(2900);
		assertEquals(0, notifications.size());
		idle(200);
		Notification notification = notifications.getNotification(1);
		assertEquals("com.valvizo.voicerecorder", notification.getChannelId());
		assertEquals(MainActivity.class.getName(),
				shadowOf(notification.contentIntent).getSavedIntent().getComponent().getClassName());
		// The flag is set once the notification is posted, and it is what prevents a second one.
		assertTrue(AppPreference.companion.getInstance(app).getBoolean(key));

		manager.cancelAll();
		// Pausing and resuming runs onResume again. With the flag set, nothing is posted even
		// after 3100 ms.
		controller.pause().resume();
		idle(3100);
		assertEquals(0, notifications.size());
	}

	@Test
	public void welcomeHintShowsBesideToolbarUntilOk() {
		start();
		PopupWindow hint = shadowOf(app).getLatestPopupWindow();
		assertTrue(hint.isShowing());
		ViewGroup box = (ViewGroup) hint.getContentView();
		// The popup's content is a box with the text first and the OK button second.
		assertTrue(((TextView) box.getChildAt(0)).getText().toString().contains("Welcome to the App!"));
		Button ok = (Button) box.getChildAt(1);
		assertEquals("  OK", ok.getText().toString());
		ok.performClick();
		assertFalse(hint.isShowing());
	}

	@Test
	public void drawerEntriesOpenTheirScreensThenTheDrawerClosesOnTheFirstItem() {
		MainActivity activity = start();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		NavigationView navigation = activity.findViewById(R.id.navigationView);
		int[] entries = {R.id.menu_about_us, R.id.menu_info, R.id.menu_setting};
		Class<?>[] screens = {AboutUsActivity.class, InfoActivity.class, SettingsActivity.class};
		for (int i = 0; i < entries.length; i++) {
			// Opened without animation, so the drawer is already open when the entry is tapped.
			drawer.openDrawer(8388611, false);
			tap(navigation, entries[i]);
			assertEquals(screens[i].getName(),
					shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
			// The tapped entry is checked at once. 220 ms later, the first item is checked again.
			assertTrue(navigation.getMenu().findItem(entries[i]).isChecked());
			idle(220);
			assertTrue(navigation.getMenu().getItem(0).isChecked());
			// Closing is a slide, so settle runs it to its end before the check.
			settle(drawer);
			assertFalse(drawer.isDrawerOpen(8388611));
		}

		tap(navigation, R.id.menu_share);
		assertShareChooser(shadowOf(activity).getNextStartedActivity());

		// Robolectric does not check activities by default, so the market intent is recorded even
		// though nothing handles it.
		tap(navigation, R.id.menu_rate_us);
		assertEquals(Uri.parse("market://details?id=com.valvizo.voicerecorder"),
				shadowOf(activity).getNextStartedActivity().getData());
		// With no store app, the web page opens instead.
		Uri web = Uri.parse("http://play.google.com/store/apps/details?id=com.valvizo.voicerecorder");
		ResolveInfo browser = new ResolveInfo();
		browser.activityInfo = new ActivityInfo();
		browser.activityInfo.packageName = "browser";
		browser.activityInfo.name = "Browser";
		shadowOf(app.getPackageManager()).addResolveInfoForIntent(new Intent(Intent.ACTION_VIEW, web), browser);
		// From here, starting an intent that nothing resolves throws. The market link therefore
		// fails, and the web link, resolved by the added browser entry, is started instead.
		shadowOf(app).checkActivities(true);
		tap(navigation, R.id.menu_rate_us);
		assertEquals(web, shadowOf(activity).getNextStartedActivity().getData());
	}

	private static void assertShareChooser(Intent chooser) {
		// Checks the chooser wrapper and the wrapped intent's type, but not its text.
		assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
		assertEquals("Choose One:", chooser.getStringExtra(Intent.EXTRA_TITLE));
		Intent share = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
		assertEquals("text/plain", share.getType());
	}

	@Test
	public void optionsMenuOpensSettingsAndShare() {
		MainActivity activity = start();
		// clickMenuItem calls the activity's options item handler with this id.
		shadowOf(activity).clickMenuItem(R.id.action_settings);
		assertEquals(SettingsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		shadowOf(activity).clickMenuItem(R.id.action_share);
		assertShareChooser(shadowOf(activity).getNextStartedActivity());
	}

	@Test
	public void backClosesTheDrawerThenLeavesOnASecondPressWithinTwoSeconds() {
		MainActivity activity = start();
		DrawerLayout drawer = activity.findViewById(R.id.drawer_layout);
		drawer.openDrawer(8388611, false);
		// The first back only closes the open drawer: no toast appears and the activity stays.
		activity.onBackPressed();
		settle(drawer);
		assertFalse(drawer.isDrawerOpen(8388611));
		assertNull(ShadowToast.getLatestToast());

		// This press shows the toast and opens the two-second window.
		activity.onBackPressed();
		assertEquals("Please click BACK again to exit", ShadowToast.getTextOfLatestToast());
		// After 2100 ms the window has passed, so this press only opens a new window.
		idle(2100);
		activity.onBackPressed();
		assertFalse(activity.isFinishing());
		idle(1900);
		// 1900 ms after the previous press is inside the window, so this press finishes the
		// activity.
		activity.onBackPressed();
		assertTrue(activity.isFinishing());
	}
}
