/*
 * Shows a form for adding one health record (blood pressure, ECG heart rate, body fat, blood
 * oxygen, blood glucose or temperature), chosen by the launching intent's health_type extra, then
 * validates it and sends it. init wires the views and calls showForm, which reveals the needed
 * table rows, relabels them and stores the matching ADD_* constant in eventOptions. The submit
 * button passes eventOptions to submit, which checks the fields, builds a key/value map with the
 * user's credentials and queues a Task through MainService while a progress dialog shows. refresh
 * later receives the reply, closes the progress dialog and shows the message, finishing the
 * activity when the result is "1".
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.text.InputType;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.dto.UserLoginDto;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.Des;
import com.fenrarex.util.NetUtil;

import java.util.HashMap;
import java.util.Map;

/**
 * 健康档案添加各类数据
 */
public class HeatlthAddRecord extends Activity implements IBaseActivity,View.OnClickListener{

	/**
	 * Eleven form rows. Rows 1–9 and 11 serve the multi-field forms, while row 10 with editText10
	 * is shared by the body fat, glucose and temperature forms.
	 */
	private TableRow tableRow1,tableRow2,tableRow3,tableRow4,tableRow5,tableRow6,tableRow7,tableRow8,tableRow9,tableRow10,tableRow11;
	private TextView tvItemTitle,textView_promot1,title_user;
	/**
	 * Labels for rows 1–4 and row 10, rewritten by showForm for each record type.
	 */
	private TextView textView1 ,textView2,textView3,textView4,textView_h_10;
	/**
	 * Unit labels beside rows 1–4 and row 10; showForm clears them or sets text such as 厘米 for row
	 * 4 in the body fat form and 摄氏度 for temperature.
	 */
	private TextView textView_hb_1,textView_hb_2,textView_hb_3,textView_hb_4,textView_hb_10;
	/**
	 * The meaning of these inputs depends on the form: editText3 is mean pressure in the
	 * blood-pressure form but the sex picker in the body fat form, and editText11 is the optional
	 * measurement time.
	 */
	private EditText editText1,editText2,editText3,editText4,editText5,editText6,editText7,editText8,editText9,editText10,editText11;
	
