/*
 * Holds app-wide constants: build switches, result codes, server and weather addresses, local file
 * paths, database, table and column names, and the SQL that creates and drops the user, scale,
 * city and sys tables. Several values are built by concatenating other constants, some of them
 * declared further down. These still get their full text because the fields they use are
 * compile-time constants, reached through the Const prefix. SDPATH is the exception: it calls
 * Environment when the class is first loaded.
 */
package com.fenrarex.util;

import android.os.Environment;

import java.io.File;

/**
 * 常量
 */
public class Const {
	/**生产版本（true）|测试版本（false）*/
	public static final boolean PRODUCE_VERSION=false;
	/**连接版本（true）|  mock版本（false）*/
	public static final boolean CONNECT_VERSION=false;
	/**是否更多用户  true*/
	public static final boolean VERSION_MORE_USERS=true;
	/**常规*/
	public final static int BOOTH_VERSION=1;
	/** 成功-没有错误 */
	public final static int RIGHT_00=0;	
	/**定位失败*/
	public final static int LOC_ERROR_01=-1;
	
	public static final int CHOOSE_12=12;
	/**血压仪*/
	public static final int CHOOSE_8=8;
	/**体重*/
	public static final int CHOOSE_5=5;
	
	/** 登陆注册地址  */
	public static final String loginUrl = "http://www.scale-cloud.example/service/ehealth_userLogin?dtype=01";
	/**
	 * Already carries a query string, so any further parameters must be appended with & rather
	 * than ?. The same holds for loginUrl above.
	 */
	public static final String regUrl = "http://www.scale-cloud.example/service/register?code=utf-8&dtype=01";
	
	public static final String LOGIN_URL="http://www.scale-cloud.example/service/ehealth_userLogin?username=demo_user&pwd=PASSWORD_PLACEHOLDER&dtype=01";
	
	
	/** 天气查询地址 */
	public static final String WEATHER_HTTPURL = "http://www.google.com/ig/api?hl=zh_CN&ie=utf-8&oe=utf-8&weather=";
	/** 文件存储路径 */
	public static final String SDPATH = Environment
			.getExternalStorageDirectory().getPath();
	/** 包名路径*/
	public static final String PACKAGEPATH = Const.MPATH + File.separator + "fenrarex";
	/** 天气文件存放的路径 */
	public static final String WEATHER_PATH = Const.MPATH + File.separator;
	/**
	 * A path with no leading slash. With Android's / separator, PACKAGEPATH above becomes
	 * data/data/com.fenrarex.yuyueguahao/fenrarex, WEATHER_FILENAME adds /weather.xml to that, and
	 * UPDATE_PATH below becomes data/data/com.fenrarex.yuyueguahao/update.txt.
	 */
	public static final String MPATH="data/data/com.fenrarex.yuyueguahao";
	/** 天气文件名称 */
	public static final String WEATHER_FILENAME = PACKAGEPATH + File.separator
			+ "weather.xml";	
	/** 更新文件路径*/
	public static final String UPDATE_PATH=MPATH+File.separator + "update.txt";
	/**
	 * Kept separate from DATABASE_VERSION (2) below; changing one does not change the other.
	 */
	public static final int VERSION = 1;
	public static final String DATABASE_NAME = "dzc.db";
    public static final String DATABASE_CITY="city.db";
    public static final String DATABASE_SYS ="sys.db";
	/** 用户数据soup */
	public final static String[] USER_CONDITION = { "userid", "name", "pwd",
			"sex", "age", "goalWeight", "goalHeight", "heightUnit",
			"weightUnit", "pswStatus" };
	/** 电子秤数据soup */
	public final static String[] DZC_CONDITION = { "newid", "userid", "weight",
			"weightDate" };
	/** 用户数据表 */
	public final static String TABLE_USER = "userinfo";
	/** 电子秤数据表 */
	public final static String TABLE_DZC = "dzcinfo";
	public final static String TABLE_DEVICE="vnews_device";
	/** 城市天气表 */
	public final static String TABLE_CITY="city";
	public static final String TABLE_SYS ="sys";
	
	/** 性别 */
	public final static String COL_SEX = "sex";
	/** 默认体重 kg*/
	public final static int GOAL_WEIGHT = 65;
	/** 默认身高 cm*/
	public final static int GOAL_HEIGHT = 170;
	/** 设备状态 */
	public static final String STATUS = "STATUS";
	
	// 最高体重
	public final static int MAXWEIGHT = 300;
	// 最低体重
	public final static int MINWEIGHT = 5;
	// 最高身高
	public final static int MAXHEIGHT = 250;
	// 最低身高
	public final static int MINHEIGHT = 10;
	/**
	 * 注册登录状态;1，注册 2：登录 3：电子秤数据 4：个人资料
	 */
	public final static int DZC_REG = 1;
	public final static int DZC_LOGIN = 2;
	public final static int DZC_WEIGHT = 3;
	public final static int DZC_NODIFY = 4;

	// USER
	public final static String COL_USERID = "userid";

