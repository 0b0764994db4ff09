/*
 * Robolectric tests of the launch path. The first test resolves the launcher activity through the
 * package manager and checks that it is SplashActivity. It then advances the main looper and
 * checks that the splash started MainActivity and is finishing. Finally, it builds MainActivity
 * from that intent and prints its title and tab names. The second test presses back during the
 * splash and checks that nothing starts afterwards.
 */
package com.valvizo.voicerecorder.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;
import androidx.viewpager.widget.PagerAdapter;
import androidx.viewpager.widget.ViewPager;

import com.valvizo.voicerecorder.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.time.Duration;

/**
 * The app's start (README): launches the manifest's launcher activity, lets the splash end and
 * prints the screen reached.
 */
@RunWith(RobolectricTestRunner.class)
public class AppStartTest {

	@Test
	@SuppressWarnings("unchecked")
	public void launcherShowsSplashThenMainScreen() throws Exception {
		Context app = RuntimeEnvironment.getApplication();
		Intent launch = app.getPackageManager().getLaunchIntentForPackage(app.getPackageName());
		Class<? extends Activity> launcher =
				(Class<? extends Activity>) Class.forName(launch.getComponent().getClassName());
		Activity splash = Robolectric.buildActivity(launcher, launch).setup().get();
		assertEquals(SplashActivity.class, launcher);
		TextView title = splash.findViewById(R.id.textTitle);

		// The main looper's clock only moves by hand. 3000 ms is enough here for the title scale
		// to return to 1 and the next screen to start.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		assertEquals(1f, title.getScaleX(), 0.01f);
		Intent next = shadowOf(splash).getNextStartedActivity();
		assertEquals(MainActivity.class.getName(), next.getComponent().getClassName());
		assertTrue(splash.isFinishing());

		MainActivity main = Robolectric.buildActivity(MainActivity.class, next).setup().get();
		Toolbar toolbar = main.findViewById(R.id.toolbar);
		PagerAdapter tabs = ((ViewPager) main.findViewById(R.id.pager)).getAdapter();
		// Prints rather than asserts, giving a readable line describing the screen that was
		// reached.
		System.out.println("Screen: " + main.getClass().getSimpleName() + " \"" + toolbar.getTitle()
				+ "\", tabs: \"" + tabs.getPageTitle(0) + "\" | \"" + tabs.getPageTitle(1) + "\"");
	}

	@Test
	public void backDuringSplashOpensNoMainScreen() {
		ActivityController<SplashActivity> controller = Robolectric.buildActivity(SplashActivity.class)
				.create().start().resume();
		SplashActivity splash = controller.get();
		splash.onBackPressed();
		// Pausing and stopping after back mirrors the activity leaving before the splash delay
		// would end.
		controller.pause().stop();

		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(3000));
		// After the full delay has passed, nothing has been started.
		assertNull(shadowOf(splash).getNextStartedActivity());
	}
}
