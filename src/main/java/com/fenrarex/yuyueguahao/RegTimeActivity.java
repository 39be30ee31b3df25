/*
 * This activity lets the user pick a time slot from a doctor's schedule and starts booking it. The
 * schedule is shown as an expandable list with one group per day and one child per slot, built
 * from a RegisteredDto and the day and slot lists carried in the launching Intent. A logged-in
 * user who taps a bookable slot sets off a chain of queued MainService tasks: verification, then
 * the slot grab (RES_RUSH), then a payment-type choice sent as RES_DOC. That chain ends on
 * RegisteredResultActivity. A guest instead gets a sliding drawer with login, sign-up and
 * quick-booking buttons. Results come back through refresh as an operation code plus an object,
 * and par and chil carry the tapped slot between these steps.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.BaseExpandableListAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SlidingDrawer;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.dto.DateDto;
import com.fenrarex.dto.RegResultDto;
import com.fenrarex.dto.RegisteredDto;
import com.fenrarex.dto.TimeDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.AdvertService;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 选择挂号时间页面
 */
public class RegTimeActivity extends Activity implements View.OnClickListener,
		IBaseActivity, View.OnTouchListener {
	private Button back;
	private ImageView image_regtime;
	private SlidingDrawer slidingDrawer;
	private View view_inc;
	private AlphaAnimation animation;
	private LinearLayout user_layout;
	/**
	 * Text shown in the verification dialog, taken from the YANZHENG reply in refresh.
	 */
	private String menid;
	/**
	 * Slot lists per day; entry i belongs to the day at index i of list1, so both lists must stay
	 * the same length.
	 */
	private ArrayList<ArrayList<TimeDto>> list;
	/**
	 * Days of the schedule; null when the Intent carries no "list1", which initData treats as a
	 * fully booked doctor.
	 */
	private ArrayList<DateDto> list1;

	/**
	 * Scratch reference to one day's slot list, reassigned while lists are built.
	 */
	private ArrayList<TimeDto> list2;
	private DBService db;
	private RegisteredDto rDto;
	private TextView titleView, user;
	/**
	 * Display rows for the adapter, one list of maps per day, each map holding PlanTime and
	 * IsHasLeave.
	 */
	private ArrayList<ArrayList<HashMap<String, Object>>> allchildList;
	/**
	 * One map per day with PlanDay and IsHasLeave, indexed the same as allchildList.
	 */
	private List<Map<String, Object>> parentList;

	private Map map;
	private ExpandableListView expandlistview;
	private Button button1, button2, button3, button4;

	private EditText text;
	private LinearLayout layout;
	private Dialog dialog;
	private TextView textview;
	private UserRegisterDto uDto;
	private View views;
	/**
	 * True once a stored user record is found; chooseSlot uses it to pick between the verification
	 * flow and the guest drawer.
	 */
	private boolean registType = false;
	private AlertDialog.Builder builder, builder2, builder3, builder4,
			builder_yan;
	/**
	 * Group and child position of the last bookable slot tapped, read by the confirm button in
	 * getYan and by button3.
	 */
	private int par, chil;
	private String[] yiyuan = { "市天津医院", "市胸科医院", "中心妇产科医院" };
	private Thread t;
	/**
	 * 广告与标题控件
	 */
	private ImageView img, image;

	/**
	 * Operation codes matched by the switch in refresh.
	 */
	public static final int GET_TIME = 0x00;

	public static final int RES_RUSH = 0x01;

	public static final int RES_DOC = 0x02;

	public static final int GET_GUANGGAO = 0x03;

	public static final int GET_GUODU = 0x04;
	public static final int REF_DOC_DATE = 0x05;

	public static final int YANZHENG = 0x06;

	/**
	 * Used both as the request code for the login screen and as the result code that screen must
	 * return.
	 */
	public static int RESULE_1 = 12;

	/**
	 * Either "flag_sc" or empty, passed on to RegisteredResultActivity.
	 */
	private String flag_01 = "";

	// 自定义的弹出框类
	private CustomProgressDialog progressDialog = null;

	/**
	 * Registration with ExitUtil and MainService comes first; db must exist before init, which
	 * reads the stored user id through it.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ExitUtil.getInstance().addActivity(this);
		MainService.addActivity(this);
		super.onCreate(savedInstanceState);
		db = new DBService(this);
		init();
	}

	/**
	 * Each time the page becomes visible the loading overlay is hidden and, if NetUtil reports a
	 * connection, an ad request with sign "L" is queued through AdvertService.
	 */
	@Override
	protected void onStart() {
		layout.setVisibility(View.GONE);
		adapter.notifyDataSetChanged();
		if (NetUtil.isConnectionType(this)) {
			Map map = new HashMap<>();
			map.put("conditionValue", "-1");
			map.put("adSign", "L");
			Task task = new Task(Task.GET_GUANGGAO_04, map);
			AdvertService.newTask(task);
		}

		super.onStart();
	}

	@Override
	protected void onRestart() {
		// Reloads the user, since login, sign-up or logout may have happened on another page. An
		// id stored as the text "null" means nobody is logged in, and the page turns to a guest's.
		String id = db.getConfigItem("userid");
		uDto = new UserRegisterDto();
		registType = false;
		user.setText("游客");
		if (id != null && (!id.equals("null"))) {
			uDto = db.selectOneUserDto(Integer.parseInt(id));
			if (uDto != null) {
				user.setText(uDto.getUsername());
				registType = true;
				Toast.makeText(this, "请再次点击确认挂号！", Toast.LENGTH_LONG).show();
			}

		}
		// whetherToUseHealthCare toggles the drawer, so when the drawer is open this call closes
		// it and re-enables the list.
		if (slidingDrawer.isOpened()) {
			whetherToUseHealthCare();
		}
		super.onRestart();
	}

	/**
	 * Fills parentList and allchildList from list1 and list by appending only, so callers must
	 * clear both first. For example, two days with three and zero slots give two parent maps and
	 * child lists of sizes 3 and 0. A null list1 shows a dialog that cannot be cancelled and
	 * finishes the page.
	 */
	public void initData() {
		if (list1 == null) {
			builder4 = new AlertDialog.Builder(this);
			builder4.setTitle("提示")
					.setMessage(
							"此专家号已满，请稍后再尝试挂号 ！\n挂号来源：  \n 1.其他会员退号   \n 2.医生排班有更新")
					.setPositiveButton("确定", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							finish();
						}
					}).setCancelable(false);
			builder4.create().show();
		} else {
			for (int i = 0; i < list1.size(); i++) {
				HashMap<String, Object> map = new HashMap<String, Object>();
				map.put("PlanDay", list1.get(i).getPlanDay());
				map.put("IsHasLeave", list1.get(i).getIsHasLeave());
				parentList.add(map);
				ArrayList<HashMap<String, Object>> childlist = new ArrayList<HashMap<String, Object>>();

				// list must hold an entry for every index of list1, or this lookup throws.
				list2 = list.get(i);
				for (int j = 0; j < list2.size(); j++) {
					HashMap<String, Object> childmap = new HashMap<String, Object>();
					childmap.put("PlanTime", list2.get(j).getPlanTime());
					childmap.put("IsHasLeave", list2.get(j).getIsHasLeave());
					childlist.add(childmap);
				}
				allchildList.add(childlist);
			}
		}
	}

	@Override
	public void init() {
		// The layout must be set before any findViewById below.
		setContentView(R.layout.registered_time);
		builder = new AlertDialog.Builder(this);
		builder2 = new AlertDialog.Builder(this);
		builder3 = new AlertDialog.Builder(this);

		slidingDrawer = (SlidingDrawer) findViewById(R.id.regtime_slidingDrawer_mapTap);
		image_regtime = (ImageView) findViewById(R.id.image_bg);
		image_regtime.setOnTouchListener(this);

		animation = new AlphaAnimation(0, 1);
		animation.setDuration(1000);

		view_inc = findViewById(R.id.title);

		button1 = (Button) findViewById(R.id.button1);
		button2 = (Button) findViewById(R.id.button2);
		button3 = (Button) findViewById(R.id.button3);

		back = (Button) findViewById(R.id.back_btn);

		back.setOnClickListener(this);
		button1.setOnClickListener(this);
		button2.setOnClickListener(this);
		button3.setOnClickListener(this);

		builder_yan = new AlertDialog.Builder(this);

		Intent intent = getIntent();
		rDto = (RegisteredDto) intent.getSerializableExtra("rDto");

		list1 = new ArrayList<DateDto>();
		// list1 ends up null when the extra is absent; initData handles that case.
		list1 = (ArrayList<DateDto>) intent.getSerializableExtra("list1");

		// The Intent must carry flag_01; any value other than "flag_sc" is stored as empty.
		if (intent.getStringExtra("flag_01").equals("flag_sc")) {
			flag_01 = "flag_sc";
		} else {
			flag_01 = "";
		}

		list = new ArrayList<ArrayList<TimeDto>>();
		list2 = new ArrayList<TimeDto>();
		if (list1 != null) {
			// Each day's slots come from a separate extra keyed by the day's index as text: "0",
			// "1" and so on.
			for (int i = 0; i < list1.size(); i++) {
				list2 = (ArrayList<TimeDto>) intent.getSerializableExtra(i
						+ "");
				list.add(list2);
			}
		}

		parentList = new ArrayList<Map<String, Object>>();
		allchildList = new ArrayList<ArrayList<HashMap<String, Object>>>();
		// initData must run before the adapter is created, so the first draw already has rows.
		initData();

		titleView = (TextView) findViewById(R.id.tvItemTitle);
		titleView.setText("选择时间");
		user_layout = (LinearLayout) findViewById(R.id.title_user_layout);
		user_layout.setVisibility(View.VISIBLE);
		user = (TextView) findViewById(R.id.title_user);

		// The label is set to the guest text only when no id is stored; an id with no matching
		// record leaves the label unchanged.
		String id = db.getConfigItem("userid");
		uDto = new UserRegisterDto();
		if (id != null && (!id.equals("null"))) {
			uDto = db.selectOneUserDto(Integer.parseInt(id));
			if (uDto != null) {
				user.setText(uDto.getUsername());
				registType = true;
			}

		} else {
			user.setText("游客");
		}
		/**
		 * 获取控件对象
		 */
		// 整个广告框
		img = (ImageView) findViewById(R.id.title_image).findViewById(
				R.id.image);
		image = (ImageView) findViewById(R.id.load_imageview);
		layout = (LinearLayout) findViewById(R.id.include_loading);

		TextView tv1 = (TextView) findViewById(R.id.guide_tv1);
		tv1.setText(rDto.getHospital());

		TextView tv2 = (TextView) findViewById(R.id.guide_tv2);
		tv2.setText(rDto.getDepartment());

		TextView tv3 = (TextView) findViewById(R.id.guide_tv3);
		tv3.setText(rDto.getDoctor());

		expandlistview = (ExpandableListView) findViewById(R.id.expandlistview);

		adapter = new MyAdapter(this);
		adapter.notifyDataSetChanged();
		expandlistview.setAdapter(adapter);
		expandlistview
				.setOnChildClickListener(new ExpandableListView.OnChildClickListener() {

					@Override
					public boolean onChildClick(ExpandableListView parentView,
							View view, int groupPosition, int childPosition, long id) {
						// registType is read at tap time, so a login that finished in the meantime
						// takes effect.
						chooseSlot(registType, groupPosition, childPosition);
						return false;
					}
				});
		// Replaces the earlier builder2 with the network-error dialog that refresh shows for
		// unexpected replies; its button goes to RegHospitalActivity.
		builder2 = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("网络连接异常，请稍候再试").setPositiveButton("确定", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog, int which) {
						Intent intent = new Intent(RegTimeActivity.this,
								RegHospitalActivity.class);
						startActivity(intent);
					}
				});

	}

	/**
	 * Prepares the verification dialog without showing it; refresh calls show afterwards. A fresh
	 * view is inflated on every call and the shared builder_yan gets a new view and listener. On
	 * confirm, the slot at par and chil is copied into rDto and a RES_RUSH task is queued. That
	 * task carries the leave id, the user id and the typed code, and the RES_RUSH case in refresh
	 * dismisses the progress dialog.
	 */
	private void getYan() {
		LayoutInflater i = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		views = i.inflate(R.layout.yanzheng, null);
		text = (EditText) views.findViewById(R.id.edtext);
		textview = (TextView) views.findViewById(R.id.textview);
		textview.setText(menid);
		text.setBackgroundResource(R.drawable.shuru_bg);
		builder_yan.setTitle("提示");
		builder_yan.setView(views);
		builder_yan.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int i) {
				// 医生排班号
				rDto.setDoctorLeaveId(list.get(par).get(chil).getLeaveId());
				// The stored plan day is the day text, three spaces, then the slot time, e.g. day
				// "D" and time "T" give "D   T".
				rDto.setPlanDay(list1.get(par).getPlanDay() + "   "
						+ list.get(par).get(chil).getPlanTime());
				Map map = new HashMap<String, String>();
				map.put("doctorLeaveId", rDto.getDoctorLeaveId());
				map.put("memberId", uDto.getUserid());
				map.put("vCode", text.getText().toString());

				Task task = new Task(Task.RES_RUSH, map);
				MainService.newTask(task);
				startProgressDialog();
			}
		});
	
		builder_yan.create();
	}

	public void onclickReplace(View target) {

	}

	/**
	 * param[0] must be an Integer operation code and param[1] the result, which may be null. Any
	 * exception here, such as a bad cast or index, is printed and swallowed.
	 */
	@Override
	public void refresh(Object... param) {
		try {
			int operType = ((Integer) param[0]).intValue();
			Object obj=param[1];
			switch (operType) {
			case RES_RUSH:
				// 抢号结果反馈
				stopProgressDialog();
				if (obj != null) {
					RegResultDto regda = new RegResultDto();
					regda = (RegResultDto) obj;
					// Flag "1" stores the new registration id and moves on to the payment choice,
					// and "0" shows the server's message. Any other flag shows the network-error
					// dialog; a null result only dismisses the progress dialog.
					if (regda.getFlag().equals("1") || regda.getFlag().equals("0")) {
						if(regda.getFlag().equals("1")){
							rDto.setRegId(regda.getRegId());
							rush();
							Toast.makeText(this, regda.getMessage(), Toast.LENGTH_LONG)
							.show();
						}else if (regda.getFlag().equals("0")) {
							dialog(2, regda.getMessage());
							Toast.makeText(this, regda.getMessage(), Toast.LENGTH_LONG)
							.show();
						}
					}else{
						builder2.create().show();
					}
				}

				break;
			// A booking result opens RegisteredResultActivity with rDto and the result, then
			// finishes this page so Back does not return to it.
			case RES_DOC:
				if(obj != null){
					RegResultDto dto = ((RegResultDto)obj );
					if(dto !=null){
					Intent intent = new Intent(RegTimeActivity.this, RegisteredResultActivity.class);
					intent.putExtra("flag_01",flag_01);
					intent.putExtra("type", "resule");
					intent.putExtra("rDto", rDto);
					intent.putExtra("dto",dto);
					startActivity(intent);
					RegTimeActivity.this.finish();
					}else{
						builder2.show();
					}
				
				}
				break;

			case GET_GUANGGAO:
				/**
				 * 获取广告图片
				 */
				if(obj!=null){
					String data=(String)obj;
					Message message = new Message();
					// What 1 and 2 both hand the image address to handler, so the image is set on
					// the thread that created the handler.
					message.what = 1;
					message.obj=obj;
					handler.sendMessage(message);
				}
				break;

			case GET_GUODU:
				/**
				 * 获取过渡图片
				 */
				if(obj!=null){
					String data=(String)obj;
					Message message = new Message();
					message.what = 2;
					message.obj=obj;
					handler.sendMessage(message);
				}
				break;
				
			// The result is a list of two maps: the first holds the days under key "1" and the
			// second holds each day's slots under keys "0" to "n-1". The display lists are cleared
			// because initData only appends.
			case REF_DOC_DATE:	
				// 刷新数据
				if(obj!=null){
					layout.setVisibility(View.GONE);
					parentList.clear();
					allchildList.clear();
					list1.clear();
					list2.clear();
					list.clear();
					List<Map<String, List>> dataList =(List<Map<String, List>>)obj;
					list1  =(ArrayList<DateDto>) dataList.get(0).get("1");
					Map<String, List> timesList=dataList.get(1);
					for(int i =0;i<timesList.size();i++){
						list2 = (ArrayList<TimeDto>) timesList.get(i+"");
						list.add(list2);
					}
					initData();
					adapter.notifyDataSetChanged();
				}
				break;

			// The loading overlay is hidden even when no code text came back, in which case no
			// dialog opens.
			case YANZHENG:
				
				layout.setVisibility(View.GONE);
				if(obj!=null){
					menid=(String)obj;
					getYan();
					builder_yan.show();
				}
				
				break;
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Every branch except button2 and back reads the slot recorded by chooseSlot in par and chil.
	 */
	@Override
	public void onClick(View v) {

		if (v == button1) {
			Intent intent = new Intent(this, UserLoginActivity.class);
			intent.putExtra("loginid", true);
			startActivityForResult(intent, RESULE_1);
		} else if (v == button2) {
			Intent intent = new Intent(this, UserRegisteredActivity.class);
			intent.putExtra("isback", true);
			startActivity(intent);
		} else if (v == button3) {
			// 医生排班号
			rDto.setDoctorLeaveId(list.get(par).get(chil).getLeaveId());
			rDto.setPlanDay(list1.get(par).getPlanDay() + "   "
					+ list.get(par).get(chil).getPlanTime());

			// The drawer is open when button3 is visible, so this closes it before the guest
			// booking page opens.
			whetherToUseHealthCare();
			Intent intent = new Intent(this, GuestQuicktoregister.class);
			intent.putExtra("rDto", rDto);
			startActivity(intent);
		} else if (v == back) {
			Intent intent = new Intent(this, MainActivity.class);
			// CLEAR_TOP returns to an existing MainActivity and drops the pages above it.
			intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
			startActivity(intent);
			this.finish();
		} else if (v == button4) {
			// 医生排班号
			rDto.setDoctorLeaveId(list.get(par).get(chil).getLeaveId());
			rDto.setPlanDay(list1.get(par).getPlanDay() + "   "
					+ list.get(par).get(chil).getPlanTime());
			Map map = new HashMap<String, String>();
			map.put("doctorLeaveId", rDto.getDoctorLeaveId());
			map.put("memberId", uDto.getMNo());
			map.put("vCode", text.getText().toString());

			Task task = new Task(Task.RES_RUSH, map);
			MainService.newTask(task);
			t.isAlive();
		}

	}

	/**
	 * Only flag 2 shows a dialog, titled with the message from the server; any other flag just
	 * hides the loading overlay.
	 */
	private void dialog(int flag, String msg) {

		layout.setVisibility(View.GONE);
		switch (flag) {
		case 2:

			AlertDialog.Builder uni2 = new AlertDialog.Builder(this).setTitle(
					"市卫生局提示").setMessage(msg)
					.setNegativeButton("返回", new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int which) {
							dialog.dismiss();

						}
					});
			uni2.show();
			break;
		}
	}

	/**
	 * Offers a choice between medical insurance (payType 1) and self-pay (payType 0), and the
	 * dialog cannot be cancelled. Both choices queue RES_DOC with the registration id saved from
	 * RES_RUSH. The insurance path goes on only when the user's insurance value is not the text
	 * "null"; otherwise it asks the user to enter one in the member centre.
	 */
	public void rush() {
		AlertDialog.Builder uniLogin = new AlertDialog.Builder(this)
				.setTitle("市卫生局提示").setMessage("请选择您的挂号方式")
				.setPositiveButton("医保挂号", new DialogInterface.OnClickListener() {

					@Override
					public void onClick(DialogInterface dialog,
							int which) {
						if(uDto.getMedicalInsurance().toString()!=null&&(!(uDto.getMedicalInsurance().toString().trim()).equals("null"))){
							Map map = new HashMap<String,String>();
							map.put("memberId", uDto.getUserid());
							map.put("payType", 1+"");
							map.put("regId", rDto.getRegId());
							
							Task task = new Task(Task.RES_DOC, map);
							MainService.newTask(task);
							startProgressDialog();
						}else{
							Toast.makeText(RegTimeActivity.this, "请在会员中心的修改个人信息中填入医保号", Toast.LENGTH_LONG).show();
							layout.setVisibility(View.GONE);
						}
					}
				})
				.setNegativeButton("自费挂号", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface dialog,
							int which) {
					Map map = new HashMap<String,String>();
					map.put("memberId", uDto.getUserid());
					map.put("payType", 0+"");
					map.put("regId", rDto.getRegId());
					
					Task task = new Task(Task.RES_DOC, map);
					MainService.newTask(task);
					startProgressDialog();
					}
				})
				.setCancelable(false);
		uniLogin.create().show();
		layout.setVisibility(View.GONE);
	}

	/**
	 * Back is handled by the superclass first, then the page is hidden and finished.
	 */
	public void onclickBack(View target) {
		super.onBackPressed();
		layout.setVisibility(View.GONE);
		finish();
	}

	
	/**
	 * A slot counts as bookable only when its IsHasLeave value equals "true". A logged-in user
	 * sees the loading overlay, and an ad request with sign "M" is queued. A 100 ms animation from
	 * full to full opacity then acts as a visible-free delay before the verification request is
	 * queued. A guest gets the drawer instead. Only bookable taps record par and chil.
	 */
	private void chooseSlot(boolean registType, int parent, int child) {
		if (allchildList.get(parent).get(child).get("IsHasLeave").equals("true")) {
			if (registType) {
				layout.setVisibility(View.VISIBLE);
				Map map = new HashMap<String, String>();
				map.put("conditionValue", "-1");
				map.put("adSign", "M");
				Task task = new Task(Task.GET_GUODU_05, map);
				MainService.newTask(task);
				
				
			// Alpha from 1 to 1 changes nothing on screen; only its end callback matters.
			AlphaAnimation alphaAnimation=new AlphaAnimation(1, 1);	
			alphaAnimation.setDuration(100);
			image.startAnimation(alphaAnimation);
			alphaAnimation.setAnimationListener(new Animation.AnimationListener() {
					
					@Override
					public void onAnimationStart(Animation animation) {
					}
					
					@Override
					public void onAnimationRepeat(Animation animation) {
					}
					
					@Override
					public void onAnimationEnd(Animation animation) {
					  Map map = new HashMap<String,String>();
					  Task task = new Task(Task.YANZHENG, map);
						map.put("memberId", uDto.getUserid());
						MainService.newTask(task);
					     	 }
				});

	} else {
				whetherToUseHealthCare();
			}
			par = parent;
			chil = child;
		} else {
			new AlertDialog.Builder(this).setTitle("提示").setMessage("挂号已满，不能再挂！")
					.setPositiveButton("确定", null).create().show();
		}
	}

	// 刷新医生出诊日期
	private void getrefdata() {
		Map map = new HashMap<String, String>();
		map.put("doctorId", rDto.getDoc_id());
		map.put("page", 1 + "");
		map.put("rows", 100 + "");
		Task task = new Task(Task.REF_DOC_DATE, map);
		MainService.newTask(task);

	}

	/**
	 * 使用健康关怀
	 */
	private void whetherToUseHealthCare() {
		if (slidingDrawer.isOpened()) {
			slidingDrawer.animateClose();
			image_regtime.setVisibility(View.GONE);
			image_regtime.setClickable(false);
			expandlistview.setClickable(true);
			expandlistview.setEnabled(true);
		} else {
			image_regtime.setVisibility(View.VISIBLE);
			image_regtime.setAnimation(animation);
			animation.startNow();
			expandlistview.setClickable(false);
			expandlistview.setEnabled(false);
			slidingDrawer.animateOpen();
			image_regtime.setFocusable(true);
			image_regtime.setClickable(true);
		}
	}

	/**
	 * A touch on the overlay above the bottom strip closes the drawer. The strip's height is taken
	 * from the title view, and the touch's raw Y is measured against the display height. For
	 * example, with an 800 px display and a 100 px title, a touch at y 650 closes the drawer and
	 * one at y 750 does not. Returning false leaves the event unconsumed.
	 */
	@Override
	public boolean onTouch(View v, MotionEvent event) {
		if (v == image_regtime) {
			int view_height = view_inc.getHeight();
			int act_height = getWindowManager().getDefaultDisplay().getHeight();
			int y = (int) event.getRawY();
			if (y <= (act_height - view_height)) {
				expandlistview.setEnabled(true);
				slidingDrawer.animateClose();
				image_regtime.setVisibility(View.GONE);
			}
		}
		return false;
	}

	/**
	 * After a login that returns RESULE_1, the same user lookup as in onRestart runs but neither
	 * the label nor the drawer is changed here.
	 */
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		if (requestCode == RESULE_1 && resultCode == RESULE_1) {
			Toast.makeText(this, "请再次点击确认挂号！", Toast.LENGTH_LONG).show();
			String id = db.getConfigItem("userid");
			uDto = new UserRegisterDto();
			if (id != null && (!id.equals("null"))) {
				uDto = db.selectOneUserDto(Integer.parseInt(id));
				if (uDto != null) {
					registType = true;
				}

			}
		}

		super.onActivityResult(requestCode, resultCode, data);
	}

	// 获取mac地址
	public String getMacAddress() {
		String result = "";
		String Mac = "";
		result = callCmd("busybox ifconfig", "HWaddr");

		// 如果返回的result == null，则说明网络不可取
		if (result == null) {
			return "网络出错，请检查网络";
		}

		// 对该行数据进行解析
		// 例如：eth0 Link encap:Ethernet HWaddr 00:16:E8:3E:DF:67
		if (result.length() > 0 && result.contains("HWaddr") == true) {
			Mac = result.substring(result.indexOf("HWaddr") + 6,
					result.length() - 1);
			Log.i("test", "Mac:" + Mac + " Mac.length: " + Mac.length());

			// 去掉中间的空格
			if (Mac.length() > 1) {
				Mac = Mac.replaceAll(" ", "");
				result = "";
				String[] tmp = Mac.split(":");
				for (int i = 0; i < tmp.length; ++i) {
					result += tmp[i];
				}
			}

			Log.i("test", result + " result.length: " + result.length());
		}
		return result;
	}

	/**
	 * Reads the command's output line by line, logging each skipped line, and stops at the first
	 * line containing filter. It returns that line, null if the output ends first, or "" if
	 * starting or reading throws.
	 */
	public String callCmd(String cmd, String filter) {
		String result = "";
		String line = "";
		try {
			Process proc = Runtime.getRuntime().exec(cmd);
			InputStreamReader is = new InputStreamReader(proc.getInputStream());
			BufferedReader br = new BufferedReader(is);

			// 执行命令cmd，只取结果中含有filter的这一行
			while ((line = br.readLine()) != null
					&& line.contains(filter) == false) {
				Log.i("test", "line: " + line);
			}

			result = line;
			Log.i("test", "result: " + result);
			br.close();
			proc.destroy();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return result;
	}

	/**
	 * The field is cleared so the next startProgressDialog builds a new dialog.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Creates the dialog lazily and reuses it until stopProgressDialog clears it.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}

		progressDialog.show();
	}
	@Override
	protected void onDestroy() {
		// Dismisses any open progress dialog so it does not outlive the window.
		super.onDestroy();
		stopProgressDialog();
	}

	
	/**
	 * Reads parentList and allchildList directly from the activity, so notifyDataSetChanged is
	 * enough after they change. Group count comes from allchildList, group text from parentList;
	 * initData fills both together, so their sizes match. No view is recycled: convertView is
	 * ignored and a new row is inflated on every call.
	 */
	class MyAdapter extends BaseExpandableListAdapter {
		Context context;
		LayoutInflater mlayoutInflater;

		MyAdapter(Context context) {
			this.context = context;
			mlayoutInflater = LayoutInflater.from(context);
		}

		@Override
		public Object getChild(int groupPosition, int childPosition) {
			return allchildList.get(groupPosition).get(childPosition);
		}

		@Override
		public long getChildId(int groupPosition, int childPosition) {
			return childPosition;
		}

		@Override
		public View getChildView(int groupPosition, int childPosition,
				boolean isLastChild, View convertView, ViewGroup parent) {
			View view = mlayoutInflater.inflate(
					R.layout.registered_time_child, null);
			TextView tv1 = (TextView) view.findViewById(R.id.tv1);
			tv1.setText(allchildList.get(groupPosition).get(childPosition)
					.get("PlanTime").toString());

			TextView tv2 = (TextView) view.findViewById(R.id.tv2);
			ImageView img1 = (ImageView) view.findViewById(R.id.img1);
			if (allchildList.get(groupPosition).get(childPosition)
					.get("IsHasLeave").toString().equals("true")) {
				img1.setImageResource(R.drawable.registered_time_parent_img);
				tv2.setText("可预约");
			} else {
				img1.setImageResource(R.drawable.registered_time_parent_img_press);
				tv2.setText("已约满");
			}
			return view;
		}

		@Override
		public int getChildrenCount(int groupPosition) {
			return allchildList.get(groupPosition).size();
		}

		@Override
		public Object getGroup(int groupPosition) {
			// Returns the day's list of slot maps, not the day's parent map.
			return allchildList.get(groupPosition);
		}

		@Override
		public int getGroupCount() {
			return allchildList.size();
		}

		@Override
		public long getGroupId(int groupPosition) {
			return groupPosition;
		}

		@Override
		public View getGroupView(int groupPosition, boolean isExpanded,
				View convertView, ViewGroup parent) {
			View view = mlayoutInflater.inflate(
					R.layout.registered_time_parent, null);
			ImageView img1 = (ImageView) view.findViewById(R.id.img1);
			LinearLayout layout = (LinearLayout) view.findViewById(R.id.layout);
			// Expanded groups get the pressed arrow and the item background; collapsed ones stay
			// translucent.
			if (isExpanded == false) {
				img1.setBackgroundResource(R.drawable.registered_time_parent);
				layout.setBackgroundResource(R.color.translucent);
			} else {
				img1.setBackgroundResource(R.drawable.registered_time_parent_press);
				layout.setBackgroundResource(R.drawable.regtime_time_item);
			}
			TextView tv1 = (TextView) view.findViewById(R.id.tv1);
			tv1.setText(parentList.get(groupPosition).get("PlanDay")
					.toString());
			TextView tv2 = (TextView) view.findViewById(R.id.tv2);
			ImageView img2 = (ImageView) view.findViewById(R.id.img2);
			if (parentList.get(groupPosition).get("IsHasLeave").toString()
					.equals("true")) {
				img2.setImageResource(R.drawable.registered_time_parent_img);
				tv2.setText("可预约");
			} else {
				img2.setImageResource(R.drawable.registered_time_parent_img_press);
				tv2.setText("已约满");
			}
			return view;
		}

		@Override
		public boolean hasStableIds() {
			// Ids are positions, which shift when REF_DOC_DATE rebuilds the data.
			return false;
		}

		@Override
		public boolean isChildSelectable(int groupPosition, int childPosition) {
			return true;
		}

	}

	private MyAdapter adapter;

	/**
	 * Created while the activity is constructed, so messages run on the main thread's looper. Both
	 * message codes load the image at the given address into the ad view img.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(android.os.Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				//获取广告图片
				NetUtil.setBitmap(img, msg.obj.toString(),RegTimeActivity.this);
			} else if (msg.what == 2) {
				NetUtil.setBitmap(img, msg.obj.toString(),RegTimeActivity.this);	
			}
		}

	};

}
