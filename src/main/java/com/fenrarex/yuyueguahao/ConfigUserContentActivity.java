/*
 * Edit form for one account record, with changes sent to the server first and written locally only
 * after the server accepts them. onCreate fills the inputs from intent extras, turning null or the
 * text "null" into empty fields, and keeps the original values in dto. A text watcher on the
 * editable fields flips edited to "1" when any of them changes. The save button then runs
 * submitChanges, which compares the fields with dto, checks the name length and queues a
 * GET_EDITMEMBER Task through MainService.newTask behind a progress dialog. The reply arrives in
 * refresh, which shows the server message and, on "true", runs updateUser to write the local row
 * and closes the screen.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Intent;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.View;
import android.widget.Button;
import android.widget.DatePicker;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.NetUtil;
import com.fenrarex.util.StringUtil;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class ConfigUserContentActivity extends Activity implements
		View.OnClickListener, IBaseActivity {
	/**
	 * refresh compares param[0] with this value to recognise the reply to the edit request.
	 */
	public static final int GET_EDITMEMBER = 0;// 修改就诊人
	private EditText e_name, e_idCard, e_phone, e_email, e_sex, e_medicalInsurance,
			e_birthday, e_address; // 输入框
	private Button btn;
	private AlertDialog.Builder builder, builder2;
	private DBService db;
	/**
	 * id is the local database row that updateUser writes, while the server request uses the
	 * userid string instead.
	 */
	private int id, i;
	private String[] sexcontent = {"男","女"}; // 对话框选项
	private String name, idCard, phone, email, sex, medicalInsurance, birthday,
			address,userid; // 传入的就诊人数据
	private List<String> list; // 发送服务器数据后返回的数据
	private AlertDialog alert;
	private UserRegisterDto dto;
	private CustomProgressDialog progressDialog = null;
	/**
	 * Set to true by submitChanges when any compared field differs from its original in dto.
	 */
	private boolean flag = false;
	/**
	 * edited is "0" until any watched field changes, and "1" after that. Save only does something
	 * at "1".
	 */
	private String edited = "0";
	/**
	 * These hold the picker's last date, with the month zero-based as in Calendar.MONTH.
	 */
	private int _year;
	private int _month;
	private int _day;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MainService.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.config_user_content);
		TextView title = (TextView) findViewById(R.id.tvItemTitle);
		title.setText("修改个人信息");
		db = new DBService(this);
		builder = new AlertDialog.Builder(this);
		Intent intent = getIntent();
		list = new ArrayList<String>();
		// The local id is the "id" extra the account list passes, else the stored "userid" config
		// item. parseInt throws if that item is not numeric.
		id = intent.hasExtra("id") ? intent.getIntExtra("id", 0) : Integer.parseInt(db.getConfigItem("userid"));
		// These reads need the intent to carry an extras bundle, because getExtras returns null
		// without one and the calls would throw.
		userid = intent.getExtras().getString("userid");
		name = intent.getExtras().getString("name");
		idCard = intent.getExtras().getString("idCard");
		phone = intent.getExtras().getString("phone");
		email = intent.getExtras().getString("email");
		sex = intent.getExtras().getString("sex");
		medicalInsurance = intent.getExtras().getString("medicalInsurance");
		birthday = intent.getExtras().getString("birthday");
		address = intent.getExtras().getString("address");

		e_name = (EditText) findViewById(R.id.ed_name);
		e_idCard = (EditText) findViewById(R.id.ed_idCard);
		e_phone = (EditText) findViewById(R.id.ed_phone);
		e_email = (EditText) findViewById(R.id.ed_email);
		e_sex = (EditText) findViewById(R.id.ed_sex);
		e_medicalInsurance = (EditText) findViewById(R.id.ed_medicalInsurance);
		e_birthday = (EditText) findViewById(R.id.ed_birthday);
		e_address = (EditText) findViewById(R.id.ed_address);

		btn = (Button) findViewById(R.id.btn);

		e_name.setText(name);
		e_idCard.setText(idCard);
		
		// Both a real null and the literal text "null" count as missing here, so an email of
		// "null" shows an empty field.
		if (email != null && !email.equals("null"))
			e_email.setText(email);
		else
			e_email.setText("");

		if (birthday != null && !birthday.equals("null"))
			e_birthday.setText(birthday);
		else
			e_birthday.setText("");

		if (medicalInsurance != null && !medicalInsurance.equals("null"))
			e_medicalInsurance.setText(medicalInsurance);
		else
			e_medicalInsurance.setText("");

		if (address != null && !address.equals("null")) {
			e_address.setText(address);
		} else
			e_address.setText("");

		if (phone != null && !phone.equals("null"))
			e_phone.setText(phone);
		else
			e_phone.setText("");
		
		// sex must not be null at this point; any value other than "女", including an empty string,
		// shows as "男".
		if (sex.equals("女")) {
			e_sex.setText("女");
		} else {
			e_sex.setText("男");
		}
		
		// dto keeps the original values so submitChanges can detect which fields were changed.
		dto = new UserRegisterDto();
		dto.setUsername(name);
		dto.setPhone(phone);
		dto.setIdCard(idCard);
		dto.setSex(sex);
		dto.setAddress(address);
		dto.setMedicalInsurance(medicalInsurance);
		dto.setEmail(email);
		dto.setBirthday(birthday);
		
		// Id card, sex and birthday cannot be typed into. Sex and birthday change only through the
		// dialogs opened in onClick.
		e_idCard.setFocusable(false);
		e_sex.setFocusable(false);
		e_birthday.setFocusable(false);

		e_email.setOnClickListener(this);
		e_medicalInsurance.setOnClickListener(this);
		e_birthday.setOnClickListener(this);
		e_sex.setOnClickListener(this);
		
		//根据内容保存按钮颜色改变
		onTextChangListener(e_name);
		// The watchers are attached only after the fields are filled, so the setText calls above
		// do not mark the form as edited. e_idCard gets no watcher.
		onTextChangListener(e_phone);
		onTextChangListener(e_address);
		onTextChangListener(e_email);
		onTextChangListener(e_medicalInsurance);
		onTextChangListener(e_sex);
		onTextChangListener(e_birthday);
		
		btn.setOnClickListener(this);
	}
	
	/**
	 * Any text change marks the form edited and restyles the button, even one that restores the
	 * original text, and nothing sets edited back to "0".
	 */
	public void onTextChangListener(EditText e){
		e.addTextChangedListener(new TextWatcher() {
			
			@Override
			public void onTextChanged(CharSequence s, int start, int before, int count) {
				btn.setBackgroundResource(R.drawable.all_btn_bg_selector);
				edited="1";
			}
			
			@Override
			public void beforeTextChanged(CharSequence s, int start, int count, int after) {
			}
			
			@Override
			public void afterTextChanged(Editable s) {
			}
		});
	}
	@Override
	public void onClick(View view) {
		if (view == btn) {
			if(edited.equals("1")){
				submitChanges();
			}
		} else if (view == e_sex) {
			NetUtil.showChoiceDialog(e_sex, i, sexcontent, builder, "男", "女");
		} else if (view == e_birthday) {
			createDateDialog().show();
		}
	}

	/**
	 * The picker opens at today's date, not at the current birthday. Picking 5 March 1990 gives a
	 * monthOfYear of 2 and the text "1990-3-5", with no zero padding.
	 */
	protected Dialog createDateDialog() {
		Calendar c = Calendar.getInstance();
		_year = c.get(Calendar.YEAR);
		_month = c.get(Calendar.MONTH);
		_day = c.get(Calendar.DAY_OF_MONTH);
		return new DatePickerDialog(
				this,
				new DatePickerDialog.OnDateSetListener() {
					public void onDateSet(DatePicker view, int year,int monthOfYear, int dayOfMonth)
					{
						_year = year;
						_month = monthOfYear;
						_day = dayOfMonth;
		                e_birthday.setText(new StringBuilder().append(_year).append("-")
								.append((_month + 1)).append("-").append(_day));
					}
				}, _year, _month, _day);
	}

	private void submitChanges() {
		Map<String, Object> map = new HashMap<String, Object>();
		/* 判断邮箱,身份证,手机号,用户名是否修改过 */
		// 邮箱
		if (dto.getEmail() != null && !dto.getEmail().equals(e_email.getText().toString()))
			flag = true;
		else if (dto.getIdCard() != null && !dto.getIdCard().equals(e_idCard.getText().toString()))// 身份证
			flag = true;
		else if (dto.getPhone() != null && !dto.getPhone().equals(e_phone.getText().toString()))// 电话号码
			flag = true;
		else if (!dto.getUsername().equals(e_name.getText().toString()))// 用户名
			flag = true;

		// For birthday, sex and address, a null original counts as changed when the field is
		// non-empty: null with "1990-3-5" sets the flag, while null with "" does not.
		if (dto.getBirthday() != null){
			if(!dto.getBirthday().equals(e_birthday.getText().toString()))
				flag = true;
		}else if(!e_birthday.getText().toString().equals("")){
			flag = true;
		}
			
		// A null medical-insurance original is not compared at all.
		if (dto.getMedicalInsurance() != null
				&& !dto.getMedicalInsurance().equals(
						e_medicalInsurance.getText().toString()))// 医保
			flag = true;
		if(dto.getSex() != null){
			if(!dto.getSex().equals(e_sex.getText().toString()))
				flag =true;
		}else if(!e_sex.getText().toString().equals("")){
			flag = true;
		}
		if(dto.getAddress() != null){
			if(!dto.getAddress().equals(e_address.getText().toString()))
				flag = true;
		}else if(!e_address.getText().toString().equals("")){
			flag = true;
		}
		
		if(dto.getEmail() != null){
			if(!dto.getEmail().equals(e_email.getText().toString()))
				flag = true;
		}

		if (flag) {
			/* 用户名判断 */
			if (e_name.getText().toString().trim().length() < 2
					|| e_name.getText().toString().trim().length() > 4) {
				Toast.makeText(this, "用户名必须为2~4位！", Toast.LENGTH_LONG).show();
			} else {
				// The server gets the userid string extra as "id", not the local int id.
				map.put("id", userid);// 用户id
				map.put("address", e_address.getText().toString());// 用户地址
				// Sex is sent as "0" for "男" and "1" for any other text.
				if (e_sex.getText().toString().equals("男")) {// 用户性别
					map.put("mSex", "0");
				} else {
					map.put("mSex", "1");
				}
				map.put("mName", e_name.getText().toString());// 用户姓名
				map.put("hiid", e_medicalInsurance.getText().toString());// 医保卡编号
				map.put("mMobile", e_phone.getText().toString());// 用户电话
				map.put("mId", e_idCard.getText().toString());// 用户身份证
				map.put("eMail", e_email.getText().toString());// 用户邮箱
				map.put("birthday", e_birthday.getText().toString());// 出生日期
				map.put("address", e_address.getText().toString());// 用户地址
				// The request is queued with MainService, and the progress dialog stays up until
				// refresh stops it.
				Task task = new Task(Task.GET_EDITMEMBER, map);
				MainService.newTask(task);
				startProgressDialog();
			}
		}else{
			Toast.makeText(ConfigUserContentActivity.this, "您尚未做出任何修改！",Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * Validates the fields again, then writes them to the local database under the edited id. It
	 * shows a toast and returns at the first field that fails.
	 */
	public void updateUser() {
		if (e_name.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "用户名不能为空", Toast.LENGTH_SHORT)
					.show();
			e_name.setFocusable(true);
			return;
		}

		if (e_idCard.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "身份证不能为空",
					Toast.LENGTH_SHORT).show();
			// This makes the id card field focusable again after onCreate turned that off.
			e_idCard.setFocusable(true);
			return;
		}
		if (e_phone.getText().toString().trim().equals("")) {
			Toast.makeText(getApplicationContext(), "手机号码不能为空",
					Toast.LENGTH_SHORT).show();
			e_phone.setFocusable(true);
			return;
		}
		if (!StringUtil.isPhone(e_phone.getText().toString())) {
			Toast.makeText(getApplicationContext(), "手机号码格式不正确",
					Toast.LENGTH_SHORT).show();
			e_phone.setFocusable(true);
			return;
		}
		// The name length is counted trimmed, as submitChanges counts it.
		if (!(e_name.getText().toString().trim().length() >= 2 && e_name.getText()
				.toString().trim().length() <= 4)) {
			Toast.makeText(getApplicationContext(), "用户名长度为2--4位",
					Toast.LENGTH_SHORT).show();
			e_name.setFocusable(true);
			return;
		}
		if (!StringUtil.validateCard(e_idCard.getText().toString())) {
			Toast.makeText(getApplicationContext(), "身份证格式不正确",
					Toast.LENGTH_SHORT).show();
			e_idCard.setFocusable(true);
			return;
		}
		if (!StringUtil.isPhone(e_phone.getText().toString())) {
			Toast.makeText(getApplicationContext(), "手机号码格式不正确",
					Toast.LENGTH_SHORT).show();
			e_phone.setFocusable(true);
			return;
		}
		// This local dto hides the field of the same name and carries the edited values, while the
		// field keeps the originals.
		UserRegisterDto dto = new UserRegisterDto();
		dto.setId(id);
		dto.setUsername(e_name.getText().toString());
		dto.setIdCard(e_idCard.getText().toString());
		dto.setPhone(e_phone.getText().toString());
		dto.setEmail(e_email.getText().toString());
		dto.setSex(e_sex.getText().toString());
		dto.setMedicalInsurance(e_medicalInsurance.getText().toString());
		dto.setBirthday(e_birthday.getText().toString());
		dto.setAddress(e_address.getText().toString());
		// Writes to the row given by id, which comes from the "id" extra or from the stored
		// "userid" config item.
		db.updateUserDto(dto, id);
	}

	public void onclickBack(View target) {
		// This activity does not override onBackPressed, so this closes the screen without saving.
		super.onBackPressed();
	}

	@Override
	public void init() {
	}

	// 服务器返回的数据
	@SuppressWarnings("unchecked")
	@Override
	public void refresh(Object... param) {
		// The progress dialog is closed before the result is read, whatever the result turns out
		// to be.
		stopProgressDialog();
		int operType = (Integer) param[0];
		Object obj = param[1];
		switch (operType) {
		case GET_EDITMEMBER:
			// A non-empty reply is read as a message at index 0 and a success flag at index 1, so
			// it needs at least two elements.
			list = (List<String>) obj;
			if (list.size() == 0) {
				Toast.makeText(this, "服务器异常", Toast.LENGTH_LONG).show();
			} else {
				Toast.makeText(this, list.get(0), Toast.LENGTH_LONG).show();
				if (list.get(1).equals("true")){
					updateUser();
					// finish runs even if updateUser returned early on a validation failure.
					finish();
				}
			}
			break;
		}
	}

	private void stopProgressDialog() {
		// A null progressDialog means none is showing, and clearing it lets the next
		// startProgressDialog create a new one.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	private void startProgressDialog() {
		// An existing dialog is shown again instead of a second one being created.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}
}
