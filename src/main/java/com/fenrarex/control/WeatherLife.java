/*
 * Compound row with one image and three text lines, built by inflating the weather_life layout
 * into this LinearLayout. Callers fill it through setImageResource and setTextViewText, which
 * write straight to the child views.
 */
package com.fenrarex.control;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarex.yuyueguahao.R;

public class WeatherLife extends LinearLayout{
	
	private TextView title1;
	private TextView title2;
	private TextView title3;
	private ImageView imageView;

	/**
	 * Passing null attrs gives this view no XML attributes of its own.
	 */
	public WeatherLife(Context context) {
		this(context, null);

	}

	public WeatherLife(Context context,AttributeSet attrs) {
		super(context, attrs);
		
		 // Reached from both constructors; the setters need the views found here.
		 LayoutInflater inflater =(LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);     
		 inflater.inflate(R.layout.weather_life, this);
		 imageView =(ImageView)findViewById(R.id.life_image);
		 title1 = (TextView) findViewById(R.id.life_title);
		 title2 = (TextView) findViewById(R.id.life_title2);
		 title3 = (TextView) findViewById(R.id.life_title3); 
	}


	/**
	 * Sets the image's source drawable, unlike UserCenterButton.setBtn, which sets a background.
	 */
	public void setImageResource(int id){
		imageView.setImageResource(id);
	}
	
	/**
	 * Arguments map in order to life_title, life_title2 and life_title3.
	 */
	public void setTextViewText(String w1,String w2,String w3){
		title1.setText(w1);
		title2.setText(w2);
		title3.setText(w3);
	}
}
