/*
 * Checks the registration result screen in three cases: a successful time-screen booking, a
 * booking whose hold is lost before confirming, and an order opened from the records list. fields
 * reads the result views in the order of FIELDS, so each expectation list follows the same order.
 * The success case also copies the booking and checks the clipboard text built from those fields.
 */
package com.fenrarex.yuyueguahao;

import static com.fenrarex.yuyueguahao.AreaHospitalTest.list;
import static com.fenrarex.yuyueguahao.Host.text;
import static com.fenrarex.yuyueguahao.AreaHospitalTest.timeScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ClipboardManager;
import android.content.Context;

import com.fenrarex.dto.RegResultDto;
import com.fenrarex.service.DataService;
import com.fenrarex.service.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import java.util.Arrays;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ResultTest {
	/**
	 * tv8 comes before tv6 and tv7, so index 5 is the print time and the last two are member name
	 * and number.
	 */
	static final int[] FIELDS = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5, R.id.tv8, R.id.tv6, R.id.tv7 };

	static List<String> fields(Activity result) {
		String[] texts = new String[FIELDS.length];
		for (int i = 0; i < FIELDS.length; i++) {
			texts[i] = text(result, FIELDS[i]);
		}
		return Arrays.asList(texts);
	}

	/** The member books 王建国's second slot of the first day, self-paid, through the time screen. */
	static Activity book(StubServer server, boolean loseTheHold) throws Exception {
		Host.loggedIn();
		AlertDialog choice = TimeBookingTest.holdSlot(server, timeScreen(0), 1, null);
		if (loseTheHold) {
			server.reset();
		}
		choice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		return Host.next();
	}

	@Test
	public void successShowsTheBookingAndCopiesIt() throws Exception {
		StubServer server = AreaHospitalTest.start("2");
		Activity result = book(server, false);
		String day = java.time.LocalDate.now().plusDays(1).toString();
		// The plan day drops the leading zero of month and day, while the voucher and print time
		// keep the zero-padded day.
		String planDay = day.replaceAll("-0", "-");
		List<String> shown = Arrays.asList("天津市第一中心医院", "心内科", "王建国", planDay + "   08:30-09:00",
				day.replace("-", "") + "8004", day + " 08:00前", "张伟", "2000001");
		assertEquals(shown, fields(result));
		assertEquals("天津一院", text(result, R.id.guide_tv1));

		result.findViewById(R.id.copy).performClick();
		assertEquals("复制成功", ShadowToast.getTextOfLatestToast());
		ClipboardManager clipboard = (ClipboardManager) result.getSystemService(Context.CLIPBOARD_SERVICE);
		// Clipboard text is labelled lines in a fixed order, reusing the shown visit time, voucher
		// and print time.
		assertEquals("会员姓名：张伟\n会员号：2000001\n医院：天津市第一中心医院\n科室：心内科\n医生：王建国\n就诊时间:" + shown.get(3)
				+ "\n凭证号：" + shown.get(4) + "\n打条时间：" + shown.get(5), clipboard.getText().toString());
	}

	@Test
	public void failureShowsTheServersMessage() throws Exception {
		StubServer server = AreaHospitalTest.start("2");
		Activity result = book(server, true);
		// After the reset the server rejects the booking and its message is shown with a prefix.
		assertEquals("挂号失败：预约号无效或已使用", text(result, R.id.fail_message));
		assertEquals("王建国", text(result, R.id.guide_tv3));
	}

	@Test
	public void aBookingRecordShowsTheSavedOrder() throws Exception {
		StubServer server = AreaHospitalTest.start("2");
		Host.loggedIn();
		Map<String, String> p = new HashMap<String, String>();
		p.put("memberId", "1001");
		p.put("vCode", DataService.getYan(new Task(102, p)));
		// Slot "300902" is booked directly through DataService, so the record list shows exactly
		// this order.
		p.put("doctorLeaveId", "300902");
		p.put("regId", DataService.sendResRush(new Task(14, p)).getRegId());
		p.put("payType", "0");
		RegResultDto booked = DataService.sendResDoc(new Task(15, p));

		final Activity records = Host.launch(RegisteredRecordActivity.class);
		Host.waitFor(() -> list(records).getCount() == 1);
		shadowOf(list(records)).performItemClick(0);
		Activity result = Host.next();
		assertEquals("您的预约信息", text(result, R.id.textview2));
		String day = java.time.LocalDate.now().plusDays(1).toString();
		// Voucher and print time come from the booking response rather than a computed string.
		assertEquals(Arrays.asList("天津市儿童医院", "儿科", "周强", day + "   08:30-09:00", booked.getVolcode(),
				booked.getPrintTime(), "张伟", "2000001"), fields(result));
	}
}
