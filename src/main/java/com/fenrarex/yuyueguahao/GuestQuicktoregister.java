/*
 * Lets a guest register and grab an appointment slot in one step, from a screen with a
 * dialog-style title icon. onCreate reads the RegisteredDto passed in, wires the buttons and radio
 * buttons, and loads the terms text from assets. The register button runs check(), which validates
 * the fields and, if they all pass, queues a first task carrying the doctorLeaveId. MainService
 * answers through refresh(): a success flag stores the returned regId in rDto, and rush() then
 * queues a second task with the user's details, whose reply opens RegisteredResultActivity. The
 * agreed and selfpay strings carry the terms acceptance and the payment choice between the
 * handlers.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.dto.RegResultDto;
import com.fenrarex.dto.RegisteredDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.StringUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

/**
 * 快速注册
 * 
 */
public class GuestQuicktoregister extends Activity implements View.OnClickListener,IBaseActivity,CompoundButton.OnCheckedChangeListener{

	/** 快速注册 */
	public static final int GET_QUICKREGISTER=0;
	/** 抢号 */
	public static final int RES_RUSH=1;

	public static final int RES_DOC=2;
	private EditText editText1,editText2,editText3,editText4;
	private Button button1,button2,xy_btn;
	private  AlertDialog.Builder builder;
	private  AlertDialog.Builder builder_xieyi;

	/**
	 * "1" means the terms are accepted. It starts accepted, so registering works until the box or
	 * the terms dialog clears it.
	 */
	private String agreed="1";
	/**
	 * Asset file name that getShengming() reads into sbuf, which showTerms() then displays.
	 */
	private String txt="shengming.txt";
	/**
	 * Holds the terms text. It is created before the asset is opened, so if opening fails it stays
	 * empty and the dialog shows no text.
	 */
	private StringBuffer sbuf;
	private BufferedReader br;
	private String str;
	private Reader reader=null;
	/**
	 * Appointment details from the calling screen: it supplies doctorLeaveId for the first task,
	 * receives regId in refresh(), and is passed on to the result screen.
	 */
	private RegisteredDto rDto;
	private RadioButton radioButton1,radioButton2;
	private TableRow tableRow;
	private  TextView xy_TextView;

	/**
	 * "0" for self-pay, "1" when a medical insurance card is used. onCheckedChanged sets it, and
	 * check() and rush() read it.
	 */
	private String selfpay="0"; 
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// 窗口添加
				MainService.addActivity(this);
		requestWindowFeature(Window.FEATURE_LEFT_ICON); 
		setContentView(R.layout.guest_dialog);

		//设置标题左侧图标
		getWindow().setFeatureDrawableResource(Window.FEATURE_LEFT_ICON, android.R.drawable.ic_dialog_alert); 

		//取得上个界面传递的信息。
		Intent df = this.getIntent();
		rDto=(RegisteredDto) df.getSerializableExtra("rDto");

		editText1=(EditText) findViewById(R.id.editText1);
		editText2=(EditText) findViewById(R.id.editText2);
		editText3=(EditText) findViewById(R.id.editText3);
		editText4=(EditText) findViewById(R.id.editText4);

		builder_xieyi = new AlertDialog.Builder(this);
		builder = new AlertDialog.Builder(this);

		button1=(Button) findViewById(R.id.button1);
		button1.setOnClickListener(this);
		button2=(Button) findViewById(R.id.button2);
		button2.setOnClickListener(this);
		xy_btn=(Button) findViewById(R.id.xy_btn);
		xy_btn.setOnClickListener(this);


		radioButton1=(RadioButton) findViewById(R.id.radio0);
		radioButton1.setOnCheckedChangeListener(this);
		radioButton2=(RadioButton) findViewById(R.id.radio1);
		radioButton2.setOnCheckedChangeListener(this);
		tableRow=(TableRow) findViewById(R.id.tableRow6);
		xy_TextView=(TextView) findViewById(R.id.xy_textView);
		xy_TextView.setOnClickListener(this);

