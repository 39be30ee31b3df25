/*
 * Robolectric tests of the health entry forms opened through HealthRecordTest.open: temperature,
 * blood pressure and body fat. Each form checks its fields and answers the first problem with a
 * toast. A valid entry uploads and reports success in a dialog, and that dialog's positive button
 * finishes the form. Screens launched with the form's intent then show the stored value in a chart
 * or a list. The last test checks Des against the password that Host.loggedIn returns.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.junit.Assert.fail;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.os.Looper;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.EditText;
import android.widget.FrameLayout;

import com.fenrarex.control.PullDownView;
import com.fenrarex.dto.UserLoginDto;
import com.fenrarex.util.Des;

import org.achartengine.GraphicalView;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthAddTest {
	/**
	 * Blood-pressure fields in form order, as the messages below show: high, low, mean, pulse.
	 */
	private static final int[] FIELDS = { R.id.editText_h_1, R.id.editText_h_2, R.id.editText_h_3, R.id.editText_h_4 };

	/**
	 * Fills the first values.length fields in order, taps button1 and returns the latest toast; if
	 * the tap raises no toast, an earlier one is returned.
	 */
	private static String submit(Activity form, int[] fields, String... values) {
		for (int i = 0; i < values.length; i++) {
			((EditText) form.findViewById(fields[i])).setText(values[i]);
		}
		form.findViewById(R.id.button1).performClick();
		return ShadowToast.getTextOfLatestToast();
	}

	@Test
	public void goodTemperatureIsStoredAndShownInTheChart() throws Exception {
		Activity form = HealthRecordTest.open(R.id.myimage6, R.id.myimage3);
		int[] temp = { R.id.editText_h_10 };
		// An empty value and a value above 44 are both refused before any upload.
		assertEquals("体温值不能为空", submit(form, temp, ""));
		assertEquals("体温请填入25~44测量值", submit(form, temp, "44.5"));
		submit(form, temp, "36.8");
		// The success dialog follows the upload reply, so it is waited for.
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		AlertDialog dialog = ShadowAlertDialog.getLatestAlertDialog();
		assertEquals("上传成功", shadowOf(dialog).getMessage());
		dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		assertTrue(form.isFinishing());

		// Reusing the form's intent gives the chart the same extras.
		Activity chart = Host.launch(HealthPictureActivity.class, form.getIntent());
		FrameLayout frame = (FrameLayout) chart.findViewById(R.id.chart_pnl_chart);
		Host.waitFor(() -> frame.getChildCount() > 0);
		// The first point of the first series is the value just stored.
		assertEquals(36.8, ((GraphicalView) frame.getChildAt(0)).getDataset().getSeriesAt(0).getY(0), 0);
	}

	@Test
	public void bloodPressureFieldsAreChecked() throws Exception {
		Activity form = HealthRecordTest.open(R.id.myimage1, R.id.myimage3);
		assertEquals("高压值不能为空", submit(form, FIELDS, "", "80", "95", "70"));
		assertEquals("脉搏值不能为空", submit(form, FIELDS, "120", "80", "95", ""));
		assertEquals("高压请填入范围在30~200测量值", submit(form, FIELDS, "201", "80", "95", "70"));
		assertEquals("脉搏请填入30~160测量值", submit(form, FIELDS, "120", "80", "95", "161"));
		// A low of 130 above a high of 120 is refused; equal high and low values get their own
		// message.
		assertEquals("低压不能高于高压", submit(form, FIELDS, "120", "130", "125", "70"));
		assertEquals("低压不能等于高压", submit(form, FIELDS, "120", "120", "120", "70"));
		assertEquals("平均压不能低于低压", submit(form, FIELDS, "120", "80", "70", "70"));
		assertEquals("平均压不能高于高压", submit(form, FIELDS, "120", "80", "125", "70"));
		// None of these entries uploaded, so no dialog exists even after Host.settle(300).
		Host.settle(300);
		assertNull(ShadowAlertDialog.getLatestAlertDialog());

		// A login dto with the right member number but a wrong password makes the server refuse
		// the upload.
		UserLoginDto stale = new UserLoginDto();
		stale.setMno(Host.MEMBER_NO);
		stale.setPassword("x");
		// Copies the form's intent and replaces its loginDto extra.
		Activity refused = Host.launch(HeatlthAddRecord.class, new Intent(form.getIntent()).putExtra("loginDto", stale));
		submit(refused, FIELDS, "120", "80", "95", "70");
		Host.waitFor(() -> ShadowAlertDialog.getLatestAlertDialog() != null);
		assertEquals("用户名或密码错误", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage());
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// Dismissing the refusal leaves the form open, unlike the success dialog.
		assertFalse(refused.isFinishing());
	}

	@Test
	public void bodyFatTakesSexAndTimeFromTheirPickers() throws Exception {
		Activity form = HealthRecordTest.open(R.id.myimage3, R.id.myimage3);
		form.findViewById(R.id.editText_h_3).performClick();
		// Item 0 of the sex list, which the record list later shows as male.
		shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(0);
		form.findViewById(R.id.editText_h_11).performClick();
		((DatePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateDate(2025, 4, 10);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		// Confirming the date opens the time picker, which is then read as the latest dialog.
		shadowOf(Looper.getMainLooper()).idle();
		((TimePickerDialog) ShadowAlertDialog.getLatestAlertDialog()).updateTime(9, 30);
		ShadowAlertDialog.getLatestAlertDialog().getButton(AlertDialog.BUTTON_POSITIVE).performClick();
		shadowOf(Looper.getMainLooper()).idle();
		// These fields leave out editText_h_3 and editText_h_11, which the sex and time pickers
		// fill.
		int[] fat = { R.id.editText_h_1, R.id.editText_h_2, R.id.editText_h_4, R.id.editText_h_5, R.id.editText_h_6,
				R.id.editText_h_7, R.id.editText_h_8, R.id.editText_h_9, R.id.editText_h_10 };
		submit(form, fat, "40", "42", "170", "70", "24.2", "1500", "22", "35", "8");
		Host.waitFor(() -> "上传成功".equals(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage()));

		ListView list = ((PullDownView) Host.launch(HealthRecordActivity.class, form.getIntent())
				.findViewById(R.id.pullDownView)).getListView();
		// The record list signals with a toast that every record is loaded; row 0 is then the
		// entry just made.
		Host.waitFor(() -> "数据全部取出".equals(ShadowToast.getTextOfLatestToast()));
		View row = list.getAdapter().getView(0, null, list);
		assertEquals("2025-05-10 09:30:00", ((TextView) row.findViewById(R.id.textView2)).getText().toString());
		assertEquals("性别：男", ((TextView) row.findViewById(R.id.textView_3)).getText().toString());
	}

	@Test
	public void desDecryptsTheServersPasswordAndRefusesBadText() throws Exception {
		Host.begin();
		Host.installed();
		// The password that Host.loggedIn returns is encrypted and must decrypt to Host.PASSWORD.
		assertEquals(Host.PASSWORD, new Des().decrypt(Host.loggedIn().getPassword()));
		try {
			// Bad text must make decrypt throw, because reaching fail() fails the test.
			new Des().decrypt("bm90IGVuY3J5cHRlZA==");
			fail();
		} catch (Exception expected) {
		}
	}
}
