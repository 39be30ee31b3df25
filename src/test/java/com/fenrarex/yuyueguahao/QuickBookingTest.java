/*
 * Covers quick booking by a guest: from the time screen of AreaHospitalTest a slot is tapped, the
 * quick booking form opens, and it is filled with name, ID card, mobile and insurance number. A
 * valid submission books the slot, creates a server member keyed by the card and opens
 * RegisteredResultActivity, whose button stores that member locally. The rules test checks the
 * validation messages in their order, the agreement requirement, and the message shown when the
 * slot was taken through DataService before submitting.
 */
package com.fenrarex.yuyueguahao;

import static com.fenrarex.yuyueguahao.AreaHospitalTest.tap;
import static com.fenrarex.yuyueguahao.Host.text;
import static com.fenrarex.yuyueguahao.AreaHospitalTest.timeScreen;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.os.Looper;
import android.widget.EditText;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DataService;
import com.fenrarex.service.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;
import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class QuickBookingTest {
	/**
	 * Valid ID number; the rules test changes only its last digit to make the format check fail.
	 */
	static final String CARD = "120102199003071231";

	/** The quick booking form, from a guest's tap on slot 2 of 王建国's first day. */
	static Activity form() throws Exception {
		Activity time = timeScreen(0);
		tap(time, 0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		time.findViewById(R.id.button3).performClick();
		return Host.next();
	}

	/**
	 * Fills the four form fields in order: name, card, mobile, insurance.
	 */
	static void fill(Activity form, String name, String card, String mobile, String insurance) {
		((EditText) form.findViewById(R.id.editText1)).setText(name);
		((EditText) form.findViewById(R.id.editText2)).setText(card);
		((EditText) form.findViewById(R.id.editText3)).setText(mobile);
		((EditText) form.findViewById(R.id.editText4)).setText(insurance);
	}

	@Test
	public void guestBooksWithDetailsAndBecomesTheMember() throws Exception {
		StubServer server = AreaHospitalTest.start("2");
		Activity form = form();
		// radio1 is clicked before an insurance number is entered; in the rules test the insurance
		// format message appears only after this click.
		form.findViewById(R.id.radio1).performClick();
		fill(form, "李雷", CARD, "13900001111", "120100000099999");
		form.findViewById(R.id.button1).performClick();
		// Submitting is asynchronous, so the test polls until an activity start is queued before
		// taking it.
		Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		Activity result = Host.next();
		assertTrue(form.isFinishing());
		assertTrue(result instanceof RegisteredResultActivity);
		Map<String, String> member = server.member(CARD);
		assertEquals("李雷", member.get("MName"));
		assertEquals("120100000099999", member.get("MHiid"));
		// Slot "300102" is the one the form books; it must now be taken on the server.
		assertFalse(server.slotFree("300102"));
		assertEquals("李雷", text(result, R.id.tv6));
		assertEquals(member.get("MNo"), text(result, R.id.tv7));
		// tv8 shows the next day's date with " 08:00前" appended.
		assertEquals(java.time.LocalDate.now().plusDays(1) + " 08:00前", text(result, R.id.tv8));

		// The result screen's button is what writes the new member into local storage, so the
		// stored user is read only after this click.
		result.findViewById(R.id.btn).performClick();
		UserRegisterDto stored = AreaHospitalTest.db.selectOneUserDto(Integer.parseInt(AreaHospitalTest.db.getConfigItem("userid")));
		assertEquals(member.get("id"), stored.getUserid());
		assertEquals("李雷", stored.getUsername());
	}

	@Test
	public void formRulesInOrderThenATakenSlotsMessage() throws Exception {
		StubServer server = AreaHospitalTest.start("2");
		Activity form = form();
		// Each row is name, card, mobile, insurance and expected toast; the row order shows which
		// check wins when several fields are wrong.
		String[][] cases = {
				{ "", "", "", "", "用户名不能为空" },
				{ "李雷", "", "", "", "身份证不能为空" },
				{ "李雷", CARD, "", "", "手机号码不能为空" },
				{ "李雷李雷李", CARD, "13900001111", "", "用户名长度为2--4位" },
				{ "李雷", "1201021990", "13900001111", "", "身份证格式不正确" },
				{ "李雷", "120102199003071232", "13900001111", "", "身份证格式不正确" },
				{ "李雷", CARD, "23900001111", "", "手机号码格式不正确" } };
		for (String[] c : cases) {
			fill(form, c[0], c[1], c[2], c[3]);
			form.findViewById(R.id.button1).performClick();
			assertEquals(c[4], ShadowToast.getTextOfLatestToast());
		}
		form.findViewById(R.id.radio1).performClick();
		fill(form, "李雷", CARD, "13900001111", "1201000000");
		form.findViewById(R.id.button1).performClick();
		assertEquals("医保卡号格式不正确", ShadowToast.getTextOfLatestToast());
		// xy_btn toggles agreement with the terms; with it off, a valid form gives the agreement
		// dialog instead of a request.
		form.findViewById(R.id.xy_btn).performClick();
		fill(form, "李雷", CARD, "13900001111", "120100000099999");
		form.findViewById(R.id.button1).performClick();
		assertEquals("需要同意注册条款才可挂号", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Host.settle(1000);
		// None of the rejected submissions reached the server: the slot is still free and no
		// member exists for the card.
		assertTrue(server.slotFree("300102"));
		assertEquals(null, server.member(CARD));

		Map<String, String> other = new HashMap<String, String>();
		other.put("doctorLeaveId", "300102");
		// Takes slot "300102" directly through DataService so the form's own booking meets a taken
		// slot.
		DataService.sendResRush(new Task(73, other));
		// The second click turns agreement back on so the submission gets past the local checks.
		form.findViewById(R.id.xy_btn).performClick();
		form.findViewById(R.id.button1).performClick();
		Host.waitFor(() -> shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().equals("该号已被预约，请选择其他时间"));
		assertEquals(null, server.member(CARD));
		// After the taken-slot message no progress dialog may still be showing.
		assertFalse(ShadowDialog.getShownDialogs().stream().anyMatch(d -> d instanceof CustomProgressDialog && d.isShowing()));
	}
}