		// The terms are loaded up front so the dialog in showTerms() can show them at once.
		getShengming(txt);
	}

	@Override
	public void onClick(View v) {
		if (v==button1) {
			if (agreed.equals("1")) {
				check();
			}else{
				builder_xieyi.setTitle("提示");
				builder_xieyi.setMessage("需要同意注册条款才可挂号");
				builder_xieyi.setPositiveButton("确定", null);
				builder_xieyi.create().show();
			}

		}else if (v==button2) {
			finish();
		}else if (v==xy_btn) {//复选框
			// Each tap flips the acceptance, whatever the terms dialog set before.
			if (agreed.equals("1")) {
				xy_btn.setBackgroundResource(R.drawable.user_btn_up);
				agreed="0";
			}else{
				xy_btn.setBackgroundResource(R.drawable.user_btn_pass);
				agreed="1";
			}
		}else if (v==xy_TextView) {
			showTerms();
		}

	}

	/**
	 * 注册验证
	 */
	private void check(){
		// Checks run in order and stop at the first failure, which shows a toast; only when all of
		// them pass is the first task sent. Emptiness is tested on trimmed text.
		if (editText1.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT).show();
			editText1.setFocusable(true);
		}else if(editText2.getText().toString().trim().equals("")){
			Toast.makeText(getApplicationContext(), "身份证不能为空", Toast.LENGTH_SHORT).show();
			editText2.setFocusable(true);
		}else if (editText3.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "手机号码不能为空", Toast.LENGTH_SHORT).show();
			editText3.setFocusable(true);
		}else if (!editText1.getText().toString().equals("")&&// 用户名2-4位
				!(editText1.getText().toString().length()>=2&&editText1.getText().toString().length()<=4)) {
			Toast.makeText(getApplicationContext(), "用户名长度为2--4位", Toast.LENGTH_SHORT).show();
			editText1.setFocusable(true);
		}
		else if (editText2.getText().length()<14) {// 身份证规则
			Toast.makeText(this, "身份证格式不正确", Toast.LENGTH_SHORT).show();
			editText2.setFocusable(true);
		}else if (!StringUtil.validateCard(editText2.getText().toString())) {// 身份证规则
			Toast.makeText(getApplicationContext(), "身份证格式不正确", Toast.LENGTH_SHORT).show();
			editText2.setFocusable(true);
		}else if (!StringUtil.isPhone(editText3.getText().toString())) { //手机号码验证
			Toast.makeText(getApplicationContext(), "手机号码格式不正确", Toast.LENGTH_SHORT).show();
			editText3.setFocusable(true);
		}
		else if (selfpay.equals("1") && editText4.getText().toString().replace(" ", "").length()<15) { // selfpay为1时需要验证医保卡
			Toast.makeText(this, "医保卡号格式不正确", Toast.LENGTH_SHORT).show();
			editText4.setFocusable(true);
		}
		else {
			// The progress dialog stays up through task 73 and task 74. Case 0, case 2 and a
			// failed case 1 of refresh() dismiss it.
			startProgressDialog();
			Map<String, Object> map=new HashMap<String, Object>();
			map.put("doctorLeaveId", rDto.getDoctorLeaveId());
			Task task=new Task(Task.GET_QUICKREGISTERTORUSH, map);
			MainService.newTask(task);
		}
	}


	@Override
	public void init() {}

	@Override
	public void refresh(Object... param) {
		try {
			// param[0] selects the kind of reply and param[1] holds its payload. Any exception
			// thrown in here, such as a failed cast, is caught by the surrounding try.
			int operType=(Integer) param[0];
			Object obj=param[1];
			switch (operType) {
			case 0:
				stopProgressDialog();
				break;
			case 1:
				if (obj==null || !"1".equals(((RegResultDto) obj).getFlag())) {
					stopProgressDialog();
				}
				if (obj!=null) {//1、抢号成功 0、抢号失败
					RegResultDto reg=(RegResultDto) obj;
					// A flag of "1" chains straight into rush(), with regId copied into rDto first
					// because rush() sends it. A flag of "0" shows the server's message in a
					// non-cancelable dialog that only its 返回 button closes.
					if (reg.getFlag().equals("1")) {
						rDto.setRegId(reg.getRegId());
						rush();	
					}else if (reg.getFlag().equals("0")) {
						new AlertDialog.Builder(this)
						.setTitle("提示")
						.setIcon(android.R.drawable.ic_dialog_info)
						.setMessage(reg.getMessage())
						.setNegativeButton("返回", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int which) {
								dialog.dismiss();
							}
						})
						.setCancelable(false).show();
					}
				}



				break;
			case 2:
				if (obj!=null) {
					//抢号成功后将挂号信息及用户信息封装，便于挂号凭证信息的填充
					stopProgressDialog();
					Map<String, Object> mapre=new HashMap<String, Object>();
					// The payload is a map keyed "regDto" and "userDto". Both, together with rDto,
					// go to RegisteredResultActivity, and this screen finishes so that back does
					// not return to the form.
					mapre=(Map<String, Object>) obj;
					RegResultDto dto=(RegResultDto) mapre.get("regDto");
					UserRegisterDto userDto=(UserRegisterDto) mapre.get("userDto");
					Intent intent=new Intent(this, RegisteredResultActivity.class);
					intent.putExtra("flag_01", "kuaisu");
					intent.putExtra("type", "resule");
					intent.putExtra("userDto", userDto);
					intent.putExtra("rDto", rDto);
					intent.putExtra("dto", dto);
					startActivity(intent);
					finish();
				}

			default:
				break;
			}
		} catch (Exception e) {
		}

	}

	/**
	 * 抢号
	 */
	private void rush(){
		// Builds the second request from the form. The ID card is upper-cased, so a trailing x is
		// sent as X. hiid is empty for self-pay, otherwise it holds the card number as typed,
		// spaces kept.
		Map<String, Object> param1=new HashMap<String, Object>();
		param1.put("name", editText1.getText().toString());
		param1.put("idCard", editText2.getText().toString().toUpperCase());
		param1.put("mobile", editText3.getText().toString());
		/*
		 * payType 取 selfpay，为1时传医保卡号
		 */
		
		
		if (selfpay.equals("0")) {
			param1.put("hiid", "");		
		}else if (selfpay.equals("1")) {
			param1.put("hiid", editText4.getText().toString());	
		}
		param1.put("payType", selfpay);
		param1.put("regId",rDto.getRegId());//快速抢号的id
		Task task1=new Task(Task.GET_QUICKREGISTERTORUSHTODOC,param1);
		MainService.newTask(task1);
	}


	/**
	 * 读取注册条款
	 */
	private void getShengming(String txt){
		try {
			sbuf=new StringBuffer();
			// Reads the asset as UTF-8 line by line and appends a newline after each line. On an
			// exception the stack trace is printed and sbuf keeps whatever was read so far.
			reader=new InputStreamReader(getAssets().open(txt),"UTF-8");
			br=new BufferedReader(reader);
			if (sbuf.length()==0) {
				while ((str=br.readLine())!=null) {
					sbuf.append(str+"\n");
				}
			}
			reader.close();
			br.close();
		} catch (UnsupportedEncodingException e) {
			e.printStackTrace();
		} catch (IOException e1) {
			e1.printStackTrace();
		}
	}

	/**
	 * 服务声明弹框
	 */
	public void showTerms() {
		try {
			// The same builder is reused on every call, but each call inflates a fresh layout and
			// sets it as the view, so repeated taps show a new dialog with the same text.
			builder.setTitle("服务声明");
			LayoutInflater inflaters = getLayoutInflater();
			LinearLayout layout = (LinearLayout) inflaters.inflate(R.layout.registered_hospital_content, null);
			TextView tv=(TextView) layout.findViewById(R.id.tv1);
			// Lets the text view scroll when the terms are longer than its height.
			tv.setMovementMethod(ScrollingMovementMethod.getInstance());
			builder.setView(layout);
			tv.setText(sbuf.toString());
			DialogInterface.OnClickListener listener = new DialogInterface.OnClickListener(){
				@Override
				public void onClick(DialogInterface dialog, int which) {
					// Agreeing sets acceptance directly; the next tap on the box clears it.
					xy_btn.setBackgroundResource(R.drawable.user_btn_pass);
					agreed="1";
				}
			};
			//取消
			DialogInterface.OnClickListener listener1 = new DialogInterface.OnClickListener() {
				@Override
				public void onClick(DialogInterface dialog, int which) {
					xy_btn.setBackgroundResource(R.drawable.user_btn_up);
					agreed="0";
				}
			};
			//设置确定按钮
			builder.setPositiveButton("同意", listener);
			// 设置取消按钮
			builder.setNegativeButton("不同意", listener1);
			//参数都设置完成了，创建并显示出来
			builder.create();
			builder.show();

		}catch (Exception e) {
			e.printStackTrace();
		}
	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// Only the newly checked button acts, so the uncheck event fired by the other radio button
		// changes nothing.
		if (isChecked) {
			if (buttonView==radioButton1) {
				tableRow.setVisibility(View.GONE);
				selfpay="0";
			}else if (buttonView==radioButton2) {
				tableRow.setVisibility(View.VISIBLE);
				selfpay="1";
			}
			
		}
	}
	
	private CustomProgressDialog progressDialog = null;
	
	/**
	 * Nulling the field makes startProgressDialog() create a new dialog next time.
	 */
	private void stopProgressDialog(){
		if(progressDialog != null){
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	private void startProgressDialog(){
		// Reuses an existing dialog, so a second start before any stop shows the same one.
		if(progressDialog==null){
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}
}
