/*
 * Draws a row of page dots and reports a tap on any dot to an IRoundClickListener by its index.
 * onSizeChanged stores the view size that draw() centers on. draw() rebuilds the paints, draws the
 * dots left to right with the dot at currentIndex using bigRoundPaint, and refills the hit-box
 * lists that onTouchEvent reads by index. setCurrentIndex resets that dot's radius to zero, so
 * each following draw grows it until it is clamped at bigRoundR.
 */
package com.fenrarex.control;

import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.util.AttributeSet;
import android.view.MotionEvent;
import android.view.View;

import java.util.ArrayList;
import java.util.List;

/*******************************************************************************
 * 翻页指示器控件
 *******************************************************************************/
public class PagerIndicator extends View {
	
	
	/** 大圆圆点的颜色 */
	private int bigRoundColor = 0xFF00FF00;

	/** 大圆圆点的半径 */
	private int bigRoundR = 3;

	private Paint bigRoundPaint;

	/** 当前页码 */
	private int currentIndex = 0;

	/** 图标个数 : */
	private int roundCount = 3;

	/** 小圆圆点的颜色 */
	private int smallRoundColor = 0xFFFF0000;

	/** 小圆圆点的半径 */
	private int smallRoundR = 3;



	/** 点击事件监听 */
	private IRoundClickListener roundClickListener;

	private Paint smallRoundPaint;

	/** 小圆的圆点 间距 */
	private int spacing = 30;

	

	private boolean animRunning = true;

	/**
	 * Radius used when drawing the current dot. It starts from bigRoundR's field default of 3,
	 * before any big_round_r attribute is read, and setCurrentIndex sets it to 0 so the grow-in
	 * restarts.
	 */
	private float processR = bigRoundR;
	
	private int refreshTime = 10;
	
	/*动画运行总时间*/
	private float durationTime = 100;
	
	/*每页 圆点x,y 坐标值*/
	private List<Float> xRounds = new ArrayList<Float>();
	
	/**
	 * Top-left corner of each dot's hit square, refilled by every draw() and read by dot index in
	 * onTouchEvent.
	 */
	private List<Float> yRounds = new ArrayList<Float>();

	public PagerIndicator(Context context) {
		super(context);
		initializePaint(bigRoundColor, smallRoundColor);
	}

	public PagerIndicator(Context context, AttributeSet attrs) {
		super(context, attrs);
		// The paints are built from the field defaults before the colors below are read; draw()
		// rebuilds them on every frame, so the attribute colors still show.
		initializePaint(bigRoundColor, smallRoundColor);

		// 读取属性
		smallRoundR = attrs.getAttributeIntValue(null, "small_round_r", 3);
		bigRoundR = attrs.getAttributeIntValue(null, "big_round_r", 3);
		
		bigRoundColor = attrs.getAttributeIntValue(null, "big_round_color", Color.parseColor("#006ebb"));
		smallRoundColor = attrs.getAttributeIntValue(null, "small_round_color", 0xFFFFFFFF);
		spacing = attrs.getAttributeIntValue(null, "spacing", 20);
		
		// currentIndex and roundCount read here bypass setCurrentIndex, so no grow-in is started
		// by the layout.
		currentIndex = attrs.getAttributeIntValue(null, "currentIndex", 0);
		roundCount = attrs.getAttributeIntValue(null, "roundCount", 3);
		
		durationTime = attrs.getAttributeFloatValue(null, "durationTime", 100);
	}

	public PagerIndicator(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);

