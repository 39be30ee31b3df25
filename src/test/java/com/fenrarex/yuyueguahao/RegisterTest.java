/*
 * Tests member registration through UserRegisteredActivity against the stub server. Fields are
 * filled in the FIELDS order and submitted; valid input raises a confirmation dialog whose
 * positive button sends the request. Success toasts the new member number, stores it as "mid",
 * creates the server member and returns the number to the login screen. A refusal shows the
 * server's message and keeps the screen open, and invalid input stops at the first failing rule
 * without a dialog or queued task.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class RegisterTest {
	/**
	 * Order matches fill's values: name, ID card, phone, password, repeated password.
	 */
	private static final int[] FIELDS = { R.id.registered_username_et, R.id.registered_idcard_et,
			R.id.registered_phone_et, R.id.registered_password_et, R.id.registered_password_et_two };
	private StubServer server;
	private DBService db;

	@Before
	public void setUp() throws Exception {
		server = Host.begin();
		db = Host.installed();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
	}

	/**
	 * Sets only as many fields as values are given, then clicks register, so every call is also a
	 * submission.
	 */
	private static void fill(UserRegisteredActivity a, String... values) {
		for (int i = 0; i < values.length; i++) {
			((TextView) a.findViewById(FIELDS[i])).setText(values[i]);
		}
		a.findViewById(R.id.registered).performClick();
	}

	/**
	 * The dialog message is checked before confirming, so a validation toast in its place fails
	 * here.
	 */
	private static void confirm() {
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确定注册吗？", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	@Test
	public void registerFromLoginCreatesTheMemberAndHandsItsNumberBack() throws Exception {
		UserLoginActivity login = Host.launch(UserLoginActivity.class);
		login.findViewById(R.id.registered_btn).performClick();
		UserRegisteredActivity reg = (UserRegisteredActivity) Host.next();
		reg.findViewById(R.id.registered_sex_radio).performClick();
		// Item 1 of the sex dialog reaches the server as MSex "1".
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		fill(reg, "李娜", "120101199002023450", "13900001111", "654321", "654321");
		confirm();
		Host.waitFor(reg::isFinishing);

		assertEquals("注册成功，您的会员号是2000002", ShadowToast.getTextOfLatestToast());
		assertEquals("2000002", db.getConfigItem("mid"));
		Map<String, String> m = server.member("2000002");
		assertEquals("李娜", m.get("MName"));
		assertEquals("1", m.get("MSex"));
		assertEquals("654321", m.get("MPassword"));
		// Robolectric does not deliver activity results by itself, so the registration's result
		// code and intent are handed to the login screen, which then fills the username with the
		// new member number.
		shadowOf(login).receiveResult(reg.getIntent(), shadowOf(reg).getResultCode(), shadowOf(reg).getResultIntent());
		assertEquals("2000002", ((TextView) login.findViewById(R.id.login_username_et)).getText().toString());
	}

	@Test
	public void refusedRegistrationShowsTheServersMessage() throws Exception {
		// "mid" is preset so the refusal can be seen changing it; the test waits for the literal
		// string "null".
		db.modifyConfigItem("mid", "2000001");
		UserRegisteredActivity reg = Host.launch(UserRegisteredActivity.class);
		fill(reg, "张伟", "120101198001011234", "13812345678", "654321", "654321");
		confirm();
		Host.waitFor(() -> "null".equals(db.getConfigItem("mid")));
		assertEquals("该身份证号已注册", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertFalse(reg.isFinishing());
	}

	@Test
	public void checksInOrder() throws Exception {
		UserRegisteredActivity reg = Host.launch(UserRegisteredActivity.class);
		// Each row is five field values and the expected toast; the order shows which check wins.
		// Six spaces pass the length and match checks but give the empty-password message.
		String[][] cases = { { "", "", "", "", "", "用户名不能为空" }, { "李娜", "", "", "", "", "身份证不能为空" },
				{ "李娜", "1201", "", "", "", "手机号码不能为空" }, { "李", "1201", "139", "", "", "用户名长度为2--4位" },
				{ "李娜", "1201011990020", "139", "", "", "身份证格式不正确" },
				{ "李娜", "120101199002023451", "139", "", "", "身份证格式不正确" },
				{ "李娜", "120101199002023450", "1390000111", "", "", "手机号码格式不正确" },
				{ "李娜", "120101199002023450", "13900001111", "12345", "12345", "密码长度为6--10位" },
				{ "李娜", "120101199002023450", "13900001111", "12345678901", "12345678901", "密码长度为6--10位" },
				{ "李娜", "120101199002023450", "13900001111", "654321", "654322", "两次输出不一致" },
				{ "李娜", "120101199002023450", "13900001111", "      ", "      ", "密码不能为空" } };
		for (String[] c : cases) {
			fill(reg, c[0], c[1], c[2], c[3], c[4]);
			assertEquals(c[5], ShadowToast.getTextOfLatestToast());
		}
		// No rule failure may reach the confirmation dialog or leave a task in
		// MainService.allTask.
		assertNull(ShadowAlertDialog.getLatestAlertDialog());
		assertEquals(0, MainService.allTask.size());
	}
}
