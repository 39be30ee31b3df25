/*
 * Drives the booking time screen against the stub server through four cases. A member holds a free
 * slot with the server's verification code and books it. A wrong code gets the server's refusal. A
 * guest's tap opens the drawer to register or log in. A member who logs out on another screen
 * comes back as a guest. Each booking step shows a new alert dialog, so the helpers wait for the
 * next one instead of reading the current one.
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
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.EditText;
import android.widget.SlidingDrawer;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.time.Duration;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class TimeBookingTest {

	/**
	 * Runs one second of fake main-looper time, then polls until the latest dialog is no longer
	 * previous. Passing the dialog now showing makes it return whatever comes next.
	 */
	static AlertDialog dialogAfter(final AlertDialog previous) throws Exception {
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != previous);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/** Taps a free slot as a member, types the code (or the given text) and confirms it. */
	static AlertDialog holdSlot(StubServer server, Activity time, int slot, String code) throws Exception {
		tap(time, 0, slot);
		AlertDialog verify = dialogAfter(ShadowAlertDialog.getLatestAlertDialog());
		String shown = ((TextView) verify.findViewById(R.id.textview)).getText().toString();
		// The code dialog must show exactly the code the server last issued for member 1001, the
		// id of the member Host.loggedIn signs in (see UserCenterTest).
		assertEquals(server.verificationCode("1001"), shown);
		((EditText) verify.findViewById(R.id.edtext)).setText(code == null ? shown : code);
		verify.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Returns the dialog that follows the confirmation: the choice of how to pay when the hold
		// succeeds, or the server's message when it is refused.
		return dialogAfter(verify);
	}

	@Test
	public void memberBooksAFreeSlotWithTheCodeAndPaysSelf() throws Exception {
		StubServer server = AreaHospitalTest.start("2");
		Host.loggedIn();
		Activity time = timeScreen(0);
		assertEquals("张伟", text(time, R.id.title_user));
		tap(time, 0, 0);
		// Slot 0 is full, so the tap ends at this message without asking for a code.
		assertEquals("挂号已满，不能再挂！", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());

		AlertDialog choice = holdSlot(server, time, 1, null);
		assertEquals("请选择您的挂号方式", shadowOf(choice).getMessage());
		AreaHospitalTest.adFetched("L");
		AreaHospitalTest.adFetched("M");
		// The hold alone takes the slot. 300102 is doctor 3001's second slot (3001 * 100 + 2), the
		// one tapped at index 1.
		assertFalse(server.slotFree("300102"));
		// The negative button books paying self; the server's book step then sets status 3 and
		// marks the slot booked.
		choice.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		Activity result = Host.next();
		assertTrue(result instanceof RegisteredResultActivity);
		// 8004 is the first registration id this run hands out: one past the highest booking id
		// loaded from the data file.
		assertEquals("3", server.bookingStatus("8004"));
		assertTrue(time.isFinishing());
	}

	@Test
	public void wrongCodeShowsTheServersMessageThenInsuranceBooks() throws Exception {
		StubServer server = AreaHospitalTest.start("2");
		Host.loggedIn();
		Activity time = timeScreen(0);
		AlertDialog refused = holdSlot(server, time, 1, "x");
		assertEquals("市卫生局提示", shadowOf(refused).getTitle());
		assertEquals("验证码错误", shadowOf(refused).getMessage());
		// The server checks the code before it looks at the slot, so a refused code leaves the
		// slot free.
		assertTrue(server.slotFree("300102"));

		// A new hold with the right code, booked with the positive button, reaches the same booked
		// status.
		holdSlot(server, time, 1, null).getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		assertTrue(Host.next() instanceof RegisteredResultActivity);
		assertEquals("3", server.bookingStatus("8004"));
	}

	@Test
	public void guestsTapOpensTheDrawerToRegisterOrLogIn() throws Exception {
		StubServer server = AreaHospitalTest.start("2");
		Activity time = timeScreen(0);
		assertEquals("游客", text(time, R.id.title_user));
		tap(time, 0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((SlidingDrawer) time.findViewById(R.id.regtime_slidingDrawer_mapTap)).isOpened());

		// In the drawer, button2 starts registration with isback set, and button1 starts login.
		time.findViewById(R.id.button2).performClick();
		Intent register = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(UserRegisteredActivity.class.getName(), register.getComponent().getClassName());
		assertTrue(register.getBooleanExtra("isback", false));
		time.findViewById(R.id.button1).performClick();
		Activity login = Host.next();
		((EditText) login.findViewById(R.id.login_username_et)).setText(Host.MEMBER_NO);
		((EditText) login.findViewById(R.id.login_password_et)).setText(Host.PASSWORD);
		login.findViewById(R.id.login_btn).performClick();
		Host.waitFor(() -> login.isFinishing());
		// The login result is delivered by hand. The screen answers with a toast asking for
		// another tap instead of holding the slot itself.
		shadowOf(time).receiveResult(login.getIntent(), shadowOf(login).getResultCode(), null);
		assertEquals("请再次点击确认挂号！", ShadowToast.getTextOfLatestToast());
		// The repeat tap now takes the member path, up to the choice of how to pay.
		assertEquals("请选择您的挂号方式", shadowOf(holdSlot(server, time, 1, null)).getMessage());
	}

	@Test
	public void memberWhoLogsOutElsewhereComesBackAsAGuest() throws Exception {
		AreaHospitalTest.start("2");
		Host.loggedIn();
		Activity time = timeScreen(0);
		assertEquals("张伟", text(time, R.id.title_user));
		Activity center = Host.launch(UserCenterActivity.class);
		// The fifth user center button logs out once its dialog is confirmed. onRestart is then
		// called directly, as it would be on returning to this screen.
		center.findViewById(R.id.ucbtn5).findViewById(R.id.btn).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		((RegTimeActivity) time).onRestart();
		assertEquals("游客", text(time, R.id.title_user));
		tap(time, 0, 1);
		shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(1));
		assertTrue(((SlidingDrawer) time.findViewById(R.id.regtime_slidingDrawer_mapTap)).isOpened());
	}
}
