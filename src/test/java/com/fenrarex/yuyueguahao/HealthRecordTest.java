/*
 * Opens a health kind's list screen as a logged-in member and checks the paged list that
 * MainService fills. It shows the newest records first, loads more rows when scrolled near the
 * end, and toasts once nothing is left. A kind without records gives only a toast.
 */
package com.fenrarex.yuyueguahao;

import static com.fenrarex.yuyueguahao.Host.text;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.control.PullDownView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthRecordTest {

	/**
	 * Host.begin must come first because it clears queued tasks and files, and the member is
	 * stored after the database exists. MainService is asked for by action name, so Host.waitFor
	 * can build it. kind picks a tab on the health screen, and button picks the screen that tab
	 * opens.
	 */
	static Activity open(int kind, int button) throws Exception {
		Host.begin();
		Host.installed();
		Host.loggedIn();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
		Host.launch(HealthActivity.class).findViewById(kind).performClick();
		Host.next().findViewById(button).performClick();
		return Host.next();
	}


	@Test
	public void showsSevenNewestFirstThenTheRestAtTheEnd() throws Exception {
		Activity records = open(R.id.myimage1, R.id.myimage1);
		ListView list = ((PullDownView) records.findViewById(R.id.pullDownView)).getListView();
		Host.waitFor(() -> list.getAdapter().getCount() > 1);
		assertEquals(8, list.getAdapter().getCount());
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("血压检查", text(row, R.id.textView1));
		assertEquals("2025-05-09 08:01:00", text(row, R.id.textView2));
		assertEquals("高压：129", text(row, R.id.textView_1));
		assertEquals("脉搏：73", text(row, R.id.textView_4));

		// Selecting row 6 of the 8 brings the next page: the count grows to 10, and row 8 holds an
		// older time than row 0.
		list.setSelection(6);
		Host.waitFor(() -> list.getAdapter().getCount() == 10);
		assertEquals("2025-05-01 08:00:00", text(list.getAdapter().getView(8, null, list), R.id.textView2));
		// A further selection finds nothing more: the toast comes and the count stays at 10.
		list.setSelection(8);
		Host.waitFor(() -> "数据全部取出".equals(ShadowToast.getTextOfLatestToast()));
		assertEquals(10, list.getAdapter().getCount());
	}

	@Test
	public void saysWhenThereIsNoData() throws Exception {
		open(R.id.myimage6, R.id.myimage1);
		Host.waitFor(() -> "未检测到数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
