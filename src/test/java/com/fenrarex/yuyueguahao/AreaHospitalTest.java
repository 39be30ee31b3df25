/*
 * Robolectric tests of the city picker, the hospital list and the department screen, plus static
 * helpers that other test classes import. start prepares synced data, an optional stored cityId
 * and two services. fromHome taps home's first picture. pick taps a row, lets the two-second
 * loading overlay pass and returns the next activity. list, rows and free read a screen's list
 * whether or not it sits in a PullDownView. start sets db, which adFetched reads, so start must
 * run before adFetched.
 */
package com.fenrarex.yuyueguahao;

import static com.fenrarex.yuyueguahao.Host.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.fenrarex.control.PullDownView;
import com.fenrarex.service.DBService;
import com.fenrarex.util.MD5;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AreaHospitalTest {
	/**
	 * Set by each call to start and shared with the helpers, including those called from other
	 * test classes.
	 */
	static DBService db;

	/** Synced data and the two services the splash screen starts; cityId given or none. */
	static StubServer start(String cityId) throws Exception {
		StubServer server = Host.begin();
		// The stored cityId decides whether home's first picture opens the city picker or the
		// hospital list.
		db = Host.synced();
		if (cityId != null) {
			db.addConfigItem("cityId", cityId);
		}
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
		Host.app().startService(new Intent("com.fenrarex.service.AdvertService"));
		return server;
	}

	/** Home's first picture: the city picker, or the hospitals once a city is stored. */
	static Activity fromHome() throws Exception {
		Host.launch(MainActivity.class).findViewById(R.id.myimage1).performClick();
		return Host.next();
	}

	static ListView list(Activity a) {
		View pull = a.findViewById(R.id.pull_down_view);
		// Screens with pull-to-refresh wrap their list in a PullDownView; the others expose
		// listView directly.
		return pull != null ? ((PullDownView) pull).getListView() : (ListView) a.findViewById(R.id.listView);
	}

	static List<String> rows(Activity a, int textId) {
		ListView lv = list(a);
		List<String> texts = new ArrayList<String>();
		// Footer rows are excluded, so only data rows are read; for example, getCount 5 with one
		// footer reads rows 0 to 3.
		for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			texts.add(text(lv.getAdapter().getView(i, null, lv), textId));
		}
		return texts;
	}



	/** Taps a row, lets the loading overlay run out and builds the screen it opens. */
	static Activity pick(Activity a, int row) throws Exception {
		shadowOf(list(a)).performItemClick(row);
		// Moves the main-looper clock two seconds ahead so the delayed work behind the loading
		// overlay runs.
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		// The next screen can start from a background reply, so this waits until a start is
		// queued.
		Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		return Host.next();
	}

	/** Which doctor rows are marked free (reghospital_hao). */
	static List<Boolean> free(Activity doctors) {
		ListView lv = list(doctors);
		List<Boolean> marks = new ArrayList<Boolean>();
		for (int i = 0; i < lv.getCount() - lv.getFooterViewsCount(); i++) {
			ImageView mark = (ImageView) lv.getAdapter().getView(i, null, lv).findViewById(R.id.img1);
			// A row counts as free when its mark was built from the reghospital_hao drawable.
			marks.add(shadowOf(mark.getBackground()).getCreatedFromResId() == R.drawable.reghospital_hao);
		}
		return marks;
	}

	/** The time screen of doctor row r in 天津一院's 心内科, once the server has marked the free doctors. */
	static Activity timeScreen(int r) throws Exception {
		// Picks hospital row 0, then department row 0, and waits for at least one free mark before
		// picking row r.
		final Activity doctors = pick(pick(fromHome(), 0), 0);
		Host.waitFor(() -> free(doctors).contains(true));
		return pick(doctors, r);
	}

	/** Waits until the ad server's picture for that sign has been fetched for a banner. */
	static void adFetched(String sign) throws Exception {
		// The picture cache is keyed by the MD5 of the picture location, so the same hash is what
		// gets looked up.
		final String name = MD5.getMD5("http://files.booking.example/pic/ad_" + sign + ".png");
		Host.waitFor(() -> db.hasPicCacheByName(name));
	}

	static void tap(Activity time, int day, int slot) {
		ExpandableListView e = (ExpandableListView) time.findViewById(R.id.expandlistview);
		e.expandGroup(day);
		// The group is expanded first so the child has a flat position; the packed child position
		// is converted to that flat index for the click.
		e.performItemClick(null, e.getFlatListPosition(ExpandableListView.getPackedPositionForChild(day, slot)), 0);
	}

	@Test
	public void openCitiesStoreTheCityAndOpenItsHospitals() throws Exception {
		start(null);
		Activity area = fromHome();
		// Row 5 is a city that is not yet open: it shows a toast and starts nothing.
		shadowOf(list(area)).performItemClick(5);
		assertEquals("您所选择的城市尚未开放。", ShadowToast.getTextOfLatestToast());
		assertEquals(null, shadowOf(Host.app()).peekNextStartedActivity());
		shadowOf(list(area)).performItemClick(0);
		// Picking row 0 stores both the city id and its weather id, finishes the picker and opens
		// the hospitals.
		assertEquals("2", db.getConfigItem("cityId"));
		assertEquals("101030100", db.getConfigItem("weatherid"));
		assertTrue(area.isFinishing());
		assertTrue(Host.next() instanceof RegHospitalActivity);
	}

	@Test
	public void hospitalsByCountyOpenDepartmentsWithAdAndCityLink() throws Exception {
		start("2");
		Activity hospitals = fromHome();
		assertEquals(Arrays.asList("天津市第一中心医院", "天津市儿童医院", "天津市环湖医院", "天津市皮肤病研究所医院"),
				rows(hospitals, R.id.tvItemTitle));
		RadioGroup counties = (RadioGroup) hospitals.findViewById(R.id.radioncountgroup);
		List<String> names = new ArrayList<String>();
		// County buttons sit at child indexes 1, 4, 7, 10 and 13, so every third child is read
		// starting from 1; child 7 is the third button.
		for (int i = 1; i < counties.getChildCount(); i += 3) {
			names.add(((TextView) counties.getChildAt(i)).getText().toString());
		}
		assertEquals(Arrays.asList("全部", "和平区", "河西区", "南开区", "河北区"), names);
		counties.getChildAt(7).performClick();
		assertEquals(Arrays.asList("天津市儿童医院", "天津市环湖医院"), rows(hospitals, R.id.tvItemTitle));

		final ImageView ad = (ImageView) hospitals.findViewById(R.id.title_image).findViewById(R.id.image);
		adFetched("I");
		Host.waitFor(() -> ad.getDrawable() != null);

		shadowOf(list(hospitals)).performItemClick(1);
		// The tap first shows the loading overlay and starts nothing until the clock moves two
		// seconds.
		assertEquals(View.VISIBLE, hospitals.findViewById(R.id.include_loading).getVisibility());
		assertEquals(null, shadowOf(Host.app()).peekNextStartedActivity());
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(2));
		Activity departments = Host.next();
		assertEquals("227", departments.getIntent().getStringExtra("hospital"));
		assertEquals("天津环湖医院", text(departments, R.id.guide_tv1));
		assertEquals(Arrays.asList("神经内科", "神经外科"), rows(departments, R.id.tv));

		// The title's user button finishes this screen and returns to the city picker.
		hospitals.findViewById(R.id.title_user).performClick();
		assertTrue(hospitals.isFinishing());
		assertTrue(Host.next() instanceof RegAreaActivity);
	}
}
