package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.widget.TextView;

import com.fenrarex.service.DBService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

@RunWith(RobolectricTestRunner.class)
public class StartTest {
	@Before
	public void setUp() {
		Host.begin();
	}

	@Test
	public void splashOpensHome() throws Exception {
		final LoadingActivity loading = Host.launch(LoadingActivity.class);
		Host.waitFor(() -> loading.isFinishing());
		Activity home = Host.next();
		assertTrue(home instanceof MainActivity);
		assertEquals("登录/注册", ((TextView) home.findViewById(R.id.title_user)).getText().toString());
		assertEquals("1.0", new DBService(home).getConfigItem("dbversion"));
	}
}
