/*
 * Menu screen for one health record kind. The health_type extra sets the titles, and three image
 * buttons open the record list, the picture view or the add-record screen. The incoming intent is
 * reused for the launch, so its loginDto and health_type extras reach the next activity along with
 * a health_type_item of 1, 2 or 3.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarex.control.MyImageView;
import com.fenrarex.dto.UserLoginDto;

public class HealthTabActivity extends Activity implements View.OnClickListener {

	private MyImageView image1, image2,image3;
	private TextView textView1;

	private TextView tvItemTitle;
	private Intent intent;
	private TextView title_user;
	private LinearLayout title_user_layout;
	private int type;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health_tabhost);
		init();
	}

	private void init() {
		image1 = (MyImageView) findViewById(R.id.myimage1);//自定义图片
		image2 = (MyImageView) findViewById(R.id.myimage2);
		image3 = (MyImageView) findViewById(R.id.myimage3);
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);

		title_user_layout = (LinearLayout) findViewById(R.id.title_user_layout);
		title_user_layout.setVisibility(View.VISIBLE);
		title_user = (TextView) findViewById(R.id.title_user);
		intent = getIntent();

		tvItemTitle = (TextView) findViewById(R.id.tvItemTitle);
		UserLoginDto loginDto = new UserLoginDto();
		// Shows the user name from the login DTO passed in by the calling screen.
		loginDto = (UserLoginDto) intent.getSerializableExtra("loginDto");
		title_user.setText(loginDto.getName());
		title_user_layout.setClickable(false);

		textView1 = (TextView) findViewById(R.id.textView_promot1);

		// Uses the same 1-to-6 numbering as HealthRecordActivity's SHOW_* constants, and any other
		// value leaves the titles unchanged.
		int healthType = intent.getIntExtra("health_type", 0);
		switch (healthType) {
		case 1:
			tvItemTitle.setText("血压档案");
			textView1.setText("请选择血压设备的操作");
			break;

		case 2:
			tvItemTitle.setText("心电档案");
			textView1.setText("请选择心电设备的操作");
			break;

		case 3:
			tvItemTitle.setText("体脂档案");
			textView1.setText("请选择体脂设备的操作");
			break;
			
	case 4:
			
			tvItemTitle.setText("血氧档案");
			textView1.setText("请选择血氧设备的操作");
			break;
		case 5:
			
			tvItemTitle.setText("血糖档案");
			textView1.setText("请选择血糖设备的操作");
			break;
		case 6:
			
			tvItemTitle.setText("体温档案");
			textView1.setText("请选择体温设备的操作");
			break;
		default:
			break;
		}

	}


	// 点击跳转
	@Override
	public void onClick(View v) {
		// Calling setClass on the stored intent keeps every extra it arrived with, and repeated
		// clicks overwrite health_type_item instead of adding new keys.
		if (v == image1) {
			intent.setClass(this, HealthRecordActivity.class);
			intent.putExtra("health_type_item", 1);
		} else if (v == image2) {
			intent.setClass(this, HealthPictureActivity.class);
			intent.putExtra("health_type_item", 2);
		} else if (v == image3) {
			intent.setClass(this, HeatlthAddRecord.class);
			intent.putExtra("health_type_item", 3);
		}
		startActivity(intent);
	}

	/**
	 * 返回
	 * 
	 * @param target
	 */
	public void onclickBack(View target) {
		super.onBackPressed();
	}
}
