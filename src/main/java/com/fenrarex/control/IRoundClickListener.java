/*
 * Callback that reports the position of a clicked rounded item.
 */
package com.fenrarex.control;

/**
 * 自定义圆角按钮监听器
 */
public interface IRoundClickListener {
	void onRoundClick(int position);
}
