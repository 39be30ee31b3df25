/*
 * Shows a health-records menu of six image buttons and opens HealthTabActivity for the one chosen.
 * init() looks up the stored user id in the local database. When a matching user exists, it shows
 * that user's name in the title bar and marks the screen as logged in. onClick checks that flag: a
 * logged-in user gets the tab screen with a loginDto and a health_type from 1 to 6, anyone else
 * only a toast.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.MyImageView;
import com.fenrarex.dto.UserLoginDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;

/**
 *	健康档案 
 * 
 */
public class HealthActivity extends Activity implements View.OnClickListener{

	private MyImageView myImageView1,myImageView2,myImageView3,myImageView4,myImageView5,
	myImageView6;
	private TextView tvItemTitle;
	/**
	 * 用户信息
	 */
	private UserRegisterDto uDto;
	
	private TextView title_user;
	/**
	 * 标题栏用户信息布局
	 */
	private LinearLayout title_user_layout;
	
	/**
	 * 判断是否登录，标识
	 */
	private boolean isLoggedIn=false;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.health);
		// 窗口添加
		MainService.addActivity(this);
		// db must exist before init() runs, because init() queries it.
		db=new DBService(getApplicationContext());
		init();
	}
	private DBService db;
	private void init(){
		tvItemTitle=(TextView) findViewById(R.id.tvItemTitle);
		tvItemTitle.setText("档案管理");
		title_user_layout=(LinearLayout) findViewById(R.id.title_user_layout);
		title_user_layout.setVisibility(View.VISIBLE);
		title_user_layout.setClickable(false);
		title_user=(TextView) findViewById(R.id.title_user);
		String id=db.getConfigItem("userid");
		uDto=new UserRegisterDto();
		// A missing id, or the literal text "null", counts as not logged in and hides the title
		// user area.
		if (id!=null&&!id.equals("null")) {
			uDto = db.selectOneUserDto(Integer.parseInt(id));
			// If an id is stored but no user row is found, the title layout stays visible and
			// isLoggedIn stays false.
			if (uDto!=null) {//缓存中存有用户信息,刷新标题问候语
				title_user.setText(uDto.getUsername());
				isLoggedIn=true;
			}
		}else{
			title_user_layout.setVisibility(View.GONE);
			isLoggedIn=false;
		
		}
		
		myImageView1=(MyImageView) findViewById(R.id.myimage1);
		myImageView2=(MyImageView) findViewById(R.id.myimage2);
		myImageView3=(MyImageView) findViewById(R.id.myimage3);
		myImageView4=(MyImageView) findViewById(R.id.myimage4);
		myImageView5=(MyImageView) findViewById(R.id.myimage5);
		myImageView6=(MyImageView) findViewById(R.id.myimage6);
		myImageView1.setOnClickListener(this);
		myImageView2.setOnClickListener(this);
		myImageView3.setOnClickListener(this);
		myImageView4.setOnClickListener(this);
		myImageView5.setOnClickListener(this);
		myImageView6.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		// isLoggedIn is set only in init(), which runs once from onCreate, so logging in elsewhere
		// does not change it while this screen lives.
		if (isLoggedIn) {
			Intent intent=new Intent(this, HealthTabActivity.class);
			UserLoginDto loginDto=new UserLoginDto();
			// The loginDto passed to the tab screen comes from the database query, replacing the
			// empty one created on the line above.
			loginDto=db.selectUserHealth();
			intent.putExtra("loginDto", loginDto);
			// Only the six image views have this listener, so each click maps to one health_type;
			// the third image, for example, sends 3.
			switch (v.getId()) {
			case R.id.myimage1:
				intent.putExtra("health_type", 1);
				break;
			case R.id.myimage2:
				intent.putExtra("health_type", 2);
				break;
			case R.id.myimage3:
				intent.putExtra("health_type", 3);
				break;
			case R.id.myimage4:
				intent.putExtra("health_type", 4);
				break;
			case R.id.myimage5:
				intent.putExtra("health_type", 5);
				break;
			case R.id.myimage6:
				intent.putExtra("health_type", 6);
				break;
			}
			startActivity(intent);
		}else{
			Toast.makeText(getApplicationContext(), "您必须登录才可查看！", Toast.LENGTH_LONG).show();
		}
		

	}
	
	/**
	 * Ignores target and runs the default back handling, which closes this screen.
	 */
	public void onclickBack(View target) {
		super.onBackPressed();
	}

}