	public final static String COL_AGE = "age";
	public final static String COL_HEIGHT = "height";
	public final static String COL_WEIGHT = "weight";

	// 体脂计体重
	public final static String COL_MOISTURE = "moisture";
	public final static String COL_ADIPOSERATE = "adiposerate";
	public final static String COL_BMI = "bmi";
	public final static String COL_BONE = "bone";
	public final static String COL_VISCERALFAT = "visceralfat";
	public final static String COL_MUSCLE = "muscle";
	public final static String COL_THERMAL = "thermal";
	public final static String COL_ALLEVEL = "allevel";

	public final static String COL_IMPEDANCE = "impedance";
	/**
	 * Same text as KEY_CITY_TIME below, but the two are separate constants, so editing one leaves
	 * the other unchanged.
	 */
	public final static String COL_TIME = "time";
	public final static String COL_UPLOADFLAG = "uploadflag";
	public final static String COL_DIVUSERID = "divuserid";

	// 创建表SQL
	public static final String CREATE_USER_TABLE = "create table "
			+ "userInfo"
			+ " ("
			+ "userid varchar(30) PRIMARY KEY,"
			+ "sex varchar(4),"
			+ "age varchar(30),"
			+ "waist varchar(30),"
			+ "height varchar(30)," + "weight varchar(30)" + ");";
	/**
	 * SQLite matches table names without regard to case, so dzcInfo here and dzcinfo in TABLE_DZC
	 * name the same table, as do userInfo above and TABLE_USER. Because newid is declared INTEGER
	 * PRIMARY KEY, it becomes the rowid, and SQLite fills it in when an insert leaves it out.
	 */
	public static final String CREATE_DZC_TABLE = "create table " + "dzcInfo"
			+ " (" + "newid INTEGER PRIMARY KEY," + "userid varchar(30),"
			+ "weight varchar(30)," + "weightDate varchar(30)" + ");";
	/**
	 * With IF EXISTS, running the drop when the table is missing raises no error.
	 */
	public static final String UP_USER_TABLE = "DROP TABLE IF EXISTS "
			+ "userInfo";
	public static final String UP_DZC_TABLE = "DROP TABLE IF EXISTS "
			+ "dzcInfo";
	/** ====天气部分==== */
	// weather
	/** 数据库版本号 */
	public static final int DATABASE_VERSION = 2;
	/**城市天气表创建SQL*/
	public static final String CREATE_TABLE_CITY=
			"CREATE TABLE "+TABLE_CITY+"("+
			Const.KEY_CITY_ID+" Integer primary key,"+//编号
			Const.KEY_CITY_NAME+" text not null,"+  //城市
			Const.KEY_CITY_TIME + " text not null," +//最新更新天气时间
			Const.KEY_CITY_DATETIME + " text," +//服务器时间
			Const.KEY_CITY_CONDITION + " text," +  //当前天气
			Const.KEY_CITY_TEMP + " text," +//当前温度
			Const.KEY_CITY_HUM + " text," +  //当前湿度
			Const.KEY_CITY_WIND + " text," +//当前风况
			Const.KEY_CITY_ICONURL+" text," +//当前天气图片
			Const.KEY_CITY_WEEK+" text," +//星期几
			Const.KEY_CITY_LOW+" text," +//最低气温
			Const.KEY_CITY_HIGH+" text" +//最高气温
			")";
	/**
	 * With the key constants filled in, this reads CREATE TABLE sys(_id Integer primary key,number
	 * Integer not null). CREATE_TABLE_CITY likewise expands to CREATE TABLE city(_id Integer
	 * primary key,name text not null,time text not null,datetime text,…,high text).
	 */
	public static final String CREATE_TABLE_SYS =
			"CREATE TABLE "+TABLE_SYS+"(" +
					Const.KEY_SYS_ID +" Integer primary key," +//编号
					Const.KEY_SYS_NUMBER +" Integer not null" +//版本号
					")";
	// 城市表字段
	/**编号*/
	public static final String KEY_CITY_ID="_id";
	/**城市名*/
	public static final String KEY_CITY_NAME="name";
	/**最新更新天气时间*/
	public static final String KEY_CITY_TIME="time";
	/**服务器时间*/
	public static final String KEY_CITY_DATETIME="datetime";
	/**当前天气*/
	public static final String KEY_CITY_CONDITION="condition";
	/**温度*/
	public static final String KEY_CITY_TEMP="temp";
	/**湿度*/
	public static final String KEY_CITY_HUM="hum";
	/**风况*/
	public static final String KEY_CITY_WIND="wind";
	/**天气图片*/
	public static final String KEY_CITY_ICONURL="icon";
	/**星期几*/
	public static final String KEY_CITY_WEEK="week";
	/**最低气温*/
	public static final String KEY_CITY_LOW="low";
	/**最高气温*/
	public static final String KEY_CITY_HIGH="high";
	
	// 版本升级字段
	/**编号*/
	public static final String KEY_SYS_ID="_id";
	/**版本号*/
	public static final String KEY_SYS_NUMBER="number";
}
