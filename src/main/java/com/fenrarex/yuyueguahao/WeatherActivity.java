/*
 * Shows today's weather and a three-day outlook, using only the first record that NetUtil.getList
 * returns. onCreate binds the views. Only when the list is non-empty does it run computeNextDates,
 * initWeather and putText in that order, because putText reads the dates, week names and index
 * descriptions that the first two produce. Index descriptions come from paired resource string
 * arrays: a label is found in one array, and the text at the same position in its partner array is
 * shown.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.res.Resources;
import android.os.Bundle;
import android.view.View;
import android.widget.TextView;

import com.fenrarex.control.WeatherLife;
import com.fenrarex.dto.WeatherLineDto;
import com.fenrarex.util.NetUtil;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class WeatherActivity extends Activity{
	/** 获取天气 */
	public static final int GET_WEATHER=7;
//	天气数据
	private List<WeatherLineDto> listdto;
//	今日天气信息
	private TextView text_week, text_weather, text_WD, text_WS, text_temp,
			text_date, text_city;
	/**
	 * Custom views that each show one index with a caption, its value, its description and an
	 * icon.
	 */
	private WeatherLife weatherlife_cl,weatherlife_ls,weatherlife_co;
	
	/**
	 * Descriptions for the comfort, morning-exercise and clothes-drying indexes, filled by
	 * initWeather.
	 */
	private String co,cl,ls;
//	保存各项指数说明的list
	private ArrayList<Map<String, Object>> list=new ArrayList<Map<String,Object>>();
	
	/**
	 * Views for the three following days: day name and date, weather, temperature and wind.
	 */
	private TextView one_day,two_day,three_day,one_weather,two_weather,three_weather,one_temp,two_temp,three_temp,one_ws,two_ws,three_ws;
//	后3天的具体日期，如：1月03日
	private String date1,date2,date3;
//	保存后3天是星期几
	private List<String> week_list=new ArrayList<String>();
	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.weather);
		text_city= (TextView) findViewById(R.id.text_city);
		text_week = (TextView) findViewById(R.id.text_week);
		text_date= (TextView) findViewById(R.id.text_date);
		weatherlife_co=(WeatherLife) findViewById(R.id.weather_life_one);
		weatherlife_cl=(WeatherLife) findViewById(R.id.weather_life_two);
		weatherlife_ls=(WeatherLife) findViewById(R.id.weather_life_three);
		
		one_day= (TextView) findViewById(R.id.one_day);
		one_temp= (TextView) findViewById(R.id.one_temp);
		one_weather= (TextView) findViewById(R.id.one_weather);
		one_ws= (TextView) findViewById(R.id.one_ws);
		two_day= (TextView) findViewById(R.id.two_day);
		two_temp= (TextView) findViewById(R.id.two_temp);
		two_weather= (TextView) findViewById(R.id.two_weather);
		two_ws= (TextView) findViewById(R.id.two_ws);
		three_day= (TextView) findViewById(R.id.three_day);
		three_temp= (TextView) findViewById(R.id.three_temp);
		three_weather= (TextView) findViewById(R.id.three_weather);
		three_ws= (TextView) findViewById(R.id.three_ws);
		
		text_temp= (TextView) findViewById(R.id.text_temp);
		text_weather= (TextView) findViewById(R.id.text_weather);
		text_WD= (TextView) findViewById(R.id.text_WD);
		text_WS= (TextView) findViewById(R.id.text_WS);
		
		((TextView) findViewById(R.id.tvItemTitle)).setText("天气预报");
		
//		获取天气数据
		listdto = NetUtil.getList(this);
