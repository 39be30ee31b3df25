/*
 * Compound view that inflates an icon, a label and a button into itself and lets the caller choose
 * what a tap on the button does. The click handlers start a given activity, show a message dialog,
 * start an activity with the stored user's details as extras, or log out. The profile and logout
 * handlers read and write the stored configuration through DBService. When the caller passes false
 * they instead show a guest prompt that resets newuser, userid and cityId and opens
 * UserLoginActivity.
 */
package com.fenrarex.control;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.yuyueguahao.R;
import com.fenrarex.yuyueguahao.UserLoginActivity;

import java.util.ArrayList;
import java.util.List;

public class UserCenterButton extends LinearLayout {
	private TextView tv;
	private Button btn;
	private ImageView imageView;

	/**
	 * Created anew on each profile or logout click; the dialog callbacks below use this field
	 * rather than a local.
	 */
	private DBService db;
	private UserRegisterDto uDto;

	/**
	 * Copied from the loaded UserRegisterDto only to fill the intent extras; they keep the values
	 * of the last successful load.
	 */
	private String userid;
	private String name;
	private String idcard;
	private String phone;
	private String email;
	private String address;
	private String sex;
	private String medicalInsurance;
	private String birthday;

	/**
	 * Inflates the layout through the XML constructor; every setter below needs tv, btn or
	 * imageView from it.
	 */
	public UserCenterButton(Context context) {
		this(context, null);
	}

	public UserCenterButton(final Context context, AttributeSet attrs) {
		super(context, attrs);

		// Inflating with this as root adds the layout's children directly to this LinearLayout, so
		// findViewById finds them below.
		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		inflater.inflate(R.layout.user_center_button, this);
		imageView = (ImageView) findViewById(R.id.imageview);
		tv = (TextView) findViewById(R.id.tv);
		btn = (Button) findViewById(R.id.btn);

	}

	/**
	 * id is applied as the image view's background, not its image source.
	 */
	public void setBtn(int id, String tvwenzi) {
		imageView.setBackgroundResource(id);
		tv.setText(tvwenzi);
	}

