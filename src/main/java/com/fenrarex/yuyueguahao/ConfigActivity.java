/*
 * Builds a settings screen from three rounded lists: an about row that shows a text asset read at
 * startup, a row that opens the brightness and volume screen, and rows for the update check, image
 * cache clearing and an app list screen. The update check is posted to MainService as a Task while
 * a progress dialog shows. refresh then reads a message code and a result map, and either reports
 * the version as current or hands the map to UpManager. Each list's height is set from its
 * measured rows once its adapter is attached.
 */
package com.fenrarex.yuyueguahao;

import android.app.AlertDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ToggleButton;

import com.fenrarex.control.CustomProgressDialog;
import com.fenrarex.control.MoreRoundListView;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.service.UpManager;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;
import java.util.concurrent.Executors;
import java.util.concurrent.ScheduledExecutorService;

/**
 * refresh is the IBaseActivity method that handles the version reply here; init is left empty.
 */
public class ConfigActivity extends CommonActivity implements IBaseActivity{
	/**
	 * Holds the about text that getShengming builds, one asset line plus a newline per line; it
	 * stays empty if the asset cannot be opened, because it is replaced before the open call.
	 */
	private StringBuffer sbuf;
	private BufferedReader br;
	private String str;
	/**
	 * builder is reused for every about dialog, and prepareAboutDialog resets its title, view and
	 * button before each show; builder2 serves the short notice dialogs.
	 */
	private AlertDialog.Builder builder;	//文本
	private AlertDialog.Builder builder2;
	private ScheduledExecutorService scheduledExecutorService;
	//自定义列表
	private MoreRoundListView listview01;
	private MoreRoundListView listview02;
	private MoreRoundListView listview03;
	private MoreRoundListView listview04;
	
	private DBService dbservice = null;
	
	/**事件标题栏 **/
	private TextView titleView;
	
	/**
	 * Full-screen overlay built in initPopupWindow; onResume, showMsg and refresh call isShowing
	 * on it, so it has to exist before any of them runs, which onCreate ensures.
	 */
	private PopupWindow popWindow=null; //弹框
	private View popupWindowView = null;//弹框视图管理者
	
	/**进度条 **/
	private CustomProgressDialog progressDialog = null;
	
	/**程序更新 **/
	private UpManager up;
	public static final int GET_VERSION = 0;
	
	/**第1组数据：关于 **/
	private String[] title01 = new String[] { "关于健康助手"};
	/**
	 * Icons are looked up by row position, so each ids array needs at least as many entries as its
	 * matching title array.
	 */
	private int[] ids01 = new int[] { R.drawable.config_icon15 ,R.drawable.config_icon2 };
	
	/**第3组数据：
	 * 亮度和音量调节，自动下载图片，自动加载数据。
	 */
	private String[] title03 =new  String[]{"亮度和音量调节","自动下载图片","自动加载数据"};
	private int[] ids03=new int[]{R.drawable.config_icon7, R.drawable.config_icon8,R.drawable.config_icon10,R.drawable.config_icon11};
	
	/**第4组数据：
	 * 检查更新、清除缓存、应用中心 
	 **/
	private String[] title04 = new String[] { "检查更新","清除图片缓存","应用中心" };
	private int[] ids04 = new int[] {R.drawable.config_icon12, R.drawable.config_icon13, R.drawable.config_icon1};
	
	private Reader reader = null;
	/**
	 * Name of the asset file that getShengming reads as GBK text for the about dialog.
	 */
	private String txt = "fenrarex.txt";
	
