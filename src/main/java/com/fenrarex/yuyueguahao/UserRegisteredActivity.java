/*
 * Collects a new patient's name, ID card number, phone, password, sex, hospital id and referral
 * code, and checks them in a fixed order. After the user confirms, it queues a Task.SEND_USER task
 * with MainService. submit shows a progress dialog, and refresh stops it when the reply arrives as
 * operation code GET_USERINFO plus a result map. On success the returned member number is stored
 * in DBService under "mid" and handed back to the caller, and the page closes. When the page was
 * launched with isback, it first opens the login page.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.NetUtil;
import com.fenrarex.util.StringUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 注册页面
 * 
 */
public class UserRegisteredActivity extends Activity implements IBaseActivity,
		View.OnClickListener {

	private EditText username, idCard, phone, password, password_two;
	private Button registered;
	private EditText sex;// 性别
	/**
	 * Operation code that refresh expects in param[0] for the registration reply; its value is 0.
	 */
	public static final int GET_USERINFO = 0;
	private AlertDialog.Builder builder;
	/**
	 * Choice labels for the sex field. submit sends "0" for the first label and "1" for anything
	 * else, including a field left empty.
	 */
	private String[] sexcontent = { "男", "女" };
	private int i;
	private EditText hiid ;//医院id号
	private EditText mmNo; //推荐码
	
	/**
	 * Read from the launching Intent's "isback" extra. When true, a successful registration opens
	 * UserLoginActivity before this page finishes.
	 */
	private boolean isback = false;
	private DBService db;
	/**
	 * Created lazily by startProgressDialog and set back to null by stopProgressDialog, so a
	 * second start reuses a dialog that already exists.
	 */
	private CustomProgressDialog progressDialog = null;
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		// Passes this activity to MainService before the layout is built.
		MainService.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.user_registered);
		db=new DBService(this);
		initActivity();
	}

	@Override
	protected void onResume() {
		super.onResume();
	}

	@Override
	public void init() {
	}

	private void initActivity() {
		isback=this.getIntent().getBooleanExtra("isback", false);
		Log.e("isback+Ureg", isback+"");
		((TextView) findViewById(R.id.tvItemTitle)).setText("注册");
		builder = new AlertDialog.Builder(this);
		username = (EditText) findViewById(R.id.registered_username_et);
		idCard = (EditText) findViewById(R.id.registered_idcard_et);
		phone = (EditText) findViewById(R.id.registered_phone_et);
		password = (EditText) findViewById(R.id.registered_password_et);
		password_two = (EditText) findViewById(R.id.registered_password_et_two);
		sex = (EditText) findViewById(R.id.registered_sex_radio);
		registered = (Button) findViewById(R.id.registered);
		hiid=(EditText) findViewById(R.id.registered_hiid_et);
		mmNo=(EditText)findViewById(R.id.registered_tuijian);
		
		// The sex field is not typed into. With focus disabled, a tap reaches onClick, which opens
		// the choice dialog over sexcontent.
		sex.setFocusable(false);
		sex.setOnClickListener(this);
		registered.setOnClickListener(this);
	}

	@Override
	public void onClick(View v) {
		if (v == sex) {
			NetUtil.showChoiceDialog(sex, i, sexcontent, builder, "男", "女");
		} else if (v == registered) {
			check();

		}
	}

	/**
	 * Runs the checks one at a time, shows a toast for the first one that fails, and stops there.
	 * Only when all pass does it open the confirmation dialog. The order is: name, ID and phone
	 * not empty; name 2 to 4 characters long, counted untrimmed, so " 张三 " counts as 4; ID at
	 * least 14 characters and accepted by StringUtil.validateCard; phone accepted by
	 * StringUtil.isPhone; password 6 to 10 characters; and the two password entries equal after
	 * trimming.
	 */
	private void check() {
		if (username.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT)
					.show();
			username.setFocusable(true);
		} else if (idCard.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "身份证不能为空",
					Toast.LENGTH_SHORT).show();
			idCard.setFocusable(true);
		} else if (phone.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "手机号码不能为空",
					Toast.LENGTH_SHORT).show();
			phone.setFocusable(true);
		} else if (username.getText().toString().length() < 2
				|| username.getText().toString().length() > 4) {

			Toast.makeText(getApplicationContext(), "用户名长度为2--4位",
					Toast.LENGTH_SHORT).show();
			username.setFocusable(true);
		} else {
			// 验证身份证
			if (idCard.getText().length() < 14) {
				// Short IDs are rejected here, before StringUtil.validateCard is called.
				Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
				idCard.setFocusable(true);

			} else {
				if (!StringUtil.validateCard(idCard.getText().toString())) {
					Toast.makeText(getApplicationContext(), "身份证格式不正确",
							Toast.LENGTH_SHORT).show();
					idCard.setFocusable(true);

				} else {
					if (!StringUtil.isPhone(phone.getText().toString())) {
						Toast.makeText(getApplicationContext(), "手机号码格式不正确",
								Toast.LENGTH_SHORT).show();
						phone.setFocusable(true);

					} else {
						if (password.getText().toString().length() < 6
								|| password.getText().toString().length() > 10) {
							Toast.makeText(getApplicationContext(),
									"密码长度为6--10位", Toast.LENGTH_SHORT).show();
							password.setFocusable(true);

						} else {
							if (!password_two.getText().toString().trim()
									.equals(password.getText().toString().trim())) {
								Toast.makeText(getApplicationContext(),
										"两次输出不一致", Toast.LENGTH_SHORT).show();
								password_two.setFocusable(true);
								
							} else {
								if (password.getText().toString().trim()
										.equals("")
										|| password_two.getText().toString()
												.trim().equals("")) {
									Toast.makeText(getApplicationContext(),
											"密码不能为空", Toast.LENGTH_SHORT).show();
									password.setFocusable(true);
									
								} else {
									// Nothing is sent until the user confirms in showDialog.
									showDialog();
								}
							}
						}
					}
				}
			}
		}
	}

	/**
	 * 上传参数
	 * */
	private void submit() {
		Map<String, String> param = new HashMap<String, String>();
		String idText=idCard.getText().toString();
		// The ID is upper-cased before sending, so an ID typed ending in "x" goes out ending in
		// "X".
		String upperId=idText.toUpperCase();
		param.put("mId", upperId);
		param.put("mMobile", phone.getText().toString());
		param.put("mPassword", password.getText().toString());
		if (sex.getText().toString().equals("男")) {
			param.put("mSex", "0");
		} else {
			param.put("mSex", "1");
		}
		param.put("mName", username.getText().toString());
		param.put("mmNo", mmNo.getText().toString());
		param.put("hiid", hiid.getText().toString());
		// The request goes through MainService's task queue rather than a direct call, and the
		// outcome arrives in refresh.
		Task task = new Task(Task.SEND_USER, param);
		MainService.newTask(task);
		// Shown after the task is queued and dismissed at the start of refresh, whatever the
		// reply.
		startProgressDialog();
	}

	private void showDialog() {
		String message = "确定注册吗？";

		// The positive button calls submit. The negative button only cancels the dialog, so the
		// form stays filled for editing.
		new AlertDialog.Builder(this).setTitle("提示").setMessage(message)
				.setPositiveButton("注册", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						submit();
					}
				}).setNegativeButton("返回，再修改", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog, int which) {
						dialog.cancel();
					}
				}).show();

	}

	@Override
	public void refresh(Object... param) {
		// The progress dialog is stopped first so that it closes even if the parsing below throws
		// and the exception is caught.
		stopProgressDialog();
		try {
			// param[0] is the operation code and param[1] the reply map; a null map is ignored.
			int operType = (Integer) param[0];
			Object obj = param[1];

			switch (operType) {
			case GET_USERINFO:
				if (obj != null) {
					Map<String, String> map = (Map<String, String>) obj;
					String messagere = map.get("message");
					// Server messages use <br/> for line breaks, and these are turned into
					// newlines for the toast and the dialog.
					String message1=messagere.replaceAll("<br/>","\n");
					String result = map.get("result");
					// Only the exact string "true" counts as success; any other value takes the
					// failure branch. A reply without "message" or "result" throws a
					// NullPointerException, which the catch below prints.
					if (result.equals("true")) {
						String mid=map.get("Mno");
						
						// The member number from "Mno" is kept in the local config as "mid". A
						// failed registration sets it to null instead.
						db.modifyConfigItem("mid", mid);
						Toast.makeText(this, message1,Toast.LENGTH_LONG).show();

						// The caller receives the member number as the "name" extra, with result
						// code 0.
						Intent intent = new Intent();
						// 把返回数据存入Intent
						intent.putExtra("name", mid);
						// 设置返回数据
						setResult(0, intent);
						
						//从其他activity进入注册页面。需返回到登陆页面。
						if(isback){
							// The isback flag is passed on to the login page unchanged.
							Intent itn = new Intent(UserRegisteredActivity.this,
									UserLoginActivity.class);
							itn.putExtra("isback",isback);
							startActivity(itn);
						}

						UserRegisteredActivity.this.finish();
					} else {
							showMessageDialog(message1, UserRegisteredActivity.this);
							db.modifyConfigItem("mid", null);
					}
				}break;

			default:
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	private void showMessageDialog(String message, Context context) {

		new AlertDialog.Builder(context).setTitle("提示").setMessage(message)
				.setPositiveButton("确定", null).create().show();

	}

	/**
	 * Takes a View so it can serve as a click handler; it only performs the default back action.
	 */
	public void onclickBack(View target) {
		super.onBackPressed();
	}

	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}

		progressDialog.show();
	}
	
}
