/*
 * Tests the profile editor reached from the user center, with a logged-in member and the main
 * service running. The edit screen is filled through its widgets (text, a sex choice dialog and a
 * date picker) and saved with its button. A real change must reach the stub server first and then
 * the local member row read back through DBService. Unchanged or badly sized names must only raise
 * toasts and leave both the server and the screen as they were.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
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
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class ProfileTest {
	private StubServer server;
	private DBService db;

	@Before
	public void setUp() throws Exception {
		server = Host.begin();
		db = Host.installed();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
		Host.loggedIn();
	}

	/**
	 * Opens the editor the way a user does: launch the center, click the button inside the ucbtn1
	 * include, and take the next started activity.
	 */
	private static Activity editor() throws Exception {
		Activity center = Host.launch(UserCenterActivity.class);
		center.findViewById(R.id.ucbtn1).findViewById(R.id.btn).performClick();
		return Host.next();
	}

	private static void set(Activity a, int id, String text) {
		((TextView) a.findViewById(id)).setText(text);
	}

	@Test
	public void aChangeGoesToTheServerThenToTheLocalMember() throws Exception {
		Activity edit = editor();
		assertEquals("张伟", ((TextView) edit.findViewById(R.id.ed_name)).getText().toString());
		set(edit, R.id.ed_name, "张大伟");
		edit.findViewById(R.id.ed_sex).performClick();
		// Item 1 of the sex dialog is sent to the server as "1" and stored locally as "女", as the
		// asserts below show.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);
		edit.findViewById(R.id.ed_birthday).performClick();
		DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
		// DatePicker months are zero-based, so month 4 is May; the asserts expect "1985-5-6", with
		// no zero padding on month or day.
		picker.updateDate(1985, 4, 6);
		picker.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Running the main looper lets the picker's callback write the chosen date into the field
		// before saving.
		shadowOf(Looper.getMainLooper()).idle();
		edit.findViewById(R.id.btn).performClick();
		// The save finishes the activity only after the server answers, so the test waits on
		// isFinishing before reading any state.
		Host.waitFor(edit::isFinishing);

		assertEquals("修改成功", ShadowToast.getTextOfLatestToast());
		Map<String, String> m = server.member(Host.MEMBER_NO);
		assertEquals("张大伟", m.get("MName"));
		assertEquals("1", m.get("MSex"));
		assertEquals("1985-5-6", m.get("MBirthday"));
		UserRegisterDto local = db.selectOneUserDto(Integer.parseInt(db.getConfigItem("userid")));
		assertEquals("张大伟", local.getUsername());
		assertEquals("女", local.getSex());
		assertEquals("1985-5-6", local.getBirthday());
	}

	@Test
	public void nothingChangedOrABadNameSendsNothing() throws Exception {
		Activity edit = editor();
		set(edit, R.id.ed_name, "张三");
		set(edit, R.id.ed_name, "张伟");
		edit.findViewById(R.id.btn).performClick();
		assertEquals("您尚未做出任何修改！", ShadowToast.getTextOfLatestToast());
		// A one-character and a five-character name both fall outside the 2 to 4 length rule and
		// give the same toast.
		for (String name : new String[] { "张", "欧阳大伟文" }) {
			set(edit, R.id.ed_name, name);
			edit.findViewById(R.id.btn).performClick();
			assertEquals("用户名必须为2~4位！", ShadowToast.getTextOfLatestToast());
		}
		// The pause gives any stray request time to arrive; the server name must still be the
		// original and the editor must stay open.
		Host.settle(300);
		assertEquals("张伟", server.member(Host.MEMBER_NO).get("MName"));
		assertFalse(edit.isFinishing());
	}
}
