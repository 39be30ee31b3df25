/*
 * Bundles an integer request code with a parameter map, so that one value describes a single
 * request. The public int constants are the codes to choose from; getTaskID tells which request is
 * meant and getTaskParam carries its inputs. Codes are not declared in numeric order: 3 appears
 * after 31, 19 after 20, 68 before 65, and 73 to 76 after 100. No constant uses 69 to 72 or 101,
 * so scan the whole list before picking a value for a new code.
 */
package com.fenrarex.service;

import java.util.Map;

/**
 * Instances are mutable: the code and the map can both be replaced after construction, and nothing
 * checks that a map holds the keys its code needs. Keep every value unique, because a switch using
 * two of these constants as case labels will not compile if they are equal.
 */
public class Task {
	/** 获取天气意图 */
	public static final int GET_WEATHERINTENT = 0;
	/** 上传注册用户信息 */
	public static final int SEND_USER = 1;
	/** 登录 */
	public static final int LOGIN_USER= 2;
	/** 获取医院详细信息 */
	public static final int GET_CONTENT_HOSPITAL= 4;
	/** 获取医院 */
	public static final int GET_HOSPITAL = 5;
	/** 获取简介 */
	public static final int GET_HOSPUTAL_INTRODUCTION = 6;
	/** 获取科室信息*/
	public static final int GET_DEPARTMENT = 7;
	/** 获取医生信息 */
	public static final int GET_DOCTOR=8;
	/** 获取时间 */
	public static final int GET_DATE =9;
	/** 获取改变后的时间 */
	public static final int GET_CDATE = 10;
 	/** 获取通知信息 */
	public static final int GET_NOTIC = 11;
	/** 获取收藏 */
	public static final int GET_COLLECTION = 12;
	/**删除收藏*/
	public static final int DEL_COLLECTION = 13;
	/**可以预约*/
	public static final int RES_RUSH= 14;
	/**快速挂号预约*/
	public static final int RES_DOC = 15;
	/**刷新当前选择预约医生，就诊日期*/
	public static final int REF_DOC_DATE = 16;
	/**获取专家信息*/
	public static final int RES_FAMOUS= 17;
	/**获取名医信息*/
	public static final int RES_NATIONAL= 18;
	/** 获取专家介绍 */
	public static final int GET_CITY=20;
	/**获取医生列表科室 */
	public static final int GET_lINEDEPARTMENT=19;
	/** 获取医生列表，病种（医生）*/
	public static final int GET_DISEASELIST=21;
	/**  获取医生列表病种（医生）*/
	public static final int GET_DISEASELISTDOCTOR=22;
	/** 获取医生列表医生介绍详细信息 */
	public static final int GET_lINEDEPARTMENTDOCTOR=23;
	/** 获取专家介绍科室列表 */
	public static final int GET_CITYDOCTOR=24;
	/** 获取修改就诊人信息*/
	public static final int GET_EDITMEMBER=25;
	/** 上传意见反馈 */
	public static final int UPLOAD_FEEDBACK = 26;
	/** wap 链接*/  
	public static final int GET_INFOTITLE=27;
	/** 根据文章id 获取到内容 */
	public static final int GET_INFOCONTENT=28;
	/** 已挂号信息*/
	public static final int GET_REGISTERED=29;
	/** 进入个人中心 */
	public static final int GET_MESSAGE = 31;
	/** 密码修改 */
	public static final int GET_PASSWORD = 3;
	/** 该医生被挂完 显示下一位医生 */
	public static final int DOCTOR_REGISTERED=30;
	/** 市列表 */
	public static final int GET_AREA = 32;
	// 家医随访
	/** 获取家庭成员 */
	public static final int GET_FAMILY = 33;
	/** 添加体质 */
	public static final int UP_PHYSIQUE = 34;
	/** 添加生活习惯 */
	public static final int UP_ILL = 35;
	/** 添加用药 */
	public static final int UP_DRUG = 36;
	/** 获取体质 */
	public static final int GET_PHYSIQUE = 37;
	/** 获取生活习惯 */
	public static final int GET_ILL = 38;
	/** 获取用药 */
	public static final int GET_DRUG = 39;
	/** 获取病症分类 */
	public static final int GET_CASETYPE = 40;
	/** 获取病例数 */
	public static final int GET_CASECOUNT = 41;
	/** 获取查看病例*/
	public static final int GET_FINDCASE = 42;
	/**删除相机*/
	public static final int DEL_CAMERA = 43;
	/**发送随访数据*/
	public static final int SEND_HOME_DATA = 44;
	/**获取历史随访数据*/
	public static final int GET_HOME_HISTORY = 45;
	/**获取随访内容*/
	public static final int GET_SUBSCRIBE = 46;
	/** 发送生活习惯、体质、用药情况 */
	public static final int SEND_HOME_FAT_DATA = 47;
	/** 获取所有 -动画广告*/
	public static final int GET_GUANGGAO = 48;
	/** 获取广告01 */
	public static final int GET_GUANGGAO_01 = 49;
	/** 获取广告02 */
	public static final int GET_GUANGGAO_02 = 50;
	/** 获取广告03 */
	public static final int GET_GUANGGAO_03 = 51;
	/** 获取广告04 */
	public static final int GET_GUANGGAO_04 = 52;
	/** 获取广告05 */
	public static final int GET_GUANGGAO_05 = 53;
	/** 获取广告06 */
	public static final int GET_GUANGGAO_06 = 54;
	/** 获取广告07 */
	public static final int GET_GUANGGAO_07 = 55;
	/** 获取广告08 */
	public static final int GET_GUANGGAO_08 = 56;
	/** 获取新闻类别、时间 ...广告 */
	public static final int GET_INFORMATION = 57;
	/** 获取新闻标题 */
	public static final int TITLE_INFORMATION = 58;
	/** 获取新闻简要内容 */
	public static final int GET_INFORMATIONCONETNT = 59;
	/** 获取图片过度页面 */
	public static final int GET_GUODU_01 = 60;
	/**获取图片过度页面*/
	public static final int GET_GUODU_02 = 61;
	/**获取图片过度页面*/
	public static final int GET_GUODU_03 = 62;
	/**获取图片过度页面*/
	public static final int GET_GUODU_04 = 63;
	/**获取图片过度页面*/
	public static final int GET_GUODU_05 = 64;
	/** 获取医院信息全部 */
	public static final int GET_CONTENT_HOSPITAL_ALL =68;
	/**检查更新*/
	public static final int GET_VERSION =65;
	/**
	 * Code 66 sits one above GET_VERSION (65) and, like 67 below, has no description of its own,
	 * so only its value tells it apart from the other codes.
	 */
	public static final int GET_VERSION_1 =66;
	public static final int GET_DOCTOR_1   =67;
	/**收无创心电仪*/
	public static final int TRANSMIT_ECG_DATA = 77;
	/**显示无创心电仪*/
	public static final int SHOW_ECG_DATA = 78;
	/**删除无创心电仪*/
	public static final int DELETE_ECG_DATA = 79;
	
