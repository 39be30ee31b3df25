/*
 * Robolectric tests of AboutActivity, launched through Host with an int "type" extra. A known type
 * shows a three-page ViewPager that the come and back buttons step through. Type 7 only shows a
 * toast and inflates no pager.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.support.v4.view.ViewPager;
import android.view.View;
import android.widget.TextView;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class AboutTest {

	/**
	 * Puts the type into the "type" int extra of an intent aimed at AboutActivity.
	 */
	private static AboutActivity about(int type) {
		return Host.launch(AboutActivity.class, new Intent(Host.app(), AboutActivity.class).putExtra("type", type));
	}

	@Test
	public void nextAndBackWalkTheThreePages() throws Exception {
		Host.begin();
		AboutActivity about = about(AboutActivity.Registered_EZT);
		ViewPager pager = (ViewPager) about.findViewById(R.id.about_viewpager);
		View come = about.findViewById(R.id.come);
		View back = about.findViewById(R.id.back);
		assertEquals("医指通介绍", ((TextView) about.findViewById(R.id.tvItemTitle)).getText().toString());
		assertEquals(3, pager.getAdapter().getCount());
		come.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, come.getVisibility());
		come.performClick();
		assertEquals(2, pager.getCurrentItem());
		// On the last page the forward button is hidden, and it shows again after stepping back.
		assertEquals(View.GONE, come.getVisibility());
		back.performClick();
		assertEquals(1, pager.getCurrentItem());
		assertEquals(View.VISIBLE, come.getVisibility());
		back.performClick();
		assertEquals(0, pager.getCurrentItem());
		assertFalse(about.isFinishing());
		// On the first page, back finishes the activity instead of paging.
		back.performClick();
		assertTrue(about.isFinishing());
	}

	@Test
	public void typeAboveSixOnlySaysSo() throws Exception {
		Host.begin();
		AboutActivity about = about(7);
		assertEquals("获取类型失败,请返回", ShadowToast.getTextOfLatestToast());
		// Type 7 inflates no pager, so the lookup returns null.
		assertNull(about.findViewById(R.id.about_viewpager));
	}
}
