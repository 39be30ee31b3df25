/*
 * Robolectric tests of the favourite doctor list, each starting with an installed database and
 * MainService running. One test logs in, opens the list from the user center, deletes a row and
 * opens the time screen of another. The other stores an account with no favourites and expects the
 * empty-list toast.
 */
package com.fenrarex.yuyueguahao;

import static com.fenrarex.yuyueguahao.Host.text;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ExpandableListAdapter;
import android.widget.ExpandableListView;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class FavouritesTest {
	private DBService db;

	@Before
	public void setUp() throws Exception {
		Host.begin();
		db = Host.installed();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
	}


	@Test
	public void favouriteDoctorsAreListedDeletedAndOpenTheirTimes() throws Exception {
		Host.loggedIn();
		Activity center = Host.launch(UserCenterActivity.class);
		// The favourites button is nested inside the ucbtn2 view.
		center.findViewById(R.id.ucbtn2).findViewById(R.id.btn).performClick();
		Activity favourites = Host.next();
		ListView list = favourites.findViewById(R.id.listView);
		// Rows arrive from the server after launch, so this waits until all three are listed.
		Host.waitFor(() -> list.getAdapter().getCount() == 3);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("王建国", text(row, R.id.tv1));
		assertEquals("主任医师", text(row, R.id.tv3));
		assertEquals("心内科", text(row, R.id.tv4));
		assertEquals("天津市第一中心医院", text(row, R.id.tv5));

		list.getAdapter().getView(1, null, list).findViewById(R.id.btn).performClick();
		AlertDialog ask = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("是否删除医生", shadowOf(ask).getMessage());
		ask.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Confirming the delete reloads the list to two rows, and the former row 2 moves up to row
		// 1.
		Host.waitFor(() -> list.getAdapter().getCount() == 2);
		assertEquals("杨帆", text(list.getAdapter().getView(1, null, list), R.id.tv1));

		// Row 0's doctor opens the time screen only after a reply, so this waits for the start.
		list.performItemClick(null, 0, 0);
		Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		Activity time = Host.next();
		assertEquals("王建国", ((TextView) time.findViewById(R.id.guide_tv3)).getText().toString());
		ExpandableListAdapter days = ((ExpandableListView) time.findViewById(R.id.expandlistview)).getExpandableListAdapter();
		assertEquals(3, days.getGroupCount());
		// Day 0 has four slots: the first, 08:00-08:30, is full and the second can be booked.
		assertEquals(4, days.getChildrenCount(0));
		assertEquals("08:00-08:30", text(days.getChildView(0, 0, false, null, null), R.id.tv1));
		assertEquals("已约满", text(days.getChildView(0, 0, false, null, null), R.id.tv2));
		assertEquals("可预约", text(days.getChildView(0, 1, false, null, null), R.id.tv2));
	}

	@Test
	public void noFavouritesSaysSo() throws Exception {
		UserRegisterDto someone = new UserRegisterDto();
		someone.setUsername("李娜");
		someone.setUserid("1999");
		db.insertUserDto(someone);
		// The userid config item holds the account's local row id, not its userid, and this makes
		// that account the current user.
		db.addConfigItem("userid", db.selectUserDtoList().get(0).getId() + "");
		Host.launch(RegisteredCollectionActivity.class);
		Host.waitFor(() -> "没有记录！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
