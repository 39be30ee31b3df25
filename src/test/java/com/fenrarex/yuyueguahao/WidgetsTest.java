/*
 * Unit tests for custom views and adapters built directly in code. They cover the rows of two
 * adapters, touch hit-testing and dot growth in the pager indicator, the text setters of small
 * compound views, the seek bar's volume and brightness effects, the edit box outline and Record's
 * degree values. The canvases are plain bitmaps, or subclasses that record draw calls, so drawing
 * can be checked without a screen.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.graphics.Bitmap;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.RectF;
import android.graphics.drawable.BitmapDrawable;
import android.graphics.drawable.Drawable;
import android.media.AudioManager;
import android.provider.Settings;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.fenrarex.adapter.ImageAdapter;
import com.fenrarex.adapter.RegisteredRoundListViewAdapter;
import com.fenrarex.control.ConfigSeekBar;
import com.fenrarex.control.CustomEdittext;
import com.fenrarex.control.MainWeatherInfo;
import com.fenrarex.control.PagerIndicator;
import com.fenrarex.control.Record;
import com.fenrarex.control.UserCenterButton;
import com.fenrarex.control.WeatherLife;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class WidgetsTest {
	/**
	 * Robolectric's shadow records which drawable resource a Drawable came from, so icons and
	 * backgrounds are compared by resource id.
	 */
	private static int resId(Drawable d) {
		return shadowOf(d).getCreatedFromResId();
	}

	private static Canvas canvas(int width, int height) {
		return new Canvas(Bitmap.createBitmap(width, height, Bitmap.Config.ARGB_8888));
	}

	@Test
	public void adaptersBuildTheirRows() {
		ImageAdapter gallery = new ImageAdapter(Host.app(), new int[] { R.drawable.icon, R.drawable.about_page1 });
		ImageView page = (ImageView) gallery.getView(1, null, null);
		Bitmap shown = ((BitmapDrawable) page.getDrawable()).getBitmap();
		// Page 1 holds about_page1, whose bitmap is 80x30. The adapter reports 2 pages and gives
		// each ImageView a 250x300 size with FIT_XY, stretching the image to fill it.
		assertEquals("2 80x30 250x300 FIT_XY", gallery.getCount() + " " + shown.getWidth() + "x" + shown.getHeight() + " "
				+ page.getLayoutParams().width + "x" + page.getLayoutParams().height + " " + page.getScaleType());

		int[] icons = { R.drawable.icon, R.drawable.icon2, R.drawable.about_page1 };
		String[] titles = { "挂号", "收藏", "记录" };
		// Rows get a rounded-top background first, a plain one in the middle and a rounded-bottom
		// one last.
		int[] corners = { R.drawable.more_list_corner_round_top, R.drawable.more_list_corner_shape, R.drawable.more_list_corner_round_bottom };
		RegisteredRoundListViewAdapter rows = new RegisteredRoundListViewAdapter(Host.app(), titles, icons);
		assertEquals(3, rows.getCount());
		for (int i = 0; i < 3; i++) {
			View row = rows.getView(i, null, null);
			assertEquals(titles[i], ((TextView) row.findViewById(R.id.registered_listview_textview)).getText().toString());
			assertEquals(icons[i], resId(((ImageView) row.findViewById(R.id.registered_listview_img)).getDrawable()));
			assertEquals(corners[i], resId(row.getBackground()));
		}
	}

	@Test
	public void pagerIndicatorReportsTheTouchedDot() {
		final List<Integer> clicked = new ArrayList<Integer>();
		PagerIndicator indicator = new PagerIndicator(Host.app());
		indicator.setOnRoundClickListener(position -> clicked.add(position));
		// The indicator is laid out 200 wide and drawn before any touch; the later assertions show
		// that tap positions depend on the last draw.
		indicator.layout(0, 0, 200, 40);
		indicator.draw(canvas(200, 40));
		// At width 200, x 140 hits dot 1 (centred at 139, see the next test) and x 103 hits dot 0,
		// while (176, 30) hits nothing, so nothing is added for it.
		indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 140, 20, 0));
		indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 103, 20, 0));
		indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 176, 30, 0));
		assertEquals("[1, 0]", clicked.toString());
		// Redrawn, then widened: the dots move right by 50 and taps follow them.
		indicator.draw(canvas(200, 40));
		indicator.layout(0, 0, 300, 40);
		indicator.draw(canvas(300, 40));
		// After the 300-wide draw, x 153 and x 189, each 50 to the right of the earlier hits, give
		// dots 0 and 1.
		indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 153, 20, 0));
		indicator.onTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 189, 20, 0));
		assertEquals("[1, 0, 0, 1]", clicked.toString());
	}

	@Test
	public void pagerIndicatorGrowsTheNewDotToFullSize() {
		final List<Float> radii = new ArrayList<Float>();
		Canvas canvas = new Canvas(Bitmap.createBitmap(200, 40, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawCircle(float cx, float cy, float radius, Paint paint) {
				// On a 200-wide view only dot 1 is centred at x 139, so only its radii are kept.
				if (cx == 139) {
					radii.add(radius);
				}
			}
		};
		PagerIndicator indicator = new PagerIndicator(Host.app());
		indicator.layout(0, 0, 200, 40);
		indicator.draw(canvas);
		indicator.setCurrentIndex(1);
		// Draws a frame each time the view asks for one, as the screen would.
		for (int frames = 0; shadowOf(indicator).wasInvalidated() && frames < 20; frames++) {
			shadowOf(indicator).clearWasInvalidated();
			indicator.draw(canvas);
		}
		// After the first draw at full radius 3, making dot 1 current draws it at 1, then 2, then
		// 3. One more frame at 3 follows, and then the view stops invalidating.
		assertEquals("[3.0, 1.0, 2.0, 3.0, 3.0]", radii.toString());
	}

	@Test
	public void widgetsMadeInCodeShowWhatTheyAreGiven() {
		WeatherLife life = new WeatherLife(Host.app());
		life.setImageResource(R.drawable.icon);
		// The three arguments go to life_title, life_title2 and life_title3 in order.
		life.setTextViewText("舒适指数: ", "舒适", "白天温度适宜");
		assertEquals(R.drawable.icon, resId(((ImageView) life.findViewById(R.id.life_image)).getDrawable()));
		assertEquals("舒适指数: 舒适 白天温度适宜", ((TextView) life.findViewById(R.id.life_title)).getText() + ""
				+ ((TextView) life.findViewById(R.id.life_title2)).getText() + " "
				+ ((TextView) life.findViewById(R.id.life_title3)).getText());
		UserCenterButton button = new UserCenterButton(Host.app());
		button.setBtn(R.drawable.icon, "退出我的账号");
		assertEquals("退出我的账号", ((TextView) button.findViewById(R.id.tv)).getText().toString());
		MainWeatherInfo weather = new MainWeatherInfo(Host.app());
		weather.setImageResource(R.drawable.icon);
		// MainWeatherInfo puts its first argument in textView2 and its second in textView1.
		weather.setTextViewText("晴", "25℃");
		assertEquals("25℃ 晴", ((TextView) weather.findViewById(R.id.textView1)).getText() + " "
				+ ((TextView) weather.findViewById(R.id.textView2)).getText());
	}

	@Test
	public void configSeekBarSetsVolumeAndBrightness() {
		Activity activity = Robolectric.buildActivity(Activity.class).setup().get();
		AudioManager audio = (AudioManager) activity.getSystemService(Context.AUDIO_SERVICE);
		int max = audio.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// android:max is set to 300 through the attribute set. Mode 1 makes the bar drive the
		// media volume, and mode 0, used below, makes it drive brightness.
		ConfigSeekBar volume = new ConfigSeekBar(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.max, "300").build());
		volume.setOnChanged(volume, 1);
		// Given the stream's maximum volume, setSound sets the volume to that maximum and moves
		// the bar to its own max of 300.
		volume.setSound(volume, max);
		assertEquals(300 + " " + max, volume.getProgress() + " " + audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		volume.setProgress(100);
		// Progress 100 of 300, a third of the range, sets the volume to max * 7 / 8 with integer
		// division; progress 0 silences the stream.
		assertEquals(max * 7 / 8, audio.getStreamVolume(AudioManager.STREAM_MUSIC));
		volume.setProgress(0);
		assertEquals(0, audio.getStreamVolume(AudioManager.STREAM_MUSIC));

		ConfigSeekBar brightness = new ConfigSeekBar(activity, Robolectric.buildAttributeSet().addAttribute(android.R.attr.max, "300").build());
		brightness.setOnChanged(brightness, 0);
		brightness.setProgress(180);
		// onProgressChanged is called as if from the user. It writes 180 to the system brightness
		// setting and 180 / 255 to the window.
		brightness.onProgressChanged(brightness, 180, true);
		assertEquals(180, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1));
		assertEquals(180 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		// setBrightness also switches the system brightness mode to manual.
		ConfigSeekBar.setBrightness(activity, 45);
		assertEquals(45 / 255f, activity.getWindow().getAttributes().screenBrightness, 0.001f);
		assertEquals(Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL, Settings.System.getInt(activity.getContentResolver(), Settings.System.SCREEN_BRIGHTNESS_MODE, -1));
	}

	@Test
	public void customEdittextStrokesARoundedOutline() {
		final List<String> drawn = new ArrayList<String>();
		CustomEdittext edit = new CustomEdittext(Host.app());
		edit.layout(0, 0, 120, 50);
		edit.draw(new Canvas(Bitmap.createBitmap(120, 50, Bitmap.Config.ARGB_8888)) {
			@Override
			public void drawRoundRect(RectF rect, float rx, float ry, Paint paint) {
				// Records each rounded rectangle as its bounds, its colour in hex and its paint
				// style.
				drawn.add(rect.toShortString() + " " + Integer.toHexString(paint.getColor()) + " " + paint.getStyle());
			}
		});
		// A 120x50 view gets a single stroked outline 120 wide and 40 high, in opaque colour
		// ff005875.
		assertEquals("[[0.0,0.0][120.0,40.0] ff005875 STROKE]", drawn.toString());
	}

	@Test
	public void recordDegreesRiseTowardBothEdges() {
		Record record = new Record();
		int[] got = new int[6];
		// Values are read across a width of 400. The results mirror around the middle: 5 and 395,
		// each 5 from an edge, both give 10, and 35 and 365 both give 7.
		float[] xs = { 5, 35, 95, 200, 365, 395 };
		for (int i = 0; i < xs.length; i++) {
			got[i] = record.getDegrees(xs[i], 400);
		}
		assertEquals("[10, 7, 2, 10, 7, 10]", Arrays.toString(got));
	}
}
