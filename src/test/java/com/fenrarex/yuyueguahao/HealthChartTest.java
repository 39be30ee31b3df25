/*
 * Opens a health kind's chart screen through HealthRecordTest.open, which has logged in the member
 * and asked for MainService, then lets Host.waitFor run that service until a result shows. A kind
 * with records gets a chart view with two titled series of seven points and fixed titles and axis
 * ranges; a kind without records gets only a toast.
 */
package com.fenrarex.yuyueguahao;

import static org.junit.Assert.assertEquals;

import android.app.Activity;
import android.widget.FrameLayout;

import org.achartengine.GraphicalView;
import org.achartengine.model.XYSeries;
import org.achartengine.renderer.XYMultipleSeriesRenderer;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class HealthChartTest {

	@Test
	public void drawsTheLastSevenAsALineChart() throws Exception {
		Activity chart = HealthRecordTest.open(R.id.myimage1, R.id.myimage2);
		FrameLayout frame = (FrameLayout) chart.findViewById(R.id.chart_pnl_chart);
		// The chart view is added only after the service's reply is handled, so an empty frame
		// means the data has not arrived yet.
		Host.waitFor(() -> frame.getChildCount() > 0);
		GraphicalView view = (GraphicalView) frame.getChildAt(0);
		assertEquals(2, view.getDataset().getSeriesCount());
		XYSeries high = view.getDataset().getSeriesAt(0);
		XYSeries low = view.getDataset().getSeriesAt(1);
		assertEquals("高压", high.getTitle());
		assertEquals("低压", low.getTitle());
		assertEquals(7, high.getItemCount());
		// The points run backwards: the first sits at x=7 and the seventh at x=1, inside the 0 to
		// 7 axis asserted below.
		assertEquals(7, high.getX(0), 0);
		assertEquals(129, high.getY(0), 0);
		assertEquals(1, low.getX(6), 0);
		assertEquals(80, low.getY(6), 0);
		XYMultipleSeriesRenderer r = view.getRenderer();
		assertEquals("血压|次|mmHg", r.getChartTitle() + "|" + r.getXTitle() + "|" + r.getYTitle());
		assertEquals("0.0 7.0 30.0 200.0", r.getXAxisMin() + " " + r.getXAxisMax() + " " + r.getYAxisMin() + " " + r.getYAxisMax());
	}

	@Test
	public void saysWhenThereIsNoData() throws Exception {
		HealthRecordTest.open(R.id.myimage6, R.id.myimage2);
		Host.waitFor(() -> "未查到数据".equals(ShadowToast.getTextOfLatestToast()));
	}
}
