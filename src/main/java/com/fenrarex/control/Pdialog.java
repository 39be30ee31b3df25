/*
 * Progress dialog preset with a fixed waiting message; it cannot be cancelled with the back key.
 */
package com.fenrarex.control;

import android.app.ProgressDialog;
import android.content.Context;

//进度条框
public class Pdialog extends ProgressDialog {
	public Pdialog(Context context) {
		super(context);
	
		setMessage("请稍等...");
		setCancelable(false);
	}
	

}
