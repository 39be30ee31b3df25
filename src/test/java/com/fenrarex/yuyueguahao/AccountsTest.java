/*
 * Robolectric tests of the account list in ConfigUserCenterActivity, which shows the accounts
 * stored in DBService. Tapping a row opens a dialog: its positive button asks to delete the
 * account, and its negative button opens an edit screen whose save writes the name to the
 * StubServer member record. The second test registers and logs in a second member through
 * DataService, to show that an edit reaches only that member. It also adds an account that exists
 * only locally, which the server rejects.
 */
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
import com.fenrarex.service.DataService;
import com.fenrarex.service.Task;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.util.HashMap;
import java.util.Map;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class AccountsTest {

	/**
	 * Taps a row, presses one button of the dialog that opens, and idles the main looper so any
	 * follow-up dialog exists; it returns the latest dialog, which is still the first one if
	 * nothing followed.
	 */
	private static AlertDialog choose(ListView list, int row, int button) {
		list.performItemClick(null, row, row);
		ShadowAlertDialog.getLatestAlertDialog().getButton(button).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	/**
	 * Inflates the row fresh from the adapter, so the text reflects the adapter's current data.
	 */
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

		// Row 0 is the main account from Host.loggedIn, and deleting it is refused.
		AlertDialog dialog = choose(list, 0, AlertDialog.BUTTON_POSITIVE);
		assertEquals("主账号不能删除", shadowOf(dialog).getMessage());
		dialog = choose(list, 1, AlertDialog.BUTTON_POSITIVE);
		assertEquals("确定删除", shadowOf(dialog).getMessage());
		// The neutral button confirms the delete, and after idling both the database and the
		// adapter hold one account.
		dialog.getButton(AlertDialog.BUTTON_NEUTRAL).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(1, db.selectUserDtoList().size());
		assertEquals(1, list.getAdapter().getCount());

		choose(list, 0, AlertDialog.BUTTON_NEGATIVE);
		Activity edit = Host.next();
		((TextView) edit.findViewById(R.id.ed_name)).setText("张大伟");
		edit.findViewById(R.id.btn).performClick();
		// Saving is asynchronous, so the server record is checked only after the edit screen
		// finishes.
		Host.waitFor(edit::isFinishing);
		assertEquals("张大伟", server.member(Host.MEMBER_NO).get("MName"));

		// The title's user button starts the login screen.
		accounts.findViewById(R.id.title_user).performClick();
		assertEquals(UserLoginActivity.class.getName(),
				shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
	}

	@Test
	public void editingAnotherAccountChangesThatAccountOnly() throws Exception {
		StubServer server = Host.begin();
		DBService db = Host.installed();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
		Host.loggedIn();
		Map<String, String> params = new HashMap<String, String>();
		params.put("mId", "120102199003071231");
		params.put("mName", "李娜");
		params.put("mMobile", "13900001111");
		params.put("mPassword", "654321");
		// Task 1 registers the member, and the reply's "Mno" is the new member number that task 2
		// logs in with.
		String no = (String) DataService.sendUserDto(new Task(1, params)).get("Mno");
		params.clear();
		params.put("memberNo", no);
		params.put("password", "654321");
		// The logged-in dto becomes row 1, after the main account.
		db.insertUserDto((UserRegisterDto) DataService.login(new Task(2, params)).get("dto"));
		UserRegisterDto noContacts = new UserRegisterDto();
		noContacts.setUsername("王芳");
		noContacts.setSex("女");
		// This account has only a name and sex and no userid, so the server finds no member to
		// update.
		db.insertUserDto(noContacts);
		Activity accounts = Host.launch(ConfigUserCenterActivity.class);
		ListView list = accounts.findViewById(R.id.center_list);

		choose(list, 1, AlertDialog.BUTTON_NEGATIVE);
		Activity edit = Host.next();
		((TextView) edit.findViewById(R.id.ed_name)).setText("李小娜");
		edit.findViewById(R.id.btn).performClick();
		Host.waitFor(edit::isFinishing);
		assertEquals("李小娜", server.member(no).get("MName"));
		// Only row 1 and that member change; the main account keeps its name both locally and on
		// the server.
		assertEquals("李小娜", db.selectUserDtoList().get(1).getUsername());
		assertEquals("张伟", db.selectUserDtoList().get(0).getUsername());
		assertEquals("张伟", server.member(Host.MEMBER_NO).get("MName"));

		choose(list, 2, AlertDialog.BUTTON_NEGATIVE);
		edit = Host.next();
		((TextView) edit.findViewById(R.id.ed_name)).setText("王小芳");
		edit.findViewById(R.id.btn).performClick();
		// The refusal arrives as a toast, and the local name stays as it was.
		Host.waitFor(() -> "会员不存在".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals("王芳", db.selectUserDtoList().get(2).getUsername());
	}
}
