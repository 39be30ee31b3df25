/*
 * Drives UserLoginActivity with MainService asked for, so a login request reaches StubServer once
 * Host.waitFor builds the service. It checks what a login leaves behind: the single stored member,
 * the userid setting, the remembered credentials and the screen returned to. It also covers the
 * local checks that stop a request, the terms gate and the forgot-password flow.
 */
package com.fenrarex.yuyueguahao;

import static com.fenrarex.yuyueguahao.Host.text;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Looper;
import android.view.View;
import android.widget.TextView;

import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {
	private DBService db;

	@Before
	public void setUp() throws Exception {
		Host.begin();
		db = Host.installed();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
	}

	/**
	 * Fills both fields and presses login; the caller then waits, or reads the toast or dialog
	 * this caused.
	 */
	private static void login(UserLoginActivity a, String name, String password) {
		((TextView) a.findViewById(R.id.login_username_et)).setText(name);
		((TextView) a.findViewById(R.id.login_password_et)).setText(password);
		a.findViewById(R.id.login_btn).performClick();
	}


	@Test
	public void goodLoginFromHomeStoresTheMemberAndRemembersIt() throws Exception {
		// A user row stored beforehand shows that a good login replaces stored users rather than
		// adding to them, since only one row remains.
		UserRegisterDto other = new UserRegisterDto();
		other.setUsername("李娜");
		db.insertUserDto(other);
		Host.launch(MainActivity.class).findViewById(R.id.title_user).performClick();
		UserLoginActivity login = (UserLoginActivity) Host.next();
		login(login, Host.MEMBER_NO, Host.PASSWORD);
		// The screen finishes only after the server's reply is handled, so waiting on isFinishing
		// also waits for the request.
		Host.waitFor(login::isFinishing);

		List<UserRegisterDto> users = db.selectUserDtoList();
		assertEquals(1, users.size());
		assertEquals("1001", users.get(0).getUserid());
		assertEquals(users.get(0).getId() + "", db.getConfigItem("userid"));
		assertEquals("张伟", text(Host.next(), R.id.title_user));
		// With remember left on, the password is kept in the "sms" preferences, and a fresh login
		// screen shows the member number.
		SharedPreferences sms = login.getSharedPreferences("sms", 0);
		assertEquals(Host.PASSWORD, sms.getString("upassword", null));
		assertEquals(Host.MEMBER_NO, text(Host.launch(UserLoginActivity.class), R.id.login_username_et));
	}

	@Test
	public void withRememberOffNothingIsKept() throws Exception {
		UserLoginActivity login = Host.launch(UserLoginActivity.class);
		// This button turns remember off, so after a good login a fresh screen shows both fields
		// empty.
		login.findViewById(R.id.re_btn).performClick();
		login(login, Host.MEMBER_NO, Host.PASSWORD);
		Host.waitFor(login::isFinishing);
		login = Host.launch(UserLoginActivity.class);
		assertEquals("", text(login, R.id.login_username_et));
		assertEquals("", text(login, R.id.login_password_et));
	}

	@Test
	public void checksInOrderThenTheServersRefusal() throws Exception {
		UserLoginActivity login = Host.launch(UserLoginActivity.class);
		String[][] cases = { { "", "", "请输入用户名" }, { "20000", "123456", "会员号输入错误,请重新输入" },
				{ "200000101", "123456", "会员号输入错误,请重新输入" },
				{ "120101198001011235", "123456", "身份证格式不正确，请重新输入" }, { "2000001", " ", "请输入密码" },
				{ "2000001", "12345", "密码长度为6--10位" }, { "2000001", "12345678901", "密码长度为6--10位" } };
		// Each case trips one local check. Empty name comes before empty password, then member
		// numbers of 5 and 9 digits, then an 18-character number the id check refuses. A single
		// space counts as no password, and passwords of 5 and 11 characters fall outside 6 to 10.
		// The input is the assert message, so a failure names its case.
		for (String[] c : cases) {
			login(login, c[0], c[1]);
			assertEquals(c[0], c[2], ShadowToast.getTextOfLatestToast());
		}
		// No dialog yet, so none of the refused cases reached the server.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		// An id number that passes the local check, with a wrong password, reaches the server,
		// whose refusal arrives as a dialog; nothing is stored and the screen stays open.
		login(login, "120101198001011234", "654321");
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("会员号或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertTrue(db.selectUserDtoList().isEmpty());
		assertFalse(login.isFinishing());
	}

	@Test
	public void termsGateTheLogin() throws Exception {
		UserLoginActivity login = Host.launch(UserLoginActivity.class);
		// The negative button of the terms dialog withdraws agreement. A login then only shows a
		// dialog, and settling for 300 ms confirms the screen stays open.
		login.findViewById(R.id.imag_tiao).performClick();
		AlertDialog terms = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("医指通·中国名医服务条款", shadowOf(terms).getTitle());
		assertTrue(((TextView) terms.findViewById(R.id.tv1)).getText().toString().startsWith("服务条款"));
		terms.getButton(AlertDialog.BUTTON_NEGATIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		login(login, Host.MEMBER_NO, Host.PASSWORD);
		assertEquals("需要同意登录协议才可登录", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		Host.settle(300);
		assertFalse(login.isFinishing());

		login.findViewById(R.id.imag_tiao).performClick();
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		login(login, Host.MEMBER_NO, Host.PASSWORD);
		Host.waitFor(login::isFinishing);
	}

	@Test
	public void loginReturnsToTheCallerThatAsked() throws Exception {
		// With loginid set, the screen returns a result to its caller and starts no other screen.
		UserLoginActivity login = Host.launch(UserLoginActivity.class,
				new Intent(Host.app(), UserLoginActivity.class).putExtra("loginid", true));
		login(login, Host.MEMBER_NO, Host.PASSWORD);
		Host.waitFor(login::isFinishing);
		assertEquals(RegTimeActivity.RESULE_1, shadowOf(login).getResultCode());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());

		// With isback set, the username field shows the member number, and a good login starts
		// RegTimeActivity.
		db.modifyConfigItem("mid", Host.MEMBER_NO);
		login = Host.launch(UserLoginActivity.class,
				new Intent(Host.app(), UserLoginActivity.class).putExtra("isback", true));
		assertEquals(Host.MEMBER_NO, text(login, R.id.login_username_et));
		login(login, Host.MEMBER_NO, Host.PASSWORD);
		Host.waitFor(login::isFinishing);
		assertEquals(RegTimeActivity.class.getName(),
				shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void forgotPasswordChecksThenShowsTheServersMessage() throws Exception {
		UserLoginActivity login = Host.launch(UserLoginActivity.class);
		login.findViewById(R.id.login_imagebtn).performClick();
		// Opening the forgot-password form disables the login button; it is enabled again only
		// after the reset succeeds.
		assertFalse(login.findViewById(R.id.login_btn).isEnabled());
		String[][] cases = { { "", "", "请输入身份证号" }, { "12010119800101123", "", "身份证格式不正确，请重新输入" },
				{ "120101198001011234", "1381234567", "手机号码格式不正确，请重新输入" } };
		for (String[] c : cases) {
			((TextView) login.findViewById(R.id.password_idcard)).setText(c[0]);
			((TextView) login.findViewById(R.id.password_phone)).setText(c[1]);
			login.findViewById(R.id.btn_login).performClick();
			assertEquals(c[2], ShadowToast.getTextOfLatestToast());
		}
		((TextView) login.findViewById(R.id.password_phone)).setText("13900000000");
		// A well-formed pair the server does not match gets the server's message as a toast, and
		// image_bg stays visible.
		login.findViewById(R.id.btn_login).performClick();
		Host.waitFor(() -> "身份证号或手机号输入有误".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.VISIBLE, login.findViewById(R.id.image_bg).getVisibility());

		((TextView) login.findViewById(R.id.password_idcard)).setText("120101198001011234");
		((TextView) login.findViewById(R.id.password_phone)).setText("13812345678");
		login.findViewById(R.id.btn_login).performClick();
		// The matching pair gets the phone masked to its first three and last four digits, so
		// 13812345678 shows as 138****5678; image_bg hides and login is enabled again.
		Host.waitFor(() -> "密码已通过短信发送至手机138****5678，请注意查收".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(View.GONE, login.findViewById(R.id.image_bg).getVisibility());
		assertTrue(login.findViewById(R.id.login_btn).isEnabled());
	}
}
