package com.fenrarex.yuyueguahao;

import android.app.Activity;

/**
 * 会员套餐页面
 */
public class UserPackageActivity extends Activity {
}
