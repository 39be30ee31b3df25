/*
 * Lets the user pick a hospital in the configured city before choosing a department. init reads
 * the city id and current user from DBService config, loads the city's hospitals into list, and
 * builds one radio button per county plus a leading 全部 entry. Checking a button copies the
 * matching hospitals into district_list, which is what the ListView shows. Tapping a row fills a
 * RegisteredDto and, after a one-second loading overlay, opens RegDepartmentActivity. refresh
 * receives an operation code and a result object: it hands advert images to the main-thread
 * handler and may start an update check.
 */
package com.fenrarex.yuyueguahao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CompoundButton;
import android.widget.HorizontalScrollView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.bean.city.Cascade;
import com.fenrarex.control.Pdialog;
import com.fenrarex.dto.CountyDTO;
import com.fenrarex.dto.DepartmentDto;
import com.fenrarex.dto.HospitalDto;
import com.fenrarex.dto.RegisteredDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.AdvertService;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.service.UpManager;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ScheduledExecutorService;

public class RegHospitalActivity extends CommonActivity implements IBaseActivity, View.OnClickListener,
		AdapterView.OnItemClickListener, CompoundButton.OnCheckedChangeListener {
	/**
	 * 跳转界面
	 */
	private Intent intent;
	/** ===============广告================ */
	private ImageView img;
	/**
	 * Created during construction on the main thread, so image updates posted by refresh run on
	 * that thread's looper. Codes 1 and 2 are handled the same way: msg.obj, converted to a
	 * string, is passed to NetUtil.setBitmap for the title image.
	 */
	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				/** 设置广告图片 */
				NetUtil.setBitmap(img, msg.obj.toString(), RegHospitalActivity.this);
			} else if (msg.what == 2) {
				NetUtil.setBitmap(img, msg.obj.toString(), RegHospitalActivity.this);
			}
		}
	};
	/**
	 * Operation codes compared against param[0] in refresh; refresh acts only on 0, 4, 5 and 6.
	 */
	public static final int GET_HOSPUTAL_INTRODUCTION = 0;
	public static final int GET_DEPARTMENT = 1;
	public static final int GET_HOSPITAL = 2;
	public static final int GET_WEATHERINTENT = 3;
	public static final int GET_GUANGGAO = 4;
	public static final int GET_GUODU = 5;
	public static final int GET_VERSION = 6;
	/** 数据库服务 */
	private DBService db;

	/** 控制显示子页面 */
	private ListView customListView;
	private HorizontalScrollView horizontalScrollView;
	private TextView user;
	private TextView tv;
	private TextView titleView;
	/** view+popwindow */
	private View popupWindowView = null;

	private PopupWindow popWindow;
	/** 医院 */
	private HospitalListViewAdapter listAdapter;
	private HospitalListViewAdapter listAdapter2;
	private ArrayList<HospitalDto> list;
	private ArrayList<HospitalDto> district_list;
	/** 科室 */
	private ArrayList<DepartmentDto> listdep;

	/** 用户服务 */

	private UserRegisterDto uDto;
	private List<UserRegisterDto> listdto;
	private UpManager up;// 版本更新

	/** 图层 */
	private LinearLayout layout;
	private LinearLayout user_layout;

	private ImageView image;
	private AlertDialog.Builder builder;
	private AlertDialog.Builder builder2;

	/** 传值 */
	private RegisteredDto rDto;
	private String userName;
	private int count;
	/** 加载 */
	private Pdialog pdialog;
	private ScheduledExecutorService scheduledExecutorService;
	private boolean isOnline = false;
	private Task task;
	private RadioGroup radioGroup;// 区县RadioGroup
	private List<CountyDTO> countyDTOs;
	/**
	 * Index of the checked county radio button, not a county id. 0 means the 全部 entry, and
	 * onItemClick uses it to choose between list and district_list.
	 */
	private int id = 0;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ExitUtil.getInstance().addActivity(this);
		MainService.addActivity(this);
		AdvertService.addActivity(this);
		super.onCreate(savedInstanceState);
		db = new DBService(this);
		pdialog = new Pdialog(this);
		/** 按键时关闭加载框 */
		pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			public boolean onKey(DialogInterface dialog, int keyCode, KeyEvent event) {
				pdialog.dismiss();
				return false;
			}
		});
		init();
	}

	/** 开始方法 **/
	@Override
	protected void onStart() {
		// Hides the loading overlay that openAfterLoading shows, so it is gone when the user comes back
		// from the next screen.
		layout.setVisibility(View.GONE);
		// 网络处理，有网络时才显示广告
		if (NetUtil.isConnectionType(this)) {
			// The advert request is sent only when NetUtil reports a connection, so an offline
			// start skips it.
			Map<String, String> map = new HashMap<String, String>();
			map.put("conditionValue", "-1");
			map.put("adSign", "I");
			Task task = new Task(Task.GET_GUANGGAO_01, map);
			AdvertService.newTask(task);
		}
		super.onStart();
	}

	/** 页面数据恢复 **/
	protected void onRestart() {
		// Reloads the title from the stored user id on each return, so a user change saved to
		// config elsewhere shows up. When the id is missing or is the text "null", the title keeps
		// its previous text.
		String id = db.getConfigItem("userid");
		uDto = new UserRegisterDto();
		if (id != null && !id.equals("null")) {
			uDto = db.selectOneUserDto(Integer.parseInt(id));
			if (uDto != null) {
				userName = uDto.getUsername();
				user.setText(uDto.getUsername() + "\n" + "切换城市");
			}
		}

		super.onRestart();
	}

	@Override
	public void onItemClick(AdapterView<?> adapter, View view, int position, long arg3) {
		// With 全部 selected (id 0) the position indexes list, otherwise district_list. Under 全部
		// both lists hold the same hospitals in the same order. The hospital id travels both
		// inside rDto and as the separate string extra hospital.
		intent = new Intent(RegHospitalActivity.this, RegDepartmentActivity.class);

		if (id == 0) {
			rDto.setHospital(list.get(position).getSname());
			rDto.setHos_id(String.valueOf(list.get(position).getId()));
			rDto.setHos_tell(list.get(position).getTel());

			intent.putExtra("userName", userName);
			intent.putExtra("rDto", rDto);
			intent.putExtra("hospital", list.get(position).getId() + "");
		} else {
			rDto.setHospital(district_list.get(position).getSname());
			rDto.setHos_id(String.valueOf(district_list.get(position).getId()));
			rDto.setHos_tell(district_list.get(position).getTel());
			intent.putExtra("userName", userName);
			intent.putExtra("rDto", rDto);
			intent.putExtra("hospital", district_list.get(position).getId() + "");
		}

		// The intent field must be complete at this point, because openAfterLoading starts it
		// later from an animation callback.
		openAfterLoading(position);
		count = position;
	}

	/** 获取区县列表 */
	private ArrayList<CountyDTO> getCountyList(String city) {
		// Entry 0 is the synthetic 全部 choice, whose id is the city id. The remaining entries come
		// from Cascade's county map with keys parsed as integers, so a non-numeric key throws
		// NumberFormatException. The radio buttons built in init follow this list's order.
		List<CountyDTO> listCountyDTOs = new ArrayList<CountyDTO>();
		CountyDTO countyDTOfirst = new CountyDTO();
		countyDTOfirst.setId(Integer.parseInt(db.getConfigItem("cityId")));
		countyDTOfirst.setCounty("全部");
		listCountyDTOs.add(countyDTOfirst);
		Map<String, String> map = new HashMap<String, String>();
		map = Cascade.getCountyByCity(city);
		for (Map.Entry<String, String> entry : map.entrySet()) {
			CountyDTO countyDTO = new CountyDTO();
			countyDTO.setId(Integer.parseInt(entry.getKey().toString()));
			countyDTO.setCounty(entry.getValue());
			listCountyDTOs.add(countyDTO);
		}
		return (ArrayList<CountyDTO>) listCountyDTOs;
	}

	/** 加载医院列表==== 数据库读取 */
	private void getHospital() {
		// list is emptied and then replaced by the object the database returns, so an adapter
		// built over the old reference keeps the emptied list. The ListView shows district_list
		// instead.
		list.clear();
		String id = db.getConfigItem("cityId");

		list = (ArrayList<HospitalDto>) db.selectHospitalList(id);
	}

	/** 按区县筛选医院列表 */
	private void getDistrictHospital(String id) {
		// Filters by exact string match between each hospital's district and the county tag;
		// hospitals with a null district are left out. For example, tag "12" keeps only hospitals
		// whose getDistrict() is "12", while "0" copies every hospital.
		district_list.clear();
		if (!id.equals("0")) {

			for (int i = 0; i < list.size(); i++) {
				if (list.get(i).getDistrict() != null) {
					if (list.get(i).getDistrict().equals(id)) {
						district_list.add(list.get(i));
					}
				}

			}
		} else {
			for (int i = 0; i < list.size(); i++) {
				district_list.add(list.get(i));
			}

		}
		listAdapter2.notifyDataSetChanged();
	}

	/** 初始化 **/
	@Override
	public void init() {
		setContentView(R.layout.registered_hospital);

		builder = new AlertDialog.Builder(this);
		builder2 = new AlertDialog.Builder(this);
		listdep = new ArrayList<DepartmentDto>();

		/** 接收传递的参数 **/
		Intent intent = getIntent();
		rDto = new RegisteredDto();

		intent.getStringExtra("flag");
		list = new ArrayList<HospitalDto>();

		district_list = new ArrayList<HospitalDto>();

		countyDTOs = new ArrayList<CountyDTO>();
		countyDTOs = getCountyList(db.getConfigItem("cityId"));
		radioGroup = (RadioGroup) findViewById(R.id.radioncountgroup);
		user_layout = (LinearLayout) findViewById(R.id.title_user_layout);
		user_layout.setVisibility(View.VISIBLE);
		layout = (LinearLayout) findViewById(R.id.include_loading);
		user = (TextView) findViewById(R.id.title_user);
		image = (ImageView) findViewById(R.id.load_imageview);
		listdto = new ArrayList<UserRegisterDto>();

		listdto = db.selectUserDtoList();
		String id = db.getConfigItem("userid");
		if (id != null && !id.equals("null")) {
			uDto = db.selectOneUserDto(Integer.parseInt(id));
			if (uDto != null) {
				userName = uDto.getUsername();
				user.setText(uDto.getUsername() + "\n" + "切换城市");
			}
		} else {
			userName = "游客";
			user.setText("游客" + "\n" + "切换城市");
		}
		/** 设置标题 **/
		titleView = (TextView) findViewById(R.id.tvItemTitle);
		titleView.setText("选择医院");
		Button btn = (Button) findViewById(R.id.back);
		btn.setVisibility(View.VISIBLE);
		img = (ImageView) findViewById(R.id.title_image).findViewById(R.id.image);
		user.setOnClickListener(this);
		customListView = (ListView) findViewById(R.id.listView);

		listAdapter = new HospitalListViewAdapter(this, list);
		listAdapter2 = new HospitalListViewAdapter(this, district_list);

		// Must run before the radio-button loop below. Checking button 0 there calls
		// getDistrictHospital("0"), which copies list into district_list for the first display.
		getHospital();
		listAdapter.notifyDataSetChanged();
		customListView.setOnItemClickListener(this);

		// The ListView is bound to listAdapter2 over district_list, and getDistrictHospital
		// refreshes it on every county change.
		customListView.setAdapter(listAdapter2);

		builder2.setTitle("提示").setMessage("网络连接异常，请稍候再试").setNegativeButton("确定", new DialogInterface.OnClickListener() {

			@Override
			public void onClick(DialogInterface dialog, int which) {

				layout.setVisibility(View.GONE);

			}
		});
		// 添加区县RadioButton
		for (int i = 0; i < countyDTOs.size(); i++) {
			// 设置间隔 按钮之间的间隔
			TextView item = new TextView(this);
			// Each county button gets an 8-pixel transparent spacer on each side, so the group's
			// children run spacer, button, spacer.
			ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(8, ViewGroup.LayoutParams.MATCH_PARENT);
			item.setLayoutParams(params);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundColor(Color.TRANSPARENT);
			radioGroup.addView(item);
			// 添加RadioButton
			RadioButton radioButton = new RadioButton(this);
			radioButton.setText(countyDTOs.get(i).getCounty());
			// The view id is the list index, which onCheckedChanged stores in id. The tag carries
			// the county id used for filtering.
			radioButton.setId(i);
			radioButton.setTag(countyDTOs.get(i).getId());
			radioButton.setGravity(Gravity.CENTER);
			radioButton.setPadding(2, 2, 2, 2);
			radioButton.setButtonDrawable(null);

			radioButton.setTextColor(this.getResources().getColor(R.color.white));
			radioButton.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.app_radio_bg_nomal));
			radioButton.setSingleLine(true);

			radioButton.setOnCheckedChangeListener(this);
			// The listener is already attached, so this check calls onCheckedChanged at once and
			// shows all hospitals before the button is even added to the group.
			if (i == 0) {
				radioButton.setChecked(true);
				radioButton.setTextColor(this.getResources().getColor(R.color.blue2));
			}
			radioGroup.addView(radioButton);
			// 设置间隔
			item = new TextView(this);
			params = new ViewGroup.LayoutParams(8, ViewGroup.LayoutParams.MATCH_PARENT);
			item.setLayoutParams(params);
			item.setGravity(Gravity.CENTER);
			item.setBackgroundColor(Color.TRANSPARENT);
			radioGroup.addView(item);
		}

	}

	@Override
	public void refresh(Object... param) {
		try {
			/** 去加载 */
			if (pdialog.isShowing()) {
				pdialog.dismiss();
			}
			/** 刷新界面 */
			int operType = (Integer) param[0];
			Object obj = param[1];
			switch (operType) {
			case GET_HOSPUTAL_INTRODUCTION:
				if (obj != null) {
					tv.setText(String.valueOf(obj));
				}

				break;
			case GET_GUANGGAO:
				/** 广告 */
				if (obj != null) {
					String imgFile = (String) obj;
					// The image is set through handler rather than here.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
				break;
			case GET_GUODU:
				if (obj != null) {
					String imgFile = (String) obj;
					Message msg = new Message();
					msg.what = 2;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
				break;
			case GET_VERSION:
				if (obj != null) {// 查询新版本信息

					Map<String, String> map = new HashMap<String, String>();
					map = (Map<String, String>) obj;

					// Nothing happens when the server's versionNo equals the stored one. An update
					// check runs only when they differ and config updataType is "true". For
					// example, server 2.1 against stored 2.0 with updataType true calls
					// UpManager.checkUpdataInfo; equal versions do nothing. A missing versionNo
					// key throws, and the catch below handles it.
					if (map.get("versionNo").equals(db.getConfigItem("versionNo"))
							&& db.getConfigItem("updataType").equals("true")) {

					} else if (map.get("versionNo").equals(db.getConfigItem("versionNo"))) {

					} else if (db.getConfigItem("updataType").equals("true")) {
						String link = null;
						link = map.get("downLoadAdd");
						// 更新
						up = new UpManager(this, map);
						up.checkUpdataInfo();

					}
				}
				break;
			}

		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	public void onClick(View v) {
		// The title shows the user name above 切换城市. Tapping it opens RegAreaActivity and finishes
		// this screen.
		if (v == user) {
			Intent in = new Intent(this, RegAreaActivity.class);
			startActivity(in);
			finish();
		}
	}

	/**
	 * Wraps the list reference given at construction. It reflects only changes made to that same
	 * list object, after notifyDataSetChanged is called.
	 */
	public class HospitalListViewAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		private List<HospitalDto> list;
		private Context context;

		public HospitalListViewAdapter(Context context, List<HospitalDto> list) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
			this.list = list;
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public long getItemId(int arg0) {
			return arg0;
		}

		@Override
		public Object getItem(int arg0) {
			return arg0;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {

			// A new row is inflated on every call; convertView is not reused.
			View view = listContainer.inflate(R.layout.registered_hospital_listview, null);

			ImageView image = (ImageView) view.findViewById(R.id.vw_ItemPortrait1);
			TextView title = (TextView) view.findViewById(R.id.tvItemTitle);
			TextView address = (TextView) view.findViewById(R.id.tvItemAddress);
			TextView phone = (TextView) view.findViewById(R.id.tvItemPhone);

			image.setFocusable(false);

			image.setPadding(2, 2, 0, -2);

			// Rows display getLname, while the selection stored in rDto uses getSname.
			title.setText(list.get(position).getLname());

			// Phone and address show 无 when the value is null, empty or the literal string "null".
			if (list.get(position).getTel() != null && !list.get(position).getTel().equals("")
					&& !list.get(position).getTel().equals("null")) {
				phone.setText(list.get(position).getTel());
			} else {
				phone.setText("无");
			}
			if (list.get(position).getAddress() != null && !list.get(position).getAddress().equals("")
					&& !list.get(position).getAddress().equals("null")) {
				address.setText(list.get(position).getAddress());
			} else {
				address.setText("无");
			}
			return view;

		}
	}

	/** 入场 */
	private void openAfterLoading(int p) {

		// Shows the loading overlay; onStart hides it again on return.
		layout.setVisibility(View.VISIBLE);

		// Alpha stays at 1 for 1000 ms, so the animation is only a one-second delay. Its end
		// callback starts the activity held in the intent field.
		AlphaAnimation aa = new AlphaAnimation(1, 1);
		aa.setDuration(1000);
		image.startAnimation(aa);
		aa.setAnimationListener(new Animation.AnimationListener() {

			@Override
			public void onAnimationEnd(Animation arg0) {
				startActivity(intent);

			}

			@Override
			public void onAnimationRepeat(Animation arg0) {

			}

			@Override
			public void onAnimationStart(Animation arg0) {

			}
		});

	}

	@Override
	public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
		// RadioGroup unchecks the previous button, which calls back here with isChecked false and
		// has its text reset to white.
		if (isChecked) {
			buttonView.setTextColor(this.getResources().getColor(R.color.blue2));
			id = buttonView.getId();
			String countyId = "" + buttonView.getTag();
			// Index 0 is 全部 and passes "0" rather than its tag, the city id, so no filter is
			// applied.
			if (id != 0) {

				getDistrictHospital(countyId);
			} else {
				getDistrictHospital("0");
			}
		} else {

			buttonView.setTextColor(this.getResources().getColor(R.color.white));
		}
	}

	/**
	 * 页面返回
	 * 
	 * @param target
	 */
	public void onclickBack(View target) {
		// Uses the default back handling, which finishes this activity.
		super.onBackPressed();
	}

	/** 注销结束释放内存 **/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		list.clear();
		district_list.clear();
		listdto.clear();

	}

}
