/*
 * Tests items on the config screen, opened from home's myimage4 in setUp. click fires an item of a
 * given list and returns the latest dialog. The about dialog shows its statement, and clearing
 * removes stored pictures. The update check offers a newer version and opens an install intent for
 * the downloaded package, or reports that the version is latest once the stored version matches.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.service.DBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.io.File;
import java.nio.file.Files;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {
	private DBService db;
	private Activity config;

	@Before
	public void setUp() throws Exception {
		Host.begin();
		db = Host.installed();
		Host.app().startService(new Intent("com.fenrarex.service.MainService"));
		Host.launch(MainActivity.class).findViewById(R.id.myimage4).performClick();
		config = Host.next();
	}

	/**
	 * The row view is built and passed with the click, and the id equals the position.
	 */
	private AlertDialog click(int list, int row) {
		ListView l = (ListView) config.findViewById(list);
		l.performItemClick(l.getAdapter().getView(row, null, l), row, row);
		return ShadowAlertDialog.getLatestAlertDialog();
	}

	@Test
	public void aboutShowsStatementAndClearingEmptiesTheImageCache() throws Exception {
		AlertDialog about = click(R.id.roundlistview01, 0);
		assertEquals("关于健康助手", shadowOf(about).getTitle());
		String text = ((TextView) about.findViewById(R.id.tv1)).getText().toString();
		assertTrue(text.startsWith("预约挂号 1.0\n本应用为患者提供医院、科室和医生的查询与预约挂号服务。\n"));

		// A picture is added first so the later check proves that the clear removed it.
		db.addPicCache("pic", "0", new byte[] { 1 });
		AlertDialog done = click(R.id.roundlistview04, 1);
		assertEquals("恭喜您已清理图片缓存", shadowOf(done).getMessage());
		assertFalse(db.hasPicCacheByName("pic"));
	}

	@Test
	public void updateCheckDownloadsTheNewVersionOrSaysLatest() throws Exception {
		// Row 0 of list 04 starts the update check; the offer dialog appears only after the server
		// answers, so it is polled.
		click(R.id.roundlistview04, 0);
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog offer = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("版本更新", shadowOf(offer).getTitle());
		assertEquals("发现新版本：1.1\n新增健康数据记录，修复若干问题。", shadowOf(offer).getMessage());
		offer.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		Host.waitFor(() -> shadowOf(Host.app()).peekNextStartedActivity() != null);
		Intent install = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, install.getAction());
		assertEquals("application/vnd.android.package-archive", install.getType());
		byte[] apk = Files.readAllBytes(new File(install.getData().getPath()).toPath());
		// Package files are zip archives, so the downloaded file must start with "PK".
		assertEquals("PK", new String(apk, 0, 2));

		// With versionNo equal to the offered version, the same row reports that no update is
		// needed.
		db.addConfigItem("versionNo", "1.1");
		AlertDialog progress = click(R.id.roundlistview04, 0);
		// click returns a dialog shown before the check finishes; the test waits until a different
		// one replaces it.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != progress);
		assertEquals("此版本为最新版本，无需更新", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
	}
}
