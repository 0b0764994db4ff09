/*
 * Robolectric tests of MainActivity's two tabs. The first test records at each quality setting.
 * Through the shadow of the fragment's private recorder, it checks the source, output folder,
 * sampling rate, bit rate and labels, and then that a second tap releases the recorder. The second
 * test checks that the saved list shows the folder at start and is read again when its tab is
 * shown.
 */
package app.ui.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.MediaRecorder;
import android.os.Environment;
import android.widget.Button;
import android.widget.ListView;

import androidx.viewpager.widget.ViewPager;

import com.valvizo.voicerecorder.R;
import com.valvizo.voicerecorder.ui.activities.MainActivity;
import com.valvizo.voicerecorder.utils.QualityKt;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowMediaRecorder;
import org.robolectric.util.ReflectionHelpers;

import java.io.File;

@RunWith(RobolectricTestRunner.class)
public class TabsTest {
	/**
	 * Built from the same path as RecordFragment.folder rather than by reading it, so the location
	 * itself is checked.
	 */
	private final File folder = new File(Environment.getExternalStorageDirectory(), "VoiceRecorder");

	private static MainActivity start() {
		return Robolectric.buildActivity(MainActivity.class).setup().get();
	}

	private static RecordFragment recordTab(MainActivity activity) {
		// Relies on the record tab being the first fragment the manager holds.
		return (RecordFragment) activity.getSupportFragmentManager().getFragments().get(0);
	}

	@Test
	public void recordTapsStartAndStopARecorderInTheFolderAtTheChosenQuality() {
		// Each pass starts a fresh activity, which reads the quality that was set just before it.
		for (boolean highQuality : new boolean[] {false, true}) {
			QualityKt.setHighQuality(RuntimeEnvironment.getApplication(), highQuality);
			MainActivity activity = start();
			Button button = activity.findViewById(R.id.btnRecord);
			button.performClick();
			// The private recorder field is read by reflection to reach the MediaRecorder under
			// test.
			MediaRecorder recorder = ReflectionHelpers.getField(recordTab(activity), "recorder");
			ShadowMediaRecorder shadow = shadowOf(recorder);
			assertEquals(ShadowMediaRecorder.STATE_RECORDING, shadow.getState());
			assertEquals(MediaRecorder.AudioSource.MIC, shadow.getAudioSource());
			// Only the parent folder is compared, since the file name carries a timestamp.
			assertEquals(folder.getAbsolutePath(), new File(shadow.getOutputPath()).getParent());
			assertEquals(highQuality ? 44100 : 16000, shadow.getAudioSamplingRate());
			assertEquals(highQuality ? 192000 : 64000, shadow.getAudioEncodingBitRate());
			assertEquals("Stop", button.getText().toString());

			button.performClick();
			assertEquals(ShadowMediaRecorder.STATE_RELEASED, shadow.getState());
			assertNull(ReflectionHelpers.getField(recordTab(activity), "recorder"));
			assertEquals("Record", button.getText().toString());
		}
	}

	@Test
	public void savedRecordingsListsTheFolderAgainWhenShown() throws Exception {
		// mkdirs returns false when the folder already exists, and isDirectory covers that case.
		assertTrue(folder.mkdirs() || folder.isDirectory());
		assertTrue(new File(folder, "a.m4a").createNewFile());
		MainActivity activity = start();
		ListView list = activity.findViewById(R.id.recordings);
		assertEquals(1, list.getAdapter().getCount());
		assertEquals("a.m4a", list.getAdapter().getItem(0));

		// Created after the list was filled, so it appears only once the folder is read again.
		assertTrue(new File(folder, "b.m4a").createNewFile());
		ViewPager pager = activity.findViewById(R.id.pager);
		// Showing the second tab sets its visible hint, which triggers refresh. Sorting then puts
		// b.m4a second.
		pager.setCurrentItem(1);
		assertEquals(2, list.getAdapter().getCount());
		assertEquals("b.m4a", list.getAdapter().getItem(1));
	}
}
