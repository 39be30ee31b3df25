package com.fenrarex.yuyueguahao;

import android.app.Activity;

/**
 * 页面公共父类
 */
public class CommonActivity extends Activity {
}