	public void setBtnListener(final Context context, final Class activityClass) {
		btn.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {

				Intent intent = new Intent();
				intent.setClass(context, activityClass);
				// setFlags replaces any flags, then addFlags adds NEW_TASK, which lets a
				// non-Activity context start the activity.
				intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

				intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
				context.startActivity(intent);

			}
		});
	}

	/**
	 * 点击时文字改变颜色
	 * 
	 * @param context
	 */
	public void setBtnTextOnTouchListener(final Context context) {

		btn.setOnTouchListener(new OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				// Returning false leaves the event unconsumed, so the button still gets its own
				// press and click handling.
				if (event.getAction() == MotionEvent.ACTION_DOWN) {
					tv.setTextColor(context.getResources().getColor(R.color.blue2));
				} else if (event.getAction() == MotionEvent.ACTION_UP) {
					tv.setTextColor(context.getResources().getColor(R.color.white));
				}
				return false;
			}
		});
	}

	/**
	 * The button holds one click listener, so this and setBtnListener, setIntent and setLogoutListener
	 * replace each other; the last call wins.
	 */
	public void setBuilder(final String str, final Context context) {

		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("提示");
				builder.setMessage(str);
				builder.setPositiveButton("确定", null);
				builder.create().show();
				;
			}
		});
	}

	/**
	 * flag true means a signed-in user; false means a guest and leads to the prompt below.
	 */
	public void setIntent(final Context context, final Class activityClass,
			final boolean flag) {

		btn.setOnClickListener(new OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// 确认是否为游客身份
				db = new DBService(context);
				
				//false为游客身份
				if (flag) {
					// Integer.parseInt throws if the stored userid is null or not a number, so
					// this branch needs a saved numeric id.
					String idStr = db.getConfigItem("userid");
					int id = Integer.parseInt(idStr);
					uDto = db.selectOneUserDto(id);

					Intent intent = new Intent();
					intent.setClass(context, activityClass);
					intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);

					// If no user row matches, nothing is started and the click has no visible
					// effect.
					if (uDto != null) {
						

						userid = uDto.getUserid();
						name = uDto.getUsername();
						phone = uDto.getPhone();
						idcard = uDto.getIdCard();
						sex = uDto.getSex();
						birthday = uDto.getBirthday();
						email = uDto.getEmail();
						address = uDto.getAddress();
						medicalInsurance = uDto.getMedicalInsurance();
						sex = uDto.getSex();

						Bundle extras = new Bundle();
						extras.putString("userid", userid);
						extras.putString("name", name);
						extras.putString("idCard", idcard);
						extras.putString("phone", phone);
						extras.putString("email", email);
						extras.putString("sex", sex);
						extras.putString("medicalInsurance", medicalInsurance);
						extras.putString("birthday", birthday);
						extras.putString("address", address);

						intent.putExtras(extras);
						intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
						context.startActivity(intent);

					}

				} else {

					new AlertDialog.Builder(context).setTitle("提示！")
					.setMessage("您目前为游客身份，请注册或用医指通会员身份登录，享受医指通为您带来的服务\n是否跳转注册登录界面？")
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								public void onClick(DialogInterface dialog,
										int whichButton) {

									//将newuser设置为0
									Intent intent=new Intent(context, UserLoginActivity.class);
									context.startActivity(intent);
									
									// startActivity only queues the launch, so these config writes
									// run before the login screen is created.
									db.modifyConfigItem("newuser", "0");
									db.modifyConfigItem("userid", null);// 将userid清空
									db.modifyConfigItem("cityId", null);// 将cityid清空
									

								}
							}).setNegativeButton("取消", null).create().show();
					;

				}

			}
		});

	}

	public void setLogoutListener(final Context context, final boolean flag) {
		btn.setOnClickListener(new OnClickListener() {

			@Override
			public void onClick(View v) {
				db = new DBService(context);
				// flag true asks to confirm logout; false shows the same guest prompt as
				// setIntent.
				if (flag) {
					AlertDialog.Builder builder = new AlertDialog.Builder(
							context);
					builder.setTitle("提示");

					builder.setMessage("确定是否退出");
					
					builder.setPositiveButton("确定",
						new DialogInterface.OnClickListener() {
							public void onClick(DialogInterface dialog,
									int whichButton) {
								// This local flag hides the method parameter; it stays true unless
								// the deleted id is still found in the user list.
								boolean flag=true;
								String idStr = db.getConfigItem("userid");
								// With no stored userid, the config is reset and the login screen
								// opens with loginid "0".
								if (db.getConfigItem("userid") == null) {

									db.addConfigItem("userid", null);
									db.modifyConfigItem("userid", null);
									db.modifyConfigItem("cityId", null);
									Intent intent = new Intent(context,
											UserLoginActivity.class);
									intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
									intent.putExtra("loginid", "0");
									// The cast after this call needs context to be an Activity,
									// which is then finished so it leaves the stack.
									context.startActivity(intent);
									((Activity)context).finish();

								} else {
									int id = Integer.parseInt(idStr);

									uDto = db.selectOneUserDto(id);
								// A missing user row ends the dialog without changing anything.
								if (uDto != null) {
									userid = uDto.getUserid();
									List<UserRegisterDto> list = new ArrayList<UserRegisterDto>();
									// The row is deleted before the list is read, so the loop
									// checks that the delete took effect.
									db.DeleteUserDto(id);
									list = db.selectUserDtoList();
									db.addConfigItem("userid", null);
									db.modifyConfigItem("userid", null);
									for (int i = 0; i < list.size(); i++) {
										if (list.get(i)
												.getId() == id) {
											flag = false;
											break;
										}

									}
									// Login opens only when the id is gone. Otherwise a failure
									// toast shows, and the config has already lost its userid.
									if(flag)
									{
										Intent intent = new Intent(
												context,
												UserLoginActivity.class);
										intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
										intent.putExtra("loginid", "0");
										context.startActivity(intent);
									 }
									else {
										Toast.makeText(context, "退出失败",
												Toast.LENGTH_LONG).show();
									}
								}
								}
							}
						});

					builder.setNegativeButton("取消", null);

					builder.create().show();

				} else {

					new AlertDialog.Builder(context)
							.setTitle("提示！")
							.setMessage(
									"您目前为游客身份，请注册或用医指通会员身份登录，享受医指通为您带来的服务\n是否跳转注册登录界面？")
							.setPositiveButton("确定",
									new DialogInterface.OnClickListener() {

										public void onClick(
												DialogInterface dialog,
												int whichButton) {

											//将newuser设置为0
											Intent intent=new Intent(
													context,
													UserLoginActivity.class);
											context.startActivity(intent);
											
											db.modifyConfigItem("newuser", "0");
											db.modifyConfigItem("userid", null);// 将userid清空
											db.modifyConfigItem("cityId", null);// 将cityid清空
											

										}
									}).setNegativeButton("取消", null).create().show();
					;

				}

			}
		});
	}

}
