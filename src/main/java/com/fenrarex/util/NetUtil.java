/*
 * Groups static helpers for connectivity, the cached weather text, image loading and input
 * dialogs. The weather path runs weatherFile and then getStr, and getWeather, getJson and getList
 * parse the resulting text under the weatherinfo key. The static appContext is set as a side
 * effect of isOnline (and so also of isConnectionType and alertIfOffline) and of setBitmap.
 * deleteImage relies on it, so one of those calls must have run first.
 */
package com.fenrarex.util;

import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.Drawable;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TimePicker;

import com.fenrarex.control.MainWeatherInfo;
import com.fenrarex.dto.WeatherLineDto;
import com.fenrarex.image.ImageUtil;
import com.fenrarex.service.DBService;

import java.io.File;
import java.io.FileInputStream;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;

import org.json.JSONObject;

/**
 * 网络状态、天气缓存解析、图片加载及常用对话框
 */
public class NetUtil {
	/** 医院图片地址 */
	public static String hospitalPicUrl = "http://files.booking.example/pic/";

	/** 清除图片缓存时使用的上下文 */
	private static Context appContext;

	/**
	 * 是否已联网
	 */
	public static boolean isOnline(Context context) {
		// Stores the application context rather than the caller, so the static field holds no
		// activity.
		appContext = context.getApplicationContext();
		ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);
		NetworkInfo info = cm.getActiveNetworkInfo();
		// With no active network the call returns null, which counts as offline.
		return info != null && info.isConnected();
	}

	/**
	 * 是否有可用的网络连接
	 */
	public static boolean isConnectionType(Context context) {
		// Behaves the same as isOnline, including setting appContext.
		return isOnline(context);
	}

	/**
	 * 未联网时提示
	 */
	public static void alertIfOffline(Context context) {
		if (!isOnline(context)) {
			new AlertDialog.Builder(context).setTitle("提示").setMessage("网络连接失败，请检查网络设置")
					.setPositiveButton("确定", null).create().show();
		}
	}

	/** 当前城市天气缓存文件 */
	private static File weatherFile(Context context) {
		String weatherid = new DBService(context).getConfigItem("weatherid");
		// A missing, empty or literal "null" config value falls back to a fixed default id.
		if (weatherid == null || weatherid.equals("") || weatherid.equals("null")) {
			weatherid = "101030100";
		}
		return new File(Const.WEATHER_PATH + weatherid + ".txt");
	}

	/**
	 * 读取天气缓存文本，没有缓存时为null
	 */
	public static String getStr(Context context) {
		File file = weatherFile(context);
		if (!file.exists() || file.length() == 0) {
			return null;
		}
		try {
			FileInputStream in = new FileInputStream(file);
			// The buffer is sized to the whole file, and the loop repeats because a single read
			// call may return fewer bytes than asked.
			byte[] data = new byte[(int) file.length()];
			int read = 0;
			while (read < data.length) {
				read += in.read(data, read, data.length - read);
			}
			in.close();
			return new String(data, "UTF-8");
		} catch (Exception e) {
			e.printStackTrace();
			return null;
		}
	}

	/**
	 * 是否已缓存今天的天气：0为已缓存，1为需要重新获取
	 */
	public static int getWeather(Context context) {
		try {
			JSONObject info = new JSONObject(getStr(context)).getJSONObject("weatherinfo");
			// Month and day are not zero-padded, so a single-digit month is written as one digit;
			// date_y must use the same form to match.
			String today = new SimpleDateFormat("yyyy年M月d日").format(new Date());
			return today.equals(info.getString("date_y")) ? 0 : 1;
		} catch (Exception e) {
			// A missing cache (getStr returns null), bad JSON and an absent key all end up here
			// and ask for a refresh.
			return 1;
		}
	}

	/**
	 * 解析天气数据，在首页天气控件上显示天气状况和温度
	 */
	public static void getJson(String json, String weather, String temp, String wd, MainWeatherInfo weatherInfo) {
		try {
			JSONObject info = new JSONObject(json).getJSONObject("weatherinfo");
			// Only weather1 and temp1 are read from the JSON. Failures are logged and leave the
			// widget as it was.
			weatherInfo.setTextViewText(info.getString("weather1"), info.getString("temp1"));
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * 天气预报数据，没有缓存时为空列表
	 */
	public static List<WeatherLineDto> getList(Context context) {
		List<WeatherLineDto> list = new ArrayList<WeatherLineDto>();
		try {
			JSONObject info = new JSONObject(getStr(context)).getJSONObject("weatherinfo");
			WeatherLineDto dto = new WeatherLineDto();
			dto.setCity(info.getString("city"));
			dto.setDate(info.getString("date_y"));
			dto.setWeek(info.getString("week"));
			dto.setWeather(info.getString("weather1"));
			dto.setTemp(info.getString("temp1"));
			dto.setWd(info.getString("wind1"));
			dto.setWs(info.getString("fl1"));
			dto.setWeather2(info.getString("weather2"));
			dto.setTemp2(info.getString("temp2"));
			dto.setWd2(info.getString("wind2"));
			dto.setWeather3(info.getString("weather3"));
			dto.setTemp3(info.getString("temp3"));
			dto.setWd3(info.getString("wind3"));
			dto.setWeather4(info.getString("weather4"));
			dto.setTemp4(info.getString("temp4"));
			dto.setWd4(info.getString("wind4"));
			dto.setCo(info.getString("index_co"));
			dto.setCl(info.getString("index_cl"));
			dto.setLs(info.getString("index_ls"));
			// The entry is added last, so a missing key anywhere above skips the add and the
			// caller gets an empty list, never a half-filled entry.
			list.add(dto);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}

	/**
	 * 在后台线程加载图片（先查缓存）后显示
	 */
	public static void setBitmap(final ImageView imageView, final String url, final Context context) {
		appContext = context.getApplicationContext();
		new Thread() {
			public void run() {
				Drawable drawable = ImageUtil.getSavedBitmap(url, appContext);
				if (drawable == null) {
					try {
						drawable = ImageUtil.getDrawableFromUrl(url);
						ImageUtil.savePicFromDrawable(drawable, url, appContext);
					} catch (Exception e) {
						e.printStackTrace();
						// When the download fails, nothing is posted and the view keeps its
						// current picture.
						return;
					}
				}
				final Drawable shown = drawable;
				// View.post moves the update onto the UI thread, where views must be changed.
				imageView.post(new Runnable() {
					public void run() {
						imageView.setImageDrawable(shown);
					}
				});
			}
		}.start();
	}

	/**
	 * 清除缓存时间在days天以前的图片，0为全部
	 * @return 是否完成
	 */
	public static boolean deleteImage(int days) {
		try {
			// 24L forces long arithmetic; in int the product would overflow from 25 days on, since
			// 25 days is 2,160,000,000 ms. For example, days 7 gives 604,800,000 ms, and days 0
			// puts the cutoff at now, removing every row stamped up to this moment.
			long before = System.currentTimeMillis() - days * 24L * 60 * 60 * 1000;
			// Uses appContext, which only isOnline and setBitmap assign.
			SQLiteDatabase db = new DBService(appContext).getWritableDatabase();
			db.delete("vnews_piccache", "time<=?", new String[] { String.valueOf(before) });
			db.close();
			return true;
		} catch (Exception e) {
			e.printStackTrace();
			return false;
		}
	}

	/**
	 * 单选对话框，选中项写入输入框
	 * @param checkedItem 默认选中项，输入框已有first或second时以其为准
	 */
	public static void showChoiceDialog(final EditText text, int checkedItem, final String[] items, AlertDialog.Builder builder,
			String first, String second) {
		// first is dereferenced, so it must not be null. When the field already shows the second
		// value, item 1 is preselected whatever checkedItem was passed.
		if (first.equals(text.getText().toString())) {
			checkedItem = 0;
		} else if (second.equals(text.getText().toString())) {
			checkedItem = 1;
		}
		builder.setTitle("请选择").setSingleChoiceItems(items, checkedItem, new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// The chosen item replaces the field's text and the dialog closes at once, so no
				// confirm button is needed.
				text.setText(items[which]);
				dialog.dismiss();
			}
		}).create().show();
	}

	/**
	 * 先选日期再选时间，以yyyy-MM-dd HH:mm:ss写入输入框
	 */
	public static void showDateTimeDialog(final EditText text, final Context context) {
		final Calendar calendar = Calendar.getInstance();
		new DatePickerDialog(context, new DatePickerDialog.OnDateSetListener() {
			public void onDateSet(DatePicker view, int year, int month, int day) {
				// DatePicker months are 0-based like Calendar's, so they pass through unchanged.
				calendar.set(year, month, day);
				new TimePickerDialog(context, new TimePickerDialog.OnTimeSetListener() {
					public void onTimeSet(TimePicker view, int hour, int minute) {
						calendar.set(Calendar.HOUR_OF_DAY, hour);
						calendar.set(Calendar.MINUTE, minute);
						// Seconds are zeroed, so picking 9:05 writes a time of 09:05:00.
						calendar.set(Calendar.SECOND, 0);
						text.setText(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss").format(calendar.getTime()));
					}
				}, calendar.get(Calendar.HOUR_OF_DAY), calendar.get(Calendar.MINUTE), true).show();
			}
		}, calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH)).show();
	}

	/**
	 * 空值（null、空串、"null"）返回"0"
	 */
	public static Object isNull(Object value) {
		// For example, null, an empty string and the text "null" all become "0", while 5 or "abc"
		// come back as given.
		if (value == null || value.toString().equals("") || value.toString().equals("null")) {
			return "0";
		}
		return value;
	}

	/**
	 * 最大值
	 */
	public static double judgeElem(double[] values) {
		// Starts from the first element, so an empty array throws ArrayIndexOutOfBoundsException;
		// for {3, 7.5, 2} the method returns 7.5.
		double max = values[0];
		for (double v : values) {
			// NaN never compares greater, so it is returned only when it is the first element.
			if (v > max) {
				max = v;
			}
		}
		return max;
	}
}
