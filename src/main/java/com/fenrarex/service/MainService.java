/*
 * Runs one worker thread per service instance that serves the static allTask queue in order. Each
 * Task's ID picks a DataService call, and the result goes as a Message to a Handler on the main
 * thread. The Handler maps the same ID to a screen registered in allActivity and passes the result
 * to its IBaseActivity.refresh, with a code that tells that screen which request answered. Screens
 * join through addActivity and are found with getActivityByName, which AdvertService also calls.
 * Nothing is served until the service has been started and onCreate has launched the thread.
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
 * 后台线程，维护任务列表和Activty列表
 */
public class MainService extends Service implements Runnable{
    /**
     * Read by the worker on every pass of run.
     */
    public boolean isrun=false;
    /**
     * Created once in onCreate; onRebind and onUnbind act on this same Thread object.
     */
    Thread t=null;
    /**
     * Served from index 0, so the oldest added task runs first. Copy-on-write lets other threads
     * add while the worker reads.
     */
    public static List<Task> allTask=new CopyOnWriteArrayList<Task>();
	/**
	 * addActivity keeps one entry per class, so lookups reach the newest instance of a screen.
	 */
	public static ArrayList<Activity> allActivity = new ArrayList<Activity>();
    @Override
    public void onCreate() {
    	super.onCreate();
    	// Must come before t.start(): a thread that read isrun as false would leave run at once
    	// and never serve the queue.
    	isrun=true;
        t=new Thread(this);
    	t.start();
    }
    
    @Override
    public void onRebind(Intent intent) {
    	t.start();
    }
    @Override
    public boolean onUnbind(Intent intent) {
    	t.stop();
    	// Returning false tells Android not to call onRebind when clients bind again.
    	return false;
    }
    
