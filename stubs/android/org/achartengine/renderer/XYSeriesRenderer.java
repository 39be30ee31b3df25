/*
 * Stand-in for the chart library: how one series is drawn; it only keeps the settings.
 */
package org.achartengine.renderer;

import org.achartengine.chart.PointStyle;

public class XYSeriesRenderer {
	private int color;
	private PointStyle pointStyle;

	public void setColor(int color) {
		this.color = color;
	}

	public int getColor() {
		return color;
	}

	public void setFillBelowLine(boolean fill) {
	}

	public void setFillPoints(boolean fill) {
	}

	public void setPointStyle(PointStyle style) {
		this.pointStyle = style;
	}

	public void setLineWidth(float width) {
	}
}
