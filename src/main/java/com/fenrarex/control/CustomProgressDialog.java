/*
 * Builds a title-less dialog in code, with no layout resource, that shows a spinning progress bar
 * beside a loading message.
 */
package com.fenrarex.control;

import android.app.Dialog;
import android.content.Context;
import android.view.Gravity;
import android.view.Window;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * 加载中提示框：转圈加文字
 */
public class CustomProgressDialog extends Dialog {

	public CustomProgressDialog(Context context) {
		super(context);
	}

	public static CustomProgressDialog createDialog(Context context) {
		CustomProgressDialog dialog = new CustomProgressDialog(context);
		// Must run before setContentView, because window features cannot be requested once content
		// has been set.
		dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
		LinearLayout layout = new LinearLayout(context);
		layout.setGravity(Gravity.CENTER_VERTICAL);
		// setPadding takes raw pixels, not dp, so the spacing looks different across screen
		// densities.
		layout.setPadding(30, 30, 30, 30);
		layout.addView(new ProgressBar(context));
		TextView text = new TextView(context);
		text.setText("正在加载中...");
		text.setPadding(20, 0, 0, 0);
		layout.addView(text);
		dialog.setContentView(layout);
		return dialog;
	}
}
