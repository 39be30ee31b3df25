/*
 * A compound view showing a weather icon, a temperature and a condition text, filled through its
 * two setters.
 */
package com.fenrarex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarex.yuyueguahao.R;

/**
 * 天气信息控件：图标、温度与天气状况
 */
public class MainWeatherInfo extends LinearLayout {

	private ImageView imageView;
	private TextView temp, condition;

	/**
	 * Inflates the layout through the XML constructor; both setters need the views found there.
	 */
	public MainWeatherInfo(Context context) {
		this(context, null);
	}

	public MainWeatherInfo(Context context, AttributeSet attrs) {
		super(context, attrs);

		LayoutInflater layoutInflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// Inflating with this as root attaches the layout as children, so findViewById finds the
		// icon and two texts; if an id is missing the field stays null and its setter throws
		// NullPointerException.
		View view = layoutInflater.inflate(R.layout.main_weather_info, this);
		imageView = (ImageView) view.findViewById(R.id.imageView);
		// textView1 holds the temperature and textView2 the condition, matching setTextViewText.
		temp = (TextView) view.findViewById(R.id.textView1);
		condition = (TextView) view.findViewById(R.id.textView2);
	}

	public void setImageResource(int id) {
		imageView.setImageResource(id);
	}

	public void setTextViewText(String cond, String tmp) {
		condition.setText(cond);
		temp.setText(tmp);
	}

}
