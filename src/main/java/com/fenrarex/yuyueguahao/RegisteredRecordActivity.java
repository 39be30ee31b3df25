/*
 * Lists the logged-in member's appointment records under four tabs and lets the user cancel a
 * record from the first tab. On creation it reads the stored userid from DBService. If one is
 * present, it loads the user record and queues a GET_REGISTERED task; otherwise it offers a login
 * dialog, and tab clicks do nothing. Each tab click sets the status string, recolours the buttons
 * and queues a new query. Results arrive through refresh, which replaces the list that the inner
 * adapter reads. A cancellation runs from confirmCancel to a GET_MESSAGE task to showCancelResult,
 * which reloads the first tab when the reply is "退号成功".
 */
package com.fenrarex.yuyueguahao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.dto.RegisteredRecordDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class RegisteredRecordActivity extends CommonActivity implements IBaseActivity,
		View.OnClickListener, AdapterView.OnItemClickListener {
	/* 获取挂请历史 */
	public final static int GET_REGISTERED = 0;
	/**
	 * Keys that refresh expects in param[0]. GET_MESSAGE carries the cancel reply string, and
	 * GET_GUANGGAO carries an image URL for the title image.
	 */
	public final static int GET_MESSAGE = 1;
	public final static int GET_DOCTOR = 2;
	public final static int GET_GUANGGAO = 3;

	/**
	 * Only when true does confirmCancel offer a cancellation. Only the "3" tab sets it true.
	 */
	private boolean flag = true;

	/**
	 * Refresh replaces this list wholesale. The adapter, onItemClick and the row cancel button all
	 * index into whichever list the field holds when they run.
	 */
	private List<RegisteredRecordDto> list;

	private RecordListViewAdapter adapter;

	private Button appointment, break_app, exit_app, doctor_app;

	private String message;

	private Task task;

	// 页面布局
	private LinearLayout user_layout;
	// 用户
	private TextView user;
	/**
	 * Member id sent with every record query. It is set only when a stored user record is found.
	 */
	private String userid;

	private DBService db;

	private UserRegisterDto uDto;

	private AlertDialog.Builder builder;
	private AlertDialog.Builder builder2;

	private ImageView img;
	private ListView listview;

	private boolean isOnline = false;

	/**
	 * Status code sent for the selected tab: "3" for the first, "7" the second, "4" the third,
	 * "6,9" the fourth. It also decides whether rows show a cancel button and whether tapping a
	 * row opens details.
	 */
	private String status = "3";

	private CustomProgressDialog progressDialog = null;
	/**
	 * When false, onClick ignores every tab press.
	 */
	private boolean loggedIn = false;

	protected void onCreate(Bundle savedInstanceState) {
		ExitUtil.getInstance().addActivity(this);
		MainService.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_record);
		initActivity();

	}

	protected void onStart() {
		super.onStart();
	}

	private void initActivity() {
		db = new DBService(this);

		((TextView) this.findViewById(R.id.tvItemTitle)).setText("预约记录");

		user_layout = (LinearLayout) this.findViewById(R.id.title_user_layout);
		user_layout.setVisibility(View.VISIBLE);
		user = (TextView) findViewById(R.id.title_user);

		/**已登录时，查询*/
		String id = db.getConfigItem("userid");
		// A stored literal "null" string counts as logged out, the same as a missing value.
		if (id != null && !id.equals("null")&& !id.equals(null)) {
			// Integer.parseInt throws NumberFormatException if the stored value is not numeric.
			int userKey = Integer.parseInt(db.getConfigItem("userid"));
			uDto = db.selectOneUserDto(userKey);
			if (uDto != null) {
				user.setText(uDto.getUsername());
				userid = uDto.getUserid();
			}
			loggedIn = true;
			// Loads the first tab for this member. If no user row matched, userid stays null and
			// is sent as such.
			loadRecords(status, userid);
		}else {
			loggedIn = false;
		}
		img = (ImageView) this.findViewById(R.id.title_image).findViewById(R.id.image);
		list = new ArrayList<RegisteredRecordDto>();

		appointment = (Button) findViewById(R.id.appointment);
		break_app = (Button) findViewById(R.id.break_app);
		exit_app = (Button) findViewById(R.id.exit_app);
		doctor_app = (Button) findViewById(R.id.doctor_app);

		builder = new AlertDialog.Builder(this);
		builder2 = new AlertDialog.Builder(this);

		appointment.setOnClickListener(this);
		break_app.setOnClickListener(this);
		exit_app.setOnClickListener(this);
		doctor_app.setOnClickListener(this);

		listview = (ListView) this.findViewById(R.id.listView);
		adapter = new RecordListViewAdapter(this);
		adapter.notifyDataSetChanged();
		listview.setAdapter(adapter);
		listview.setOnItemClickListener(this);
		// The first tab starts selected, matching status = "3".
		appointment.setSelected(true);
		isOnline = NetUtil.isOnline(this);
		setTabColors(getResources().getColor(R.color.white), getResources().getColor(R.color.hui), getResources().getColor(R.color.hui),
		getResources().getColor(R.color.hui));
		
		if(!loggedIn ){
			if(!loggedIn ){
				new AlertDialog.Builder(RegisteredRecordActivity.this)
						.setTitle("提示！")
						.setMessage("您目前为游客身份，请注册或用医指通会员身份登录，享受医指通为您带来的服务\n是否跳转注册登录界面？")
						.setPositiveButton("确定", new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog,
									int which) {
								// Confirming opens the login screen and clears the stored userid
								// and cityId config items.
								Intent intent = new Intent(
										RegisteredRecordActivity.this,
										UserLoginActivity.class);
								startActivity(intent);
								db.modifyConfigItem(
										"userid",null);
								db.modifyConfigItem(
										"cityId",
										null);
							}
						}).setNegativeButton("取消", null).create().show();
			}
		}
		
	}

	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		// Only first-tab records open the detail screen. The time extra joins the begin and end
		// times with a dash, so "08:00" and "08:30" become "08:00-08:30".
		if (status.equals("3")) {
			Intent intent = new Intent(RegisteredRecordActivity.this,
					RegisteredResultActivity.class);
			intent.putExtra("type", "item");
			intent.putExtra("hname", list.get(position).getHospital());
			intent.putExtra("Dname", list.get(position).getDeptname());
			intent.putExtra("doname", list.get(position).getDoctor());
			intent.putExtra("date", list.get(position).getDate());
			intent.putExtra("printTime", list.get(position).getPrintTime());
			intent.putExtra(
					"time",
					list.get(position).getBegintime()
							+ "-"
							+ list.get(position).getEndtime());
			intent.putExtra("valCode", list.get(position).getVolcode());
			startActivity(intent);
		}
	}

	public void onClick(View v) {
		if (loggedIn ) {
			if (v == appointment) {

				// White marks the selected tab and hui marks the others.
				setTabColors(getResources().getColor(R.color.white), getResources().getColor(R.color.hui), getResources().getColor(R.color.hui),
						getResources().getColor(R.color.hui));
				status = "3";
				loadRecords(status, userid);
				flag = true;
			} else if (v == break_app) {
				setTabColors(getResources().getColor(R.color.hui), getResources().getColor(R.color.white), getResources().getColor(R.color.hui),
						getResources().getColor(R.color.hui));
				status = "7";
				loadRecords("7", userid);
				flag = false;
			} else if (v == exit_app) {
				setTabColors(getResources().getColor(R.color.hui), getResources().getColor(R.color.hui), getResources().getColor(R.color.white),
						getResources().getColor(R.color.hui));
				status = "4";
				loadRecords("4", userid);
				flag = false;
			} else if (v == doctor_app) {
				setTabColors(getResources().getColor(R.color.hui), getResources().getColor(R.color.hui), getResources().getColor(R.color.hui),
						getResources().getColor(R.color.white));
				// The fourth tab sends both codes as one comma-joined string.
				status = "6,9";
				loadRecords("6,9", userid);
			}
		}

	}

	public void refresh(Object... param) {
		int key = (Integer) param[0];
		Object values = param[1];
		// Any result closes the progress dialog, whatever its key.
		stopProgressDialog();
		switch (key) {
		case GET_REGISTERED:
			list = (List<RegisteredRecordDto>) values;
			// An empty list still replaces the old rows, so the view clears and a toast explains
			// why.
			if(list.size() != 0){
				adapter.notifyDataSetChanged();
			}else {
				Toast.makeText(this, "抱歉，没有搜到查询到记录！", Toast.LENGTH_SHORT).show();
			}
			adapter.notifyDataSetChanged();
			break;
		case GET_MESSAGE:
			// A null reply shows no dialog, but the list is still redrawn.
			if (values != null) {
				message = (String) values;
				showCancelResult(message);
			}
			adapter.notifyDataSetChanged();
			break;
		case GET_DOCTOR:
			list = (List<RegisteredRecordDto>) values;
			if(list.size() == 0){
				Toast.makeText(this, "目前为止没有记录！", Toast.LENGTH_SHORT).show();
			}
			adapter.notifyDataSetChanged();
			break;
		case GET_GUANGGAO:
			if (values != null) {
				String url = (String) values;
				NetUtil.setBitmap(img, url, this);
			}
			break;
		}
	}

	/**
	 * The colours apply in tab order: first, second, third, fourth.
	 */
	public void setTabColors(int appointmentColor, int breakColor, int exitColor, int doctorColor) {
		appointment.setTextColor(appointmentColor);
		break_app.setTextColor(breakColor);
		exit_app.setTextColor(exitColor);
		doctor_app.setTextColor(doctorColor);
	}

	/**
	 * The flag parameter here is the status code, not the field of the same name. Only page 1 is
	 * requested, with up to 50 rows.
	 */
	private void loadRecords(String flag, String id) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("status", flag);
		map.put("memberId", id);
		/** 分页码 , 分页大小 */
		map.put("page", "1");
		map.put("rows", "50");
		task = new Task(Task.GET_REGISTERED, map);
		MainService.newTask(task);
		startProgressDialog();
	}

	public void onclickBack(View target) {
		finish();
		super.onBackPressed();
	}

	public class RecordListViewAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private Context context;

		public RecordListViewAdapter(Context context) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
		}

		public int getCount() {
			return list.size();
		}

		public Object getItem(int position) {
			return position;
		}

		public long getItemId(int position) {
			return position;
		}

		/**
		 * A new row is inflated on every call. The cancel button is hidden in every tab except
		 * "3".
		 */
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ListItemView listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.registered_record_listview, null);
			listItemView.title = (TextView) convertView.findViewById(R.id.tv1);
			listItemView.name = (TextView) convertView.findViewById(R.id.tv2);
			listItemView.date = (TextView) convertView.findViewById(R.id.tv4);
			listItemView.time = (TextView) convertView.findViewById(R.id.tv5);

			listItemView.btn = (Button) convertView.findViewById(R.id.registed_record_btn);
			if (!status.equals("3")) {
				listItemView.btn.setVisibility(View.GONE);
			}

			listItemView.btn.setOnClickListener(new View.OnClickListener() {
				public void onClick(View v) {
					// status is read again at click time, not at bind time.
					if (status.equals("3")) {
						confirmCancel(list.get(position).getId());
					}
				}
			});

			// Turns yyyy-MM-dd into yyyy年MM月dd日. On a parse failure, the date view keeps its
			// layout default and the other fields are still filled.
			SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd");
			try {
				Date date = sdf.parse(list.get(position).getDate());
				SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy年MM月dd日");
				String data = sdf1.format(date);
				listItemView.date.setText(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			listItemView.content = (TextView) convertView.findViewById(R.id.tv3);

			listItemView.title.setText(list.get(position).getDoctor());
			listItemView.name.setText(list.get(position).getHospital());
			listItemView.content.setText(list.get(position).getDeptname());
			String beTime = list.get(position).getBegintime();
			String enTime = list.get(position).getEndtime();
			listItemView.time.setText(beTime + "-" + enTime);
			return convertView;
		}

		public final class ListItemView {
			public TextView title;
			public TextView name;
			public TextView content;
			public TextView date;
			public TextView time;
			public Button btn;
		}
	}

	public void showCancelResult(final String message) {
		builder2.setTitle("提示");
		builder2.setMessage(message);
		builder2.setPositiveButton("确定", new DialogInterface.OnClickListener() {
			public void onClick(DialogInterface dialog, int which) {
				// Only the exact reply "退号成功" reloads the first-tab records; any other message
				// just closes the dialog.
				if (message.equals("退号成功")) {
					loadRecords("3", userid);
				}
			}
		});
		builder2.create().show();
	}

	public void confirmCancel(final String id) {
		// Cancellation is offered only while flag is true; otherwise the call shows nothing.
		if (flag) {
			builder.setTitle("提示");
			builder.setMessage("请确定是否退号？");
			builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					Map<String, String> map = new HashMap<String, String>();
					map.put("rid", id);
					// The member id comes from uDto, which is set only if a stored user was found
					// at startup.
					map.put("memberId", uDto.getUserid());
					task = new Task(Task.GET_MESSAGE, map);
					MainService.newTask(task);
					startProgressDialog();
				}
			});
			builder.setNegativeButton("取消", null);
			builder.create().show();

		}
	}

	public void init() {

	}

	public void onclickReplace(View view){}

	/**
	 * Nulling the field makes the next startProgressDialog build a fresh dialog.
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * Reuses the open dialog if one exists, so overlapping requests share a single dialog.
	 */
	private void startProgressDialog() {
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the record list when the activity is destroyed.
		list.clear();
	}
}
