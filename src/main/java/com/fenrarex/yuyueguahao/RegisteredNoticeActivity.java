/*
 * Shows a list of suspension notices ("停诊通知"). On creation it registers with ExitUtil and
 * MainService, queues a GET_NOTIC task and shows a loading dialog. The result comes back through
 * refresh, which replaces the shared list field and tells the inner adapter to redraw; the adapter
 * reads that same field for its count and its rows. A network check made once at startup decides
 * which toast follows the result: none when online with records, "no records" when online with an
 * empty list, or "no network" when offline.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.Pdialog;
import com.fenrarex.dto.RegisteredRecordDto;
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

public class RegisteredNoticeActivity extends Activity  implements IBaseActivity{
	/**
	 * Key that refresh expects in param[0] for a notice result.
	 */
	public final static int GET_NOTIC=0;
	/**
	 * Refresh replaces this reference, so the adapter reads the field on every call instead of
	 * holding its own copy.
	 */
	private List<RegisteredRecordDto> list = new ArrayList<RegisteredRecordDto>();
	private ListView listView;
	private NoticeListViewAdapter adapter;
	private Pdialog pdialog ;
	/**
	 * Sampled once in initActivity and not checked again when results arrive.
	 */
	private boolean isOnline=false;
	protected void onCreate(Bundle savedInstanceState) {
		ExitUtil.getInstance().addActivity(this);
		MainService.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_notice);
		initActivity();
	}
	private void initActivity() {
		((TextView) this.findViewById(R.id.tvItemTitle)).setText("停诊通知");
		pdialog = new Pdialog(this);
		// Any key event on the loading dialog, Back included, closes the dialog and finishes the
		// activity, so the user can leave while the request is pending.
		pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				pdialog.dismiss();
				finish();
				return false;
			}
		});
		isOnline=NetUtil.isOnline(this);
		// Must run after pdialog is created above, because loadNotices shows it.
		loadNotices();
		listView = (ListView) this.findViewById(R.id.listView);
		adapter = new NoticeListViewAdapter(this);
		listView.setAdapter(adapter);
		pdialog.show();
	}
	public void onclickBack(View target) {
		super.onBackPressed();
	}
	@Override
	public void init() {
		
	}
	
	private void loadNotices() {
		Map<String, String> map = new HashMap<String, String>();
		// Asks for the range 0 to 10, passed as strings because the Task parameter map holds only
		// strings.
		map.put("begin", "0");
		map.put("end", "10");
		Task task = new Task(Task.GET_NOTIC, map);
		MainService.newTask(task);
		pdialog.show();
	}
	@Override
	public void refresh(Object... param) {
		// param[0] is the result key and param[1] the payload, which for GET_NOTIC is cast to a
		// list of records.
		int key = (Integer) param[0];
		Object values = param[1];
		// Any result closes the loading dialog, whatever its key.
		if(pdialog.isShowing()){
			pdialog.dismiss();
		}
		switch (key) {
		case GET_NOTIC:
			list = (List<RegisteredRecordDto>) values;
			adapter.notifyDataSetChanged();
			if(isOnline){
				if(list.size()==0){
					Toast.makeText(RegisteredNoticeActivity.this, "没有记录！", Toast.LENGTH_SHORT).show();
				}
			}else {
				Toast.makeText(RegisteredNoticeActivity.this, "没连接网络！", Toast.LENGTH_SHORT).show();
			}
		}
	}
	public class NoticeListViewAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private Context context;

		public NoticeListViewAdapter(Context context) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			final ListItemView listItemView = new ListItemView();
			convertView = listContainer.inflate(R.layout.registered_notice_listview, null);
			listItemView.title = (TextView) convertView.findViewById(R.id.tv1);
			listItemView.content = (TextView) convertView.findViewById(R.id.tv2);
			listItemView.date = (TextView) convertView.findViewById(R.id.tv3);
			// Converts a date such as yyyy-MM-dd into the yyyy年MM月dd日 form. If parsing fails, the
			// date view keeps its layout default, while the title and content below are still
			// filled.
			SimpleDateFormat sdf   =   new   SimpleDateFormat( "yyyy-MM-dd");
			try {
				Date date = sdf.parse(list.get(position).getDate());
				SimpleDateFormat sdf1   =   new   SimpleDateFormat( "yyyy年MM月dd日");
				String data =sdf1.format(date);
				listItemView.date.setText(data);
			} catch (ParseException e) {
				e.printStackTrace();
			}

			listItemView.title.setText(list.get(position).getName());
			listItemView.content.setText(list.get(position).getContent());
			return convertView;
		}

		public final class ListItemView {
			public TextView title;
			public TextView content;
			public TextView date;
		}
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Empties the notice list when the activity is destroyed.
		list.clear();
	}
}
