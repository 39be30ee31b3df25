/*
 * Shows one kind of health measurement history for the logged-in user in a pull-down list. The
 * kind comes from the health_type intent extra, numbered 1 to 6. init sets the titles, opens a
 * progress dialog and wires the PullDownView, whose load-more callback onMore sends a paged Task
 * through MainService via requestRecords and then advances page. The service answers through
 * refresh. refresh appends the returned records to the shared healthElementDtos list, re-sorts it
 * newest first and redraws the adapter and the footer. The adapter builds its rows directly from
 * that same list.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.control.PullDownView;
import com.fenrarex.dto.HealthElementDto;
import com.fenrarex.dto.UserLoginDto;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.Des;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

public class HealthRecordActivity extends Activity implements IBaseActivity, AdapterView.OnItemClickListener,
		View.OnClickListener, PullDownView.OnPullDownListener {

	private ListView listView;
	private MyListViewAdapter myListViewAdapter;
	/**
	 * Holds every page received so far; refresh appends to it and re-sorts it, and the adapter's
	 * row count is its size.
	 */
	private List<HealthElementDto> healthElementDtos = null;
	private CustomProgressDialog progressDialog = null; // 进度圈
	private UserLoginDto loginDto;
	/**
	 * Record kind from the health_type extra; it matches the SHOW_* constants below and picks both
	 * the titles and the Task type.
	 */
	private int health_type;
	/**
	 * Values of the health_type extra; requestRecords maps each one to the Task constant of the
	 * same name.
	 */
	public static final int SHOW_BP_DATA = 1;
	public static final int SHOW_ECG_DATA = 2;
	public static final int SHOW_FAT_DATA = 3;// 体脂
	public static final int SHOW_SPO_DATA=4; //血氧
	public static final int SHOW_GLU_DATA = 5;// 血糖
	public static final int SHOW_TEMP_DATA=6; //体温
	
	private TextView textView1,tvItemTitle;
	private TextView title_user;
	private LinearLayout title_user_layout;
	private Des des;
	
	/**
	 * Zero-based page index read by requestRecords; onMore increments it after each request, so
	 * page 0 asks for records 1 to 7.
	 */
	private int page; 
	private PullDownView pullDownView;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.healthrecord);
		MainService.addActivity(this);
		init();
	}

	@Override
	public void init() {
		
		healthElementDtos = new ArrayList<HealthElementDto>();
		
		pullDownView = (PullDownView) findViewById(R.id.pullDownView);
		pullDownView.setOnPullDownListener(this);
		listView = pullDownView.getListView();
		Intent intent = getIntent();
		// Defaults to 0 when the extra is absent, and then no case of the switch below sets a
		// title.
		health_type = intent.getIntExtra("health_type", 0);
		tvItemTitle= (TextView) findViewById(R.id.tvItemTitle);
		 textView1 = (TextView) findViewById(R.id.textView_promot1);
		loginDto = new UserLoginDto();
		// The login DTO supplies the user number, the display name and the DES-encrypted password
		// that requestRecords sends.
		loginDto = (UserLoginDto) intent.getSerializableExtra("loginDto");
		
		
		//根据类型设置标题
		switch (health_type) {
		case 1:
			tvItemTitle.setText("血压档案");
			textView1.setText("您查看的血压测量记录是");
			break;

		case 2:
			tvItemTitle.setText("心电档案");
			textView1.setText("您查看的心电测量记录是");
			break;

		case 3:
			tvItemTitle.setText("体脂档案");
			textView1.setText("您查看的体脂测量记录是");
			break;

		case 4:
			tvItemTitle.setText("血氧档案");
			textView1.setText("您查看的血氧测量记录是");
			break;
		case 5:
			tvItemTitle.setText("血糖档案");
			textView1.setText("您查看的血糖测量记录是");
			break;

		case 6:
			tvItemTitle.setText("体温档案");
			textView1.setText("您查看的血体温量记录是");
			break;
		default:
			break;
		}

		// The dialog stays up until the first refresh callback dismisses it, and it cannot be
		// cancelled by the user.
		startProgressDialog();
		page=0;
		
		title_user_layout = (LinearLayout) findViewById(R.id.title_user_layout);
		title_user_layout.setVisibility(View.VISIBLE);
		title_user = (TextView) findViewById(R.id.title_user);
		title_user.setText(loginDto.getName());
		title_user_layout.setClickable(false);
		myListViewAdapter = new MyListViewAdapter(intent.getIntExtra(
				"health_type", 0));
		listView.setAdapter(myListViewAdapter);
		// init itself sends no request; the first page is loaded only when the PullDownView calls
		// onMore.
		pullDownView.setShowFooter();
		pullDownView.enableAutoFetchMore(true, 1);

	}

	
	/**
	 * Builds the request parameters and queues a Task with MainService, and the reply arrives
	 * later in refresh. The stored password is DES-decrypted before it is sent; if decryption
	 * throws, the password key is left out of the map.
	 */
	private void requestRecords(int type) {
		Task task = null;
		Map<String, String> maps = new HashMap<String, String>();
		maps.put("username", loginDto.getMno());
		try {
			des = new Des();
			maps.put("password", des.decrypt(loginDto.getPassword()));
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// 每页7条
		maps.put("fromCount", String.valueOf(page*7+1));  
		maps.put("toCount", String.valueOf((page+1)*7));
		
		switch (type) {
		case SHOW_BP_DATA:
			task = new Task(Task.SHOW_BP_DATA, maps);
			break;
		case SHOW_ECG_DATA:
			task = new Task(Task.SHOW_ECG_DATA, maps);
			break;
		case SHOW_FAT_DATA:
			// 获得体脂数据
             task=new Task(Task.SHOW_FAT_DATA, maps);
			break;
			
		case SHOW_SPO_DATA:
			// 获得血氧数据
            task=new Task(Task.SHOW_SPO_DATA, maps);
			break;
			
			
		case SHOW_GLU_DATA:
			// 获取血糖数据
       task=new Task(Task.SHOW_GLU_DATA, maps);
			break;
			
			
		case SHOW_TEMP_DATA:
			// 获得体温数据
           task=new Task(Task.SHOW_TEMP_DATA, maps);
			break;

			
		default:
			break;
		}
		MainService.newTask(task);
	
	}
	

	public void onclickBack(View target) {
		super.onBackPressed();
	}

	// ListView适配器
	class MyListViewAdapter extends BaseAdapter {

		/**
		 * Record kind fixed at construction; it is used only to choose the row heading.
		 */
		private int health_type;

		public MyListViewAdapter(int health_type) {
			this.health_type = health_type;
		}

		@Override
		public int getCount() {
			// The row count follows the shared list, so calling notifyDataSetChanged after refresh
			// appends records shows the new rows.
			return healthElementDtos.size();
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}

		/**
		 * A new row view is inflated on every call and filled from the record at position, and any
		 * null field is shown as a single space.
		 */
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			convertView = LayoutInflater.from(getApplicationContext()).inflate(
					R.layout.health_record_listview_item, null);
			TextView textView1 = (TextView) convertView
					.findViewById(R.id.textView1);// 检测项目

			TextView textView2 = (TextView) convertView
					.findViewById(R.id.textView2);// 检测时间
			textView2.setText(healthElementDtos.get(position).getReceiveTime() == null ? " "
					: healthElementDtos.get(position).getReceiveTime()
							.toString());

			TextView textView_1 = (TextView) convertView
					.findViewById(R.id.textView_1);// 检测结果 Elem2

			textView_1.setText(healthElementDtos.get(position).getElem2() == null ? " "
					: healthElementDtos.get(position).getElem2().toString());

			TextView textView_2 = (TextView) convertView
					.findViewById(R.id.textView_2);// 检测结果 Elem3

			textView_2.setText(healthElementDtos.get(position).getElem3() == null ? " "
					: healthElementDtos.get(position).getElem3().toString());

			TextView textView_3 = (TextView) convertView
					.findViewById(R.id.textView_3);// 检测结果 Elem4
			

			textView_3.setText(healthElementDtos.get(position).getElem4() ==null ? " "
					: healthElementDtos.get(position).getElem4().toString());

			TextView textView_4 = (TextView) convertView
					.findViewById(R.id.textView_4);// 检测结果 Elem5

			textView_4.setText(healthElementDtos.get(position).getElem5() ==null ? " "
					: healthElementDtos.get(position).getElem5().toString());

			TextView textView_5 = (TextView) convertView
					.findViewById(R.id.textView_5);// 检测结果 Elem6

			textView_5.setText(healthElementDtos.get(position).getElem6() ==null ? " "
					: healthElementDtos.get(position).getElem6().toString());

			TextView textView_6 = (TextView) convertView
					.findViewById(R.id.textView_6);// 检测结果 Elem7

			textView_6.setText(healthElementDtos.get(position).getElem7() ==null ? " "
					: healthElementDtos.get(position).getElem7().toString());

			TextView textView_7 = (TextView) convertView
					.findViewById(R.id.textView_7);// 检测结果 Elem8

			textView_7.setText(healthElementDtos.get(position).getElem8() ==null ? " "
					: healthElementDtos.get(position).getElem8().toString());

			TextView textView_8 = (TextView) convertView
					.findViewById(R.id.textView_8);// 检测结果 Elem9

			textView_8.setText(healthElementDtos.get(position).getElem9() ==null ? " "
					: healthElementDtos.get(position).getElem9().toString());

			TextView textView_9 = (TextView) convertView
					.findViewById(R.id.textView_9);// 检测结果 Elem10

			textView_9.setText(healthElementDtos.get(position).getElem10() ==null ? " "
					: healthElementDtos.get(position).getElem10().toString());

			TextView textView_10 = (TextView) convertView
					.findViewById(R.id.textView_10);// 检测结果 Elem11

			textView_10.setText(healthElementDtos.get(position).getElem11() ==null ? " "
					: healthElementDtos.get(position).getElem11().toString());
			Log.e("yuansi1111111111","elem**"+healthElementDtos.get(position).toString());
			
			
			
			// The heading depends only on the record kind, not on the record itself.
			switch (health_type) {
			case SHOW_BP_DATA:
				textView1.setText("血压检查");
				break;

			case SHOW_ECG_DATA:
			textView1.setText("心电检查");
				break;
				
			case SHOW_FAT_DATA:
				// 体脂
				textView1.setText("体脂检查");
				break;
				
			case SHOW_SPO_DATA:
				// 血氧
             textView1.setText("血氧检查");
				break;
				
			case SHOW_GLU_DATA:
				// 血糖
             textView1.setText("血糖检查");
				break;
				
			case SHOW_TEMP_DATA:
				// 体温
             textView1.setText("体温检查");
				break;

			default:
				break;
			}
			return convertView;
		}

	}

	/**
	 * Callback from MainService: param[0] is the operation type and param[1] is a map with result,
	 * message and, on success, list.
	 */
	@Override
	public void refresh(Object... param) {
		try {
			int operType = (Integer) param[0];

			// 关闭
			stopProgressDialog();

			Object obj = param[1];
			Map<String, Object> map = (Map<String, Object>) obj;
			
			List<HealthElementDto> healthElementDtos_reflist = new ArrayList<HealthElementDto>();

			// A result of "0" means failure: the server message is toasted and nothing is added.
			// Any other result carries the record list for the requested page.
			if (!"0".equals(map.get("result").toString())) {
				healthElementDtos_reflist = (List<HealthElementDto>) map
						.get("list");
				
				
				Log.e("@@@@@@@", "@@"+healthElementDtos_reflist.size());
				
				
				// An empty page means the server returned nothing more, so the load-more footer is
				// hidden.
				if (healthElementDtos_reflist.size() > 0) {
					for (HealthElementDto healthElementDto : healthElementDtos_reflist) {
						healthElementDtos.add(healthElementDto);
					}
					// 排序
					Comparator<HealthElementDto> comparator = new Comparator<HealthElementDto>() {
						public int compare(HealthElementDto o1, HealthElementDto o2) {
							// 测量时间进行降序，无测量时间的排在最后
							return (o2.getReceiveTime() == null ? "" : o2.getReceiveTime()).compareTo(
									o1.getReceiveTime() == null ? "" : o1.getReceiveTime());
						}
					};
					Collections.sort(healthElementDtos, comparator);
					
					switch (operType) {
					default:
						break;
					} 
			} else {
				// 未检测到数据，隐藏
				 pullDownView.setHideFooter();
			}
			} else {
				Toast.makeText(getApplicationContext(), map.get("message").toString(), Toast.LENGTH_LONG).show();
				
			}
				
			// If nothing has been loaded at all, the no-data message is shown. If the list has
			// records but the latest page was empty or failed, the all-loaded message is shown
			// instead.
			if (healthElementDtos.size() == 0) {
				Toast.makeText(getApplicationContext(), "未检测到数据",Toast.LENGTH_SHORT).show();
			}
			else if (healthElementDtos_reflist.size() == 0) {
				Toast.makeText(getApplicationContext(), "数据全部取出",Toast.LENGTH_SHORT).show();
			} 
			
			myListViewAdapter.notifyDataSetChanged();
			
			// Ends the PullDownView's load-more round once the adapter has been refreshed.
			pullDownView.notifyDidMore();
		} catch (Exception e) {
		}
	}

	/**
	 * 停止dialog
	 */
	private void stopProgressDialog() {
		// Clearing the field lets startProgressDialog create a new dialog next time, and a second
		// call does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 开始dialog
	 */
	private void startProgressDialog() {
		// Reuses a dialog that is still held; otherwise it creates a non-cancelable dialog for
		// this activity.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(HealthRecordActivity.this);
			progressDialog.setCancelable(false);

		}
		progressDialog.show();
	}

	@Override
	protected void onDestroy() {
		// Dismisses a dialog that is still showing so that it does not outlive the activity
		// window.
		stopProgressDialog();
		super.onDestroy();
	}

	@Override
	public void onMore() {
		Log.e("healthrecord运行位置", "下拉动作更新ing");
		// The request uses the current page before it is incremented, so the first call fetches
		// records 1 to 7.
		requestRecords(health_type);
		page++;
	}

		@Override
	public void onItemClick(AdapterView<?> parent, View view, int position,
			long id) {
		
	}

		@Override
	public void onClick(View v) {
		
	}
}
