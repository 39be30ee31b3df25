/*
 * Shows the user's saved doctors and lets them open a doctor's schedule or remove the doctor.
 * Requests go out as Task objects through MainService: GET_COLLECTION on start and after a
 * successful delete, GET_CDATE on a row tap, and DEL_COLLECTION from the row button. refresh
 * receives each result with its code and either updates the shared list field or starts
 * RegTimeActivity. One progress dialog is shown while a request is pending and is closed at the
 * start of every refresh.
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
import com.fenrarex.dto.RegisteredDto;
import com.fenrarex.dto.RegisteredRecordDto;
import com.fenrarex.dto.TimeDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;

import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 收藏记录
 */
public class RegisteredCollectionActivity extends CommonActivity implements AdapterView.OnItemClickListener, IBaseActivity {

	/**
	 * Operation codes matched against param[0] in refresh; GET_GUANGGAO is accepted but does
	 * nothing.
	 */
	public static final int GET_CDATE = 0;
	public static final int DEL_COLLECTION = 1;
	public static final int GET_COLLECTION = 2;

	public static final int GET_GUANGGAO = 3;
	private UserRegisterDto uDto;

	private ImageView img;
	private ListView listView;

	private AlertDialog.Builder builder;

	private DBService db;
	private RegisteredDto rDto;
	private List<RegisteredRecordDto> list;
	private CollectionListViewAdapter adapter;
	private boolean isOnline = false;
	private String message;
	private CustomProgressDialog progressDialog = null;
	private String userid;
	private TextView user;
	private LinearLayout user_layout;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		ExitUtil.getInstance().addActivity(this);
		MainService.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_collection);
		db = new DBService(this);
		TextView title = (TextView) findViewById(R.id.tvItemTitle);
		title.setText("我的收藏记录");
		builder = new AlertDialog.Builder(this);

		user_layout = (LinearLayout) findViewById(R.id.title_user_layout);
		user_layout.setVisibility(View.VISIBLE);
		user = (TextView) findViewById(R.id.title_user);
		// Requires a numeric userid in config, since parseInt throws otherwise. If no user row is
		// found, userid stays null and is sent as mId in that state.
		int id = Integer.parseInt(db.getConfigItem("userid"));
		uDto = db.selectOneUserDto(id);
		if (uDto != null) {

			user.setText(uDto.getUsername());
			userid = uDto.getUserid();

		}
		rDto = new RegisteredDto();
		// 网络判断
		isOnline = NetUtil.isOnline(this);
		loadCollections(userid);
		list = new ArrayList<RegisteredRecordDto>();
		listView = (ListView) findViewById(R.id.listView);
		adapter = new CollectionListViewAdapter(this);
		listView.setAdapter(adapter);
		listView.setOnItemClickListener(this);

	}

	@Override
	public void onItemClick(AdapterView<?> arg0, View arg1, int position, long arg3) {

		// rDto carries the tapped doctor's hospital, department and name to RegTimeActivity once
		// the schedule arrives in refresh.
		rDto.setHospital(list.get(position).getHospital());
		rDto.setDepartment(list.get(position).getDeptname());
		rDto.setDoctor(list.get(position).getDoctor());

		Map<String, String> map = new HashMap<String, String>();
		// The schedule is requested as page 1 with up to 100 rows.
		map.put("doctorId", list.get(position).getDid());
		map.put("page", "1");
		map.put("rows", "100");
		Task task = new Task(Task.GET_CDATE, map);
		MainService.newTask(task);
		startProgressDialog();

	}

	@Override
	public void init() {
	}

	@Override
	public void refresh(Object... param) {
		// Closes the dialog opened by whichever request produced this result.
		stopProgressDialog();
		/** 刷新界面 */
		int operType = (Integer) param[0];
		Object obj = param[1];
		switch (operType) {
		case GET_CDATE:// 查询医生当天排班
			if (obj != null) {
				// Element 0 holds the list stored under key "1", which is sent as extra list1.
				// Element 1 maps "0", "1", ... to TimeDto lists, and each is sent under its own
				// key. For example, a map of size 3 yields extras "0", "1" and "2". Keys must run
				// consecutively from "0", because the loop looks them up by index.
				List<Map<String, List>> list = (List<Map<String, List>>) obj;
				Intent intent = new Intent(RegisteredCollectionActivity.this, RegTimeActivity.class);
				intent.putExtra("list1", (Serializable) list.get(0).get("1"));
				Map<String, List> map2 = list.get(1);
				for (int i = 0; i < map2.size(); i++) {
					List<TimeDto> list2 = (List<TimeDto>) map2.get(String.valueOf(i));
					intent.putExtra(String.valueOf(i), (Serializable) list2);

				}
				intent.putExtra("rDto", rDto);
				intent.putExtra("flag_01", "flag_sc");
				startActivity(intent);
			}
			break;
		case GET_GUANGGAO:
			/** 广告 */

			break;
		case DEL_COLLECTION:
			if (obj != null) {
				message = (String) obj;
				// Only the string "true" counts as a successful delete and triggers a reload. Any
				// other reply leaves the list as it is.
				if (message.equals("true")) {

					loadCollections(userid);
					startProgressDialog();
				}
			}
			break;
		case GET_COLLECTION:
			// Replacing list is enough for the adapter, because it reads this field directly
			// instead of holding its own reference.
			list = (List<RegisteredRecordDto>) obj;
			adapter.notifyDataSetChanged();
			// With a connection, an empty result shows 没有记录！. Without one, 没连接网络！ is shown
			// whatever came back; the connection is checked only once, in onCreate.
			if (isOnline) {
				if (list.size() == 0)
					Toast.makeText(RegisteredCollectionActivity.this, "没有记录！", Toast.LENGTH_SHORT).show();
			} else
				Toast.makeText(RegisteredCollectionActivity.this, "没连接网络！", Toast.LENGTH_SHORT).show();
			break;
		}
	}

	public void onclickReplace(View view) {

	}

	/**
	 * 页面返回
	 * 
	 * @param target
	 */
	public void onclickBack(View target) {
		finish();
		// finish runs before the default back handling, which would also finish the activity.
		super.onBackPressed();
	}

	/**
	 * Reads the activity's list field on every call, so notifyDataSetChanged picks up a list
	 * reassigned in refresh.
	 */
	public class CollectionListViewAdapter extends BaseAdapter {

		private LayoutInflater listContainer;
		private Context context;

		public CollectionListViewAdapter(Context context) {
			this.context = context;
			listContainer = LayoutInflater.from(context);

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

			View view = listContainer.inflate(R.layout.registered_collection_listview, null);

			ImageView image = (ImageView) view.findViewById(R.id.vw_ItemPortrait1);

			Button btn = (Button) view.findViewById(R.id.btn);
			TextView tv1 = (TextView) view.findViewById(R.id.tv1);
			TextView tv3 = (TextView) view.findViewById(R.id.tv3);
			TextView tv4 = (TextView) view.findViewById(R.id.tv4);
			TextView tv5 = (TextView) view.findViewById(R.id.tv5);
			image.setFocusable(false);

			image.setImageResource(R.drawable.registered_default);
			tv1.setText(list.get(position).getDoctor());
			tv3.setText(list.get(position).getDlevel());
			tv4.setText(list.get(position).getDeptname());
			tv5.setText(list.get(position).getHospital());

			btn.setOnClickListener(new View.OnClickListener() {

				@Override
				public void onClick(View arg0) {
					// The activity-wide builder is reconfigured on each tap, so every dialog gets
					// fresh buttons bound to this row's position.
					builder.setTitle("提示");
					builder.setMessage("是否删除医生");

					builder.setPositiveButton("确定", new DialogInterface.OnClickListener() {
						public void onClick(DialogInterface dialog, int which) {

							Map<String, String> map = new HashMap<String, String>();
							map.put("mId", userid);
							// The collection entry is identified by member id and doctor id, and
							// the reply comes back to refresh as DEL_COLLECTION.
							map.put("dId", list.get(position).getDid());

							Task task = new Task(Task.DEL_COLLECTION, map);
							MainService.newTask(task);
							startProgressDialog();
						}
					});
					builder.setNegativeButton("取消", null);
					builder.create().show();

				}
			});

			return view;

		}

	}

	public void loadCollections(String userid) {
		Map<String, String> map = new HashMap<String, String>();
		map.put("mId", userid);
		Task task = new Task(Task.GET_COLLECTION, map);
		MainService.newTask(task);
		startProgressDialog();
	}

	/**
	 * 关闭loading
	 */
	private void stopProgressDialog() {
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 打开loading
	 */
	private void startProgressDialog() {
		// One dialog is reused until stopProgressDialog nulls it, so repeated starts show the same
		// dialog, as when a delete reload calls start twice. It cannot be cancelled, so only
		// refresh or onDestroy closes it.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
			progressDialog.setCancelable(false);
		}
		progressDialog.show();
	}

	/** 注销结束释放内存 **/
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Dismisses any pending dialog so it does not outlive the activity.
		stopProgressDialog();
		list.clear();

	}

}
