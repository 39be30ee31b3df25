/*
 * City picker shown before the hospital list when no city is stored yet. onCreate shows the stored
 * user's name or "游客", shows the back button only when a "cityId" entry exists, and lists the data
 * array through MyAdapter. Picking one of the first three rows writes "cityId" and "weatherid" to
 * DBService config, opens RegHospitalActivity with flag "0" and finishes. MainActivity then picks
 * up both values on its next resume. refresh forwards an image payload to the handler, which sets
 * the title image on the handler's thread.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.fenrarex.control.Pdialog;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.util.NetUtil;

import java.util.ArrayList;
import java.util.List;

/**
 * 首页中转区域选择
 */
public class RegAreaActivity extends Activity implements IBaseActivity,
		AdapterView.OnItemClickListener {
	private TextView usertView;
	private LinearLayout linearLayout;
	private UserRegisterDto uDto;
	private DBService db;
	/**
	 * The order here fixes the row positions that onItemClick maps; only positions 0 to 2 have a
	 * city mapping.
	 */
	private String[] data = { "天津", "沈阳", "北京", "上海", "广州", "深圳", "重庆", "西安",
			"南京", "成都", "武汉", "杭州", "济南", "哈尔滨", "厦门", "海南", "大连", "石家庄", "长春",
			"郑州" };

	private ListView listview;
	private List<String> list;
	private ImageView img;

	public static final int GET_HOSPITAL = 0;// 获得热门医院列表
	public static final int GET_GUANGGAO = 1;

	private Pdialog pdialog;

	@Override
	public void onCreate(Bundle savedInstanceState) {
		MainService.addActivity(this);
		super.onCreate(savedInstanceState);
		setContentView(R.layout.registered_area);

		db = new DBService(this);
		((TextView) this.findViewById(R.id.tvItemTitle)).setText("预约中心");
		linearLayout = (LinearLayout) this
				.findViewById(R.id.title_user_layout);
		linearLayout.setVisibility(View.VISIBLE);

		usertView = (TextView) this.findViewById(R.id.title_user);

		String id = db.getConfigItem("userid");

		// Same logged-out test as MainActivity: a missing id or the text "null".
		if (null != id && !id.equals("null")) {

			uDto = db.selectOneUserDto(Integer.parseInt(id));
			if (uDto != null) {
				usertView.setText(uDto.getUsername());
			}

		} else {
			usertView.setText("游客");
		}

		Button back = (Button) this.findViewById(R.id.back);
		// Only a missing entry hides back; any stored string, even "null", shows it.
		if (db.getConfigItem("cityId") == null) {
			back.setVisibility(View.GONE);
		} else {
			back.setVisibility(View.VISIBLE);
		}
		img = (ImageView) this.findViewById(R.id.title_image)
				.findViewById(R.id.image);

		TextView guide_tv1 = (TextView) this.findViewById(R.id.guide_tv1);
		String string = "尊敬的用户您好，请选择挂号的城市:";
		guide_tv1.setText(string);

		initData();
		listview = (ListView) this.findViewById(R.id.listView);

		listview.setAdapter(new MyAdapter(this));
		listview.setOnItemClickListener(this);

		pdialog = new Pdialog(this);
		// Any key, back included, dismisses the progress dialog. Returning false lets the key
		// continue to normal handling.
		pdialog.setOnKeyListener(new DialogInterface.OnKeyListener() {
			@Override
			public boolean onKey(DialogInterface dialog, int keyCode,
					KeyEvent event) {
				if (pdialog.isShowing()) {
					pdialog.dismiss();
				}
				return false;
			}
		});
	}

	@Override
	protected void onStart() {
		super.onStart();

	}

	/**
	 * listView的点击事件 天津、沈阳、北京、上海、大连。。。
	 */
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,
			long arg3) {
		// Example: position 1 (沈阳) stores cityId "50" and weatherid "101070101" before opening the
		// hospital list.
		if (position == 0) {
			db.addConfigItem("cityId", "2");
			db.modifyConfigItem("weatherid", "101030100"); // 天津
			Intent intent = new Intent(this, RegHospitalActivity.class);
			intent.putExtra("flag", "0");
			startActivity(intent);
			// Finishing removes the picker, so back from the hospital list does not come here
			// again.
			this.finish();
			pdialog.isShowing();
		} else if (position == 1) {
			db.addConfigItem("cityId", "50");
			db.modifyConfigItem("weatherid", "101070101"); // 沈阳
			Intent intent = new Intent(this, RegHospitalActivity.class);
			intent.putExtra("flag", "0");
			startActivity(intent);
			this.finish();
			pdialog.isShowing();
		} else if (position == 2) {
			db.addConfigItem("cityId", "1");
			db.modifyConfigItem("weatherid", "101010100"); // 北京
			Intent intent = new Intent(this, RegHospitalActivity.class);
			intent.putExtra("flag", "0");
			startActivity(intent);
			this.finish();
			pdialog.isShowing();
		} else {
			Toast.makeText(this, "您所选择的城市尚未开放。", Toast.LENGTH_SHORT).show();
		}
	}

	/**
	 * 初始化数据
	 */
	public void initData() {
		// The adapter reads this list rather than the array, so getCount follows list.size().
		list = new ArrayList<String>();
		for (int i = 0; i < data.length; i++) {
			list.add(data[i]);
		}
	}

	/**
	 * MyAdapter
	 */
	public class MyAdapter extends BaseAdapter {
		private LayoutInflater listContainer;
		private Context context;

		public MyAdapter(Context context) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return list.size();
		}

		@Override
		public Object getItem(int position) {
			// Returns the position index, not the city name.
			return position;
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			// A new row is inflated on every call, and the recycled convertView is ignored.
			convertView = listContainer.inflate(
					R.layout.registered_area_parent, null);
			RelativeLayout layout = (RelativeLayout) convertView
					.findViewById(R.id.layout);
			TextView textParent = (TextView) convertView
					.findViewById(R.id.textparent);
			textParent.setText(list.get(position));
			return convertView;
		}

	}

	public void onclickReplace(View view) {

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		try {
			// The dialog is dismissed first, whichever operation is reported.
			if (pdialog.isShowing()) {
				pdialog.dismiss();
			}
			int oper = (Integer) param[0];
			Object obj = param[1];
			switch (oper) {

			case GET_GUANGGAO:
				if (obj != null) {
					String string = (String) obj;
					// Passes the payload to the handler as message 1, so the image is set on the
					// handler's thread.
					Message message = new Message();
					message.what = 1;
					message.obj = obj;
					handler.sendMessage(message);

				}
				break;

			}
		} catch (Exception e) {
			e.printStackTrace();
		}

	}

	private Handler handler = new Handler() {
		@Override
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			if (msg.what == 1) {
				// The payload's string form is handed to NetUtil.setBitmap as the image source for
				// the title image.
				NetUtil.setBitmap(img, msg.obj.toString(),
						RegAreaActivity.this);
			}
		}

	};

	public void onclickBack(View target) {
		this.finish();
	}

	/**
	 * Back only finishes this screen, without a prompt.
	 */
	@Override
	public void onBackPressed() {
		this.finish();
	}
}