	/**收无创血压仪*/
	public static final int TRANSMIT_BP_DATA = 80;
	/**显示无创血压仪*/
	public static final int SHOW_BP_DATA = 81;
	/**删除无创血压仪*/
	public static final int DELETE_BP_DATA = 82;
	
	/**收血氧*/
	public static final int TRANSMIT_SPO_DATA = 83;
	/**显示血氧*/
	public static final int SHOW_SPO_DATA = 84;
	/**删除血氧*/
	public static final int DELETE_SPO_DATA = 85;
	
	/**收血糖*/
	public static final int TRANSMIT_GLU_DATA = 86;
	/**显示血糖*/
	public static final int SHOW_GLU_DATA = 87;
	/**删除血糖*/
	public static final int DELETE_GLU_DATA = 88;
	
	/**收脂肪仪*/
	public static final int TRANSMIT_FAT_DATA = 89;
	/**显示脂肪仪*/
	public static final int SHOW_FAT_DATA = 90;
	/**删除脂肪仪*/
	public static final int DELETE_FAT_DATA = 91;
	/**收温度*/
	public static final int TRANSMIT_TEMP_DATA = 92;
	/**显示温度*/
	public static final int SHOW_TEMP_DATA = 93;
	/**删除温度*/
	public static final int DELETE_TEMP_DATA = 94;
	/**显示无创心电仪图片*/
	public static final int SHOW_ECG_DATA_PIC = 95;
	/**显示无创血压仪图片*/
	public static final int SHOW_BP_DATA_PIC = 96;
	/**显示血氧图片*/
	public static final int SHOW_SPO_DATA_PIC = 97;
	/**显示血糖图片*/
	public static final int SHOW_GLU_DATA_PIC = 98;
	/**显示血脂图片*/
	public static final int SHOW_FAT_DATA_PIC = 99;
	/**显示温度图片*/
	public static final int SHOW_TEMP_DATA_PIC = 100;
	/**验证网络获取当前位置*/
	public static final int YANZHENG = 102;
	/**快速挂号判断就诊人为空*/
	public static final int GET_QUICKREGISTERTORUSH = 73;
	/**快速挂号判断该医生被挂完*/
	public static final int GET_QUICKREGISTERTORUSHTODOC = 74;
	/**获取挂号判断医生*/
	public static final int GET_DOCTORBYDEPTID = 75;
	/**获取医生被挂完 显示下一位医生*/
	public static final int GET_DOCTORCHANG = 76;
	/**
	 * Meant to hold one of the constants above, though any int is accepted.
	 */
	private int taskID;
	/**
	 * Raw Map, so keys and values are untyped Objects: a reader must know which keys go with the
	 * code and cast the values itself. It is null when null was passed in.
	 */
	private Map taskParam;
	/**
	 * Stores the given map reference as it is, without copying, so later changes the caller makes
	 * to that map are seen through getTaskParam.
	 */
	public Task(int taskID, Map taskParam) {
		super();
		this.taskID = taskID;
		this.taskParam = taskParam;
	}
	public int getTaskID() {
		return taskID;
	}
	/**
	 * Changing the code leaves the map untouched, so the two can stop matching.
	 */
	public void setTaskID(int taskID) {
		this.taskID = taskID;
	}
	/**
	 * Returns the stored map itself, so a caller that modifies it changes this task's parameters.
	 */
	public Map getTaskParam() {
		return taskParam;
	}
	/**
	 * Replaces the whole map; nothing from the previous map is kept.
	 */
	public void setTaskParam(Map taskParam) {
		this.taskParam = taskParam;
	}
	
}
