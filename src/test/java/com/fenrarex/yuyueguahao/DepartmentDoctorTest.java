/*
 * Robolectric tests of the department and doctor screens, reusing AreaHospitalTest's helpers with
 * city 2 stored before each test so home opens the hospital list directly. Departments show
 * introductions in a dialog and open doctor lists. Doctors are marked free or full once the server
 * replies, and a free one opens its dates. A full department and a phone-only hospital each answer
 * with a dialog.
 */
package com.fenrarex.yuyueguahao;

import static com.fenrarex.yuyueguahao.AreaHospitalTest.free;
import static com.fenrarex.yuyueguahao.AreaHospitalTest.fromHome;
import static com.fenrarex.yuyueguahao.AreaHospitalTest.list;
import static com.fenrarex.yuyueguahao.AreaHospitalTest.pick;
import static com.fenrarex.yuyueguahao.AreaHospitalTest.rows;
import static com.fenrarex.yuyueguahao.Host.text;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.os.Looper;
import android.widget.ExpandableListView;
import android.widget.TextView;

import com.fenrarex.service.MainService;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;

import java.util.Arrays;

@RunWith(RobolectricTestRunner.class)
public class DepartmentDoctorTest {
	@Before
	public void setUp() throws Exception {
		AreaHospitalTest.start("2");
	}

	/**
	 * Taps the row's btn2 and returns the dialog as title:message, that is, the department name
	 * followed by its introduction.
	 */
	private static String introduction(Activity departments, int row) {
		list(departments).getAdapter().getView(row, null, list(departments)).findViewById(R.id.btn2).performClick();
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		return shadowOf(dialog).getTitle() + ":" + shadowOf(dialog).getMessage();
	}

	@Test
	public void departmentsShowIntroductionsAndOpenDoctors() throws Exception {
		Activity departments = pick(fromHome(), 0);
		assertEquals(Arrays.asList("心内科", "呼吸内科", "骨科"), rows(departments, R.id.tv));
		assertEquals("心内科:诊治冠心病、高血压、心律失常等心血管疾病。", introduction(departments, 0));
		// Waits for ad picture J before building another departments screen from home.
		AreaHospitalTest.adFetched("J");
		// Department row 1 of hospital 1 has no introduction, so the dialog shows the fallback
		// text.
		assertEquals("眼科:此科室暂无简介", introduction(pick(fromHome(), 1), 1));

		Activity doctors = pick(departments, 0);
		assertTrue(doctors instanceof RegDoctorActivity);
		assertEquals("天津一院", text(doctors, R.id.guide_tv1));
		assertEquals("心内科", text(doctors, R.id.guide_tv2));
		assertEquals(Arrays.asList("王建国", "李秀英", "张立"), rows(doctors, R.id.name));
	}

	@Test
	public void doctorsFreeOrFullFromTheServerAndAFreeOneOpensItsDates() throws Exception {
		final Activity doctors = pick(pick(fromHome(), 0), 0);
		assertEquals(Arrays.asList("主任医师", "副主任医师", "主治医师"), rows(doctors, R.id.tv1));
		// The marks start unset and come from the server, so this waits for the first free one
		// before comparing all three.
		Host.waitFor(() -> free(doctors).contains(true));
		assertEquals(Arrays.asList(true, true, false), free(doctors));

		// A full doctor answers with a dialog and starts no screen.
		shadowOf(list(doctors)).performItemClick(2);
		assertEquals("此医生无号，请选择有号的医生", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		assertEquals(null, shadowOf(Host.app()).peekNextStartedActivity());

		Activity time = pick(doctors, 0);
		assertEquals("王建国", text(time, R.id.guide_tv3));
		ExpandableListView days = (ExpandableListView) time.findViewById(R.id.expandlistview);
		assertEquals(3, days.getExpandableListAdapter().getGroupCount());
		// On day 0, slot 0 is full and slot 1 can be booked.
		assertEquals("已约满", text(days.getExpandableListAdapter().getChildView(0, 0, false, null, days), R.id.tv2));
		assertEquals("可预约", text(days.getExpandableListAdapter().getChildView(0, 1, false, null, days), R.id.tv2));
	}

	@Test
	public void fullDepartmentSaysSoAndPhoneHospitalsShowNumbers() throws Exception {
		// Department row 2 of hospital 0 is full, and its dialog follows a server reply, so it is
		// waited for.
		pick(pick(fromHome(), 0), 2);
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("此科室专家号已满"));

		// Clears earlier dialogs so the null check below sees only what the phone-only hospital
		// raises.
		ShadowAlertDialog.reset();
		Activity phoneOnly = pick(pick(fromHome(), 2), 1);
		assertEquals(Arrays.asList("朱红"), rows(phoneOnly, R.id.name));
		// Waits for MainService.allTask to empty and then idles, so any reply-driven dialog would
		// exist before the null check.
		Host.waitFor(() -> MainService.allTask.isEmpty());
		shadowOf(Looper.getMainLooper()).idle();
		assertEquals(null, ShadowAlertDialog.getLatestAlertDialog());
		shadowOf(list(phoneOnly)).performItemClick(0);
		TextView numbers = (TextView) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView();
		assertTrue(numbers.getText().toString().startsWith("预约挂号请拨打以下电话："));
	}
}