		// attrs only reach the superclass here, so sizes, colors and spacing keep their field
		// defaults.
		initializePaint(bigRoundColor, smallRoundColor);
	}

	public void setOnRoundClickListener(IRoundClickListener roundClickListener) {
		this.roundClickListener = roundClickListener;
	}
	
	public float getDurationTime() {
		return durationTime;
	}

	public void setDurationTime(float durationTime) {
		this.durationTime = durationTime;
	}
	
	@Override
	public void draw(Canvas canvas) {
		super.draw(canvas);

		// Rebuilding the paints each frame is what lets the color setters take effect on the next
		// invalidate.
		initializePaint(bigRoundColor, smallRoundColor);
		// Both lists are cleared and refilled in dot order, so index i in each list is dot i for
		// onTouchEvent.
		xRounds.clear();
		yRounds.clear();
	
		// The start x is integer arithmetic on the width. With width 200, roundCount 3, both radii
		// 3 and spacing 20, the bracket is 12+6+20-28=10, so x = 100-5+3 = 98, and the later dots
		// sit at 124 and 150.
		int x = newWidth / 2 - ((roundCount-1) * 2 * smallRoundR + bigRoundR * 2 + (roundCount - 2) * spacing +  (bigRoundR + smallRoundR - spacing) * 2) / 2 + smallRoundR;

		for (int i = 0; i < roundCount; i++) {
			if (i == currentIndex) {
              
				  // With t fixed at 0 the easing call returns its start value 1, so each frame
				  // adds one pixel. After setCurrentIndex the radius goes 1, 2, 3, then 4 is
				  // clamped back to 3 when bigRoundR is 3.
				  processR += interpolationAlgorithm(0, 1, 5, durationTime);
                
				if(processR>bigRoundR)
				{//动画结束
					animRunning=false;
					processR=bigRoundR;
				}
				else
				{//动画未结束，请求下一帧
					// invalidate() schedules another draw(), and that draw performs the next
					// growth step.
					autoRefreshUI();
				}
					
				//将此圆点的坐标添加到xy坐标集合中
				xRounds.add((float)(x-(bigRoundR)));
				// The hit box uses bigRoundR even while processR is still smaller.
				yRounds.add((float)(newHeight/2-bigRoundR));
                
				canvas.drawCircle(x, newHeight / 2, processR, bigRoundPaint);
			
			} else {
				canvas.drawCircle(x, newHeight / 2, smallRoundR,
						smallRoundPaint);
				
				//将此圆点的坐标添加到xy坐标集合中
				xRounds.add((float)(x-(smallRoundR)));
				yRounds.add((float)(newHeight/2-(smallRoundR)));
			}
			// The step is spacing plus one small diameter whichever dot was just drawn, 26 with
			// the numbers above.
			x += spacing + smallRoundR * 2;
		}

		
	}

	public int getBigRoundColor() {
		return bigRoundColor;
	}

	public int getBigRoundR() {
		return bigRoundR;
	}

	public int getCurrentIndex() {
		return currentIndex;
	}

	public int getNewHeight() {
		return newHeight;
	}

	public int getNewWidth() {
		return newWidth;
	}

	public int getOldHeight() {
		return oldHeight;
	}

	public int getOldWidth() {
		return oldWidth;
	}

	public int getRoundCount() {
		return roundCount;
	}

	public int getSmallRoundColor() {
		return smallRoundColor;
	}

	public int getSmallRoundR() {
		return smallRoundR;
	}

	public int getSpacing() {
		return spacing;
	}

	/**
	 * 初始化 画笔
	 */
	private void initializePaint(int bigRoundColor, int smallRoundColor) {
		
		smallRoundPaint = new Paint();
		
		smallRoundPaint.setColor(smallRoundColor);
		smallRoundPaint.setSubpixelText(true);
		smallRoundPaint.setAntiAlias(true);

		
		
		bigRoundPaint = new Paint();

		bigRoundPaint.setColor(bigRoundColor);
		bigRoundPaint.setSubpixelText(true);
		bigRoundPaint.setAntiAlias(true);
	}

	/**
	 * Size from the last onSizeChanged. draw() centers on newWidth and newHeight; the old pair is
	 * only stored.
	 */
	private int newHeight;
	private int newWidth;
	private int oldHeight;
	private int oldWidth;

	@Override
	protected void onSizeChanged(int w, int h, int oldw, int oldh) {
		super.onSizeChanged(w, h, oldw, oldh);

		newWidth = w;
		newHeight = h;

		oldWidth = oldw;
		oldHeight = oldh;
	}
	
	/**
	 * 自动刷新
	 */
	private void autoRefreshUI()
	{
		invalidate();
	}
	
	
	/**
	 * 使用缓动 插值 算法
	 * @param t 当前时间
	 * @param b 起始值
	 * @param c 变化总量
	 * @param d 运动总时间
	 * @return 当前时刻 运动位置
	 */
	private float interpolationAlgorithm(float t,float b,float c, float d)
	{
		t /= d;
		// Quadratic ease-out: t/d runs from 0 to 1 and the result goes from b at t=0 to b+c at
		// t=d, for example b+0.75c at t=d/2.
		return -c * t*(t-2) + b;
	
		
	}

	/**
	 * 设置大圆的颜色
	 * 
	 * @param bigRoundColor
	 */
	public void setBigRoundColor(int bigRoundColor) {
		this.bigRoundColor = bigRoundColor;
		invalidate();
	}

	/**
	 * 设置大圆的半径
	 * 
	 * @param bigRoundR
	 */
	public void setBigRoundR(int bigRoundR) {
		this.bigRoundR = bigRoundR;
		invalidate();
	}

	/**
	 * 设置当前页
	 * 
	 * @param currentIndex
	 */
	public void setCurrentIndex(int currentIndex) {
		// There is no range check: an index outside 0..roundCount-1 matches no dot, so draw()
		// paints every dot small and requests no further frames.
		this.currentIndex = currentIndex;
		
		animRunning = true;
		processR = 0;
		
		autoRefreshUI();
	}

	public void setNewHeight(int newHeight) {
		this.newHeight = newHeight;
		invalidate();
	}

	public void setNewWidth(int newWidth) {
		this.newWidth = newWidth;
		invalidate();
	}

	public void setOldHeight(int oldHeight) {
		this.oldHeight = oldHeight;
		invalidate();
	}

	public void setOldWidth(int oldWidth) {
		this.oldWidth = oldWidth;
		invalidate();
	}

	/**
	 * 设置总页数
	 * 
	 * @param roundCount
	 */
	public void setRoundCount(int roundCount) {
		this.roundCount = roundCount;
		invalidate();
	}

	/**
	 * 设置小圆的颜色
	 * 
	 * @param smallRoundColor
	 */
	public void setSmallRoundColor(int smallRoundColor) {
		this.smallRoundColor = smallRoundColor;
		invalidate();
	}

	/**
	 * 设置小圆的半径
	 * 
	 * @param smallRoundR
	 */
	public void setSmallRoundR(int smallRoundR) {
		this.smallRoundR = smallRoundR;
		invalidate();
	}

	/**
	 * 设置 小圆 圆点的间距
	 * 
	 * @param spacing
	 */
	public void setSpacing(int spacing) {
		this.spacing = spacing;
		invalidate();
	}
	
	
	/**
	 * 触发器
	 */
	@Override
	public boolean onTouchEvent(MotionEvent event) {
		// The lists come from the last draw() and are read by dot index. Before any draw they are
		// empty, and get(i) throws.
		float x = event.getX();
		float y = event.getY();

		
		// The event action is not checked, so any delivered event inside a box fires the listener;
		// break stops at the first dot matched.
		for (int i = 0; i < roundCount; i++) {
			if(i==currentIndex)
			{//点击的大圆
				// The current dot is first tested against its bigRoundR square; on a miss, control
				// falls through to the small-dot test with the same i.
				if (x > xRounds.get(i) && x < xRounds.get(i) + (bigRoundR * 2)) {
					
					if (y > yRounds.get(i)&& y < (yRounds.get(i) + (bigRoundR * 2))) {
					//点击了大圆
					
						if(roundClickListener!=null)
						{
							roundClickListener.onRoundClick(i);
						}
					   
						break;
					}
				}
				
			}
			// 未命中大圆时按小圆范围判断
			if (x > xRounds.get(i)-spacing/2 && x < xRounds.get(i) + spacing/2 +(smallRoundR * 2)) {
				
				// The horizontal test above widens the box by spacing/2 on each side. With left
				// edge 95, spacing 20 and radius 3, it spans 85 to 111, exclusive.
				if (y > yRounds.get(i)&& y < (yRounds.get(i) + (smallRoundR * 2))) {
				//点击了小圆
					
					if(roundClickListener!=null)
					{
						roundClickListener.onRoundClick(i);
					}
				   
					break;
				}
			}
		}
		return super.onTouchEvent(event);
	}

}
