/*
 * Robolectric tests of the settings, about and info screens. Each test checks its screen's
 * content, then uses assertUpArrowCloses to check the toolbar title and that the up arrow finishes
 * the activity. Settings must show and toggle the stored high-quality flag and open About. About
 * must reveal its message on the twentieth tap of cName and hide it five seconds later.
 */
package com.valvizo.voicerecorder.ui.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.os.Looper;
import android.preference.CheckBoxPreference;
import android.preference.Preference;
import android.preference.PreferenceFragment;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.Toolbar;

import com.valvizo.voicerecorder.R;
import com.valvizo.voicerecorder.utils.QualityKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import java.time.Duration;

@RunWith(RobolectricTestRunner.class)
public class ScreensTest {

	private static void assertUpArrowCloses(BaseActivity activity, String title) {
		Toolbar toolbar = activity.findViewById(R.id.toolbar);
		assertEquals(title, toolbar.getTitle());
		assertFalse(activity.isFinishing());
		// Every ImageButton child is clicked, because the up arrow is found by type rather than by
		// id.
		for (int i = 0; i < toolbar.getChildCount(); i++) {
			if (toolbar.getChildAt(i) instanceof ImageButton) {
				toolbar.getChildAt(i).performClick();
			}
		}
		assertTrue(activity.isFinishing());
	}

	@Test
	public void settingsShowAndStoreHighQualityAndOpenAbout() {
		QualityKt.setHighQuality(RuntimeEnvironment.getApplication(), true);
		SettingsActivity activity = Robolectric.buildActivity(SettingsActivity.class).setup().get();
		PreferenceFragment fragment =
				(PreferenceFragment) activity.getFragmentManager().findFragmentById(R.id.container);
		CheckBoxPreference quality = (CheckBoxPreference) fragment.findPreference("pref_high_quality");
		assertTrue(quality.isChecked());
		// onClick is not public, so it is called by reflection. It flips the box and stores the
		// new value.
		ReflectionHelpers.callInstanceMethod(quality, "onClick");
		assertFalse(quality.isChecked());
		// Reading through QualityKt shows that the click reached the same preference store.
		assertFalse(QualityKt.isHighQuality(activity));

		Preference about = fragment.findPreference("pref_about");
		assertEquals("Version 2.3", about.getSummary());
		// Calls the preference's click listener directly rather than tapping a row.
		about.getOnPreferenceClickListener().onPreferenceClick(about);
		assertEquals(AboutUsActivity.class.getName(),
				shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
		assertUpArrowCloses(activity, "Settings");
	}

	@Test
	public void aboutShowsVersionAndTheMessageOnTheTwentiethTapForFiveSeconds() {
		AboutUsActivity activity = Robolectric.buildActivity(AboutUsActivity.class).setup().get();
		assertEquals("Version: 2.3", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
		View name = activity.findViewById(R.id.cName);
		View message = activity.findViewById(R.id.txtMsg);
		// Taps 1 through 19 leave the message hidden. The twentieth shows it.
		for (int tap = 1; tap < 20; tap++) {
			name.performClick();
		}
		assertEquals(View.GONE, message.getVisibility());
		name.performClick();
		assertEquals(View.VISIBLE, message.getVisibility());
		// After 5000 ms the message is hidden again and the tap count is back to 0.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofMillis(5000));
		assertEquals(View.GONE, message.getVisibility());
		assertEquals(0, activity.getPageClicks());
		assertUpArrowCloses(activity, "About us");
	}

	@Test
	public void infoShowsVersionLine() {
		InfoActivity activity = Robolectric.buildActivity(InfoActivity.class).setup().get();
		assertEquals("Version: 2.3", ((TextView) activity.findViewById(R.id.tvVersion)).getText().toString());
		assertUpArrowCloses(activity, "Info");
	}
}
