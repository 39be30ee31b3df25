/*
 * Tests the splash screen. On a first launch it starts three services, sends one shortcut
 * broadcast and opens home as a guest with the database at version "1.0". A second launch skips
 * the shortcut, keeps cityId and resets versionNo and updataType. With the network down it stays
 * open behind a network error dialog instead of moving on.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.TextView;

import com.fenrarex.service.DBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowNetworkInfo;

import java.util.ArrayList;
import java.util.List;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		Host.begin();
	}

	/**
	 * For services the result lists started actions; otherwise broadcast actions, each followed by
	 * its shortcut-name extra; returned as a list string for exact comparison.
	 */
	private static String sent(boolean services) {
		List<String> found = new ArrayList<String>();
		for (Intent intent : services ? shadowOf(Host.app()).getAllStartedServices() : shadowOf(Host.app()).getBroadcastIntents()) {
			found.add(services ? intent.getAction() : intent.getAction() + " " + intent.getStringExtra(Intent.EXTRA_SHORTCUT_NAME));
		}
		return found.toString();
	}

	@Test
	public void splashOpensHome() throws Exception {
		final LoadingActivity loading = Host.launch(LoadingActivity.class);
		// Services are started on launch, before the splash finishes, and in this order.
		assertEquals("[com.fenrarex.service.MainService, com.fenrarex.service.AdvertService, com.fenrarex.service.UpdateService]", sent(true));
		Host.waitFor(() -> loading.isFinishing());
		Activity home = Host.next();
		assertTrue(home instanceof MainActivity);
		assertEquals("登录/注册", ((TextView) home.findViewById(R.id.title_user)).getText().toString());
		assertEquals("[com.android.launcher.action.INSTALL_SHORTCUT 预约挂号]", sent(false));
		DBService db = new DBService(home);
		assertEquals("1.0", db.getConfigItem("dbversion"));

		// Config is changed before the second launch to see which values the splash keeps and
		// which it resets.
		db.modifyConfigItem("versionNo", "0.9");
		db.modifyConfigItem("updataType", "false");
		db.addConfigItem("cityId", "50");
		// Broadcasts are cleared so "[]" proves the second launch sent no shortcut.
		shadowOf(Host.app()).clearBroadcastIntents();
		final LoadingActivity again = Host.launch(LoadingActivity.class);
		Host.waitFor(() -> again.isFinishing());
		assertEquals(MainActivity.class.getName(), shadowOf(Host.app()).getNextStartedActivity().getComponent().getClassName());
		assertEquals("[]", sent(false));
		assertEquals("50", db.getConfigItem("cityId"));
		assertEquals("1.0", db.getConfigItem("versionNo"));
		assertEquals("true", db.getConfigItem("updataType"));
	}

	@Test
	public void offlineSplashStaysWithTheNetworkDialog() throws Exception {
		ConnectivityManager cm = (ConnectivityManager) Host.app().getSystemService(Context.CONNECTIVITY_SERVICE);
		// An inactive network makes the splash stop its loading animation and show the error
		// dialog without opening home.
		shadowOf(cm).setActiveNetworkInfo(ShadowNetworkInfo.newInstance(NetworkInfo.DetailedState.DISCONNECTED,
				ConnectivityManager.TYPE_WIFI, 0, true, NetworkInfo.State.DISCONNECTED));
		final LoadingActivity loading = Host.launch(LoadingActivity.class);
		Host.waitFor(() -> loading.findViewById(R.id.load_imageview).getAnimation() == null);
		assertFalse(loading.isFinishing());
		assertNull(shadowOf(Host.app()).getNextStartedActivity());
		assertEquals("网络连接失败，请检查网络设置", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
	}
}
