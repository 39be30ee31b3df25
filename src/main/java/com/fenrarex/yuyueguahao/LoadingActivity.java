/*
 * Splash screen that starts the push, main and advert services, writes version settings, then
 * waits on a 5-second animation before entering MainActivity. When the animation starts, it posts
 * a message to enterMainHandler. On a version mismatch the handler creates the shortcut and the
 * database, then builds the MainActivity intent. When the animation ends, that intent is started
 * only if the device is online; offline, the screen stays and Back may leave it.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.Notification;
import android.app.NotificationManager;
import android.app.PendingIntent;
import android.content.ComponentName;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.view.LayoutInflater;
import android.view.View;
import android.view.animation.AlphaAnimation;
import android.view.animation.Animation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;

import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.DBService;
import com.fenrarex.service.DataBaseHelper;
import com.fenrarex.service.MainService;
import com.fenrarex.util.NetUtil;
import com.igexin.slavesdk.MessageManager;

import java.io.IOException;
import java.util.LinkedList;
import java.util.List;

/**
 * 加载页面
 * 
 */
public class LoadingActivity extends Activity implements IBaseActivity,View.OnClickListener {
    private ImageView image;
	private View view,view1,view2 ,view3,view4,view5;
	private List<UserRegisterDto> list;
	private LayoutInflater inflater; // 用于载入XML布局文件
	private LinkedList<View> mListViews;  //链表实现
	private FrameLayout layout;
	private ImageView imageview,imageview1,imageview2,imageview3,imageview4,imageview5;
	private Button btn;
	private DBService dbservice = null;
	private PopupWindow popWindow = null;
	private View popupWindowView = null;
	private static boolean dataHas = true;
	private boolean isOnline=false;
	private  static Intent messageIntent = null;
	private  static PendingIntent messagePendingIntent =null;
    /**
     * Id for the next notification; showNotification increments it so that each call posts a
     * separate notification rather than replacing the last one.
     */
    private    int messageNotificationID=1000;
	public LoadingActivity(){
		
	}
	
	/***初始化个推消息推送服务*/
	public void init(){
		//初始化个推服务
		MessageManager.getInstance().initialize(getApplicationContext());
		
		/**启动MainService*/
		Intent service1=new Intent("com.fenrarex.service.MainService");
		startService(service1);  
		/**启动广告服务*/
		Intent service=new Intent("com.fenrarex.service.AdvertService");
		startService(service);  
		
	}
	
	@Override
	public void onBackPressed() {
		if (!isOnline) super.onBackPressed(); // 未联网时可返回退出
	}
	/***** Handler句柄用于解析处理消息 ......................start ***/
	public static final int GET_GUANGGAO=0;//获取最新的广告图片
	public static final int REFRESH_DATA=1;//刷新数据
	
