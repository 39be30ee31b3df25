/*
 * Shows the departments of one hospital, read from the local database through DBService, in a list
 * where each row's button opens a dialog with the department's introduction. Tapping a row stores
 * the chosen department in rDto, shows a loading overlay for one second and then opens
 * RegDoctorActivity. onStart asks AdvertService for an advert when a connection exists. refresh
 * takes an operation code and a result: doctor results open RegDoctorActivity or a dialog, and
 * image results go through the handler to fill the title image.
 */
package com.fenrarex.yuyueguahao;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.fenrarex.dto.DepartmentDto;
import com.fenrarex.dto.DoctorDto;
import com.fenrarex.dto.RegisteredDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.AdvertService;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * 功能：科室
 */
public class RegDepartmentActivity extends Activity implements IBaseActivity,AdapterView.OnItemClickListener,View.OnClickListener {
	private AlertDialog.Builder builder;//科室简介警告框
	private AlertDialog.Builder builder2;
	private ArrayList<DepartmentDto> list;
	private ArrayList<DoctorDto> listdoc;//根据科室取得的所有的医生
	private List<DepartmentDto> alllist;
	private String hopid;
	private TextView usertView,titleView;
	private String userName = "";
	private int count;
	private DBService db;
	private LinearLayout layout;//加载时使用的布局
	private ImageView image;
	private LinearLayout linearLayout;
	private ListView listView;
	private Button back;
	private ImageView img;
	public RegisteredDto rDto;
	private UserRegisterDto uDto;
	public static final int GET_DOCTOR=0;
	public static final int GET_GUANGGAO=1;
	public static final int GET_GUODU=2;
	/**
	 * Created with the no-argument constructor while the activity is built, so it binds to the
	 * main looper. refresh can post image strings here and setBitmap then runs on the UI thread.
	 * Codes 1 and 2 match GET_GUANGGAO and GET_GUODU.
	 */
	private Handler handler=new Handler(){
		public void handleMessage(Message msg) {
			super.handleMessage(msg);
			switch (msg.what) {
			case 1:
				NetUtil.setBitmap(img, msg.obj.toString(),RegDepartmentActivity.this);
				break;
			case 2:
				NetUtil.setBitmap(img, msg.obj.toString(),RegDepartmentActivity.this);
				break;
			default:
				break;
			}
		};
	};
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		
		// The activity registers with the three services before init runs. init must finish here,
		// because onStart reads layout and hopid.
		ExitUtil.getInstance().addActivity(this);
		MainService.addActivity(this);
		AdvertService.addActivity(this);
		super.onCreate(savedInstanceState);
		init();
		
	}

	@Override
	protected void onStart() {
		// Hides the loading layout left visible by openAfterLoading when coming back from the doctor
		// screen.
		layout.setVisibility(View.GONE);
		if(NetUtil.isConnectionType(this)){
			Map<String, Object> map2=new HashMap<String, Object>();
			map2.put("conditionValue", hopid);
			map2.put("adSign", "J");
			// Asks for an advert with the hospital id from the "hospital" extra and the sign "J".
			// Nothing is sent when NetUtil reports no connection.
			Task task2=new Task(Task.GET_GUANGGAO_02, map2);
			AdvertService.newTask(task2);
		}
		
		
		super.onStart();
	}

	@Override
	protected void onRestart() {
		// Reloads the signed-in user in case it changed on another screen. If no user id is
		// stored, the label keeps its old text instead of going back to "游客". A stored id that is
		// not numeric makes parseInt throw.
		String id = db.getConfigItem("userid");
		uDto = new UserRegisterDto();
		if(id!=null&&!id.equals("null")){
			uDto = db.selectOneUserDto(Integer.parseInt(id));	
			if (uDto != null)usertView.setText(uDto.getUsername());	
		}
		super.onRestart();
	}
	private void getDepartment(){
		list.clear();
		alllist.clear();
		
		// The query result replaces the list object instead of filling it. The adapter reads the
		// outer field on each call, so it sees the new list. If the query throws, list stays the
		// empty list cleared above.
		try {
			list=(ArrayList<DepartmentDto>) db.selectDepartmentIdList(rDto.getHos_id());
		} catch (Exception e) {
			e.printStackTrace();
		} 
	}
	@Override
	public void onItemClick(AdapterView<?> arg0, View view, int position,long arg3) {
		// position indexes the same list the adapter shows. count keeps it so the intent built
		// later can read the department id again.
		rDto.setDepartment(list.get(position).getName());
		rDto.setDep_id(list.get(position).getId());
		count=position;
		openAfterLoading(position);
		
	}
	@Override
	public void init() {
		setContentView(R.layout.registered_department);
		// db must exist before the user lookup and getDepartment below. getDepartment must run
		// before setAdapter so the first layout has rows.
		db = new DBService(this);
		Intent intent=getIntent();
		alllist=new ArrayList<DepartmentDto>();
		list=new ArrayList<DepartmentDto>();
		uDto = new UserRegisterDto();
		hopid=intent.getStringExtra("hospital");
		// rDto comes from the caller and is needed at once: its hospital name fills guide_tv1, and
		// its hospital id drives the department query.
		rDto = (RegisteredDto) intent.getSerializableExtra("rDto");
		titleView=(TextView)findViewById(R.id.tvItemTitle);
		titleView.setText("选择科室");
		linearLayout=(LinearLayout)findViewById(R.id.title_user_layout);
		linearLayout.setVisibility(View.VISIBLE);
		usertView = (TextView)findViewById(R.id.title_user);
		String id = db.getConfigItem("userid");
		if(id!=null&&!id.equals("null")){
			uDto = db.selectOneUserDto(Integer.parseInt(id));	
			if (uDto != null)usertView.setText(uDto.getUsername());	
		}else{
			usertView.setText("游客");
		}
		builder = new AlertDialog.Builder(this);
		img = (ImageView) findViewById(R.id.title_image).findViewById(R.id.image);
		TextView tv1=(TextView)findViewById(R.id.guide_tv1);
		image=(ImageView) findViewById(R.id.load_imageview);
		layout=(LinearLayout) findViewById(R.id.include_loading);
		back=(Button)findViewById(R.id.back_btn);
		back.setOnClickListener(this);
		tv1.setText(rDto.getHospital());
		
		getDepartment();
		listView=(ListView) findViewById(R.id.listView);
		listView.setAdapter(new DepartmentListViewAdapter(this));
		listView.setOnItemClickListener(this);
		// Shared by the error paths in refresh, which change its message before showing it. Its OK
		// button also hides the loading overlay.
		builder2 = new AlertDialog.Builder(this).setTitle("提示")
				.setMessage("网络连接异常，请稍候再试")
				.setPositiveButton("确定", new DialogInterface.OnClickListener() {
					@Override
					public void onClick(DialogInterface arg0, int arg1) {
						layout.setVisibility(View.GONE);
					}
				});
		listdoc=new ArrayList<DoctorDto>();
	}
	public void onclickReplace(View view) {

	}

	@SuppressWarnings("unchecked")
	public void refresh(Object... param) {
		try {
			// param[0] must be an Integer operation code and param[1] its result. A wrong type or
			// a short array is caught below and only logged.
			int operType=(Integer)param[0];
			Object obj=param[1];
			switch (operType) {
			case GET_DOCTOR:
				if(obj!=null){
					Map<String, Object> map = (Map<String, Object>) obj;
					// The GET_DOCTOR result must be a map holding an ArrayList<DoctorDto> under
					// "list" and a String under "total". An empty list, like a null result, shows
					// the no-numbers dialog.
					listdoc=(ArrayList<DoctorDto>) map.get("list");
					String total=(String) map.get("total");
					if(listdoc.size()!=0){
						Intent intent=new Intent(this, RegDoctorActivity.class);
						intent.putExtra("list",listdoc);
						intent.putExtra("total",total);
						intent.putExtra("rDto",rDto);
						intent.putExtra("flag","1");
						intent.putExtra("hdname", hopid+","+list.get(count).getId());//医院编号，科室编号
						startActivity(intent);
					}else{
						builder2.setMessage("此科室暂时没有号").create().show();
					}
					
				}else{
					builder2.setMessage("此科室暂时没有号").create().show();
				}
				break;
			case GET_GUANGGAO:
				if(obj!=null){
					String str=(String) obj;
					// The result string is passed to the handler with what set to 1, so setBitmap
					// runs on the main thread.
					Message msg = new Message();
					msg.what = 1;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
				break;
			case GET_GUODU:
				if(obj!=null){
					String str=(String) obj;
					Message msg = new Message();
					msg.what = 2;
					msg.obj = obj;
					handler.sendMessage(msg);
				}
				break;
			}
			
		} catch (Exception e) {
			e.printStackTrace();
		}
	}
	public void onclickBack(View v){
		// The overlay is hidden before leaving, so it is gone if this screen is shown again.
		layout.setVisibility(View.GONE);
		super.onBackPressed();
	}
	//进入控制
	private void openAfterLoading(int position) {
		layout.setVisibility(View.VISIBLE);
		// Alpha runs from 1.0 to 1.0, so nothing visibly changes. The animation only acts as a
		// one-second delay before the doctor screen opens.
		AlphaAnimation alpha=new AlphaAnimation(1.0f, 1.0f);
		alpha.setDuration(1000);
		image.startAnimation(alpha);
		alpha.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation arg0) {
			}
			@Override
			public void onAnimationRepeat(Animation arg0) {
			}
			@Override
			public void onAnimationEnd(Animation arg0) {
				Intent intent=new Intent(RegDepartmentActivity.this, RegDoctorActivity.class);
				intent.putExtra("rDto",rDto);
				intent.putExtra("flag","1");
				// The extra joins hospital id and department id with a comma, e.g. hospital "12"
				// and department "305" give "12,305". count must already hold the tapped row,
				// which onItemClick sets before calling openAfterLoading.
				intent.putExtra("hdname", hopid+","+list.get(count).getId());//医院编号，科室编号
				startActivity(intent);
			}
		});
	}
	
	
	/**
	 * 自定义listview的adapter
	 */
	public class DepartmentListViewAdapter extends BaseAdapter {
		private LayoutInflater listContainer; 
		private Context context;// 运行上下文

		public DepartmentListViewAdapter(Context context) {
			this.context = context;
			listContainer = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			// Rows come straight from the outer list, so any change to it shows up on the next
			// layout.
			return list.size();
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		@Override
		public Object getItem(int position) {
			// Returns the position, not the DepartmentDto. Callers must index list themselves.
			return position;
		}

		@SuppressLint("InflateParams")
		@Override
		public View getView(final int position, View convertView,ViewGroup parent) {
			ListItemView listItemView = new ListItemView();
			// A new row is inflated for every call, and convertView is never reused.
			View view = listContainer.inflate(R.layout.registered_department_listview, null);
			listItemView.image=(ImageView) view.findViewById(R.id.image);
			listItemView.name = (TextView) view.findViewById(R.id.tv);
			Button detailed = (Button) view.findViewById(R.id.btn2);
			
			listItemView.name.setText(list.get(position).getName());
			

			detailed.setOnClickListener(new View.OnClickListener() {
				
				@Override
				public void onClick(View arg0) {
					// position is captured as final, so each button shows its own row's
					// department. A null or empty introduction falls back to "此科室暂无简介".
					builder.setTitle(list.get(position).getName());
					if(list.get(position).getIntroduce()!=null){
						if(!list.get(position).getIntroduce().equals("")){
							builder.setMessage(list.get(position).getIntroduce());
						}else{
							builder.setMessage("此科室暂无简介");
						}
					}else{
						builder.setMessage("此科室暂无简介");
					}
					builder.setPositiveButton("确定", null);
		            builder.create().show();
				}
			});
			
			return view;
		}

		public final class ListItemView {
			public ImageView image;
			public TextView name;
		}
	}

	@Override
	public void onClick(View v) {
		// CLEAR_TOP removes the activities above an existing MainActivity. finish closes this
		// screen as well.
		Intent intent=new Intent(this, MainActivity.class);
		intent.setFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
		startActivity(intent);
		finish();
	}
	@Override
	protected void onStop() {
		super.onStop();
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		// Clears the department lists when the activity is destroyed.
		list.clear();
		alllist.clear();
	}
}
