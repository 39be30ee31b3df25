/*
 * Robolectric test of the app list reached from ConfigActivity. It checks that ten apps are listed
 * and that the download button in a row's dialog starts an ACTION_VIEW intent for that app's
 * address.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

@RunWith(RobolectricTestRunner.class)
public class AppCenterTest {

	@Test
	public void listsTenAppsAndDownloadHandsTheAddressOn() throws Exception {
		Host.begin();
		Host.installed();
		ListView rows = (ListView) Host.launch(ConfigActivity.class).findViewById(R.id.roundlistview04);
		// Row 2 of the roundlistview04 list opens the app list, and the row's own view is passed
		// along with the click.
		rows.performItemClick(rows.getAdapter().getView(2, null, rows), 2, 2);
		Activity apps = Host.next();
		ListView list = (ListView) apps.findViewById(R.id.listView);
		assertEquals(10, list.getAdapter().getCount());
		// Row 9 is the last of the ten.
		View row = list.getAdapter().getView(9, null, list);
		assertEquals("陌陌", ((TextView) row.findViewById(R.id.tv1)).getText().toString());
		assertEquals("认识附近的人，结交新朋友。", ((TextView) row.findViewById(R.id.tv2)).getText().toString());

		row.findViewById(R.id.layout1).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("陌陌", shadowOf(dialog).getTitle());
		assertEquals("认识附近的人，结交新朋友。", ((TextView) dialog.findViewById(R.id.tv1)).getText().toString());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Idling runs the button handler, which queues the viewer intent read below.
		shadowOf(Looper.getMainLooper()).idle();
		Intent view = shadowOf(Host.app()).getNextStartedActivity();
		assertEquals(Intent.ACTION_VIEW, view.getAction());
		assertEquals("https://shouji.360safe.com/360sj/dev/20130107/com.immomo.momo_59_152443.apk", view.getDataString());
	}
}
