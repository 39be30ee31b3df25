/*
 * Starts the app as the splash does and checks the home screen. For a guest, it checks which
 * screen each tile and the title open, and that a picked area is remembered across pause and
 * resume. For the member, it checks the title name, the user centre and the back key's exit
 * dialog. Host.begin runs before each test.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.KeyEvent;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class HomeTest {
	@Before
	public void setUp() {
		Host.begin();
	}

	/** The home screen as the splash opens it, with its controller to pause and resume it. */
	static ActivityController<MainActivity> home() throws Exception {
		// The splash finishes itself and starts the home screen; waiting on isFinishing runs the
		// looper and services until that has happened.
		final LoadingActivity loading = Host.launch(LoadingActivity.class);
		Host.waitFor(() -> loading.isFinishing());
		// The home screen is built from the very intent the splash started, so it gets whatever
		// extras the splash put on it.
		return Robolectric.buildActivity(MainActivity.class, shadowOf(Host.app()).getNextStartedActivity()).setup();
	}

	private static String opens(Activity screen, int id) {
		screen.findViewById(id).performClick();
		Intent intent = shadowOf(Host.app()).getNextStartedActivity();
		// Any string loginid extra is appended to the short class name, so a bare name in the
		// asserts below means the intent carried none.
		return intent.getComponent().getShortClassName() + (intent.hasExtra("loginid") ? intent.getStringExtra("loginid") : "");
	}

	@Test
	public void tilesOpenTheirScreens() throws Exception {
		ActivityController<MainActivity> home = home();
		MainActivity main = home.get();
		assertEquals("登录/注册", ((TextView) main.findViewById(R.id.title_user)).getText().toString());
		assertEquals(".RegAreaActivity", opens(main, R.id.myimage1));
		assertEquals(".UserCenterActivity", opens(main, R.id.myimage2));
		assertEquals(".RegisteredRecordActivity", opens(main, R.id.myimage3));
		assertEquals(".ConfigActivity1", opens(main, R.id.myimage4));
		assertEquals(".HealthActivity", opens(main, R.id.myimage5));
		assertEquals(".UserLoginActivity", opens(main, R.id.title_user));

		main.findViewById(R.id.myimage1).performClick();
		RegAreaActivity area = (RegAreaActivity) Host.next();
		shadowOf((ListView) area.findViewById(R.id.listView)).performItemClick(0);
		assertEquals(".RegHospitalActivity", shadowOf(Host.app()).getNextStartedActivity().getComponent().getShortClassName());
		// Once an area has been picked, pausing and resuming the home screen makes the first tile
		// skip the area list and open the hospital list.
		home.pause().resume();
		assertEquals(".RegHospitalActivity", opens(main, R.id.myimage1));
	}

	@Test
	public void memberHomeAndExit() throws Exception {
		Host.installed();
		Host.loggedIn();
		MainActivity main = home().get();
		assertEquals("张伟", ((TextView) main.findViewById(R.id.title_user)).getText().toString());
		main.findViewById(R.id.title_user).performClick();
		Activity center = Host.next();
		assertTrue(center instanceof UserCenterActivity);

		main.dispatchKeyEvent(new KeyEvent(KeyEvent.ACTION_DOWN, KeyEvent.KEYCODE_BACK));
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("确认退出", shadowOf(dialog).getMessage().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the exit dialog finishes both the home screen and the user centre opened from
		// it.
		assertTrue(main.isFinishing() && center.isFinishing());
	}
}
