/*
 * A SeekBar that drives either screen brightness or the music stream volume, chosen by the flag
 * passed to setOnChanged, which also registers the given bar's listener as this object. setSound
 * maps a stored volume onto three bar positions, 0, 150 and 300, and onProgressChanged maps drags
 * back to volume with the same steps. setSound must run before volume drags, since it is what
 * fills v_max; until then volume changes compute zero. Brightness writes go to the system settings
 * and the hosting window, so the context must be an Activity.
 */
package com.fenrarex.control;

import android.app.Activity;
import android.content.Context;
import android.media.AudioManager;
import android.provider.Settings;
import android.util.AttributeSet;
import android.view.WindowManager;
import android.widget.SeekBar;

import com.fenrarex.service.DBService;

public class ConfigSeekBar extends SeekBar implements
		SeekBar.OnSeekBarChangeListener {

	/**
	 * Static, so every instance shares the last bar passed to setSound.
	 */
	private static ConfigSeekBar seekBar;
	private DBService db;// 声明数据库操作类的对象
	private AudioManager audio_manager;// 声明系统音量管理对象
	private int v_max;// 系统最大音量
	private static int progress;// 屏幕亮度
	private int seekProgress;// 获取当前进度
	private int volumeLevel;// 设置声音大小
	private Context context;
	private int flag = 0;// setOnChanged()传进来的状态标记

	public ConfigSeekBar(Context context, AttributeSet attrs) {
		super(context, attrs);
		this.context = context;
		db = new DBService(context);
		audio_manager = (AudioManager) context// 初始化系统音量管理对象
				.getSystemService(Context.AUDIO_SERVICE);
	}

	/**
	 * 改变屏幕亮度时的方法
	 * 
	 * @param context
	 * @param value
	 */
	public static void setBrightness(Context context, int value) {
		// Automatic brightness is switched off first; the value is then read back so the window
		// uses what the system stored, with -1 as the read fallback.
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS_MODE,
				Settings.System.SCREEN_BRIGHTNESS_MODE_MANUAL);
		Settings.System.putInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, value);
		int tmpInt = Settings.System.getInt(context.getContentResolver(),
				Settings.System.SCREEN_BRIGHTNESS, -1);
		WindowManager.LayoutParams lp = ((Activity) context).getWindow()
				.getAttributes();
		// Scales by 1/255, so 255 gives 1.0 and 128 gives about 0.5.
		lp.screenBrightness = Float.valueOf(tmpInt) * (1f / 255f);
		((Activity) context).getWindow().setAttributes(lp);
	}

	/**
	 * 根据传入的音量值修改拖动条的状态
	 * 
	 * @param seekBar
	 * @param value
	 */
	public void setSound(ConfigSeekBar seekBar, int value) {
		v_max = audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);// 获取系统的最大音量
		this.seekBar = seekBar;
		// Zero mutes the stream and puts the bar at 0.
		if (value == 0) {
			seekBar.setProgress(0);// 设置seekbar进度为0
			audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, value,
					0);// 更改音量为音量为value
		}
		// Any value strictly between 0 and the maximum is snapped to 7/8 of the maximum and bar
		// position 150; values above the maximum match no branch and change nothing.
		if (value > 0 && value < v_max) {
			// Integer division: v_max 15 gives 15*7/8 = 13.
			value = v_max * 7 / 8;// 大于0小于最大声音，设置音量为7/8
			seekBar.setProgress(150);// 设置seekbar进度为150
			audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, value,
					0);// 更改音量为音量为value
		}
		if (value == v_max) {
			seekBar.setProgress(300);// 设置seekbar进度为300
			audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, value,
					0);// 更改音量为音量为value
		}
	}

	// seekbar标记OnSeekBarChanged
	public void setOnChanged(ConfigSeekBar skBar, int flag) {
		System.out.println("seekBar111:" + skBar);
		this.flag = flag;
		skBar.setOnSeekBarChangeListener(this);
	}

	@Override
	public void onProgressChanged(SeekBar seekBar, int progress,
			boolean fromUser) {

		// 屏幕亮度调节
		if (flag == 0) {
			if (fromUser) {
				Integer tmpInt = seekBar.getProgress();// 获取拖动条的值
				// 改变系统值
				Settings.System.putInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, tmpInt);

				// 获取系统值
				tmpInt = Settings.System.getInt(context.getContentResolver(),
						Settings.System.SCREEN_BRIGHTNESS, -1);
				WindowManager.LayoutParams lp = ((Activity) context).getWindow()
						.getAttributes();
				Float temFloat = tmpInt / 255f;
				// Only ratios in (0.3, 1], stored values of about 77 to 255, reach the window. The
				// system setting is written regardless.
				if (0.3 < temFloat && temFloat <= 1) {
					lp.screenBrightness = temFloat;
				}
				((Activity) context).getWindow().setAttributes(lp);
			}

		} else {// 系统声音调节

			seekProgress = seekBar.getProgress();

			if (seekProgress == 0) {
				volumeLevel = 0;
				audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, 0,
						0);
			}

			// Progress 1 to 150 gives 7/8 volume and exactly 300 gives full; progress 151 to 299
			// matches no branch and leaves the volume as it was.
			if (seekProgress > 0 && seekProgress <= 150) {
				volumeLevel = v_max * 7 / 8;// =7/8 大声
				audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC,
						volumeLevel, 0);
			}

			if (seekProgress == 300) {
				volumeLevel = v_max;
				audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC,
						volumeLevel, 0);
			}
		}
	}

	@Override
	public void onStartTrackingTouch(SeekBar seekBar) {

	}

	@Override
	public void onStopTrackingTouch(SeekBar seekBar) {

	}

}
