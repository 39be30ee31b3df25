/*
 * Checks the home weather widget and the forecast screen in two ways: against the weather replies
 * the stub server gives, and against cache files the tests write into the app's data folder.
 * Expected dates and weekdays are computed from the clock at run time, so the assertions hold on
 * any day.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.service.AdvertService;

import org.json.JSONObject;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;

import java.io.File;
import java.io.FileOutputStream;
import java.text.SimpleDateFormat;
import java.util.Calendar;

@RunWith(RobolectricTestRunner.class)
public class WeatherTest {
	private static final String[] WEEK = { "星期一", "星期二", "星期三", "星期四", "星期五", "星期六", "星期日" };

	@Before
	public void setUp() {
		Host.begin();
	}

	/**
	 * Appends a bar after each view's text, so two views give text|text| and an empty view still
	 * keeps its place.
	 */
	private static String texts(View root, int... ids) {
		StringBuilder sb = new StringBuilder();
		for (int id : ids) {
			sb.append(((TextView) root.findViewById(id)).getText()).append('|');
		}
		return sb.toString();
	}

	/**
	 * textView2 holds the weather and textView1 the temperature (see WidgetsTest), so this reads
	 * weather|temperature|.
	 */
	private static String widget(Activity home) {
		return texts(home.findViewById(R.id.weather), R.id.textView2, R.id.textView1);
	}

	private static String day(int offset, String pattern) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, offset);
		return new SimpleDateFormat(pattern).format(cal.getTime());
	}

	private static String week(int offset) {
		Calendar cal = Calendar.getInstance();
		cal.add(Calendar.DAY_OF_MONTH, offset);
		// DAY_OF_WEEK runs from Sunday 1 to Saturday 7. Adding 5 mod 7 maps Monday (2) to 0,
		// Saturday (7) to 5 and Sunday (1) to 6.
		return WEEK[(cal.get(Calendar.DAY_OF_WEEK) + 5) % 7];
	}

	/** A cached weather file: each field holds its own name unless given. */
	private static void cache(String id, String... fields) throws Exception {
		// Each field first holds its own name, so a view showing temp1 proves the raw cached field
		// reached it. The pairs given after id then override chosen fields.
		JSONObject w = new JSONObject();
		for (String f : "city date_y week temp1 temp2 temp3 temp4 weather1 weather2 weather3 weather4 wind1 wind2 wind3 wind4 fl1 index_co index_cl index_ls".split(" ")) {
			w.put(f, f);
		}
		// fields must come as name, value pairs.
		for (int i = 0; i < fields.length; i += 2) {
			w.put(fields[i], fields[i + 1]);
		}
		// The file is named by city id; a fetch writes to the same file, as the first test checks.
		FileOutputStream out = new FileOutputStream(new File("data/data/com.fenrarex.yuyueguahao/" + id + ".txt"));
		out.write(new JSONObject().put("weatherinfo", w).toString().getBytes("UTF-8"));
		out.close();
	}

	@Test
	public void homeFetchesTheWeatherAndItsWidgetOpensTheForecast() throws Exception {
		final Activity home = HomeTest.home().get();
		// An empty widget reads ||, which is two characters, so anything longer means a fetch has
		// filled it.
		Host.waitFor(() -> widget(home).length() > 2);
		assertEquals("晴|5℃~-3℃|", widget(home));
		assertTrue(new File("data/data/com.fenrarex.yuyueguahao/101030100.txt").length() > 0);

		home.findViewById(R.id.weather).performClick();
		Activity forecast = Host.next();
		assertEquals("天津|" + week(0) + "|" + day(0, "yyyy年M月d日") + "|晴|5℃~-3℃|北风3-4级|3-4级|",
				texts(forecast.getWindow().getDecorView(), R.id.text_city, R.id.text_week, R.id.text_date, R.id.text_weather, R.id.text_temp, R.id.text_WD, R.id.text_WS));
		// The later rows show a weekday over an M月dd日 date, with the day zero-padded, unlike the d
		// in the main date.
		assertEquals(week(1) + "\n" + day(1, "M月dd日") + "|多云|7℃~-2℃|西北风3-4级|" + week(3) + "\n" + day(3, "M月dd日") + "|阴|4℃~-5℃|北风4-5级|",
				texts(forecast.getWindow().getDecorView(), R.id.one_day, R.id.one_weather, R.id.one_temp, R.id.one_ws, R.id.three_day, R.id.three_weather, R.id.three_temp, R.id.three_ws));
		int[] life = { R.id.life_title, R.id.life_title2, R.id.life_title3 };
		assertEquals("舒适指数: |较舒适|体感较为舒适，注意适时增减衣物。|晨练指数: |适宜|天气不错，适合户外晨练。|晾衣指数: |基本适宜|可以晾晒，衣物干得稍慢。|",
				texts(forecast.findViewById(R.id.weather_life_one), life) + texts(forecast.findViewById(R.id.weather_life_two), life)
						+ texts(forecast.findViewById(R.id.weather_life_three), life));
	}

	@Test
	public void todaysCacheIsShownAndAnotherCityFetchedOnReturn() throws Exception {
		// Today's cache for the home city is shown without a fetch. The second city's cache is
		// dated yesterday, so choosing that city must fetch.
		cache("101030100", "date_y", day(0, "yyyy年M月d日"), "weather1", "雷阵雨");
		cache("101070101", "date_y", day(-1, "yyyy年M月d日"), "weather1", "冰雹");
		ActivityController<MainActivity> controller = HomeTest.home();
		final MainActivity home = controller.get();
		Host.settle(300);
		// temp1 is the cache's placeholder, which proves the widget shows the cached file and not
		// a fetched reply.
		assertEquals("雷阵雨|temp1|", widget(home));
		assertTrue(AdvertService.adTask.isEmpty());

		home.findViewById(R.id.myimage1).performClick();
		// List item 1 chooses another city; pausing and resuming home makes it load that city.
		shadowOf((ListView) Host.next().findViewById(R.id.listView)).performItemClick(1);
		controller.pause().resume();
		Host.waitFor(() -> widget(home).startsWith("小雪"));
		assertEquals("小雪|-2℃~-12℃|", widget(home));
	}

	@Test
	public void nextDaysWrapPastSundayAndUnknownIndexesGetTheFallback() throws Exception {
		String[] expected = { "星期六星期日星期一", "星期日星期一星期二", "星期一星期二星期三" };
		for (int i = 0; i < 3; i++) {
			// Cached weekdays Friday, Saturday and Sunday each give the three days after them,
			// wrapping from Sunday to Monday.
			cache("101030100", "week", WEEK[4 + i], "index_co", "未知", "index_cl", "不宜");
			Activity forecast = Host.launch(WeatherActivity.class);
			String days = texts(forecast.getWindow().getDecorView(), R.id.one_day, R.id.two_day, R.id.three_day);
			// The regex strips each newline together with the date and bar after it, leaving only
			// the weekday names.
			assertEquals(expected[i], days.replaceAll("\n[^|]*\\|", ""));
			// An unknown index_co value shows the fallback text, while the known index_cl value
			// gets its own advice.
			assertEquals("暂无详细数据|天气不好，不宜户外晨练。|", texts(forecast.findViewById(R.id.weather_life_one), R.id.life_title3)
					+ texts(forecast.findViewById(R.id.weather_life_two), R.id.life_title3));
		}
	}
}