	/**
	 * allTask is static, so tasks can be queued before onCreate. They wait there until the worker
	 * thread starts. Adding takes no lock (the worker holds it through a request): the list itself
	 * is safe to change from both threads.
	 */
	public static void newTask(Task task){
		allTask.add(task);
	}
    @Override
	public IBinder onBind(Intent intent) {
		return null;
	}
    public void run(){
		// Each pass serves at most one task and then sleeps 100 ms, even when the queue is empty.
		// Five queued tasks therefore take at least five passes, about 500 ms plus their calls.
		while(isrun){
    		try{
				// The lock is held for the whole DataService call, so any other code that
				// synchronizes on allTask waits until that task is finished.
				synchronized ( allTask ) {
			    	if(allTask.size()>0){
			    		// Reading index 0 after the size check holds because, in the code shown,
			    		// only this thread removes tasks.
			    		Task task=allTask.get(0);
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
    			// Catches whatever escapes a pass, so one failure does not end the worker thread.
    			e.printStackTrace();
    		}
    	}
    }
    /**
     * what is set before the call, so the Handler can route the result even when several IDs share
     * one DataService method.
     */
    public void doTask(Task task){
 		// obtainMessage takes a pooled Message already aimed at hand, so sendMessage below
 		// delivers it to that Handler.
 		Message mess=hand.obtainMessage();
		mess.what=task.getTaskID();
		try{
			// Several IDs share one DataService call: 4, 5 and 32 call getHospital, 9, 10 and 16
			// call getDate, and 48 to 64 call getURLCommercials. The ID alone decides where the
			// handler sends the result. An ID with no case here still sends a message with a null
			// obj and is then removed.
			switch(task.getTaskID()){
			case 0:
				// getWeather receives the service itself rather than the Task, so ID 0 uses no
				// task data here.
				mess.obj=DataService.getWeather(MainService.this);
				break;
			case 1:
				mess.obj=DataService.sendUserDto(task);
				break;
			case 2:
				mess.obj=DataService.login(task);
				break;
			case 3:
				mess.obj=DataService.getPassWord(task);
				break;
			case 4:
				mess.obj=DataService.getHospital(task);
				break;
			case 5:
				mess.obj=DataService.getHospital(task);
				break;
			case 6:
				mess.obj=DataService.getHospitalDetail(task);
				break;
			case 7:
				mess.obj=DataService.getDepartment(task);
				break;
			case 8:
				mess.obj=DataService.getDoctor(task);
				break;
			case 9:
				mess.obj=DataService.getDate(task);
				break;
			case 10:
				mess.obj=DataService.getDate(task);
				break;
			case 11:
				mess.obj=DataService.getRegisteredNotice(task);
				break;
			case 12:
				mess.obj=DataService.getCollection(task);
				break;
			case 13:
				mess.obj=DataService.delCollection(task);
				break;
			case 14:
				mess.obj=DataService.sendResRush(task);
				break;
			case 15:
				mess.obj=DataService.sendResDoc(task);
				break;
			case 16:
				mess.obj=DataService.getDate(task);
				break;
			case 17:
				mess.obj=DataService.getFamous(task);
				break;
			case 19://寻医问药--》科室分类
				mess.obj=DataService.getLineDepartment(task);
				break;
			case 20://查询城市(助理签约定义的)
				mess.obj=DataService.getCity(task);
				break;
			case 21://寻医问药--》疾病分类
				mess.obj=DataService.getDiseaselist(task);
				break;
			case 22://查询某种疾病的专家
				mess.obj=DataService.getDiseaselistDoctor(task);
				break;
			case 23://查询科室专家
				mess.obj=DataService.getDepDoctor(task);
				break;
			case 24://查询城市专家
				mess.obj=DataService.getCityDoctor(task);
				break;
			case 25://家庭档案-修改档案信息(或添加家庭成员)
				mess.obj=DataService.getEditMember(task);
				break;
			case 26://意见反馈
				mess.obj=DataService.sendFeedBackMsg(task);
				break;
			case 29://查询挂号病历列表
				mess.obj=DataService.getRegistered(task);
				break;
			case 31://查询留言
				mess.obj=DataService.exitRegister(task);
				break;
			case 32://签约医院查寻
				mess.obj=DataService.getHospital(task);
				break;
			case 33://家庭档案内容
				mess.obj=DataService.getArchivesFamilyContent(task);
				break;
			case 34://家庭档案-修改体质
				mess.obj=DataService.upPhysique(task);
				break;
			case 35://家庭档案-修改疾病
				mess.obj=DataService.upIll(task);
				break;
			case 36://家庭档案-修改用药
				mess.obj=DataService.upDrug(task);
				break;
			case 37://家庭档案体质
				mess.obj=DataService.getArchivesPhysique(task);
				break;
			case 38://查询疾病
				mess.obj=DataService.getIll(task);
				break;
			case 40://查询案例分类
				mess.obj=DataService.getCaseType(task);
				break;
			case 41://查询病历分类（各类别对应的数量）
				mess.obj=DataService.getCaseCount(task);
				break;
			case 42://查询病历
				mess.obj=DataService.getFindCase(task);
				break;
			case 43:
				mess.obj=DataService.delCamera(task);
				break;
			case 46://表抽查询
				mess.obj=DataService.getSubscribe(task);
				break;
			case 48:
				mess.obj=DataService.getURLCommercials(task);				
				break;
			case 49:
				mess.obj=DataService.getURLCommercials(task);
				break;
			case 50:
				mess.obj=DataService.getURLCommercials(task);
				break;
			case 51:
				mess.obj=DataService.getURLCommercials(task);
				break;
			case 52:
				mess.obj=DataService.getURLCommercials(task);
				break;
			case 53:
				mess.obj=DataService.getURLCommercials(task);								
				break;
			case 54:
				mess.obj=DataService.getURLCommercials(task);								
				break;
			case 55:
				mess.obj=DataService.getURLCommercials(task);								
				break;
			case 60:
				mess.obj=DataService.getURLCommercials(task);
				break;
			case 61:
				mess.obj=DataService.getURLCommercials(task);
				break;				
			case 62:
				mess.obj=DataService.getURLCommercials(task);				
				break;
			case 63:
				mess.obj=DataService.getURLCommercials(task);			
				break;
			case 64:
				mess.obj=DataService.getURLCommercials(task);
				break;
			case 65://查询更新
				mess.obj=DataService.getVersion(task);
				break;
			case 66://查询版本信息
				mess.obj=DataService.getVersion(task);
				break;
			case 67:
				mess.obj=DataService.getDoctor(task);
				break;
			case 73:
				mess.obj=DataService.sendResRush(task);
				break;
			case 74:
				mess.obj=DataService.quickRegister(task);
				break;
			case 75:
				mess.obj=DataService.getDoctorByDepId(task);
				break;
			case 77://心电传图
				mess.obj=DataService.uploadHealthData(task);
				break;
			case 78://查询心电
				mess.obj=DataService.showECG(task);
				break;
			case 80://血压传图
				mess.obj=DataService.uploadHealthData(task);
				break;
			case 81://查询血压
				mess.obj=DataService.showBP(task);
				break;
			case 83://血氧传图
				mess.obj=DataService.uploadHealthData(task);
				break;
			case 84://查询血氧
				mess.obj=DataService.showSPO(task);
				break;
			case 86://血糖传图
				mess.obj=DataService.uploadHealthData(task);
				break;
			case 87://查询血糖
				mess.obj=DataService.showGLU(task);
				break;
			case 89://体脂传图
				mess.obj=DataService.uploadHealthData(task);
				break;
			case 90://查询体脂
				mess.obj=DataService.showFat(task);
				break;
			case 92://体温传图
				mess.obj=DataService.uploadHealthData(task);
				break;
			case 93://查询体温
				mess.obj=DataService.showTemp(task);
				break;
			case 95://心电数据
				mess.obj=DataService.showECG(task);
				break;
			case 96://血压数据
				mess.obj=DataService.showBP(task);
				break;
			case 97://血氧数据
				mess.obj=DataService.showSPO(task);
				break;
			case 98://血糖数据
				mess.obj=DataService.showGLU(task);
				break;
			case 99://体脂数据
				mess.obj=DataService.showFat(task);
				break;
			case 100://体温数据
				mess.obj=DataService.showTemp(task);
				break;
			case 102://查询粪尿常规
				mess.obj=DataService.getYan(task);
				break;
			default:
				break;
			}
	
			// Reached only if the call returned without throwing; the Handler then runs the result
			// on the main thread, not on this worker.
			hand.sendMessage(mess);
			allTask.remove(task);
		}catch(Exception e){
			e.printStackTrace();
			// Removing on failure too is required: otherwise the failing task would stay at index
			// 0, be retried every 100 ms and hold back every later task.
			allTask.remove(task);
		}
   }
    /**
     * Built while the service object is constructed on the main thread, so it uses that thread's
     * Looper and every refresh below runs on the UI thread.
     */
    private Handler hand=new Handler(){
    	public void handleMessage (Message msg){
    		super.handleMessage(msg);
    		// Each case looks up one screen and passes a code whose meaning belongs to that
    		// screen. One screen can receive several codes, each from a different ID.
    		switch(msg.what){
    		case 0://首页
    		{
    			// getActivityByName returns null when no matching screen is registered, so the
    			// screen has to be added before its request finishes.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("MainActivity");
				ia.refresh(0, msg.obj);
    		}	
    		break;
    		case 1://用户注册
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("UserRegisteredActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case 2://用户登录
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("UserLoginActivity");
				ia.refresh(0, msg.obj);
    		}
			break;
    		case 3://找回密码
    		{
    			// Same screen as ID 2: UserLoginActivity tells the getPassWord result from the
    			// login result by code 1 versus 0.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("UserLoginActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 4://查询医院
    		{
    			// RegHospitalActivity gets codes 0 (ID 6), 1 (ID 7), 2 (ID 4), 4 (ID 49), 5 (ID
    			// 60) and 6 (ID 65) from this handler.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegHospitalActivity");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		case 6://医院详情页
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegHospitalActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case 7://科室查询
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegHospitalActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 8://医生查询
    		{
    			// IDs 8 and 67 both call getDoctor, but 8 goes to RegDepartmentActivity with code
    			// 0 and 67 goes to RegDoctorActivity with code 3.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDepartmentActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case 9://时间查询
    		{
    			// IDs 9, 10 and 16 share getDate but land on RegDoctorActivity with code 0,
    			// RegisteredCollectionActivity with code 0 and RegTimeActivity with code 5.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDoctorActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case 10://时间查询
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegisteredCollectionActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case 11://获取挂号登记界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegisteredNoticeActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case 12://收藏号源
    		{
    			// RegisteredCollectionActivity gets code 0 from ID 10, 1 from ID 13 and 2 from ID
    			// 12.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegisteredCollectionActivity");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		case 13://删除收藏号源
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegisteredCollectionActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 14://快速挂号
    		{
    			// RegTimeActivity receives 1 (ID 14), 2 (ID 15), 3 (ID 52), 4 (IDs 63 and 64), 5
    			// (ID 16) and 6 (ID 102). ID 73 makes the same sendResRush call as 14 but goes to
    			// GuestQuicktoregister.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegTimeActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 15://进入预约挂号
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegTimeActivity");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		case 16://显示就诊人信息
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegTimeActivity");
				ia.refresh(5, msg.obj);
    		}
    		break;
    		case 25://显示就诊人信息
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("ConfigUserContentActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case 29://查询挂号病历列表
    		{
    			// RegisteredRecordActivity gets code 0 from ID 29, 1 from ID 31 and 3 from ID 54.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegisteredRecordActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case 31://查询留言
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegisteredRecordActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 32://签约医院查寻
    		{
    			// ID 32 calls getHospital like ID 4 but answers RegAreaActivity with code 0. ID 48
    			// gives that screen code 1.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegAreaActivity");
				ia.refresh(0, msg.obj);
    		}
    		break; 		
    		case 48://区县查询
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegAreaActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 49://自助签约医院查询
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegHospitalActivity");
				ia.refresh(4, msg.obj);
    		}
    		break;
    		case 50://查询科室选择界面
    		{
    			// RegDepartmentActivity gets code 0 from ID 8, 1 from ID 50 and 2 from ID 61.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDepartmentActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 51://查询医生选择界面
    		{
    			// RegDoctorActivity gets 0 (ID 9), 1 (ID 51), 2 (ID 62), 3 (ID 67) and 4 (ID 75).
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDoctorActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 52://查询时间选择界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegTimeActivity");
				ia.refresh(3, msg.obj);
    		}
    		break;
    		case 53://查询挂号结果界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegisteredResultActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;
    		case 54://挂号病历界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegisteredRecordActivity");
				ia.refresh(3, msg.obj);
    		}
    		break;
    		case 55://loading界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("LoadingActivity");
				ia.refresh(0, msg.obj);
    		}
    		break;

    		case 57://消息目录
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("InformationActivity");
    		}
    		break;
    		case 58://消息内容
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("InformationActivity");
    		}
    		break;
    		case 60://医院选择界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegHospitalActivity");
				ia.refresh(5, msg.obj);
    		}
    		break;
    		case 61://科室选择界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDepartmentActivity");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		case 62://医生选择界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDoctorActivity");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		case 63://时间选择界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegTimeActivity");
				ia.refresh(4, msg.obj);
    		}
    		break;
    		// ID 64 reaches RegTimeActivity with the same code 4 as ID 63.
    		case 64:
            {
                IBaseActivity ia=(IBaseActivity)getActivityByName("RegTimeActivity");
                ia.refresh(4, msg.obj);
            }
            break;
    		case 65://查询是否需要更新
    		{
     			// IDs 65 and 66 both call getVersion. 65 sends the result to RegHospitalActivity
     			// with code 6, and 66 sends it to ConfigActivity with code 0.
     			IBaseActivity ia=(IBaseActivity)getActivityByName("RegHospitalActivity");
    			ia.refresh(6, msg.obj);
    		}
    		break;
    		case 66://查询版本信息
    		{
     			IBaseActivity ia=(IBaseActivity)getActivityByName("ConfigActivity");
    			ia.refresh(0, msg.obj);
    		}
    		break;
    		case 67://医生选择界面
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDoctorActivity");
				ia.refresh(3, msg.obj);
    		}
    		break;
    		case 73://查询快速预约挂号
    		{
    			// GuestQuicktoregister gets code 1 from ID 73 and 2 from ID 74, which calls
    			// quickRegister.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("GuestQuicktoregister");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 74://查询快速预约挂号预约
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("GuestQuicktoregister");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		case 75://根据科室id查询医生
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegDoctorActivity");
				ia.refresh(4, msg.obj);
    		}
    		break;
    		case 77://心电传会图
    		{
    			// The six uploads (77, 80, 83, 86, 89, 92) all call uploadHealthData, so only the
    			// ID separates them. They reach HeatlthAddRecord with codes 1 to 6 in that order;
    			// for example, 86 gives refresh(4). Queries 78 to 93 map the same way onto
    			// HealthRecordActivity, and 95 to 100 map onto HealthPictureActivity.
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HeatlthAddRecord");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 78://心电显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthRecordActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 80://血压传会图
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HeatlthAddRecord");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		case 81://血压显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthRecordActivity");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		case 83://血氧传会图
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HeatlthAddRecord");
				ia.refresh(3, msg.obj);
    		}
    		break;
    		case 84://血氧显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthRecordActivity");
				ia.refresh(3, msg.obj);
    		}
    		break;
    		case 86://血糖传会图
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HeatlthAddRecord");
				ia.refresh(4, msg.obj);
    		}
    		break;
    		case 87://血糖显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthRecordActivity");
				ia.refresh(4, msg.obj);
    		}
    		break;
    		case 89://体脂传会图
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HeatlthAddRecord");
				ia.refresh(5, msg.obj);
    		}
    		break;
    		case 90://体脂显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthRecordActivity");
				ia.refresh(5, msg.obj);
    		}
    		break;
    		case 92://体温传会图
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HeatlthAddRecord");
				ia.refresh(6, msg.obj);
    		}
    		break;
    		case 93://体温显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthRecordActivity");
				ia.refresh(6, msg.obj);
    		}
    		break;
    		case 95://心电图显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthPictureActivity");
				ia.refresh(1, msg.obj);
    		}
    		break;
    		case 96://血压显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthPictureActivity");
				ia.refresh(2, msg.obj);
    		}
    		break;
    		case 97://血氧显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthPictureActivity");
				ia.refresh(3, msg.obj);
    		}
    		break;
    		case 98://血糖显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthPictureActivity");
				ia.refresh(4, msg.obj);
    		}
    		break;
    		case 99://体脂显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthPictureActivity");
				ia.refresh(5, msg.obj);
    		}
    		break;
    		case 100://体温显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("HealthPictureActivity");
				ia.refresh(6, msg.obj);
    		}
    		break;
    		
    		case 102://血尿常规显示
    		{
    			IBaseActivity ia=(IBaseActivity)getActivityByName("RegTimeActivity");
				ia.refresh(6, msg.obj);
    		}
    		break;
    		// An ID with no case here, such as 5 or 17, ends up here after its DataService call,
    		// and its result reaches no screen.
    		default:
    			break;
    		}
    	}
    };

	/**
	 * Scans allActivity in insertion order and returns the first screen whose full class name
	 * contains "." plus name, or null when none does or the list is empty. For "MainActivity",
	 * a.b.MainActivity matches and a.b.XMainActivity does not. a.b.MainActivityTwo would also
	 * match, because the test is a substring match.
	 */
	public static Activity getActivityByName(String name) {
 	    Activity ac = null;  
 	    for (Iterator<Activity> iterator = allActivity.iterator(); iterator.hasNext();) {  
 	       ac =  iterator.next();
 	       if (ac.getClass().getName().indexOf("."+name) >= 0)
 	       {
 	    	   return ac; 
 	       }
 	    }
 	    return   null;
    }
    /**
     * Synchronized on the MainService class, so two registrations cannot interleave. It removes at
     * most one earlier entry whose class name contains the new activity's full class name (for
     * a.b.Foo, an entry of a.b.Foo or a.b.FooBar), then appends the new activity at the end.
     */
    public static synchronized void addActivity(Activity activity)
    {
    	String name = activity.getClass().getName();
    	int num = 0;
    	for (Iterator<Activity> iterator = allActivity.iterator(); iterator.hasNext();) {  
	       Activity ac =  iterator.next();
	       if (ac.getClass().getName().indexOf(name) >= 0)
	       {
	    	   allActivity.remove(num);
	    	   // The loop must end right after remove, because calling next() again on the changed
	    	   // ArrayList would throw ConcurrentModificationException.
	    	   break; 
	       }
    	   // num tracks the iterator's position, so remove(num) deletes exactly the entry just
    	   // read.
    	   num++;
         }
    	allActivity.add(activity);
    }
}
