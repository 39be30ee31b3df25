/*
 * Runs the login screen of the appointment app: it checks the typed user name and password, sends
 * a login Task to MainService, and handles the reply in refresh by storing the returned user and
 * moving to the next screen. A sliding drawer on the same screen collects an ID card number and
 * phone number for a password-recovery Task. A remember-password switch and an agreement switch
 * are held as "1"/"0" strings; the remember state is mirrored in the "sms" SharedPreferences. The
 * terms text is read once from an asset at start-up and shown in a reusable dialog.
 */
package com.fenrarex.yuyueguahao;

import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.MotionEvent;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;
import com.fenrarex.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * The screen is registered with MainService in onCreate, and results come back through refresh
 * with an operation code in the first parameter; refresh shuts the progress dialog before looking
 * at them.
 */
public class UserLoginActivity extends CommonActivity implements
		IBaseActivity, View.OnTouchListener, View.OnClickListener {

	private EditText name;
	private EditText password;

	private Button btn_xy;// 协议按钮
	private Button btn_getPassword;// 获取密码按钮
	private Button btn_quickreg;// 快速注册按钮
	private Button btn_close;// 密码关闭
	private Button registered;// 注册
	private Button login;
	private Button re_btn;// 记住密码
	private EditText idcard;
	private EditText phone;
	private AlphaAnimation animation;
	private SlidingDrawer slidingDrawer_mapTap;
	private TextView title_user;
	private LinearLayout title_user_layout;
	private SharedPreferences sharedPreferences;
	private TextView shengming;
	/**
	 * The file name below names an asset under the app's assets folder, opened by getShengming
	 * through getAssets().
	 */
	private int count = 2;
	private String txt = "shengming.txt";
	private BufferedReader br;
	private Reader reader = null;
	private AlertDialog.Builder builder, builder_xieyi;
	private List<UserRegisterDto> list;
	private DBService db;
	private String line;
	private LinearLayout layout;
	private StringBuffer sbuf;
	private TextView imgbtn;
	private String uname;
	private String upassword;
	private ImageView image;
	/**
	 * "1" means the user agrees to the terms; login is only sent while this is "1", and the
	 * agreement button, the dialog's agree button and its disagree button all switch it.
	 */
	private String agreed = "1";
	private boolean isOnline = false;
	private boolean loginid = false;
	private boolean isback = false;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Starts as "1", so remembering is on until SharedPreferences "sms" says otherwise; onStart
	 * reloads it and the re_btn click writes it back.
	 */
	private String remember = "1";
	/**
	 * Operation codes matched against param[0] in refresh; they are separate from the
	 * Task.LOGIN_USER and Task.GET_PASSWORD constants used when submitting.
	 */
	public static final int LOGIN_USER = 0;
	public static final int LOGIN_PASSWORD = 1;
	private String client;
	/**
	 * Used both as the request code for the registration screen and as the result code
	 * onActivityResult expects back.
	 */
	public static final int REGISTER_CODE = 0;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		ExitUtil.getInstance().addActivity(this);// 注册一个activity 在程序关闭的时候全部销毁
		MainService.addActivity(this);
		// The user list is loaded from the database before the layout is set, so DBService must
		// not depend on any view.
		super.onCreate(savedInstanceState);
		db = new DBService(this);
		list = new ArrayList<UserRegisterDto>();
		list = db.selectUserDtoList();// 返回用户注册信息
		setContentView(R.layout.user_login);// 关联布局
		TextView tvItemTitle = (TextView) findViewById(R.id.tvItemTitle);
		tvItemTitle.setText("登录");
		// initActivity must run after setContentView, because every findViewById in it needs the
		// inflated layout.
		initActivity(); // 初始化activity
	}

	@Override
	protected void onResume() {
		// onResume runs after onStart, so when "isback" is set the stored "mid" value overwrites
		// the remembered user name that onStart put in the field.
		Intent intent = getIntent();
		client = intent.getStringExtra("client");
		isback = intent.getBooleanExtra("isback", false);
		if (isback) {
			String text = db.getConfigItem("mid");
			if (text != null && !text.equals("null"))
				name.setText(text);
		}
		loginid = intent.getBooleanExtra("loginid", false);
		super.onResume();

	}

	/**
	 * Called with false while the password-recovery drawer is open, so the login form cannot be
	 * used behind it. It also runs with true when the drawer closes; re_btn and btn_getPassword
	 * are not part of it.
	 */
	private void setFormEnabled(boolean flag) {
		password.setEnabled(flag);
		name.setEnabled(flag);
		btn_xy.setEnabled(flag);
		shengming.setEnabled(flag);
		login.setEnabled(flag);
		registered.setEnabled(flag);
		imgbtn.setEnabled(flag);
	}

	private void initActivity() {
		isOnline = NetUtil.isOnline(this);

		name = (EditText) findViewById(R.id.login_username_et);// 用户名
		password = (EditText) findViewById(R.id.login_password_et);// 密码
		re_btn = (Button) findViewById(R.id.re_btn);// 记住密码
		idcard = (EditText) findViewById(R.id.password_idcard);
		phone = (EditText) findViewById(R.id.password_phone);
		imgbtn = (TextView) findViewById(R.id.login_imagebtn);
		shengming = (TextView) findViewById(R.id.imag_tiao);
		layout = (LinearLayout) findViewById(R.id.login_layout);

		btn_getPassword = (Button) findViewById(R.id.btn_login);// 获取密码
		btn_close = (Button) findViewById(R.id.btn_close);// 获取密码隐藏
		login = (Button) findViewById(R.id.login_btn);// 登陆
		btn_xy = (Button) findViewById(R.id.xy_btn);// 协议
		registered = (Button) findViewById(R.id.registered_btn);// 注册
		image = (ImageView) findViewById(R.id.image_bg);
		btn_xy.setOnClickListener(this);
		btn_close.setOnClickListener(this);
		btn_getPassword.setOnClickListener(this);
		imgbtn.setOnClickListener(this);
		layout.setOnClickListener(this);
		registered.setOnClickListener(this);
		login.setOnClickListener(this);
		shengming.setOnClickListener(this);
		re_btn.setOnClickListener(this);

		builder = new AlertDialog.Builder(this);
		animation = new AlphaAnimation(0, 1);
		animation.setDuration(1000);
		// The terms text is read into sbuf here, once, so prepareTermsDialog can show it without
		// touching the asset again.
		getShengming(txt);

		slidingDrawer_mapTap = (SlidingDrawer) findViewById(R.id.login_slidingDrawer_mapTap);
		builder_xieyi = new AlertDialog.Builder(this);

		imgbtn.setOnTouchListener(this);
		shengming.setOnTouchListener(this);
	}

	@Override
	protected void onStart() {
		super.onStart();
		// The default passed in is the field's current value ("1" on first start), so with no
		// saved preference remembering stays on.
		sharedPreferences = getSharedPreferences("sms", MODE_PRIVATE);
		remember = sharedPreferences.getString("remember", remember);
		if (remember.equals("1")) {
			re_btn.setBackgroundResource(R.drawable.user_btn_pass);
			// If nothing was saved under "uname"/"upassword", the getters return the fields' own
			// uname/upassword values instead.
			name.setText(sharedPreferences.getString("uname", uname));
			password.setText(sharedPreferences.getString("upassword", upassword));
		} else {
			re_btn.setBackgroundResource(R.drawable.user_btn_up);
			name.setText("");
			password.setText("");
		}

	}

	@Override
	public void onClick(View v) {
		if (v == imgbtn) {// 密码框
			// The drawer's keep-screen-on flag decides whether this click closes or opens the
			// drawer.
			if (slidingDrawer_mapTap.getKeepScreenOn()) {
				slidingDrawer_mapTap.animateClose();
				image.setVisibility(View.GONE);
				setFormEnabled(true);
			} else {
				setFormEnabled(false);
				slidingDrawer_mapTap.animateOpen();
				image.setVisibility(View.VISIBLE);
				// The fade runs from alpha 0 to 1 over 1000 ms, set up in initActivity.
				image.setAnimation(animation); // 为ImageView组件设置渐变效果
				animation.startNow();
				image.setFocusable(true);
			}
		} else if (v == btn_close) {
			// Closing the drawer clears both recovery fields, so a later opening starts empty.
			slidingDrawer_mapTap.animateClose();
			idcard.setText("");
			phone.setText("");
			setFormEnabled(true);
			image.setVisibility(View.GONE);
		} else if (v == login) {// 登陆
			if (agreed.equals("1")) {
				login();

			} else {

				builder_xieyi.setTitle("提示");
				builder_xieyi.setMessage("需要同意登录协议才可登录");
				builder_xieyi.setPositiveButton("确定", null);
				builder_xieyi.create().show();
			}
		} else if (v == btn_getPassword) {
			getPassword();
		} else if (v == registered) {
			Intent intent = new Intent(this, UserRegisteredActivity.class);
			startActivityForResult(intent,REGISTER_CODE);
		} else if (v == shengming) {
			prepareTermsDialog();
			this.builder.show();
		} else if (v == btn_xy) {
			if (agreed.equals("1")) {
				btn_xy.setBackgroundResource(R.drawable.user_btn_up);
				agreed = "0";
			} else {
				btn_xy.setBackgroundResource(R.drawable.user_btn_pass);
				agreed = "1";
			}
		} else if (v == re_btn) {// 记住密码
			// Only the "remember" key is written here; the saved name and password stay in
			// preferences until the next login overwrites them.
			SharedPreferences.Editor sEditor = getSharedPreferences("sms", MODE_PRIVATE).edit();
			if (remember.equals("1")) {
				re_btn.setBackgroundResource(R.drawable.user_btn_up);
				remember = "0";
				sEditor.putString("remember", remember);
			} else {
				re_btn.setBackgroundResource(R.drawable.user_btn_pass);
				remember = "1";
				sEditor.putString("remember", remember);
			}
			sEditor.commit();
		}
	}

	/**
	 * 获取密码 条件 ： (1) 身份证 (2) 手机号
	 */
	private void getPassword() {
		// The checks run in order: ID card present, ID card format, phone format, phone present.
		// The first one that fails shows a toast and stops.
		if (idcard.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入身份证号", Toast.LENGTH_SHORT)
					.show();
			name.setFocusable(true);
			return;
		}
		if (!StringUtil.validateCard(idcard.getText().toString())) {
			Toast.makeText(getApplicationContext(), "身份证格式不正确，请重新输入",
					Toast.LENGTH_SHORT).show();
			idcard.setFocusable(true);
			return;
		}
		if (!StringUtil.isPhone(phone.getText().toString())) {
			Toast.makeText(getApplicationContext(), "手机号码格式不正确，请重新输入",
					Toast.LENGTH_SHORT).show();
			phone.setFocusable(true);
			return;
		}
		if (phone.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入手机号",
					Toast.LENGTH_SHORT).show();
			password.setFocusable(true);
			return;
		} else {
			Map<String, String> dataMap = new HashMap<String, String>();
			String cardupper = idcard.getText().toString();
			// 大写转换
			cardupper = cardupper.toUpperCase();
			dataMap.put("mId", cardupper);// 证件号
			dataMap.put("mMobile", phone.getText().toString());// 手机号
			Task task = new Task(Task.GET_PASSWORD, dataMap);
			MainService.newTask(task);
		}
	}

	/**
	 * 校验用户名（会员号、身份证、手机号）和密码后提交登录
	 */
	private void login() {
		// The empty check uses trimmed text, but the length checks below use the raw text, so
		// leading or trailing spaces count towards the length.
		if (name.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入用户名",
					Toast.LENGTH_SHORT).show();
			name.setFocusable(true);
			return;
		}
		// Lengths 1–5 and 8–10 are rejected as bad member numbers. Example: a 9-character name
		// fails here, while 6, 7 and anything from 11 up passes on.
		if(name.getText().toString().length()<6||name.getText().toString().length()>7&&name.getText().toString().length()<11){
			Toast.makeText(getApplicationContext(), "会员号输入错误,请重新输入", Toast.LENGTH_SHORT).show();
			name.setFocusable(true);
			return;
		}
		// Lengths 15 and 18 are treated as ID card numbers and must pass StringUtil.validateCard.
		if(name.getText().toString().length()==15||name.getText().toString().length()==18){
			if (!StringUtil.validateCard(name.getText().toString())) {
				Toast.makeText(getApplicationContext(), "身份证格式不正确，请重新输入",
						Toast.LENGTH_SHORT).show();
				idcard.setFocusable(true);
				return;
			}
		}
		// Length 11 is treated as a phone number. The else branch rejects 12–14, 16–17 and over
		// 18. Example: 13 characters passes the first length check and is stopped here, so only 6,
		// 7, 11, 15 and 18 reach the password checks.
		if(name.getText().toString().length()==11){
			if (!StringUtil.isPhone(name.getText().toString())) {
				Toast.makeText(getApplicationContext(), "手机号码格式不正确，请重新输入",
						Toast.LENGTH_SHORT).show();
				name.setFocusable(true);
				return;
			}
		}else if(name.getText().toString().length()>18 || name.getText().toString().length()>15&&name.getText().toString().length()<18 || name.getText().toString().length()<15&&name.getText().toString().length()>11){
			Toast.makeText(getApplicationContext(), "用户名输入错误,请重新输入", Toast.LENGTH_SHORT).show();
			return;
		}
		if (password.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "请输入密码",
					Toast.LENGTH_SHORT).show();
			password.setFocusable(true);
			return;
		}
		// The password must be 6 to 10 characters; an 11-character password is rejected here.
		if(password.getText().toString().length()<6||password.getText().toString().length()>10){
			Toast.makeText(getApplicationContext(), "密码长度为6--10位", Toast.LENGTH_SHORT).show();
			password.setFocusable(true);
			return;
		}

		// Preferences are written before the request is sent, so the typed name and password are
		// remembered even if the login then fails.
		SharedPreferences.Editor sEditor = getSharedPreferences("sms", MODE_PRIVATE).edit();
		if (remember.equals("1")) {
			sEditor.putString("uname", name.getText().toString());
			sEditor.putString("upassword", password.getText().toString());
			sEditor.putString("remember", remember);
		}else{
			sEditor.putString("remember", remember);
		}
		sEditor.commit();

		Map<String, String> dataMap = new HashMap<String, String>();
		dataMap.put("memberNo", name.getText().toString());
		dataMap.put("password", password.getText().toString());
		// The client id sent to the server comes from the database config item "client", not from
		// the "client" intent extra that onResume reads.
		dataMap.put("clientId", db.getConfigItem("client"));
		Task task = new Task(Task.LOGIN_USER, dataMap);
		MainService.newTask(task);
		// The dialog opened here is dismissed by stopProgressDialog at the start of refresh.
		startProgressDialog();

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		stopProgressDialog();
		try {
			// param[0] holds the operation code and param[1] the payload; a wrong type or a
			// missing element throws, is caught at the bottom and only printed.
			int operType = (Integer) param[0];
			Object status = param[1];
			switch (operType) {
			case LOGIN_USER:
				UserRegisterDto dto = new UserRegisterDto();
				if (status == null) {
					Toast.makeText(this, "动态获取网络用户数据失败", Toast.LENGTH_SHORT)
							.show();
					return;
				}
				// For a login reply the payload is a map holding "dto" (the logged-in user, or
				// null) and "message" (the server's text).
				Map<String, Object> map = (Map<String, Object>) status;
				dto = (UserRegisterDto) map.get("dto");
				String message = (String) map.get("message");

				if (dto != null) {
					List<UserRegisterDto> list;
					// Every stored user is deleted before the new one is inserted, so the table
					// holds one row and list.get(0) below is that row.
					db.DeleteAllUserDto();
					// The literal string "null" from the server is replaced by a display name
					// before storing.
					if (dto.getUsername().equals("null")) {// 判断用户名是否为空
						dto.setUsername("无姓名");
						db.insertUserDto(dto);
					} else {
						db.insertUserDto(dto);
					}
					list = db.selectUserDtoList();// 从数据库中获取数据，并存到集合当中
					db.addConfigItem("userid", list.get(0).getId() + "");// 存入userid键值 用户登录表的自增长
																			// 主键相当于默认执行器用户的id
					if (loginid) {
						setResult(RegTimeActivity.RESULE_1);
						finish();
						return;
					}
					if (isback) {
						Intent intent = new Intent(this, RegTimeActivity.class);
						 // CLEAR_TOP with SINGLE_TOP returns to an existing RegTimeActivity in the
						 // task and drops the screens above it, rather than stacking a new copy.
						 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
						 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
						intent.putExtra("flag_01", "");
					    startActivity(intent);
						finish();
						return;
					}
					Intent intent = new Intent(this, MainActivity.class);
					 intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP); 
					 intent.addFlags(Intent.FLAG_ACTIVITY_SINGLE_TOP);
					startActivity(intent);
					finish(); // 关闭当前activity

				} else {// 输入错误提示信息的弹出框
					// isOnline is measured once in initActivity, so it reflects the network state
					// when the screen was created.
					if (isOnline) {
						if (message != null && !message.equals("")) {

							AlertDialog.Builder builder = new AlertDialog.Builder(
									this);// 弹出框
							builder.setTitle("提示！").setMessage(message)
									.setPositiveButton("确定", null);// 信息 标题
							builder.create().show();// 显示

						} else {

							Toast.makeText(UserLoginActivity.this, "服务器异常！",
									Toast.LENGTH_SHORT).show();
						}
					} else {

						Toast.makeText(UserLoginActivity.this, "没连接网络！",
								Toast.LENGTH_SHORT).show();
					}
				}

				break;
			case LOGIN_PASSWORD:
				if (status != null) {

					Toast.makeText(UserLoginActivity.this, status.toString(),
							Toast.LENGTH_SHORT).show();
					idcard.setText("");
					phone.setText("");
					// The drawer stays open only when the reply contains the wrong-ID-or-phone
					// text, so the user can retry. Any other reply closes it and re-enables the
					// form.
					if (!status.toString().contains("身份证号或手机号输入有误")) {
						slidingDrawer_mapTap.animateClose();
						image.setVisibility(View.GONE);
						setFormEnabled(true);
					}
				}
				break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	// 返回按钮
	public void onclickBack(View target) {
		super.onBackPressed();
	}

	/**
	 * 读取协议内容
	 * 
	 * @param txt 协议文件名
	 */
	private void getShengming(String txt) {

		try {
			// A fresh StringBuffer is made before the asset is opened. If opening or reading
			// fails, sbuf is left empty or partly filled and the terms dialog shows that text.
			sbuf = new StringBuffer();
			reader = new InputStreamReader(UserLoginActivity.this.getAssets()
					.open(txt), "UTF-8");
			br = new BufferedReader(reader);
			if (sbuf.length() == 0) {
				while ((line = br.readLine()) != null) {
					// readLine strips line endings, so "\n" is added back to keep the file's line
					// breaks in the dialog.
					sbuf.append(line + "\n");
				}
			}
			reader.close();
			br.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e) {
			e.printStackTrace();
		}

	}

	/**
	 * 弹出框形式传输内容
	 */
	public void prepareTermsDialog() {
		// 创建AlertDialog对象
		try {
			// The single builder created in initActivity is reconfigured on each call; the dialog
			// view is inflated anew each time, so no view gets two parents.
			builder.setTitle("医指通·中国名医服务条款");
			LinearLayout layout = (LinearLayout) getLayoutInflater().inflate(
					R.layout.registered_hospital_content, null);
			TextView tv = (TextView) layout.findViewById(R.id.tv1);
			// Scrolling movement lets a long terms text scroll inside its TextView.
			tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			builder.setView(layout);
			// 设置说明内容
			tv.setText(sbuf.toString());
			builder.setPositiveButton("同意",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							btn_xy.setBackgroundResource(R.drawable.user_btn_pass);
							agreed = "1";
						}

					});
			builder.setNegativeButton("不同意",
					new android.content.DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							btn_xy.setBackgroundResource(R.drawable.user_btn_up);
							agreed = "0";
						}
					});

			builder.create();
		} catch (Exception e) {

			e.printStackTrace();
		}
	}

	@Override
	public void onBackPressed() {
		super.onBackPressed();
	}

	@Override
	protected void onActivityResult(int requestCode,int resultCode,Intent data) {
		// The result code 0 is the same value as Activity.RESULT_CANCELED. The name is only filled
		// when the config item "mid" is set and data is not null.
		if(requestCode==REGISTER_CODE&&resultCode==REGISTER_CODE){
			String text = db.getConfigItem("mid");
			if (text != null && !text.equals("null")){
				if(data!=null){
					name.setText(data.getStringExtra("name"));
				}
			}
		}
		super.onActivityResult(requestCode, resultCode, data);
	}

	/**
	 * 按下时改变文字颜色
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == shengming) {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				shengming
						.setTextColor(UserLoginActivity.this.getResources().getColor(R.color.blue2));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				shengming.setTextColor(getResources().getColor(R.color.white));
			}
		} else {
			if (event.getAction() == MotionEvent.ACTION_DOWN) {
				imgbtn.setTextColor(UserLoginActivity.this.getResources().getColor(R.color.blue2));
			} else if (event.getAction() == MotionEvent.ACTION_UP) {
				imgbtn.setTextColor(getResources().getColor(R.color.white));
			}
		}
		// Returning false leaves the event unconsumed, so the click listener on the same view
		// still fires after the colour change.
		return false;
	}

	/**
	 * 关闭精度条
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			// Nulling the reference makes the next startProgressDialog create a new dialog rather
			// than re-show the dismissed one.
			progressDialog = null;
		}
	}

	/**
	 * 执行精度条
	 */
	private void startProgressDialog() {
		// The dialog is created lazily and reused while it is not null.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

}
