/*
 * Tests the booking records screen and its tabs. The book helper makes a booking straight through
 * DataService calls sharing one parameter map, before any screen opens. A member then sees it
 * listed, opens its order in RegisteredResultActivity and cancels it through two dialogs, after
 * which the other tabs list their rows without cancel buttons. A guest instead gets a login
 * prompt, the tabs do nothing, and confirming opens the login screen.
 */
package com.fenrarex.yuyueguahao;

import static com.fenrarex.yuyueguahao.Host.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.service.DataService;
import com.fenrarex.service.Task;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RecordsTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.begin();
		Host.installed();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
	}

	/**
	 * One map is passed to every Task and grows between calls: the vCode result is added before
	 * the task 14 call, and that call's regId before the task 15 call; the regId is returned for
	 * later asserts.
	 */
	private static String book(String slot) {
		Map<String, String> p = new HashMap<String, String>();
		p.put("memberId", "1001");
		p.put("vCode", DataService.getYan(new Task(102, p)));
		p.put("doctorLeaveId", slot);
		p.put("regId", DataService.sendResRush(new Task(14, p)).getRegId());
		p.put("payType", "0");
		DataService.sendResDoc(new Task(15, p));
		return p.get("regId");
	}


	/**
	 * Clicks the positive button of the latest dialog and idles the main looper so work the click
	 * posts has run before the next check.
	 */
	private static void ok() {
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	/**
	 * Clicks a tab, waits until the list shows the expected row count and the expected doctor in
	 * row 0, then checks that every row hides its cancel button.
	 */
	private static void tab(Activity records, ListView list, int tab, int rows, String doctor) throws Exception {
		records.findViewById(tab).performClick();
		Host.waitFor(() -> list.getAdapter().getCount() == rows
				&& doctor.equals(text(list.getAdapter().getView(0, null, list), R.id.tv1)));
		for (int i = 0; i < rows; i++) {
			assertEquals(View.GONE, list.getAdapter().getView(i, null, list).findViewById(R.id.registed_record_btn)
					.getVisibility());
		}
	}

	@Test
	public void bookingsAreListedOpenedAndCancelled() throws Exception {
		Host.loggedIn();
		String regId = book("300102");
		Host.launch(MainActivity.class).findViewById(R.id.myimage3).performClick();
		Activity records = Host.next();
		ListView list = records.findViewById(R.id.listView);
		Host.waitFor(() -> list.getAdapter().getCount() == 1);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王建国", text(row, R.id.tv1));
		assertEquals("天津市第一中心医院", text(row, R.id.tv2));
		assertEquals("心内科", text(row, R.id.tv3));
		LocalDate day = LocalDate.now().plusDays(1);
		assertEquals(day.format(DateTimeFormatter.ofPattern("yyyy年MM月dd日")), text(row, R.id.tv4));
		assertEquals("08:30-09:00", text(row, R.id.tv5));

		// The item click passes a null view; only the position is used to pick the record.
		list.performItemClick(null, 0, 0);
		Activity result = Host.next();
		assertTrue(result instanceof RegisteredResultActivity);
		View order = result.getWindow().getDecorView();
		assertEquals("天津市第一中心医院", text(order, R.id.tv1));
		assertEquals(day + "   08:30-09:00", text(order, R.id.tv4));
		// tv5 is the visit day with its dashes removed, followed by the regId returned by book.
		assertEquals(day.toString().replace("-", "") + regId, text(order, R.id.tv5));

		// The row built above is used to reach the cancel button; the confirmation dialog appears
		// before any request.
		row.findViewById(R.id.registed_record_btn).performClick();
		assertEquals("请确定是否退号？", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ok();
		Host.waitFor(() -> "退号成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));
		ok();
		Host.waitFor(() -> list.getAdapter().getCount() == 0);
		// After cancelling, the list empties and the server records the booking with status "4".
		assertEquals("4", server.bookingStatus(regId));
		tab(records, list, R.id.exit_app, 1, "王建国");
		tab(records, list, R.id.break_app, 1, "李秀英");
		tab(records, list, R.id.doctor_app, 2, "胡军");
	}

	@Test
	public void aGuestIsAskedToLogInAndTheTabsDoNothing() throws Exception {
		Activity records = Host.launch(RegisteredRecordActivity.class);
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertTrue(shadowOf(ask).getMessage().toString().startsWith("您目前为游客身份"));
		records.findViewById(R.id.break_app).performClick();
		// A tab click while a guest must produce no toast, even after the pause.
		Host.settle(300);
		assertNull(ShadowToast.getTextOfLatestToast());
		ok();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}
}
