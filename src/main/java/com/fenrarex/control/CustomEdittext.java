/*
 * An EditText that draws a 4-pixel rounded outline over its normal rendering, stopping 10 pixels
 * above the bottom edge. Each constructor calls initPaint so the paint exists before the first
 * onDraw.
 */
package com.fenrarex.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.RectF;
import android.util.AttributeSet;
import android.widget.EditText;

public class CustomEdittext extends EditText {

	private Paint mPaint;

	public CustomEdittext(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		initPaint();
	}

	public CustomEdittext(Context context, AttributeSet attrs) {
		super(context, attrs);
		initPaint();
	}

	public CustomEdittext(Context context) {
		super(context);
		initPaint();
	}

	@Override
	protected void onDraw(Canvas canvas) {
		// Called first so the outline is drawn on top of the text.
		super.onDraw(canvas);
		int height = this.getHeight() - 10;
		boolean hasFocus = this.hasFocus();
		if (hasFocus) {
			// Both focus states use the same color, which replaces the green set in initPaint
			// before anything is drawn.
			mPaint.setColor(Color.parseColor("#005875"));
		} else {
			mPaint.setColor(Color.parseColor("#005875"));
		}
		RectF rec = new RectF(0, 0, this.getWidth(), height);
		canvas.drawRoundRect(rec, 3, 3, mPaint);
	}

	/**
	 * 初始化画笔
	 */
	private void initPaint() {
		mPaint = new Paint();
		mPaint.setColor(Color.GREEN);
		mPaint.setAntiAlias(true);
		mPaint.setStyle(Paint.Style.STROKE);// 设置空心
		mPaint.setStrokeWidth(4);// 设置边框宽度
	}
}