	/**
	 * Builder handed to NetUtil.showChoiceDialog each time the sex field is tapped.
	 */
	private AlertDialog.Builder sexBuilder;
	private Button button;
	/**
	 * Holds the ADD_* constant chosen by showForm, and stays 0 when health_type is missing, 0 or
	 * any value outside 1–6.
	 */
	private int eventOptions;
	private Des des;
	private UserLoginDto loginDto; //当前用户对象
	private LinearLayout title_user_layout;
	/**
	 * Builder for the reply dialog shown in refresh.
	 */
	private AlertDialog.Builder resultBuilder;
	//性别选择
	private String[] sexcontent = { "男","女"};
	/**
	 * Passed along with sexcontent to NetUtil.showChoiceDialog and keeps its default of 0 in this
	 * class.
	 */
	private int sexIndex;
	//进度框
	private CustomProgressDialog progressDialog = null;
	/**		健康档案种类              */
	public static final int ADD_ECG_DATA=1;
	/**
	 * The intent's health_type codes differ from these values for the first two types: showForm
	 * maps type 1 to ADD_BP_DATA (2) and type 2 to ADD_ECG_DATA (1), while types 3–6 map to equal
	 * values.
	 */
	public static final int ADD_BP_DATA=2;
	public static final int ADD_FAT_DATA = 3;
	public static final int ADD_SPO_DATA=4;
	public static final int ADD_GLU_DATA=5;
	public static final int ADD_TEMP_DATA=6;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthaddrecord);
		// Registers the activity with MainService, the same service that receives the Task queued
		// in submit.
		MainService.addActivity(this);
		
		init();
	}
	
	@Override
	public void init() {
		tableRow1 = (TableRow)findViewById(R.id.tableRow_h_1);
		tableRow2 = (TableRow)findViewById(R.id.tableRow_h_2);
		tableRow3 = (TableRow)findViewById(R.id.tableRow_h_3);
		tableRow4 = (TableRow)findViewById(R.id.tableRow_h_4);
		tableRow5 = (TableRow)findViewById(R.id.tableRow_h_5);
		tableRow6 = (TableRow)findViewById(R.id.tableRow_h_6);
		tableRow7 = (TableRow)findViewById(R.id.tableRow_h_7);
		tableRow8 = (TableRow)findViewById(R.id.tableRow_h_8);
		tableRow9 = (TableRow)findViewById(R.id.tableRow_h_9);
		tableRow10 = (TableRow)findViewById(R.id.tableRow_h_10);
		tableRow11 = (TableRow)findViewById(R.id.tableRow_h_11);
		
		textView1 = (TextView)findViewById(R.id.textView_h_1);
		textView2 = (TextView)findViewById(R.id.textView_h_2);
		textView3 = (TextView)findViewById(R.id.textView_h_3);
		textView4 = (TextView)findViewById(R.id.textView_h_4);
		textView_h_10 = (TextView)findViewById(R.id.textView_h_10);
		
		textView_hb_1 = (TextView)findViewById(R.id.textView_hb_1);
		textView_hb_2 = (TextView)findViewById(R.id.textView_hb_2);
		textView_hb_3 = (TextView)findViewById(R.id.textView_hb_3);
		textView_hb_4 = (TextView)findViewById(R.id.textView_hb_4);
		textView_hb_10 = (TextView)findViewById(R.id.textView_hb_10);
		
		editText1 = (EditText)findViewById(R.id.editText_h_1);
		editText2 = (EditText)findViewById(R.id.editText_h_2);
		editText3 = (EditText)findViewById(R.id.editText_h_3);
		editText4 = (EditText)findViewById(R.id.editText_h_4);
		editText5 = (EditText)findViewById(R.id.editText_h_5);
		editText6 = (EditText)findViewById(R.id.editText_h_6);
		editText7 = (EditText)findViewById(R.id.editText_h_7);
		editText8 = (EditText)findViewById(R.id.editText_h_8);
		editText9 = (EditText)findViewById(R.id.editText_h_9);
		editText10 = (EditText)findViewById(R.id.editText_h_10);
		editText11 = (EditText)findViewById(R.id.editText_h_11);
		// The time field can't be typed into; a tap reaches onClick, which opens NetUtil's
		// date-time dialog to fill it.
		editText11.setFocusable(false);
		editText11.setOnClickListener(this);
		
		sexBuilder = new AlertDialog.Builder(this);
		resultBuilder = new AlertDialog.Builder(this);
		
		button = (Button)findViewById(R.id.button1);
		button.setOnClickListener(this);
		
		Intent receiveIntent = getIntent();
		
		tvItemTitle = (TextView)findViewById(R.id.tvItemTitle);
		textView_promot1=(TextView)findViewById(R.id.textView_promot1);
				
		// A missing health_type defaults to 0, which leaves every row in its layout state and
		// eventOptions at 0.
		showForm(receiveIntent.getIntExtra("health_type", 0));
		
		title_user_layout = (LinearLayout)findViewById(R.id.title_user_layout);
		
		title_user_layout.setVisibility(View.VISIBLE);
		
		title_user = (TextView)findViewById(R.id.title_user);
		
		loginDto = new UserLoginDto();
		
		// The launching intent must carry a loginDto extra, because its name is shown in the title
		// here and submit reads its Mno and password.
		loginDto = (UserLoginDto)receiveIntent.getSerializableExtra("loginDto");
		
		title_user.setText(loginDto.getName());
		
		title_user_layout.setClickable(false);
	}
	
	/**
	 * Each case turns on only the rows its record type needs and never hides any, so the form
	 * relies on the layout's initial row visibility. Each case also sets the title, the prompt,
	 * the field labels and eventOptions.
	 */
	private void showForm(int healthType) {
		switch (healthType) {
		case 0:
			eventOptions = 0;
			break;
		case 1:
			eventOptions = ADD_BP_DATA;
			tvItemTitle.setText("血压档案");
			textView_promot1.setText("请填写血压测量记录");
			
			tableRow1.setVisibility(View.VISIBLE);
			tableRow2.setVisibility(View.VISIBLE);
			tableRow3.setVisibility(View.VISIBLE);
			tableRow4.setVisibility(View.VISIBLE);
			
			// Here mean pressure is a numeric field; the sex-picker behaviour of editText3 is
			// wired only in case 3.
			editText3.setClickable(false);
			editText3.setInputType(InputType.TYPE_CLASS_NUMBER);
			
			textView1.setText("高             压："); 
			textView2.setText("低             压："); 
			textView3.setText("平     均    压："); 
			textView4.setText("脉             搏："); 
			
			//单位
			textView_hb_1.setText("");
			textView_hb_2.setText("");
			textView_hb_3.setText("");
			textView_hb_4.setText("");
			break;
		case 2:
			//心电记录
			eventOptions = ADD_ECG_DATA;
			tvItemTitle.setText("心电档案");
			textView_promot1.setText("请填写心电测量记录");
			
			tableRow1.setVisibility(View.VISIBLE);
			
			textView1.setText("心             率："); 
			
			//单位
			textView_hb_1.setText("");
			
			break;
		case 3:
			eventOptions = ADD_FAT_DATA;
			tvItemTitle.setText("体脂档案");
			textView_promot1.setText("请填写体脂测量记录");
			tableRow1.setVisibility(View.VISIBLE);
			tableRow2.setVisibility(View.VISIBLE);
			tableRow3.setVisibility(View.VISIBLE);
			tableRow4.setVisibility(View.VISIBLE);
			tableRow5.setVisibility(View.VISIBLE);
			tableRow6.setVisibility(View.VISIBLE);
			tableRow7.setVisibility(View.VISIBLE);
			tableRow8.setVisibility(View.VISIBLE);
			tableRow9.setVisibility(View.VISIBLE);
			tableRow10.setVisibility(View.VISIBLE);
			tableRow11.setVisibility(View.VISIBLE);
			
			//性别通过点击弹框选择，禁止直接编辑
			editText3.setFocusable(false);
			editText3.setOnClickListener(this);
			
			//单位
			textView_hb_4.setText("厘米");
			break;
		case 4:
			eventOptions = ADD_SPO_DATA;
			tvItemTitle.setText("血氧档案");
			textView_promot1.setText("请填写血氧测量记录");
			tableRow1.setVisibility(View.VISIBLE);
			tableRow2.setVisibility(View.VISIBLE);
			textView1.setText("血     氧    值："); 
			textView2.setText("脉             搏："); 
			
			//单位
			textView_hb_1.setText("");
			textView_hb_2.setText("");
			break;
		case 5:
			eventOptions = ADD_GLU_DATA;
			tvItemTitle.setText("血糖档案");
			textView_promot1.setText("请填写血糖测量记录");
			// Glucose and temperature use row 10 alone, so submit reads their value from
			// editText10.
			tableRow10.setVisibility(View.VISIBLE);
			textView_h_10.setText("血     糖    值："); 
			
			//单位
			textView_hb_10.setText("");
			break;
		case 6:
			//标题
			eventOptions = ADD_TEMP_DATA;
			tvItemTitle.setText("体温档案");
			textView_promot1.setText("请填写体温测量记录");
			tableRow10.setVisibility(View.VISIBLE);
			
			textView_h_10.setText("体             温："); 
			//单位
			textView_hb_10.setText("摄氏度");
			break;

		default:
			break;
		}
	}
	
	/**
	 * 提交
	 * @param event_Options
	 */
	private void submit(int event_Options){
		
		switch (event_Options) {
		//血压
		case ADD_BP_DATA:
			// Every field is checked for emptiness before any range check, so Double.valueOf never
			// receives an empty string.
			if(editText1.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "高压值不能为空", Toast.LENGTH_SHORT).show();//高压
				return;
			}else if(editText2.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "低压值不能为空", Toast.LENGTH_SHORT).show();//低压
				return;
			}else if(editText3.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "平均压值不能为空", Toast.LENGTH_SHORT).show();//平均压
				return;
			}else if(editText4.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "脉搏值不能为空", Toast.LENGTH_SHORT).show();//脉搏
				return;
			}else if((Double.valueOf(editText1.getText().toString().trim())<30||Double.valueOf(editText1.getText().toString().trim())>200)){
				Toast.makeText(getApplicationContext(), "高压请填入范围在30~200测量值", Toast.LENGTH_SHORT).show();
				return;
			}else if((Double.valueOf(editText2.getText().toString().trim())<30||Double.valueOf(editText2.getText().toString().trim())>200)){
				Toast.makeText(getApplicationContext(), "低压请填入范围在30~200测量值", Toast.LENGTH_SHORT).show();
				return;
			} else if((Double.valueOf(editText3.getText().toString().trim())<30||Double.valueOf(editText3.getText().toString().trim())>200)){
				Toast.makeText(getApplicationContext(), "平均压请填入范围在30~200测量值", Toast.LENGTH_SHORT).show();
				return;
			} else if((Double.valueOf(editText4.getText().toString().trim())<30||Double.valueOf(editText4.getText().toString().trim())>160)){
				Toast.makeText(getApplicationContext(), "脉搏请填入30~160测量值", Toast.LENGTH_SHORT).show();
				return;
			} else if(Double.parseDouble(editText1.getText().toString().trim())<Double.parseDouble(editText2.getText().toString().trim())){
				//高压小于低压 
				Toast.makeText(getApplicationContext(), "低压不能高于高压", Toast.LENGTH_SHORT).show();
				return;
			} else if(Double.parseDouble(editText1.getText().toString().trim())==Double.parseDouble(editText2.getText().toString().trim())){
				//高压等于低压 
				Toast.makeText(getApplicationContext(), "低压不能等于高压", Toast.LENGTH_SHORT).show();
				return;
			} else if(Double.parseDouble(editText3.getText().toString().trim())<Double.parseDouble(editText2.getText().toString().trim())){
				//平均压小于低压
				Toast.makeText(getApplicationContext(), "平均压不能低于低压", Toast.LENGTH_SHORT).show();
				return;
			} else if(Double.parseDouble(editText1.getText().toString().trim())<Double.parseDouble(editText3.getText().toString().trim())){
				//高压小于 平均压 
				Toast.makeText(getApplicationContext(), "平均压不能高于高压", Toast.LENGTH_SHORT).show();
				return;
			}
			//没有错误
			break;
			
		case ADD_ECG_DATA:
			//检查心电记录
			if(editText1.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "心率值不能为空", Toast.LENGTH_SHORT).show();//心率
				return;
			}else if((Double.valueOf(editText1.getText().toString().trim())<30||Double.valueOf(editText1.getText().toString().trim())>160)){
				Toast.makeText(getApplicationContext(), "心率请填入30~160测量值", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		case ADD_FAT_DATA:
			//体脂记录
			if(editText1.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "年龄不能为空", Toast.LENGTH_SHORT).show();//年龄                       
				return;
			}else if(editText2.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "身体年龄不能为空", Toast.LENGTH_SHORT).show();//身体年龄
				return;
			}else if(editText3.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "性别不能为空", Toast.LENGTH_SHORT).show();//性别
				return;
			}else if(editText4.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "身高不能为空", Toast.LENGTH_SHORT).show();//身高
				return;
			}else if(editText5.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "体重不能为空", Toast.LENGTH_SHORT).show();//体重
				return;
			}else if(editText6.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "BMI值不能为空", Toast.LENGTH_SHORT).show();//BMI
				return;
			}else if(editText7.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "基础代谢值不能为空", Toast.LENGTH_SHORT).show();//基础代谢
				return;
			}else if(editText8.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "身体脂肪率不能为空", Toast.LENGTH_SHORT).show();//身体脂肪率
				return;
			}else if(editText9.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "肌肉率不能为空", Toast.LENGTH_SHORT).show();//肌肉率
				return;
			}else if(editText10.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "内脏脂肪率不能为空", Toast.LENGTH_SHORT).show();//内脏脂肪率
				return;
			}
			else if((Double.valueOf(editText1.getText().toString().trim())<=0||Double.valueOf(editText1.getText().toString().trim())>200)){
				Toast.makeText(getApplicationContext(), "请填入自己真实年龄", Toast.LENGTH_SHORT).show();//年龄
				return;
			} else if((Double.valueOf(editText2.getText().toString().trim())<=0||Double.valueOf(editText2.getText().toString().trim())>200)){
				Toast.makeText(getApplicationContext(), "身体年龄输入错误", Toast.LENGTH_SHORT).show();//身体年龄输入错误
				return;
			} else if((Double.valueOf(editText4.getText().toString().trim())<30||Double.valueOf(editText4.getText().toString().trim())>280)){
				Toast.makeText(getApplicationContext(), "身高请填入30~280测量值", Toast.LENGTH_SHORT).show();//身高
				return;
			} else if((Double.valueOf(editText5.getText().toString().trim())<5||Double.valueOf(editText5.getText().toString().trim())>200)){
				Toast.makeText(getApplicationContext(), "体重请填入5~200测量值", Toast.LENGTH_SHORT).show();//体重
				return;
			}else if((Double.valueOf(editText6.getText().toString().trim())<5||Double.valueOf(editText6.getText().toString().trim())>40)){
				Toast.makeText(getApplicationContext(), "体重指数请填入5~40测量值", Toast.LENGTH_SHORT).show();//BMI
				return;
			}else if((Double.valueOf(editText7.getText().toString().trim())<600||Double.valueOf(editText7.getText().toString().trim())>3200)){
				Toast.makeText(getApplicationContext(), "基础代谢请填入600~3200测量值", Toast.LENGTH_SHORT).show();
				return;
			}else if((Double.valueOf(editText8.getText().toString().trim())<0||Double.valueOf(editText8.getText().toString().trim())>50)){
				Toast.makeText(getApplicationContext(), "身体脂肪率请填入0~50测量值", Toast.LENGTH_SHORT).show();
				return;
			}else if((Double.valueOf(editText9.getText().toString().trim())<20||Double.valueOf(editText9.getText().toString().trim())>50)){
				Toast.makeText(getApplicationContext(), "肌肉率请填入20~50测量值", Toast.LENGTH_SHORT).show();//肌肉率
				return;
			}else if((Double.valueOf(editText10.getText().toString().trim())<0||Double.valueOf(editText10.getText().toString().trim())>30)){
				Toast.makeText(getApplicationContext(), "内脏脂肪率请填入0~30测量值", Toast.LENGTH_SHORT).show();//内脏脂肪率
				return;
			}
			break;
		//血氧
		case ADD_SPO_DATA:
			if(editText1.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "血氧值不能为空", Toast.LENGTH_SHORT).show();
				return;
			}else if(editText2.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "脉搏值不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if((Double.valueOf(editText1.getText().toString().trim())<0||Double.valueOf(editText1.getText().toString().trim())>150)){
				Toast.makeText(getApplicationContext(), "血氧请填入0~150测量值", Toast.LENGTH_SHORT).show();
				return;
			} else if((Double.valueOf(editText2.getText().toString().trim())<30||Double.valueOf(editText2.getText().toString().trim())>160)){
				Toast.makeText(getApplicationContext(), "脉搏请填入30~160测量值", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
			//血糖
		case ADD_GLU_DATA:
			// Glucose and temperature both read editText10, the only input their forms show.
			if(editText10.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "血糖值不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if((Double.valueOf(editText10.getText().toString().trim())<0||Double.valueOf(editText10.getText().toString().trim())>100)){
				Toast.makeText(getApplicationContext(), "血糖请填入0~100测量值", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
			//体温
		case ADD_TEMP_DATA:
			if(editText10.getText().toString().trim().length() == 0){
				Toast.makeText(getApplicationContext(), "体温值不能为空", Toast.LENGTH_SHORT).show();
				return;
			} else if((Double.valueOf(editText10.getText().toString().trim())<25||Double.valueOf(editText10.getText().toString().trim())>44)){
				Toast.makeText(getApplicationContext(), "体温请填入25~44测量值", Toast.LENGTH_SHORT).show();
				return;
			}
			break;
		default:
			break;
		}
		
		Map<String,String>map = new HashMap<>();
		
		Task task = null;
		
		// The username sent is the login's Mno.
		map.put("username",loginDto.getMno());
		try {
			// The stored password is passed through Des.decrypt before sending. If that throws,
			// the stack trace is printed and the map goes out without a password entry.
			des = new Des();
			map.put("password", des.decrypt(loginDto.getPassword()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		 
		// receiveTime is added only when a time was picked, and the untrimmed text is what gets
		// sent.
		if(!(editText11.getText().toString().trim().length() == 0))map.put("receiveTime", editText11.getText().toString());
		
		
		switch (eventOptions) {
		case ADD_BP_DATA:
			//血压提交
			map.put("SBP", editText1.getText().toString());
			map.put("DBP", editText2.getText().toString());
			map.put("MBP", editText3.getText().toString());
			map.put("PR", editText4.getText().toString());
			task = new Task(Task.TRANSMIT_BP_DATA,map);
			break;
		case ADD_ECG_DATA:
			//心电记录			
			map.put("heartRate", editText1.getText().toString());
			task = new Task(Task.TRANSMIT_ECG_DATA,map);
			break;
		case ADD_FAT_DATA:
			//体脂
			map.put("age", editText1.getText().toString());
			map.put("bodyAge", editText2.getText().toString());
			// Sex is sent as "1" for 男 and "0" otherwise, which after the non-empty check means 女
			// from the dialog.
			if ("男".equals(editText3.getText().toString())) {
				map.put("sex", "1");
			} else {
				map.put("sex", "0");
			}
			map.put("height", editText4.getText().toString());
			map.put("weight", editText5.getText().toString());
			map.put("BMI", editText6.getText().toString());
			map.put("BME", editText7.getText().toString());
			map.put("BFR", editText8.getText().toString());
			map.put("SMRwb", editText9.getText().toString());
			map.put("VFL", editText10.getText().toString());
			task = new Task(Task.TRANSMIT_FAT_DATA,map);
			break;
		case ADD_GLU_DATA:
			//血糖
			map.put("bg", editText10.getText().toString());
			task = new Task(Task.TRANSMIT_GLU_DATA,map);
			break;
		case ADD_TEMP_DATA:
			//体温
			map.put("temp", editText10.getText().toString());
			task = new Task(Task.TRANSMIT_TEMP_DATA,map);
			break;
		case ADD_SPO_DATA:
			//血氧
			map.put("SPO", editText1.getText().toString());
			map.put("PR", editText2.getText().toString());
			task = new Task(Task.TRANSMIT_SPO_DATA,map);
			break;
		}
		
		// The task is queued first, then the progress dialog opens; refresh closes the dialog when
		// the reply arrives.
		MainService.newTask(task);
		startProgressDialog();
	}
	
	@Override
	public void onClick(View v) {
		// init registers this listener on button and editText11, and showForm registers it on
		// editText3 only in the body fat form, so the sex dialog can open only there.
		if(v == button){
			submit(eventOptions);
		}
		if(v == editText3){
			NetUtil.showChoiceDialog(editText3, sexIndex, sexcontent, sexBuilder, "男", "女");
		}
		if(v ==editText11){
			NetUtil.showDateTimeDialog(editText11, this);
		}

	}

	/**	返回**/
	public void onclickBack(View v){
		// Back handler bound from the layout; it runs the base back behaviour, which by default
		// finishes the activity.
		super.onBackPressed();
	}

	@Override
	public void refresh(Object... param) {
		// Expects param[0] to be an Integer operation type and param[1] to be a map with "result"
		// and "message" entries.
		try {
				// The progress dialog is dismissed before the reply is read, so it closes even
				// when reading the map fails and the catch below skips the result dialog.
				int operType = (Integer)param[0];
				
				//隐藏
				stopProgressDialog();
				
				Object returnObj = param[1];
				
				Map<String,String> m = new HashMap<String,String>();
				
				m = (Map<String, String>) returnObj;
				
				// result is captured as final for the button listener: "1" closes this activity
				// after OK, and any other value keeps the form open for correction.
				final String result = m.get("result").toString();
	
				resultBuilder.setTitle("提示")
				.setMessage(m.get("message").toString())
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					
					@Override
					public void onClick(DialogInterface dialog, int which) {
						if("1".equals(result))HeatlthAddRecord.this.finish();
					}
				});
				
				resultBuilder.create().show();
			switch (operType) {
			default:
				break;
			}
			
		} catch (Exception e) {
		}
		
	}
	
	/**
	 * 隐藏进度框
	 */
	private void stopProgressDialog() {
		// Nulling the field makes the next startProgressDialog build a fresh dialog.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}
	
	/**
	 * 开启进度框
	 */
	private void startProgressDialog(){
		// The dialog is created once per show cycle and made non-cancelable, so the user can't
		// dismiss it before refresh does.
		if ( progressDialog == null){
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCancelable(false);
		}		
		progressDialog.show();	
	}
	
	@Override
	protected void onDestroy() {
		//隐藏
		stopProgressDialog();
		
		// The progress dialog is closed first, so it isn't left showing on the window of a
		// destroyed activity.
		super.onDestroy();
	}
}
