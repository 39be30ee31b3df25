/*
 * Lets the user set screen brightness and music volume. The brightness bar writes the system
 * brightness setting and applies it to this window. The volume bar snaps the music stream to half,
 * seven eighths or all of the stream maximum. getSound maps the volume stored under "sound" in
 * DBService to a level and bar position, and the button stores the current music volume under that
 * key before closing.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.ContentResolver;
import android.content.Context;
import android.media.AudioManager;
import android.os.Bundle;
import android.provider.Settings;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.SeekBar;

import com.fenrarex.service.DBService;

public class ConfigScreenActivity extends Activity {
	private DBService dbservice = null;
	private ContentResolver resolver;
	private SeekBar seekbar_light;
	private AudioManager audio_manager;
	private SeekBar seekbar_sound;
	/**
	 * progress starts from the system brightness, or 225 when the setting is absent; sound is the
	 * starting music volume, shown only until getSound moves the bar.
	 */
	private int progress;
	private int sound;
	private int c_sound;
	private Button btn;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more_yin_and_liang);
		// 初始化数据库
		dbservice = new DBService(this);
		resolver = getContentResolver();
		audio_manager = (AudioManager) getSystemService(Context.AUDIO_SERVICE);

		// 获取当前的音量值
		sound = audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
		// 获取当前的亮度值
		progress = Settings.System.getInt(resolver, Settings.System.SCREEN_BRIGHTNESS, 225);

		seekbar_light = (SeekBar) findViewById(R.id.liangdu_seekbar);
		seekbar_sound = (SeekBar) findViewById(R.id.yinliang_seekbar);
		btn = (Button) findViewById(R.id.btn);

		seekbar_light.setProgress(progress);
		seekbar_sound.setProgress(sound);
		// getSound runs before the listeners are attached, so its setProgress calls do not reach
		// the volume listener; it also fills v_max, which that listener divides.
		getSound();
		btn.setOnClickListener(new View.OnClickListener() {
			public void onClick(View v) {

				// The stream is read again rather than using targetVolume, so whatever volume is
				// current at the tap is what gets stored.
				c_sound = audio_manager.getStreamVolume(AudioManager.STREAM_MUSIC);
				dbservice.addConfigItem("sound",String.valueOf(c_sound));
				finish();
			}
		});

		seekbar_light.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {

			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				if (fromUser) {
					Integer tmpInt = seekBar.getProgress();

					// 设置系统亮度
					Settings.System.putInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, tmpInt);

					// 获取系统亮度
					tmpInt = Settings.System.getInt(getContentResolver(), Settings.System.SCREEN_BRIGHTNESS, -1);

					// 对系统亮度进行转换百分比
					WindowManager.LayoutParams lp = getWindow().getAttributes();
					// The setting is scaled by 255 and applied to the window only when the result
					// is above 0.2 and at most 1.0, i.e. raw 52–255. Other values leave the window
					// brightness unchanged.
					Float temFloat = Float.valueOf(tmpInt.intValue()) / 255;
					// A failed read-back returns the default -1, which scales below 0.2, so the
					// window keeps its brightness.
					if (0.2 < temFloat && temFloat <= 1.0) {
						
						lp.screenBrightness = (temFloat);
					}
					getWindow().setAttributes(lp);
				}
			}
		});
		seekbar_sound.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
			public void onStopTrackingTouch(SeekBar seekBar) {
			}

			public void onStartTrackingTouch(SeekBar seekBar) {
			}

			public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
				soundProgress = seekBar.getProgress();
				// Integer division picks the level; with v_max 15, positions 0 to 19 give 7,
				// positions 21 to 299 give 13 and position 300 gives 15.
				if (soundProgress < 20) {
					// 按拖动位置把音量设为对应的档位
					targetVolume = v_max * 4 / 8;
					audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
				}

				if (soundProgress > 20 && soundProgress < 300) {
					targetVolume = v_max * 7 / 8;
					audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
				}

				if (soundProgress == 300) {
					targetVolume = v_max;
					audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
				}

			}
		});
	}

	/**
	 * targetVolume keeps the last level set; v_max stays 0 until getSound fills it.
	 */
	private int targetVolume;
	private int soundProgress;
	private int v_max;

	public void getSound() {
		int sound = Integer.parseInt(dbservice.getConfigItem("sound"));
		v_max = audio_manager.getStreamMaxVolume(AudioManager.STREAM_MUSIC);
		// Integer division. Example with v_max 15: a stored value up to 7 gives volume 7 and
		// progress 20, 8–14 gives 13 and 150, and 15 gives 15 and 300.
		if (sound <= v_max * 4 / 8) {
			targetVolume = v_max * 4 / 8;
			seekbar_sound.setProgress(20);
			audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
		}

		if (sound > v_max * 4 / 8 && sound < v_max) {
			targetVolume = v_max * 7 / 8;
			seekbar_sound.setProgress(150);
			audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
		}

		if (sound == v_max) {
			targetVolume = v_max;
			seekbar_sound.setProgress(300);
			audio_manager.setStreamVolume(AudioManager.STREAM_MUSIC, targetVolume, 0);
		}
	}
}
