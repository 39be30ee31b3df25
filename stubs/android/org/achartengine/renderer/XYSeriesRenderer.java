/*
 * Stand-in for the chart library: how one series is drawn; the look is not rebuilt here.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	public void setColor(int color) {
	}

	public void setFillBelowLine(boolean fill) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setPointStyle(PointStyle style) {
	}

	public void setLineWidth(float width) {
	}
}
