/*
 * A started Service whose worker thread takes Tasks from the static adTask queue one at a time,
 * gets each result from DataService.getWeather or getURLCommercials, and posts it to a Handler
 * that runs on the main thread. The Handler finds the target screen by class name and passes the
 * result to its IBaseActivity.refresh with a code. Callers queue work with newTask and register
 * screens with addActivity. Nothing is served until the service is started.
 */
package com.fenrarex.service;

import android.app.Activity;
import android.app.Service;
import android.content.Intent;
import android.os.Handler;
import android.os.IBinder;
import android.os.Message;
import android.util.Log;

import com.fenrarex.yuyueguahao.IBaseActivity;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

/** 
* @ClassName: AdvertService 
* @Description:首页广告接口 
* 
*/
public class AdvertService extends Service implements Runnable{
	/**
	 * Must be true before the thread starts, since run leaves its loop as soon as it reads false.
	 */
	public boolean isrun=false;
	/**
	 * Served oldest first from index 0; copy-on-write lets newTask add from any thread while the
	 * worker reads.
	 */
	public static List<Task> adTask=new CopyOnWriteArrayList<Task>();
	/**
	 * addActivity keeps one entry per class here, and getActivityByName searches it.
	 */
	public static ArrayList<Activity> adActivity = new ArrayList<Activity>();
	Thread t=null;
    @Override
    public void onCreate() {
    	super.onCreate();
    	isrun=true;
        t=new Thread(this);
    	t.start();
    }
	public static void newTask(Task task){
		adTask.add(task);
	}
    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    /**
     * Serves at most one task per pass and then sleeps 100 ms, so three queued tasks need at least
     * three passes, about 300 ms plus their calls.
     */
    public void run(){
		while(isrun){
    		try{
				synchronized ( adTask ) {
			    	if(adTask.size()>0){
			    		Task task=adTask.get(0);
			    		doTask(task);
			    		Log.i("MAINSERVICE", "starting.....");
		    		}
				}
		    	try{
		    		Thread.sleep(100);
		    	}
		    	catch(Exception e){
		    		e.printStackTrace();
		    	}
    		}
    		catch(Exception e){
    			e.printStackTrace();
    		}
    	}
    }
    /**
     * Sets what before the call so the Handler can route the result. The task is removed even when
     * the call throws; otherwise it would stay at index 0 and be retried every 100 ms.
     */
    public void doTask(Task task){

		Message mess=hand.obtainMessage();
		mess.what=task.getTaskID();
		try{
			switch(task.getTaskID()){
			case Task.GET_WEATHERINTENT:
				mess.obj=DataService.getWeather(AdvertService.this);
				break;
			case Task.GET_GUANGGAO_03:
				mess.obj=DataService.getURLCommercials(task);
				break;
			case Task.GET_GUANGGAO_01:
				mess.obj=DataService.getURLCommercials(task);
				break;
			case Task.GET_GUANGGAO_02:
				mess.obj=DataService.getURLCommercials(task);
				break;
			case Task.GET_GUANGGAO_04:
				mess.obj=DataService.getURLCommercials(task);
				break;
			default:
				break;
			}
	
			hand.sendMessage(mess);
			adTask.remove(task);
		}catch(Exception e){
			e.printStackTrace();
			adTask.remove(task);
		}
   }
    /**
     * Built while the service is constructed on the main thread, so it uses that thread's Looper
     * and refresh runs there.
     */
    private Handler hand=new Handler(){
    	public void handleMessage (Message msg){
    		super.handleMessage(msg);
    		// Cases 0, 52, 60 and 61 look in MainService's list, so those screens must be
    		// registered there, not in adActivity.
    		switch(msg.what){
    		case Task.GET_WEATHERINTENT://首页天气
    		{
    			IBaseActivity ia=(IBaseActivity)MainService.getActivityByName("MainActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case Task.GET_GUANGGAO_01://选择医院广告
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegHospitalActivity");
				ia.refresh(4, msg.obj);
    		}
    		break;
    		case Task.GET_GUANGGAO_02://选择科室广告
    		{
    			// GET_GUANGGAO_02 and GET_GUANGGAO_03 both pass code 1; only the target screen
    			// tells them apart.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDepartmentActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case Task.GET_GUANGGAO_04://选择时间广告
    		{
    			IBaseActivity ia=(IBaseActivity)MainService.getActivityByName("RegTimeActivity");
				ia.refresh(3, msg.obj);
    		}
    		break;
    		case Task.GET_GUANGGAO_03://选择医生广告
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDoctorActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case Task.GET_GUODU_01://医院选择界面广告
    		{
    			IBaseActivity ia=(IBaseActivity)MainService.getActivityByName("RegHospitalActivity");
				ia.refresh(5, msg.obj);
    		}
    		break;
    		case Task.GET_GUODU_02://科室选择界面广告
    		{
    			IBaseActivity ia=(IBaseActivity)MainService.getActivityByName("RegDepartmentActivity");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		
    		default:
    			break;
    		}
    	}
    };
    /**
     * Returns the first screen whose full class name contains "." plus name, or null if none does.
     * For example, a.b.MainActivity matches "MainActivity" but a.b.XMainActivity does not.
     */
    public static Activity getActivityByName(String name) {
 	    Activity ac = null;  
 	    for (Iterator<Activity> iterator = adActivity.iterator(); iterator.hasNext();) 
 	    {  
 	       ac =  iterator.next();
 	       if (ac.getClass().getName().indexOf("."+name) >= 0)
 	       {
 	    	   return ac; 
 	       }
 	    }
 	    return   null;
    }
    /**
     * Drops at most one earlier entry whose class name contains this activity's full class name,
     * then appends the new activity, so a re-created screen replaces its old instance.
     */
    public static synchronized void addActivity(Activity activity){
    	String name = activity.getClass().getName();
    	int num = 0;
    	for (Iterator<Activity> iterator = adActivity.iterator(); iterator.hasNext();) 
   	 {  
	       Activity ac =  iterator.next();
	       if (ac.getClass().getName().indexOf(name) >= 0)
	       {
	    	   adActivity.remove(num);
	    	   // The loop must end right after remove, because another next() on the changed
	    	   // ArrayList would throw ConcurrentModificationException.
	    	   break; 
	       }
    	   num++;
         }
    	adActivity.add(activity);
    }
}