	@Override
	public void onCreate(Bundle savedInstanceState) {
		ExitUtil.getInstance().addActivity(this);
		// Android accepts window features only before content is set, so this call precedes
		// setContentView.
		requestWindowFeature(Window.FEATURE_NO_TITLE);// 去掉标题栏
		super.onCreate(savedInstanceState);
		setContentView(R.layout.more);
		//mainservice添加事件
		MainService.addActivity(this);
		//初始化数据库
		dbservice = new DBService(this);
		
		initPopupWindow();
		titleView = (TextView) findViewById(R.id.tvItemTitle);
		titleView.setText("系统设置");
		
		// Fills sbuf once per activity. prepareAboutDialog later copies it into the about dialog, so this
		// call must come before any tap on that row.
		getShengming(txt);
		/**
		 * 第1组：
		 */
		builder = new AlertDialog.Builder(this); 
		builder2 = new AlertDialog.Builder(this); 
		MoreRoundListViewAdapter adapter01 = new MoreRoundListViewAdapter(
				this, title01, ids01);
		listview01 = (MoreRoundListView) findViewById (R.id.roundlistview01);
		listview01.setAdapter(adapter01);
		// This list has a single row; tapping it rebuilds the about dialog from sbuf and then
		// shows it.
		listview01.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							prepareAboutDialog();
							builder.show();
							break;
						}
					}
				});
		 // Sizing runs after setAdapter because the height is measured from the adapter's own
		 // rows.
		 setListViewHeightBasedOnChildren(listview01); 
		
		 /**
		  * 第三组：
		  */
		MoreRoundListViewAdapter03 adapter03 = new MoreRoundListViewAdapter03(
				this, title03, ids03);
		listview03 = (MoreRoundListView) findViewById (R.id.roundlistview03);
		listview03.setAdapter(adapter03);
		// Only the first row opens a screen; rows 1 and 2 are built with toggle buttons by
		// MoreRoundListViewAdapter03.
		listview03.setOnItemClickListener(new AdapterView.OnItemClickListener() {

					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							Intent intent=new Intent(ConfigActivity.this,ConfigScreenActivity.class);
							startActivity(intent);
							break;
						}
					}
				});
		 setListViewHeightBasedOnChildren(listview03);
				
		 /**
		  * 第四组：
		  */
		MoreRoundListViewAdapter adapter04 = new MoreRoundListViewAdapter(
				this, title04, ids04);
		listview04 = (MoreRoundListView) findViewById (R.id.roundlistview04);
		listview04.setAdapter(adapter04);
		listview04.setOnItemClickListener(new AdapterView.OnItemClickListener() {
					@Override
					public void onItemClick(AdapterView<?> parent, View view,
							int position, long id) {
						switch (position) {
						case 0:
							/**检查更新 **/
							
							startProgressDialog();//加载状态框
							// The request carries the app name resource under AppProName; the
							// progress dialog opened above stays up until refresh or its catch
							// block closes it.
							Map<String, Object> params = new HashMap<String, Object>();
							params.put("AppProName", getResources().getString(R.string.fenrarex_app_update));
							Task task = new Task(Task.GET_VERSION_1,params);
							MainService.newTask(task);
							break;
						case 1:
							/**清除图片缓存 **/
							scheduledExecutorService = Executors
							.newScheduledThreadPool(2);
							// deleteImage runs synchronously inside this click handler, so the
							// dialog opened here is closed again on either branch before the
							// handler returns.
							startProgressDialog();//加载状态框
							// On false the progress dialog is closed and a failure notice shown.
							if(NetUtil.deleteImage(0)){
								stopProgressDialog();
								builder2.setTitle("提示");
								builder2.setMessage("恭喜您已清理图片缓存");
								builder2.setPositiveButton("确定", null);		
								builder2.create().show();
							}else{
								stopProgressDialog();
								Toast.makeText(ConfigActivity.this, "清理图片缓存失败", Toast.LENGTH_SHORT).show();
							}
							break;
						
						case 2:	
							/**应用中心 **/
							 Intent intent=new Intent(ConfigActivity.this,AppActivity.class);
							 startActivity(intent);
							 break;
						}
					}
				});
		 setListViewHeightBasedOnChildren(listview04);

	}
	
	
	@Override
	protected void onRestart() {
		super.onRestart();
	}

	@Override
	protected void onResume() {
		super.onResume();
		
		// Coming back from another screen closes the overlay if it was left showing.
		if (popWindow.isShowing()) {
			popWindow.dismiss();
		}
	}

	@Override
	public void onPause() {
		super.onPause();
	}
	
	/**
	 * 根据子项计算列表高度
	 * */
	public static void setListViewHeightBasedOnChildren(ListView listView) {
		ListAdapter listAdapter = listView.getAdapter();
		int totalHeight = 0;
		int len = listAdapter.getCount();
		// Each row is built by getView with a null convertView and measured with unspecified specs
		// (0, 0), so it reports its natural height. Example: three rows of 60 px with a 2 px
		// divider give 3×60 + 2×2 = 184 px.
		for (int i = 0; i < len; i++) {
			View listItem = listAdapter.getView(i, null, listView);
			listItem.measure(0, 0);
			totalHeight += listItem.getMeasuredHeight();
		}
		ViewGroup.LayoutParams params = listView.getLayoutParams();
		params.height = totalHeight
				+ (listView.getDividerHeight() * (listAdapter.getCount() - 1));
		listView.setLayoutParams(params);
	}
	
	/**
	 * 弹窗初始化
	 */
	private void initPopupWindow() {
		popupWindowView = getLayoutInflater().inflate(R.layout.progress, null);
		// setAlpha takes 0 to 255, so 200 leaves the progress bar background partly see-through.
		popupWindowView.findViewById(R.id.progressBar).getBackground().setAlpha(200);
		// 内容，宽度，高度
		popWindow = new PopupWindow(popupWindowView, ViewGroup.LayoutParams.MATCH_PARENT,
				ViewGroup.LayoutParams.MATCH_PARENT);
	}
	
	/***
	 * 在界面线程中提示消息
	 * */
	private void showMsg(final String txt) {
		// Posting to the UI thread lets showMsg be called from any thread, since the popup and
		// toast may only be touched on the UI thread.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {
				if (popWindow.isShowing()) {
					popWindow.dismiss();
				}
				Toast.makeText(ConfigActivity.this, txt, Toast.LENGTH_SHORT).show();
			}
		});
	}


	@Override
	public void init() {
		
	}


	@Override
	public void refresh(Object... param) {
		try
		{
			/* 加载状态框取消 */
			if (popWindow.isShowing()) {
				popWindow.dismiss();
			}
			// param[0] is unboxed as the message code and param[1] is the result; a missing or
			// wrongly typed argument throws and ends in the catch, which closes the dialog and
			// shows the failure toast.
			int what =  (Integer) param[0];
			Object obj = param[1]; //回执参数
			switch(what){
				case GET_VERSION:/**** 版本更新 ****/
				if (obj != null) {
					Map<String, String> verson = new HashMap<String, String>();
					verson = (Map<String, String>) obj;
					// Only an exact string match counts as current; any other value, higher or
					// lower, goes to UpManager. A map without versionNo throws
					// NullPointerException here and lands in the catch.
					if (verson.get("versionNo").equals(dbservice.getConfigItem("versionNo"))) {
						stopProgressDialog();
						builder2.setTitle("提示");
						builder2.setMessage("此版本为最新版本，无需更新");
						builder2.setPositiveButton("确定", null);		
						builder2.create().show();
				}else{
					stopProgressDialog();
					up = new UpManager(this, verson);
					up.checkUpdataInfo();
				}
				
			  }else{
				    stopProgressDialog();
					builder2.setTitle("提示");
					builder2.setMessage("此版本为最新版本，无需更新");
					builder2.setPositiveButton("确定", null);		
					builder2.create().show();
			  }
			break;
			}
		} catch (Exception e) {
			stopProgressDialog();
			Toast.makeText(this, "检查更新失败，请稍后再试", Toast.LENGTH_SHORT).show();
		}
		
	}
	
	private void getShengming(String txt1) {
		
		try {
			// sbuf is recreated here, so each call rebuilds the text from scratch instead of
			// appending to earlier content.
			sbuf = new StringBuffer();
			reader = new InputStreamReader(getAssets().open(txt1),"GBK");
			
			br = new BufferedReader(reader);
			if(sbuf.length() == 0){
				// readLine strips line endings, so "\n" is added back; a file with lines "A" and
				// "B" yields "A\nB\n".
				while ((str = br.readLine()) != null) {
					sbuf.append(str + "\n");
				}
			}
			
			reader.close();
			br.close();
		} catch (UnsupportedEncodingException e) {
			
			e.printStackTrace();
		} catch (IOException e) {
			
			e.printStackTrace();	
		}
		
	}
	
	/**
	 * 列表设置的回退事件
	 * */
	public void onclickBack(View target) {
		super.onBackPressed();//返回
	}
	
	/**
	 * 用途:准备“关于”对话框
	 */
	public void prepareAboutDialog(){
		try {
			builder.setTitle("关于健康助手");
			
			//布局
			LayoutInflater inflater1=getLayoutInflater();
			// A fresh view is inflated on each call because a view already attached to an earlier
			// dialog has a parent and cannot be added to another.
			LinearLayout ll1=(LinearLayout) inflater1.inflate(R.layout.registered_hospital_content, null);
			TextView tv1=(TextView) ll1.findViewById(R.id.tv1);
			// Lets tv1 scroll long text inside the dialog.
			tv1.setMovementMethod(ScrollingMovementMethod.getInstance());	 //对于TEXT滚动
			
			builder.setView(ll1);
			tv1.setText(sbuf.toString());
			builder.setPositiveButton("确定", null);
			builder.create();
		} catch (Exception e) {
			e.printStackTrace();
		}		
	}
	
	/**圆角列表适配器 **/
	public class MoreRoundListViewAdapter extends BaseAdapter implements
			ListAdapter {
		/**
		 * Row text comes from title and the icon from ids by position; getCount follows title
		 * only.
		 */
		private String[] title;
		private int ids[] ;   			//图片
		private String [] explain;     //说明
		private Context context;
		private LayoutInflater inflater;

		public MoreRoundListViewAdapter(Context context, String[] title,
				int[] ids) {
			this.context = context;
			this.title = title;
			this.ids = ids;
			
			inflater = LayoutInflater.from(context);
		}

		@Override
		public int getCount() {
			return title.length;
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
		public View getView(final int position, View convertView,
				ViewGroup parent) {
			// A new row is inflated on every call, whatever convertView holds, which is also why
			// the null convertView passed by setListViewHeightBasedOnChildren works.
			convertView = inflater.inflate(
		              R.layout.more_round_listview01, null);
		    TextView tv=(TextView)convertView.findViewById(R.id.more_listview_textview);
		    tv.setText(title[position]);
		    
		    ImageView image = (ImageView)convertView.findViewById(R.id.more_listview_img);
		    image.setBackgroundResource(ids[position]);
		    
			// First row gets the top-rounded shape, or the fully rounded one when it is the only
			// row; the last row gets the bottom shape and others the plain one. For title04's
			// three rows: 0 top, 1 plain, 2 bottom; title01's single row is fully rounded.
			if (position == 0) {
				if(title.length > 1)
					convertView.setBackgroundResource(R.drawable.more_list_corner_round_top);
				else {
					convertView.setBackgroundResource(R.drawable.more_list_corner_round_one);
			}
			} else if (position == title.length - 1) {
				convertView.setBackgroundResource(R.drawable.more_list_corner_round_bottom);
			} else {
				convertView.setBackgroundResource(R.drawable.more_list_corner_shape);
			}
			return convertView;
		}
	}
	
	/**
	 * Position 2 gets the toggle layout with the icon set as image source; other positions use the
	 * plain row with the icon as background. Backgrounds follow position without a single-row
	 * case, so a one-row list would get the top shape.
	 */
	public class MoreRoundListViewAdapter02 extends BaseAdapter implements ListAdapter{
		private int[] ids ;
		final String[] title;
		
		private Context context;
		private LayoutInflater inflater;
		
		public MoreRoundListViewAdapter02(Context context,String [] title, int[] ids){
			this.context=context;
			this.ids     = ids;
			this.title   = title;	
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(position == 2){
				 convertView=inflater.inflate(R.layout.more_round_listview02, null);
				 TextView tv     = (TextView)convertView.findViewById(R.id.more_listview_textview);
				 tv.setText(title[position]);
				
				 ImageView image = (ImageView)convertView.findViewById(R.id.more_listview_img);
				 image.setImageResource(ids[position]);
				
				 ToggleButton button = (ToggleButton)convertView.findViewById(R.id.more_slipbtn);
				
			}else {
				convertView = inflater.inflate(
					              R.layout.more_round_listview01, null);
				    TextView tv=(TextView)convertView.findViewById(R.id.more_listview_textview);
				    tv.setText(title[position]);
				    ImageView image = (ImageView)convertView.findViewById(R.id.more_listview_img);
				    image.setBackgroundResource(ids[position]);

			}
			
			if (position == 0) {
				convertView.setBackgroundResource(R.drawable.more_list_corner_round_top);
			} else if (position == title.length - 1) {
				convertView.setBackgroundResource(R.drawable.more_list_corner_round_bottom);
			} else {
				convertView.setBackgroundResource(R.drawable.more_list_corner_shape);
			}
			return convertView;
		}
		
	}
	
	/**
	 * Position 0 uses the plain row layout with a rounded background; every later position uses
	 * the toggle layout and gets no background here. For title03, the brightness and volume row
	 * takes the top shape and the other two rows carry toggles.
	 */
	public class MoreRoundListViewAdapter03 extends BaseAdapter implements ListAdapter{
		final String[] title;
		private int[] ids;
		
		private Context context;
		private LayoutInflater inflater;
		
		public MoreRoundListViewAdapter03(Context context,String [] title, int[] ids){
			this.context=context;
			this.title   = title;
			this.ids     = ids;
			inflater = LayoutInflater.from(context);
		}
		
		@Override
		public int getCount() {
			return title.length;
		}

		@Override
		public Object getItem(int position) {
			return null;
		}

		@Override
		public long getItemId(int position) {
			return 0;
		}
		
		@Override
		public View getView(int position, View convertView, ViewGroup parent) {
			if(position < 1){
			    convertView = inflater.inflate(
				              R.layout.more_round_listview01, null);
			    
				    TextView tv=(TextView)convertView.findViewById(R.id.more_listview_textview);
				    tv.setText(title[position]);
				    ImageView image = (ImageView)convertView.findViewById(R.id.more_listview_img);
				    image.setBackgroundResource(ids[position]);
				    
				    // The last-row test comes before the first-row test, so a one-row list would
				    // get the bottom shape.
				    if (position == title.length - 1) {
				    	convertView.setBackgroundResource(R.drawable.more_list_corner_round_bottom);
				    }else if(position == 0){
				    	convertView.setBackgroundResource(R.drawable.more_list_corner_round_top);	
				    }else {
				    	convertView.setBackgroundResource(R.drawable.more_list_corner_shape);
				    }
				    
			}else{
				convertView = inflater.inflate(R.layout.more_round_listview02, null);
				TextView tv     = (TextView)convertView.findViewById(R.id.more_listview_textview);
				tv.setText(title[position]);	
				ImageView image = (ImageView)convertView.findViewById(R.id.more_listview_img);			
				image.setImageResource(ids[position]);			
				ToggleButton button = (ToggleButton)convertView.findViewById(R.id.more_slipbtn);
				  
			 }
			
			return convertView;
		}
		
	}
	
	/**
	 * 关闭加载状态框
	 */
	private void stopProgressDialog() {
		// Clearing the field makes the next startProgressDialog create a new dialog; when none is
		// open this does nothing.
		if (progressDialog != null) {
			progressDialog.dismiss();
			progressDialog = null;
		}
	}

	/**
	 * 显示加载状态框
	 */
	private void startProgressDialog() {
		// An open dialog is reused rather than stacked, so repeated starts before a stop show the
		// same dialog.
		if (progressDialog == null) {
			progressDialog = CustomProgressDialog.createDialog(this);
		}
		progressDialog.show();
	}

  
}
