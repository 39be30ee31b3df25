/*
 * Shows either the outcome of a booking or the details of an existing appointment, depending on
 * the Intent's "type" extra. With "resule", onCreate reads result and registration objects; with
 * "item", it reads plain string extras. It then picks the fail or success layout, and
 * initActivity1 or initActivity2 fills the views and builds the clipboard text in str. The member
 * shown is the user whose id is stored as "userid" in DBService, or else the userDto extra. Every
 * exit path (button click, system back, title back) first calls isdenglu, which for a successful
 * "kuaisu" booking replaces the stored users with that member.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.dto.RegResultDto;
import com.fenrarex.dto.RegisteredDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;

/**
 * 挂号结果界面 （<b>包括挂号结果及预约信息</b>）
 */
public class RegisteredResultActivity extends Activity implements View.OnClickListener,
		IBaseActivity {

	/**
	 * Result of a booking: success flag, message, hospital name, voucher code and print time. Set
	 * only in "resule" mode and null in "item" mode.
	 */
	private RegResultDto dto;
	// 挂号失败界面按钮
	private Button btn1;
	private ImageView img;
	// 挂号成功界面按钮
	private Button btn2;
	private UserRegisterDto uDto;
	private RegisteredDto rDto;
	private String date;
	private String valCode,printTime;
	private String hname, Dname, doname;
	/**
	 * True in "resule" mode, false in "item" mode. It picks the data source for the views and
	 * where the exit buttons lead.
	 */
	private boolean flag;
	private DBService db;
	private Button btn3;
	private String str;
	private TextView textview1, textview2;
	public final static int GET_GUANGGAO = 0;
	/**
	 * Defaults to "" so that flag_01.equals in isdenglu still works when the extra is absent.
	 */
	private String flag_01 = "";
	private UserRegisterDto userDto;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ExitUtil.getInstance().addActivity(this);
		MainService.addActivity(this);
		super.onCreate(savedInstanceState);
		// 数据库实例
		db = new DBService(this);
		// 当前用户ID
		String id=db.getConfigItem("userid");
		// The config can hold the text "null"; passing it to parseInt would throw
		// NumberFormatException.
		if (id != null && !id.equals("null")) {
			// 获取当前活动用户
			uDto = db.selectOneUserDto(Integer.parseInt(id));
		}
		// 获取intent及其数据
		Intent intent = getIntent();
		if (intent.getStringExtra("flag_01") != null) {
			flag_01 = intent.getStringExtra("flag_01");
		}
		// A quick booking's member: the guest's screen shows them.
		userDto = (UserRegisterDto) intent.getSerializableExtra("userDto");
		if (uDto == null) {
			uDto = userDto;
		}
		// The caller must supply "type", because equals is called on it. Any other value leaves
		// flag false and the item strings null.
		if (intent.getStringExtra("type").equals("resule")) {
			flag = true;
			// 挂号结果及挂号信息
			dto = (RegResultDto) intent.getSerializableExtra("dto");
			rDto = (RegisteredDto) intent.getSerializableExtra("rDto");
		} else if (intent.getStringExtra("type").equals("item")) {
			flag = false;
			hname = intent.getStringExtra("hname");
			Dname = intent.getStringExtra("Dname");
			doname = intent.getStringExtra("doname");
			// Joins the two extras with three spaces, e.g. "Monday" and "AM" give "Monday   AM".
			date = intent.getStringExtra("date") + "   "
					+ intent.getStringExtra("time");
			valCode = intent.getStringExtra("valCode");
			printTime = intent.getStringExtra("printTime");
		}
		if (flag) {
			// A failed booking gets the fail layout with the server message; a successful one gets
			// the success layout.
			if (!dto.isResult()) {
				setContentView(R.layout.registered_result_fail);
				TextView view = (TextView) findViewById(R.id.fail_text);
				TextView fail_message = (TextView) findViewById(R.id.fail_message);
				img = (ImageView) findViewById(R.id.image);
				// 将消息中的<br/>替换为换行
				fail_message.setText("" + dto.getMessage().replaceAll("<br/>", "\n"));
				initActivity1();
			} else {
				setContentView(R.layout.registered_result_success);
				img = (ImageView) findViewById(R.id.image);
				btn3 = (Button) findViewById(R.id.copy);
				btn3.setOnClickListener(this);
				img.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.guanggao_01_img));
				initActivity2();
			}
			// Both layouts carry the guide_tv ids, so rDto must be non-null whichever result
			// arrived.
			TextView guide_tv1 = (TextView) findViewById(R.id.guide_tv1);
			guide_tv1.setText(rDto.getHospital());
			TextView guide_tv2 = (TextView) findViewById(R.id.guide_tv2);
			guide_tv2.setText(rDto.getDepartment());
			TextView guide_tv3 = (TextView) findViewById(R.id.guide_tv3);
			guide_tv3.setText(rDto.getDoctor());
		} else {
			// 显示订单信息界面
			setContentView(R.layout.registered_result_success);
			img = (ImageView) findViewById(R.id.image);
			btn3 = (Button) findViewById(R.id.copy);
			btn3.setOnClickListener(this);
			img.setBackgroundResource(R.drawable.guanggao_01_img);
			textview1 = (TextView) findViewById(R.id.textview1);
			// In item mode textview1 is hidden and the header is retitled, since the screen shows
			// an existing order rather than a fresh result.
			textview1.setVisibility(View.GONE);
			textview2 = (TextView) findViewById(R.id.textview2);
			textview2.setText("您的预约信息");

			TextView guide_tv1 = (TextView) findViewById(R.id.guide_tv1);
			guide_tv1.setText(hname);
			TextView guide_tv2 = (TextView) findViewById(R.id.guide_tv2);
			guide_tv2.setText(Dname);
			TextView guide_tv3 = (TextView) findViewById(R.id.guide_tv3);
			guide_tv3.setText(doname);

			initActivity2();
		}
	}

	@Override
	protected void onStart() {
		super.onStart();
	}

	/**
	 * Used only on the fail layout. There R.id.btn becomes btn1, so onClick's btn1 branch handles
	 * it.
	 */
	private void initActivity1() {

		((TextView) findViewById(R.id.tvItemTitle)).setText("预约挂号");
		// 挂号失败界面按钮组件
		btn1 = (Button) findViewById(R.id.btn);
		// 挂号失败按钮监听器
		btn1.setOnClickListener(this);
	}

	/**
	 * Fills tv1 to tv8 and str from dto/rDto when flag is true, or from the string extras
	 * otherwise. uDto must be non-null by now.
	 */
	private void initActivity2() {
		((TextView) findViewById(R.id.tvItemTitle)).setText("预约挂号");
		if (flag) {
			// 显示科别信息
			TextView tv2 = (TextView) findViewById(R.id.tv2);
			tv2.setText(rDto.getDepartment());
			// 缓存科别信息
			String department = rDto.getDepartment();

			// 显示医院信息
			TextView tv1 = (TextView) findViewById(R.id.tv1);
			tv1.setText(dto.getHname());

			// 显示医生信息
			TextView tv3 = (TextView) findViewById(R.id.tv3);
			tv3.setText(rDto.getDoctor());

			// 显示就诊时间
			TextView tv4 = (TextView) findViewById(R.id.tv4);
			tv4.setText(rDto.getPlanDay());

			// 显示凭证号
			TextView tv5 = (TextView) findViewById(R.id.tv5);
			tv5.setText(dto.getVolcode());

			// 显示打条时间
			TextView tv8 = (TextView) findViewById(R.id.tv8);
			tv8.setText(dto.getPrintTime());
			// The clipboard text needs uDto: the logged-in member, or a quick booking's member.
			// tv6 and tv7 below need it too.
			str = "会员姓名：" + uDto.getUsername() + "\n会员号：" + uDto.getMNo()
					+ "\n医院：" + dto.getHname() + "\n科室：" + department + "\n医生："
					+ rDto.getDoctor() + "\n就诊时间:" + rDto.getPlanDay()
					+ "\n凭证号：" + dto.getVolcode() + "\n打条时间：" + dto.getPrintTime();
		} else {
			// 显示科别信息
			TextView tv2 = (TextView) findViewById(R.id.tv2);
			tv2.setText(Dname);
			// 显示医院信息
			TextView tv1 = (TextView) findViewById(R.id.tv1);
			tv1.setText(hname);

			// 显示医生信息
			TextView tv3 = (TextView) findViewById(R.id.tv3);
			tv3.setText(doname);

			// 显示就诊时间
			TextView tv4 = (TextView) findViewById(R.id.tv4);
			tv4.setText(date);

			// 显示凭证号
			TextView tv5 = (TextView) findViewById(R.id.tv5);
			tv5.setText(valCode);
			
			// 显示打条时间
			TextView tv8 = (TextView) findViewById(R.id.tv8);
			tv8.setText(printTime);
			
			// For example, a hospital "H", department "D" and doctor "X" give lines "医院：H", "科室：D"
			// and "医生：X" after the member lines.
			str = "会员姓名：" + uDto.getUsername() + "\n会员号：" + uDto.getMNo()
					+ "\n医院：" + hname + "\n科室：" + Dname + "\n医生："
					+ doname + "\n就诊时间:" + date
					+ "\n凭证号：" + valCode + "\n打条时间：" + printTime;
		}

		// 挂号成功界面按钮组件
		btn2 = (Button) findViewById(R.id.btn);
		// 挂号成功按钮监听器
		btn2.setOnClickListener(this);

		// 显示会员姓名
		TextView tv6 = (TextView) findViewById(R.id.tv6);
		// 显示会员号
		TextView tv7 = (TextView) findViewById(R.id.tv7);

		tv7.setText(uDto.getMNo());
		tv6.setText(uDto.getUsername());
	}

	@Override
	public void onClick(View v) {
		// Runs before every branch, including the copy button, so a quick-booking member is saved
		// on any click.
		isdenglu();
		if (v == btn1) {
			System.out.println("---------------btnb1---------------------");
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (v == btn2 && flag) {
			System.out.println("---------------btnb2---------------------");
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else if (v == btn2 && !flag) {
			finish();
		} else if (v == btn3) {
			ClipboardManager cm = (ClipboardManager) this
					.getSystemService(Context.CLIPBOARD_SERVICE);
			// 将文本内容放到系统剪贴板里。
			cm.setText(str);
			Toast.makeText(this, "复制成功", Toast.LENGTH_LONG).show();
		}
	}

	private void isdenglu() {
		// && short-circuits, so dto is read only when flag_01 is "kuaisu". That path needs a
		// "resule" Intent.
		if (flag_01.equals("kuaisu") && dto.isResult()) {
			// 删除所有用户数据
			db.DeleteAllUserDto();
			// 添加此用户数据
			db.insertUserDto(userDto);
			// After the delete and the single insert, index 0 of the list is the newly inserted
			// user, and its id becomes "userid".
			db.modifyConfigItem("userid", db.selectUserDtoList().get(0).getId()
					+ "");
			db.modifyConfigItem("cityId", "2");
			db.modifyConfigItem("newuser", "1");
		}
	}

	@Override
	public void onBackPressed() {
		// Same navigation as the bottom button, so system back and the button behave alike.
		isdenglu();
		if (flag) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			finish();
		} else {
			finish();
		}
	}

	/**
	 * Calls super.onBackPressed rather than this class's override, so isdenglu and MainActivity
	 * start run only once.
	 */
	public void onclickBack(View target) {
		isdenglu();
		if (flag) {
			Intent intent = new Intent(this, MainActivity.class);
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			super.onBackPressed();
		} else {
			super.onBackPressed();
		}
	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		// Expects param[0] as an Integer operation code and param[1] as an image source String. A
		// short array or wrong types is caught here and leaves img unchanged.
		try {
			int operType = (Integer) param[0];
			Object obj = param[1];
			switch (operType) {
			case GET_GUANGGAO:
				if(obj != null)
				{
					String src = (String)obj;
					NetUtil.setBitmap(img, src, this);
				}
				break;
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
}
