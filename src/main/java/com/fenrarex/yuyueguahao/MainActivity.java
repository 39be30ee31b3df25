/*
 * Home screen of the appointment app, which routes each of its image tiles and the user label to
 * another activity. It registers itself with MainService, AdvertService and ExitUtil before
 * anything else. On every resume it reads "userid" and "cityId" from DBService config to set the
 * user label and to pick where the first tile leads, then loadWeather fills the weather widget.
 * When NetUtil.getWeather returns 0, the widget is filled at once from NetUtil.getStr; otherwise
 * getWeather queues a GET_WEATHERINTENT Task on AdvertService, and its payload comes back through
 * refresh. Back asks for confirmation, and onDestroy stops both services.
 */
package com.fenrarex.yuyueguahao;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.fenrarex.control.MainWeatherInfo;
import com.fenrarex.control.MyImageView;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.service.AdvertService;
import com.fenrarex.service.DBService;
import com.fenrarex.service.MainService;
import com.fenrarex.service.Task;
import com.fenrarex.util.ExitUtil;
import com.fenrarex.util.NetUtil;

public class MainActivity extends Activity implements View.OnClickListener,
		IBaseActivity {

	private LinearLayout user_layout;
	private MyImageView image1,image2,image3,image4,image5;
	
	private TextView user;//用户名
	private Intent intent;
	/**
	 * True when no usable city is stored; it sends the first tile to the city picker instead of
	 * the hospital list.
	 */
	private boolean isArea=false;
	/**
	 * Set only by getWeather, then read by loadWeather to decide whether the current weather id
	 * counts as loaded.
	 */
	private boolean isOnline=false;
	
	private String isweather=null;
	private String cityId=null;
	
	private String weatherid=null;
	private int weather_flag=0;//获取天气接口状态
	/**
	 * Weather id last loaded, so a resume with the same id skips another fetch.
	 */
	private String loadedWeatherId=null;
	/**
	 * Static and set through setClient; it is passed on as the "client" extra when opening the
	 * login screen.
	 */
	private static String client;// 客户端类型
	/**
	 * Used both as the Task id and as the case label in refresh, so the two must stay equal.
	 */
	public static final int GET_WEATHERINTENT = 0;
	
	private static DBService db;
	private String id;
	private MainWeatherInfo weatherInfo;
	private String all,temp,weather,wd;
	
	private UserRegisterDto uDto;
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        MainService.addActivity(this);
        AdvertService.addActivity(this);
    	ExitUtil.getInstance().addActivity(this);
    	super.onCreate(savedInstanceState);
        setContentView(R.layout.main);
        db=new DBService(this);
        
        ((TextView)this.findViewById(R.id.tvItemTitle)).setText("医指通·中国名医");
		user_layout=(LinearLayout) findViewById(R.id.title_user_layout);
		user_layout.setVisibility(View.VISIBLE);
		
		((Button)this.findViewById(R.id.back)).setVisibility(View.GONE);//隐藏返回
		
        user=(TextView)this.findViewById(R.id.title_user);
        
        image1=(MyImageView) this.findViewById(R.id.myimage1);
		image2=(MyImageView) this.findViewById(R.id.myimage2);
		image3=(MyImageView) this.findViewById(R.id.myimage3);
		image4=(MyImageView) this.findViewById(R.id.myimage4);
		image5=(MyImageView) this.findViewById(R.id.myimage5);
		
		image1.setOnClickListener(this);
		image2.setOnClickListener(this);
		image3.setOnClickListener(this);
		image4.setOnClickListener(this);
		image5.setOnClickListener(this);

		user.setOnClickListener(this);
    }

	public static void setClient(String s) {
		client = s;
	}
    
    @Override
    protected void onResume() {
    	super.onResume();
    	// A stored text "null" is treated like a missing value, meaning nobody is logged in.
    	id=db.getConfigItem("userid");
    	if(id==null||id.equals("null")){
    		user.setText("登录/注册");
    	}else{
    		uDto=db.selectOneUserDto(Integer.parseInt(id));
        	// If no user row matches the id, the label keeps whatever text it already had.
        	if(uDto!=null){
        		String userName=uDto.getUsername();
        		user.setText(userName);
        		
        	}
    	}
    	
		cityId=db.getConfigItem("cityId");
		if(cityId==null||cityId.equals("")||cityId.equals(null)||cityId.equals("null")){
			isArea=true;
		}
		else{
			isArea=false;
		}
	
		// Runs on every resume, including the first, but loadWeather does nothing when the weather
		// id is unchanged.
		loadWeather();
	}

	@Override
	protected void onRestart() {
		super.onRestart();
	}
    
    @Override
	protected void onStop() {
		super.onStop();
	}
    /**
	 * 查询天气
	 */
	private void loadWeather(){
		
		weatherid=db.getConfigItem("weatherid");
		
		if(weatherid==null||weatherid.equals("")||weatherid.equals(null)||weatherid.equals("null")){
			// Falls back to the same id that RegAreaActivity stores for its first city.
			weatherid="101030100";
		}
		
		// Example: on the first resume loadedWeatherId is null, so weather loads. On a later
		// resume with "101030100" still stored, it is skipped. After the city picker stores
		// "101070101", it loads again.
		if(!(loadedWeatherId!=null&&loadedWeatherId.equals(weatherid))){
			
			weather_flag=NetUtil.getWeather(MainActivity.this);
			
			if(weather_flag==0){
				weatherInfo=(MainWeatherInfo) this.findViewById(R.id.weather);
				weatherInfo.setOnClickListener(this);
				
				NetUtil.getJson(NetUtil.getStr(getApplicationContext()), weather, temp, wd, weatherInfo);
			}else{
				getWeather();
			}
			
			// Recorded only when the weather was shown or a task was queued, so an id left unloaded
			// because the device was offline is tried again on the next resume.
			if(weather_flag==0||isOnline) loadedWeatherId=weatherid;
			
		}
		
				
	}
    /**
     * 事件 图片
     */
	@Override
	public void onClick(View v) {
		// Views are matched by identity. The intent field is overwritten by whichever branch
		// matches.
		if(v==image1){
			if(isArea){		//地区选择
				intent=new Intent(MainActivity.this, RegAreaActivity.class);
			}
			else{  //其他选择
				intent=new Intent(MainActivity.this, RegHospitalActivity.class);
			}

		}else if(v==image2){ //个人中心
			intent=new Intent(MainActivity.this, UserCenterActivity.class);
			
		}else if(v==image3){  //挂号记录
			intent=new Intent(MainActivity.this, RegisteredRecordActivity.class);
			
		}else if(v==image4){	//设置
			intent=new Intent(MainActivity.this, ConfigActivity.class);
			intent.putExtra("loginid", "1");
			
		}else if(v==image5){ //健康视窗
			intent=new Intent(MainActivity.this, HealthActivity.class);
		}else if(v==weatherInfo){//天气
			intent=new Intent(MainActivity.this,WeatherActivity.class);
		}else if(v==user){
			// Uses the id read in the latest onResume, with the same logged-out test.
			if (null != id && !id.equals("null")) {
				intent = new Intent(MainActivity.this, UserCenterActivity.class);
			} else {

				intent = new Intent(MainActivity.this, UserLoginActivity.class);
				intent.putExtra("client", client);
			}
			
			
		}
		startActivity(intent); 
	}
	/**
	 * 事件：返回/退出提示！
	 */
	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {

		if (keyCode == KeyEvent.KEYCODE_BACK) {

			AlertDialog dialog = new AlertDialog.Builder(MainActivity.this)
					.setTitle("提示")
					.setMessage("确认退出")
					.setNegativeButton("取消",
							new DialogInterface.OnClickListener() {
								
								@Override
								public void onClick(DialogInterface dialog,
										int which) {

								}
							})
					.setPositiveButton("确定",
							new DialogInterface.OnClickListener() {

								@Override
								public void onClick(DialogInterface dialog,
										int whichButton) {
									ExitUtil.getInstance().exit();
								}
							}).show();
		} else
			return super.onKeyDown(keyCode, event);

		// Back is reported as handled. It only shows the confirmation, and "确定" ends the app
		// through ExitUtil.
		return true;

	}

	private void getWeather() {
		isOnline = NetUtil.isOnline(MainActivity.this);
		weatherInfo=(MainWeatherInfo) this.findViewById(R.id.weather);
		weatherInfo.setOnClickListener(this);
		
		Task task = new Task(GET_WEATHERINTENT, null);
		if (isOnline) {
			// Nothing is shown now; the result arrives later as refresh(GET_WEATHERINTENT,
			// payload).
			AdvertService.newTask(task);
			// Blanks the widget text while the queued task runs.
			weatherInfo.setTextViewText("", "");
		}

	}

	@Override
	public void init() {

	}

	@Override
	public void refresh(Object... param) {
		try {
			// param[0] is the operation code and param[1] its payload; a bad cast or a short array
			// is caught below and ignored.
			int oper = (Integer) param[0];
			Object obj = param[1];
			switch (oper) {
			case GET_WEATHERINTENT:
				// A null payload leaves the widget as it was.
				if(obj!=null){
					weatherInfo.setVisibility(View.VISIBLE);
					all=(String) obj;
					
					NetUtil.getJson(all, weather, temp, wd, weatherInfo);
				}
				break;
			}
		} catch (Exception e) {
		}
		
	}
	@Override
	protected void onDestroy() {
		super.onDestroy();
		
        // Both services are stopped through implicit intents built from their action strings.
        Intent intent_Service_getMainMessage=new Intent("com.fenrarex.service.MainService");
        this.stopService(intent_Service_getMainMessage);
        
        Intent intent_Service=new Intent("com.fenrarex.service.AdvertService");
        this.stopService(intent_Service);
	}

}
