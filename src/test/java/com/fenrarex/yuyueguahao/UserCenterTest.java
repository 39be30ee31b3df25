/*
 * Checks the user center screen: a logged-in member's details and where its buttons lead, logging
 * out into the guest state, and switching between stored accounts from the title bar. Each button
 * is a compound view whose inner btn view takes the click. The results are read from the latest
 * dialog or the next started activity.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.TextView;

import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class UserCenterTest {
	private DBService db;

	@Before
	public void setUp() throws Exception {
		Host.begin();
		db = Host.installed();
	}

	/**
	 * Reads the five detail views in screen order. The first test shows them as name, mobile,
	 * masked ID card, member number and one more number.
	 */
	private static String[] fields(Activity a) {
		String[] s = new String[5];
		int[] ids = { R.id.tv1, R.id.tv2, R.id.tv3, R.id.tv4, R.id.tv5 };
		for (int i = 0; i < 5; i++) {
			s[i] = ((TextView) a.findViewById(ids[i])).getText().toString();
		}
		return s;
	}

	/**
	 * Returns the newest dialog, which is an older one if this click opened none.
	 */
	private static AlertDialog press(Activity a, int button) {
		a.findViewById(button).findViewById(R.id.btn).performClick();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Drains the main looper after confirming, so any screen or database work the click posts is
	 * done before the checks.
	 */
	private static void ok(AlertDialog dialog) {
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
	}

	private static Intent started() {
		return shadowOf(Host.app()).getNextStartedActivity();
	}

	@Test
	public void memberSeesTheirDetailsAndTheButtonsOpenTheirScreens() throws Exception {
		Host.loggedIn();
		Host.launch(MainActivity.class).findViewById(R.id.myimage2).performClick();
		Activity center = Host.next();
		// The ID card is masked to its first and last four characters with four stars between
		// them: 1201****1234.
		assertArrayEquals(new String[] { "张伟", "13812345678", "1201****1234", "2000001", "120100000012345" },
				fields(center));
		assertEquals("系统建设中，敬请期待", shadowOf(press(center, R.id.ucbtn3)).getMessage());
		assertEquals("系统建设中，敬请期待", shadowOf(press(center, R.id.ucbtn4)).getMessage());
		// Button 1 opens the member edit screen with id 1001 as userid; button 2 opens the booking
		// collection.
		press(center, R.id.ucbtn1);
		Intent edit = started();
		assertEquals(ConfigUserContentActivity.class.getName(), edit.getComponent().getClassName());
		assertEquals("1001", edit.getStringExtra("userid"));
		press(center, R.id.ucbtn2);
		assertEquals(RegisteredCollectionActivity.class.getName(), started().getComponent().getClassName());
	}

	@Test
	public void logoutLeavesAGuestWhoIsAskedToLogIn() throws Exception {
		Host.loggedIn();
		Activity center = Host.launch(UserCenterActivity.class);
		AlertDialog ask = press(center, R.id.ucbtn5);
		assertEquals("确定是否退出", shadowOf(ask).getMessage());
		ok(ask);
		// Logout deletes every stored user and sets userid to the text null.
		assertTrue(db.selectUserDtoList().isEmpty());
		assertEquals("null", db.getConfigItem("userid"));
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
		((UserCenterActivity) center).onResume();
		assertArrayEquals(new String[] { "游客", "未填写", "未填写", "未填写", "未填写" }, fields(center));

		center = Host.launch(UserCenterActivity.class);
		assertArrayEquals(new String[] { "游客", "未填写", "未填写", "未填写", "未填写" }, fields(center));
		// For a guest, buttons 1 and 2 ask the user to log in first, and confirming opens the
		// login screen.
		for (int button : new int[] { R.id.ucbtn1, R.id.ucbtn2 }) {
			ask = press(center, button);
			assertTrue(shadowOf(ask).getMessage().toString().startsWith("您目前为游客身份"));
			ok(ask);
			assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());
		}
	}

	@Test
	public void switchUserOpensLoginAndTheTitleAreaSwitchesAccounts() throws Exception {
		Host.loggedIn();
		UserRegisterDto other = new UserRegisterDto();
		other.setUsername("李娜");
		db.insertUserDto(other);
		Activity center = Host.launch(UserCenterActivity.class);
		// The user name itself opens login. The layout around it lists the stored accounts, in
		// database order, under the switch-account title.
		center.findViewById(R.id.title_user).performClick();
		assertEquals(UserLoginActivity.class.getName(), started().getComponent().getClassName());

		center.findViewById(R.id.title_user_layout).performClick();
		AlertDialog choose = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("切换账号", shadowOf(choose).getTitle());
		assertArrayEquals(new CharSequence[] { "张伟", "李娜" }, shadowOf(choose).getItems());
		shadowOf(choose).clickOnItem(1);
		// Picking the second account stores its database id as userid and retitles the screen at
		// once.
		assertEquals(db.selectUserDtoList().get(1).getId() + "", db.getConfigItem("userid"));
		assertEquals("李娜", ((TextView) center.findViewById(R.id.title_user)).getText().toString());
	}
}
