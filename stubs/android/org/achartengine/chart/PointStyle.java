/*
 * Stand-in for the chart library (a renderer, not rebuilt here): point styles the app names.
 */
package org.achartengine.chart;

public enum PointStyle {
	POINT, CIRCLE
}
