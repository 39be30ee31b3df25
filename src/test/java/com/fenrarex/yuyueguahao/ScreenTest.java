/*
 * Checks the screen settings page opened from the first row of the config list. The brightness bar
 * starts from the system brightness setting and the sound bar from a stored value. Simulated user
 * drags change window brightness and music stream volume, and the button stores the volume and
 * closes the page.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.widget.ListView;
import android.widget.SeekBar;

import com.fenrarex.service.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.util.ReflectionHelpers;
import org.robolectric.util.ReflectionHelpers.ClassParameter;

@RunWith(RobolectricTestRunner.class)
public class ScreenTest {

	/**
	 * setProgress reports changes with fromUser false; calling the internal method with fromUser
	 * true makes the bar's listener see a user drag.
	 */
	private static void drag(SeekBar bar, int progress) {
		ReflectionHelpers.callInstanceMethod(android.widget.ProgressBar.class, bar, "setProgressInternal",
				ClassParameter.from(int.class, progress), ClassParameter.from(boolean.class, true),
				ClassParameter.from(boolean.class, false));
	}

	@Test
	public void barsStartFromTheSystemAndStoredVolumeAndSetTheirSteps() throws Exception {
		Host.begin();
		DBService db = Host.installed();
		// System brightness is set before launch so the brightness bar starts at 100.
		Settings.System.putInt(Host.app().getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, 100);
		ListView rows = (ListView) Host.launch(ConfigActivity.class).findViewById(R.id.roundlistview03);
		rows.performItemClick(rows.getAdapter().getView(0, null, rows), 0, 0);
		Activity screen = Host.next();
		AudioManager audio = (AudioManager) Host.app().getSystemService(Context.AUDIO_SERVICE);
		SeekBar light = (SeekBar) screen.findViewById(R.id.liangdu_seekbar);
		SeekBar sound = (SeekBar) screen.findViewById(R.id.yinliang_seekbar);
		assertEquals(100, light.getProgress());
		assertEquals(150, sound.getProgress());
		assertEquals(13, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		drag(light, 180);
		assertEquals(180 / 255f, screen.getWindow().getAttributes().screenBrightness, 0.001);
		// Dragging down to 20 leaves the window brightness at the earlier 180/255.
		drag(light, 20);
		assertEquals(180 / 255f, screen.getWindow().getAttributes().screenBrightness, 0.001);
		drag(sound, 10);
		assertEquals(7, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		// A drag to 300 gives volume 15; the button then stores "15" as "sound".
		drag(sound, 300);
		assertEquals(15, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		screen.findViewById(R.id.btn).performClick();
		assertEquals("15", db.getConfigItem("sound"));
		assertTrue(screen.isFinishing());
	}
}