	/**
	 * Runs on the main thread after onAnimationStart or onClick posts REFRESH_DATA, and the
	 * message content is never read.
	 */
	public Handler enterMainHandler=new Handler(){
		@Override
		public void handleMessage(Message msg) {
			String dbversion = dbservice
					.getConfigItem("dbversion");
			// A missing stored dbversion, or one that differs from app_version, triggers setup:
			// creating the launcher shortcut and then the database.
			if (dbversion == null || !getResources().getString(R.string.app_version).equals(dbversion)) {// 数据库版本与当前版本不一致
				createIcon(); // 创建快捷方式
				DataBaseHelper helper = new DataBaseHelper(
						getApplicationContext());// 创建DataBaseHelper的实例
				try {
					helper.createDataBase(); //创建数据库
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Assigned here and read in onAnimationEnd; the message posted at animation start is
			// normally handled long before the 5000 ms animation ends.
			intent =new Intent(LoadingActivity.this,MainActivity.class);
			
		}
		
	};
	
	@Override
	public void refresh(Object... param) {
		//返回刷新操作类型
		int operType = (Integer) param[0];
		//返回得到的对象
		Object obj = param[1];
		
		switch (operType) {
		case GET_GUANGGAO:
			if (obj!=null) {
				String result = (String) obj;
			
			}
			break;
		default:
			break;
		}
		
	}

	/***** Handler句柄用于解析处理消息 ......................end ***/
    private Intent intent=null;
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		MainService.addActivity(this);
		super.onCreate(savedInstanceState);//加载loading的页面
		// init runs before setContentView, which works because it only starts services and the
		// push SDK and touches no views.
		init();
		setContentView(R.layout.loading_loading);
		/**初始化配置参数表*/
		dbservice = new DBService(this);
		dbservice.checkCreateTable();
		// On every launch, versionNo is rewritten to the current app_version and updataType is set
		// to "true".
		dbservice.modifyConfigItem("versionNo",getResources().getString(R.string.app_version));
		dbservice.modifyConfigItem("updataType","true");
		
		 image=(ImageView) findViewById(R.id.load_imageview);
		 layout=(FrameLayout) findViewById(R.id.layout);
		
		 // Read now so that onBackPressed can decide whether Back may exit while the screen waits.
		 isOnline=NetUtil.isOnline(this);//初始化联网状态
		 
		 NetUtil.alertIfOffline(this);//调用里面的判断网络方法
		 
		 inflater = LayoutInflater.from(this);	
	
		 // An alpha of 1 to 1 leaves the image unchanged; the animation acts only as a 5000 ms
		 // timer whose start and end callbacks drive the flow.
		 AlphaAnimation animation = new AlphaAnimation(1,1);
		 animation.setDuration(5000);
		 image.startAnimation(animation);
		 animation.setAnimationListener(new Animation.AnimationListener() {
			
			@Override
			public void onAnimationStart(Animation animation) {
				enterMainHandler.sendEmptyMessage(REFRESH_DATA);
				//启动自动更新服务
				Intent intent_service=new Intent("com.fenrarex.service.UpdateService");
				startService(intent_service);
			}

			@Override
			public void onAnimationRepeat(Animation animation) {
			}
			
			//动画完成时进入主页面
			@Override
			public void onAnimationEnd(Animation animation) {
				// Connectivity is checked again here. When offline, the activity neither navigates
				// nor finishes, so the user stays on the splash screen.
				isOnline=NetUtil.isOnline(LoadingActivity.this);//重新读取联网状态
				if (isOnline) {
					startActivity(intent);
					overridePendingTransition(R.anim.in_from_right, R.anim.out_to_left);
					
					finish();
				
				}
			
			}
			 
		});
	}

	
	@Override
	protected void onResume() {
		// Marks the user as not new each time the screen comes to the foreground.
		dbservice.modifyConfigItem("newuser", "0");
		super.onResume();
	}


	@Override
	public void onPause() {

		super.onPause();

	}
	
	/** 
	 * 创捷快捷方式 
	 * */  

	public void createIcon() {  
	   
	        // Launcher shortcut broadcast. duplicate=false asks the launcher not to add a second
	        // shortcut with the same name, and the shortcut relaunches this splash activity.
	        Intent intent = new Intent("com.android.launcher.action.INSTALL_SHORTCUT");  
	        intent.putExtra(Intent.EXTRA_SHORTCUT_NAME, getString(R.string.app_name));//名称  
	        intent.putExtra("duplicate", false);  
	        Intent intent2 = new Intent(Intent.ACTION_MAIN);  
	        intent2.addCategory(Intent.CATEGORY_LAUNCHER);  
	        ComponentName name = new ComponentName(this.getPackageName(), "com.fenrarex.yuyueguahao.LoadingActivity");//包名  
	        intent2.setComponent(name);  
	        intent.putExtra(Intent.EXTRA_SHORTCUT_INTENT, intent2);  
	        intent.putExtra(Intent.EXTRA_SHORTCUT_ICON_RESOURCE, Intent.ShortcutIconResource.fromContext(this, R.drawable.icon));  //图标  
	        sendBroadcast(intent); 
	} 
	
	
	@Override
	public void onClick(View v) {
		 // Posts the same message as the animation start, which re-runs the version check and
		 // rebuilds the MainActivity intent.
		 enterMainHandler.sendEmptyMessage(REFRESH_DATA);
	}
	
	public void showNotification(String title,Notification notification,NotificationManager notificationManager){
		messageIntent=new Intent();
		// The PendingIntent wraps an empty broadcast intent, using request code 0 and no flags.
		messagePendingIntent=PendingIntent.getBroadcast(LoadingActivity.this, 0, messageIntent, 0);
		notification.setLatestEventInfo(LoadingActivity.this, title, "", messagePendingIntent);
		notificationManager.notify(messageNotificationID, notification);
		messageNotificationID++;
	}
}
