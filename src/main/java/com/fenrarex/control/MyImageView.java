/*
 * An ImageView subclass that only passes its context and XML attributes on to the superclass and
 * adds no behaviour of its own.
 */
package com.fenrarex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;

/**
 * 首页及健康档案的图片按钮
 */
public class MyImageView extends ImageView {

	public MyImageView(Context context, AttributeSet attrs) {
		super(context, attrs);
	}
}
