/*
 * Stand-in for the chart library: a chart's settings. It keeps what a reader of the chart needs
 * (titles and axis ranges) and accepts the look-only settings without keeping them.
 */
package org.achartengine.renderer;

import android.graphics.Paint;

public class XYMultipleSeriesRenderer {
	private String chartTitle;
	private String xTitle;
	private String yTitle;
	private double xAxisMin;
	private double xAxisMax;
	private double yAxisMin;
	private double yAxisMax;

	/**
	 * Drops the renderer it is given. The library's renderer keeps each added series renderer so
	 * it can be read back by index.
	 */
	public void addSeriesRenderer(XYSeriesRenderer renderer) {
	}

	public void setChartTitle(String title) {
		chartTitle = title;
	}

	public String getChartTitle() {
		return chartTitle;
	}

	public void setXTitle(String title) {
		xTitle = title;
	}

	public String getXTitle() {
		return xTitle;
	}

	public void setYTitle(String title) {
		yTitle = title;
	}

	public String getYTitle() {
		return yTitle;
	}

	public void setXAxisMin(double min) {
		xAxisMin = min;
	}

	public double getXAxisMin() {
		return xAxisMin;
	}

	public void setXAxisMax(double max) {
		xAxisMax = max;
	}

	public double getXAxisMax() {
		return xAxisMax;
	}

	public void setYAxisMin(double min) {
		yAxisMin = min;
	}

	public double getYAxisMin() {
		return yAxisMin;
	}

	public void setYAxisMax(double max) {
		yAxisMax = max;
	}

	public double getYAxisMax() {
		return yAxisMax;
	}

	public void setYLabels(int count) {
	}

	public void setXLabels(int count) {
	}

	public void setAxesColor(int color) {
	}

	public void setLabelsColor(int color) {
	}

	public void setZoomButtonsVisible(boolean visible) {
	}

	public void setFitLegend(boolean fit) {
	}

	public void setClickEnabled(boolean enabled) {
	}

	public void setLegendHeight(int height) {
	}

	public void setLegendTextSize(float size) {
	}

	public void setApplyBackgroundColor(boolean apply) {
	}

	public void setMarginsColor(int color) {
	}

	public void setAxisTitleTextSize(float size) {
	}

	public void setChartTitleTextSize(float size) {
	}

	public void setLabelsTextSize(float size) {
	}

	public void setMargins(int[] margins) {
	}

	public void setBackgroundColor(int color) {
	}

	public void setShowGrid(boolean show) {
	}

	public void setYLabelsAlign(Paint.Align align) {
	}

	public void setPanEnabled(boolean x, boolean y) {
	}
}
