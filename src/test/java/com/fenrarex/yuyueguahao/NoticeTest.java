/*
 * Checks the registered-notice screen against the stub server, with the main service started in
 * setUp before each test. One test waits for the list to fill and checks the title, content and
 * date views of the first row. The other empties the server's notices before launch and expects
 * the no-records toast instead of rows.
 */
package com.fenrarex.yuyueguahao;

import static com.fenrarex.yuyueguahao.Host.text;

import static org.junit.Assert.assertEquals;

import android.content.Intent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import stubserver.StubServer;

@RunWith(RobolectricTestRunner.class)
public class NoticeTest {
	private StubServer server;

	@Before
	public void setUp() throws Exception {
		server = Host.begin();
		Host.installed();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
	}


	@Test
	public void noticesShowTitleContentAndDate() throws Exception {
		ListView list = Host.launch(RegisteredNoticeActivity.class).findViewById(R.id.listView);
		// The adapter is filled after launch, so the count is polled rather than read once; row 0
		// is then built through getView with no recycled view, so its text views are freshly
		// bound.
		Host.waitFor(() -> list.getAdapter().getCount() == 4);
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("天津市第一中心医院心内科停诊通知", text(row, R.id.tv1));
		assertEquals("王建国主任因外出学术交流，本周五上午停诊一次。", text(row, R.id.tv2));
		assertEquals("2025年06月03日", text(row, R.id.tv3));
	}

	@Test
	public void noNoticesSaysSo() throws Exception {
		// Notices are cleared before the activity starts, so its first load already sees an empty
		// result.
		server.clearNotices();
		Host.launch(RegisteredNoticeActivity.class);
		Host.waitFor(() -> "没有记录！".equals(ShadowToast.getTextOfLatestToast()));
	}
}