//		判断是否有天气数据，有则开始解析数据
		if(listdto.size()!=0){
			// Order matters: putText reads date1 to date3, week_list and list, which these two
			// calls fill.
			computeNextDates();
			initWeather();
			putText();
		}
	}

	/** 查找各项指数的说明，并算出后3天是星期几 */
	public void initWeather() {
		/** *********************获取数组中的数据数组******************************** */
//		获取各项指数
		Resources res = getResources();
		// Each array with a 2 suffix runs parallel to the array without it: the entry at index i
		// describes the label at index i.
		String[] item_co = res.getStringArray(R.array.co);
		String[] item_co2 = res.getStringArray(R.array.co2);
		String[] item_cl = res.getStringArray(R.array.cl);
		String[] item_cl2 = res.getStringArray(R.array.cl2);
		String[] item_ls = res.getStringArray(R.array.ls);
		String[] item_ls2 = res.getStringArray(R.array.ls2);
		String[] week = res.getStringArray(R.array.week);
		/** ***********************判断天气的指数******************************** */
//		根据返回的天气数据，从上面的数组中找出指数说明并保存到 “ls”“co”“cl”3个字段
		list.clear();
	
		// Scans for today's label. On a match it takes the description at the same index and
		// stops; with no match the fallback text stays. For example, if the label matches
		// item_cl[2], cl becomes item_cl2[2].
		for(int i=0;i<item_cl.length;i++){
			if(listdto.get(0).getCl().equals(item_cl[i])){
				cl=item_cl2[i];
				break;
			}else{
				cl="暂无详细数据";
			}
		}
		for(int i=0;i<item_ls.length;i++){
			if(listdto.get(0).getLs().equals(item_ls[i])){
				ls=item_ls2[i];
				break;
			}else{
				ls="暂无详细数据";
			}
		}
		for(int i=0;i<item_co.length;i++){
			if(listdto.get(0).getCo().equals(item_co[i])){
				co=item_co2[i];
				break;
			}else{
				co="暂无详细数据";
			}
		}
		// Finds today's position in the week array and stores the names of the next three days,
		// wrapping past the end. This expects the array to list seven days in order. If today's
		// name is not found, week_list stays empty, yet putText reads three entries from it.
		for(int i=0;i<week.length;i++){
			if(listdto.get(0).getWeek().equals(week[i])){
				// Positions 4 to 6 need wrapping: for i = 5 the next days are indices 6, 0 and 1.
				// Positions 0 to 3 fit with i+1 to i+3.
				if(i==6){
                    week_list.clear();
					week_list.add(week[0]);
					week_list.add(week[1]);
					week_list.add(week[2]);
				}else if(i==4){
                    week_list.clear();
					week_list.add(week[5]);
					week_list.add(week[6]);
					week_list.add(week[0]);
				}else if(i==5){
                    week_list.clear();
					week_list.add(week[6]);
					week_list.add(week[0]);
					week_list.add(week[1]);
				}else{
                    week_list.clear();
					week_list.add(week[i+1]);
					week_list.add(week[i+2]);
					week_list.add(week[i+3]);
				}
				break;
			}
		}
		// The three descriptions go into list as a single map, so after this method list holds
		// exactly one entry, which putText reads at index 0.
		Map<String, Object> map;
		map = new HashMap<String, Object>();
		map.put("ls", ls);
		map.put("co", co);
		map.put("cl", cl);
		list.add(map);
	}

	/** ******************设置下3天的日期******************************* */
	public void computeNextDates() {
		// Each step first undoes the previous offset and then adds the next, so cal moves to
		// today+1, today+2 and today+3. Calendar rolls over months and years, so on 31 December
		// the dates are 1月01日, 1月02日 and 1月03日.
		Calendar cal = Calendar.getInstance();
		try {
//			设置明天
			cal.add(Calendar.DAY_OF_MONTH, 1);
			date1 = new SimpleDateFormat("M月dd日").format(cal.getTime());
//			设置后天
			cal.add(Calendar.DAY_OF_MONTH, -1);
			cal.add(Calendar.DAY_OF_MONTH, 2);
			date2 = new SimpleDateFormat("M月dd日").format(cal.getTime());
//			设置大后天
			cal.add(Calendar.DAY_OF_MONTH, -2);
			cal.add(Calendar.DAY_OF_MONTH, 3);
			date3 = new SimpleDateFormat("M月dd日").format(cal.getTime());
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Fills the views from listdto.get(0) only. The plain getters hold today's values, and the
	 * getters ending in 2, 3 and 4 hold the first, second and third following days.
	 */
	public void putText() {
//		城市与时间
		text_city.setText(listdto.get(0).getCity());
		text_week.setText(listdto.get(0).getWeek());
		text_date.setText(listdto.get(0).getDate());
//		1/2/3 天后的天气状况 
		one_weather.setText(listdto.get(0).getWeather2());
		one_day.setText(week_list.get(0)+"\n"+date1);
		one_temp.setText(listdto.get(0).getTemp2());
		one_ws.setText(listdto.get(0).getWd2());
		
		two_day.setText(week_list.get(1)+"\n"+date2);
		two_temp.setText(listdto.get(0).getTemp3());
		two_weather.setText(listdto.get(0).getWeather3());
		two_ws.setText(listdto.get(0).getWd3());
		
		three_day.setText(week_list.get(2)+"\n"+date3);
		three_temp.setText(listdto.get(0).getTemp4());
		three_weather.setText(listdto.get(0).getWeather4());
		three_ws.setText(listdto.get(0).getWd4());
		
		text_temp.setText(listdto.get(0).getTemp());
		text_weather.setText(listdto.get(0).getWeather());
		text_WD.setText(listdto.get(0).getWd());
		text_WS.setText(listdto.get(0).getWs());
//	3个自定义控件，显示指数信息（图片+textView）
		weatherlife_co.setTextViewText("舒适指数: ", listdto.get(0).getCo(),list.get(0).get("co").toString());
		weatherlife_cl.setTextViewText("晨练指数: ", listdto.get(0).getCl(),list.get(0).get("cl").toString());
		weatherlife_ls.setTextViewText("晾衣指数: ", listdto.get(0).getLs(),list.get(0).get("ls").toString());
		weatherlife_co.setImageResource(R.drawable.weather_co1);
		weatherlife_cl.setImageResource(R.drawable.weather_cl1);
		weatherlife_ls.setImageResource(R.drawable.weather_ls1);
	}
	/**
	 * Takes a View so it can serve as a click handler; it only performs the default back action.
	 */
	public void onclickBack(View target){
		super.onBackPressed();
	}

}
