package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	private static AlertDialog choose(ListView list, int row, int button) {
		list.performItemClick(null, row, row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	private static String name(ListView list, int row) {
		return ((TextView) list.getAdapter().getView(row, null, list).findViewById(R.id.center_name)).getText()
				.toString();
	}

	@Test
	public void storedAccountsAreListedDeletedEditedAndAdded() throws Exception {
		StubServer server = Host.begin();
		DBService db = Host.installed();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
		Host.loggedIn();
		UserRegisterDto other = new UserRegisterDto();
		other.setUsername("李娜");
		db.insertUserDto(other);
		Activity accounts = Host.launch(ConfigUserCenterActivity.class);
		ListView list = accounts.findViewById(R.id.center_list);
		assertEquals("张伟(主)", name(list, 0));
		assertEquals("李娜", name(list, 1));

		AlertDialog dialog = choose(list, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals("主账号不能删除", shadowOf(dialog).getMessage());
		dialog = choose(list, 1, AlertDialog.BUTTON_POSITIVE);
		assertEquals("确定删除", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, db.selectUserDtoList().size());
		assertEquals(1, list.getAdapter().getCount());

		choose(list, 0, AlertDialog.BUTTON_NEGATIVE);
		Activity edit = Host.next();
		((TextView) edit.findViewById(R.id.ed_name)).setText("张大伟");
		edit.findViewById(R.id.btn).performClick();
		Host.waitFor(edit::isFinishing);
		assertEquals("张大伟", server.member(Host.MEMBER_NO).get("MName"));

		accounts.findViewById(R.id.title_user).performClick();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}
}
