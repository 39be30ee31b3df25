/*
 * Walks from the home screen's myimage5 tile into the health screen. A guest gets a login toast
 * and no next screen. A logged-in member opens a kind's tab, and from it the record, chart and add
 * screens. Each test calls Host.begin and Host.installed first, and the member test also calls
 * Host.loggedIn.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.widget.TextView;

import com.fenrarex.dto.UserLoginDto;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthEntryTest {

	private static Activity health() throws Exception {
		// Builds the home screen only to click its tile; Host.next then builds whatever activity
		// that click started.
		Host.launch(MainActivity.class).findViewById(R.id.myimage5).performClick();
		return Host.next();
	}

	@Test
	public void guestIsToldToLogIn() throws Exception {
		Host.begin();
		Host.installed();
		health().findViewById(R.id.myimage1).performClick();
		assertEquals("您必须登录才可查看！", ShadowToast.getTextOfLatestToast());
		// No started intent is left, so the toast came instead of any navigation.
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
	}

	@Test
	public void memberPicksAKindThenRecordsChartOrAdd() throws Exception {
		Host.begin();
		Host.installed();
		Host.loggedIn();
		health().findViewById(R.id.myimage6).performClick();
		Activity tab = Host.next();
		assertEquals("体温档案", ((TextView) tab.findViewById(R.id.tvItemTitle)).getText().toString());
		assertEquals("张伟", ((TextView) tab.findViewById(R.id.title_user)).getText().toString());
		int[] buttons = { R.id.myimage1, R.id.myimage2, R.id.myimage3 };
		Class<?>[] screens = { HealthRecordActivity.class, HealthPictureActivity.class, HeatlthAddRecord.class };
		for (int i = 0; i < 3; i++) {
			tab.findViewById(buttons[i]).performClick();
			Intent intent = shadowOf(Host.app()).getNextStartedActivity();
			assertEquals(screens[i].getName(), intent.getComponent().getClassName());
			// The kind picked on the health screen travels in all three intents as health_type 6,
			// and the login object carries the logged-in member's number.
			assertEquals(6, intent.getIntExtra("health_type", 0));
			assertEquals(Host.MEMBER_NO, ((UserLoginDto) intent.getSerializableExtra("loginDto")).getMno());
		}
	}
}
