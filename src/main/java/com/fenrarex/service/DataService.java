/*
 * Acts as the static gateway between the app's screens and a remote HTTP service. Almost every
 * method passes task.getTaskParam() to HttpQuery with a fixed service path and endpoint name,
 * parses the JSON reply with org.json, and maps it into DTOs, lists or raw maps. getWeather
 * instead reads a city code from local config through a Context and caches the downloaded page in
 * a file. There are no static fields, so calls share no state and need no order. Failures are
 * mostly absorbed, and each method signals them its own way: an empty or partial list, a default
 * string, a half-filled object or null.
 */
package com.fenrarex.service;

import android.content.Context;

import com.fenrarex.dto.ArchivesDto;
import com.fenrarex.dto.CameraDto;
import com.fenrarex.dto.DateDto;
import com.fenrarex.dto.DepartmentDto;
import com.fenrarex.dto.DoctorDto;
import com.fenrarex.dto.FamousDoctorDto;
import com.fenrarex.dto.HealthElementDto;
import com.fenrarex.dto.HospitalDto;
import com.fenrarex.dto.RegResultDto;
import com.fenrarex.dto.RegisteredRecordDto;
import com.fenrarex.dto.TimeDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.util.Const;
import com.fenrarex.util.HttpQuery;

import java.io.BufferedReader;
import java.io.File;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLConnection;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Collections;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 网络请求获取数据
 */
public class DataService {

	/**
	 * 查询天气
	 */
	public static String getWeather(Context context) {
		//从配置文件中获取天气所需要的城市代码,没有则为默认
		DBService dbService = new DBService(context);
		// The city code is read from the local config store under the key "weatherid". It picks
		// both the cache file name and the page that is requested.
		String weatherid = dbService.getConfigItem("weatherid");
		// Null, empty and the literal text "null" all fall back to one fixed default code, so a
		// request is always made for some city.
		if(weatherid == null || weatherid.equals("") || weatherid.equals(null)|| weatherid.equals("null")){
			weatherid = "101030100";
		}
		
		
	// Each city code gets its own cache file under Const.WEATHER_PATH, named after the code plus
	// ".txt". A later download for the same code overwrites that file.
	File sdcard = new File(Const.WEATHER_PATH + weatherid + ".txt");
		
		StringBuffer sb =null;

		try {
			// createNewFile throws IOException when the parent folder is missing. That case lands
			// in the catch below and returns the "time out" marker.
			if (!sdcard.exists()) {
				sdcard.createNewFile();
			}
			// The request address is built from the city code followed by ".html". Only the code
			// varies between calls.
			URL url = new URL(new StringBuilder("http://m.weather.com.cn/data/").append(weatherid).append(".html").toString());
			URLConnection connection = url.openConnection();

			connection.connect();
			InputStream is = connection.getInputStream();
			FileOutputStream fos = new FileOutputStream(sdcard);
			
			byte data[] = new byte[1024];
			int count = 0;
			
			
			// The body is copied in 1024-byte chunks, and only the count that read returned is
			// written. For example, a 2500-byte body is written as 1024, 1024 and then 452 bytes.
			while((count = is.read(data)) != -1){
				fos.write(data, 0, count);
			}
			
			// The text is read back from the cached file rather than from the network stream.
			// FileOutputStream writes straight to the file, so the bytes are already there before
			// the later flush.
			FileInputStream fis = new FileInputStream(sdcard);
			BufferedReader br = new BufferedReader(new InputStreamReader(fis));
			String line = null;
		    sb = new StringBuffer();
		    
			// readLine drops line terminators, so all lines are joined with no separator. The
			// bytes are decoded with the platform default charset.
			while((line = br.readLine()) !=null){
				sb.append(line);
			}
			
			fos.flush();
			fos.close();
			is.close();
			br.close();
			fis.close();
			
		} catch (MalformedURLException e) {
			e.printStackTrace();
			
			// Any failure to build the URL, connect, read or write returns the marker "time out",
			// which contains a space. Callers must compare against that text instead of parsing
			// it.
			return "time out";
		} catch (IOException e) {
			e.printStackTrace();
			
			return "time out";
		}
		
		// sb cannot be null here, because every path that leaves it null returns from a catch
		// first.
		return sb.toString();
	}

	/**
	 * 用户注册
	 */
	public static Map sendUserDto(Task task) {
		// The map is returned even when parsing fails part-way, holding whatever was read before
		// the failure. For example, if "result" is missing, it holds only "message".
		Map map = null;
		try {
			map = new HashMap();
			String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android","memberRegister.ezt", task.getTaskParam());
			// The payload sits as JSON text under the top-level "jsondata" key and is parsed a
			// second time to reach "message", "result" and "Mno".
			String jsondata = new JSONObject(info).getString("jsondata");
			JSONObject js = new JSONObject(jsondata);
			String message = js.getString("message");//提示信息
			map.put("message", message);
			String result = js.getString("result");//是否注册成功
			map.put("result", result);
			// "Mno" is added only when the result text is exactly "true". Any other value, such as
			// "false" or "1", leaves it out.
			if ((result).equals("true")) {
				String mid = js.getString("Mno");
				map.put("Mno", mid);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return map;

	}

	/**
	 * 用户登陆
	 */
	public static Map login(Task task) {
		// The returned map always carries "message". Under "dto" it holds the parsed user on
		// success and null when the server rejects the login; the key is absent when an exception
		// occurred.
		Map<String, Object> map = new HashMap<String, Object>();
		UserRegisterDto userRegisterDto = new UserRegisterDto();
		try {
			String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",	"memberLogin.ezt", task.getTaskParam());
			// The payload sits under the top-level "result" key and is parsed again. The inner
			// object carries its own "result" flag and "message".
			String jsondata = new JSONObject(info).getString("result");
			JSONObject js = new JSONObject(jsondata);
			String message = js.getString("message");// 是否有错误信息
			map.put("message", message);
			// getBoolean throws when the flag is neither a boolean nor boolean text. That sends
			// control to the catch, which replaces the message with the generic network text.
			if (js.getBoolean("result")) {
				String eztMember = js.getString("eztMember");
				JSONObject ob = new JSONObject(eztMember);
				// A sex code of "0" becomes 男; every other value becomes 女. A missing key throws
				// before either branch runs.
				if ((ob.getString("MSex")).equals("0")) {
					userRegisterDto.setSex("男");
				} else {
					userRegisterDto.setSex("女");
				}
				userRegisterDto.setAddress(ob.getString("MAddress"));//地址
				userRegisterDto.setBirthday(ob.getString("MBirthday"));//生日
				userRegisterDto.setCityid(ob.getString("MCity"));//城市
				userRegisterDto.setEmail(ob.getString("MEmail"));//邮件
				userRegisterDto.setMedicalInsurance(ob.getString("MHiid"));//医保卡号
				userRegisterDto.setIdCard(ob.getString("MId"));//身份证(用户名)
				userRegisterDto.setPhone(ob.getString("MMobile"));//手机号
				userRegisterDto.setUsername(ob.getString("MName"));//姓名
				userRegisterDto.setUserid(ob.getString("id"));//用户id
				userRegisterDto.setMNo(ob.getString("MNo"));
				userRegisterDto.setPassword(ob.getString("MPassword"));//密码
			} else {
				// Nulling the DTO on rejection puts "dto" in the map with a null value. That lets
				// callers tell a rejected login (null value) apart from a failed request (no key).
				userRegisterDto = null;
			}
			map.put("dto", userRegisterDto);

		} catch (Exception e) {
			e.printStackTrace();
			// The generic network message overwrites any server message that was already stored
			// before the failure.
			map.put("message", "网络状况不稳定，无法获取数据，请稍后再试");
		}
		return map;

	}

	/**
	 * 找回密码
	 */
	public static String getPassWord(Task task) {
		// The default failure text survives any network or parse error, so the caller always
		// receives a non-null string.
		String message = "失败";// 是否有错误信息

		try {
			String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",	"findPwd.ezt", task.getTaskParam());
			String jsondata = new JSONObject(info).getString("jsondata");
			JSONObject js = new JSONObject(jsondata);
			message = js.getString("message");// 是否有错误信息

		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;

	}

	/**
	 * 帐号修改
	 */
	public static List<String> getEditMember(Task task) {// json获取解析
		// Both values are read before either is added, so the list holds either zero or two
		// entries: the message at index 0 and the result text at index 1.
		List<String> list = new ArrayList<String>();

		try {
			String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
					"editMember.ezt", task.getTaskParam());
			String jsondata = new JSONObject(info).getString("jsondata");
			JSONObject js = new JSONObject(jsondata);
			String message = js.getString("message");
			String result = js.getString("result");
			list.add(message);
			list.add(result);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 今日大咖
	 */
	public static List<DoctorDto> getFamous(Task task) {
		List<DoctorDto> list = new ArrayList<DoctorDto>();
		// The request runs outside the try, so only parsing errors are absorbed here. Any
		// exception thrown by HttpQuery itself reaches the caller.
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android","showSignDoctors.ezt", task.getTaskParam());
		try {
			JSONObject jo = new JSONObject(info);
			 JSONArray array = (JSONArray) jo.get("listResult");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {

					// Every field is read with getString, which throws on a missing key. The loop
					// therefore stops at the first malformed entry, and the doctors already added
					// are returned.
					String id = array.getJSONObject(i).getString("id");// ID
					String hosName = array.getJSONObject(i).getString("HShortName");// 医院名字
					String dptName = array.getJSONObject(i).getString("DptName");// 科室名称
					String name = array.getJSONObject(i).getString("DName");// 医生名字
					String level = array.getJSONObject(i).getString("DLevel");// 医生级别
					String img = array.getJSONObject(i).getString("DPic");// 图像路径
					String dfee = array.getJSONObject(i).getString("DFee");// 费用
					String docYuYueLv = array.getJSONObject(i).getString("YuYueLv");// 预订率
					String manYiDu = array.getJSONObject(i).getString("ManYiDu");// 满意度
					String touPiao = array.getJSONObject(i).getString("TouPiao");// 投票率
					// The leave flag is stored as the text the server sent, not converted to a
					// boolean.
					String isHasLeave=array.getJSONObject(i).getString("isHasLeave");

					DoctorDto rd = new DoctorDto();
					rd.setId(id);
					rd.setHosName(hosName);
					rd.setDptName(dptName);
					rd.setName(name);
					rd.setLevel(level);
					rd.setImg(img);
					rd.setDfee(dfee);
					rd.setDocYuYueLv(docYuYueLv);
					rd.setManYiDu(manYiDu);
					rd.setTouPiao(touPiao);
					rd.setIsHasLeave(isHasLeave);

					list.add(rd);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();

		}
		return list;
	}

	/**
	 * 医院加载
	 */
	public static List<HospitalDto> getHospital(Task task) {
		List<HospitalDto> list = new ArrayList<HospitalDto>();

		// Like getFamous, the request is outside the try, and the rows sit under the top-level
		// "dataRows" array.
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findHosListByKey.ezt", task.getTaskParam());

		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("dataRows");
			if (array != null) {

				for (int i = 0; i < array.length(); i++) {
					// The id is parsed to an int. A non-numeric id throws NumberFormatException,
					// which the catch absorbs, ending the list at that hospital.
					int id = Integer
							.parseInt(array.getJSONObject(i).getString("id"));
					String sName = array.getJSONObject(i).getString("shortName");
					
					String tel = array.getJSONObject(i).getString("tel");
					String address = array.getJSONObject(i).getString(
							"address");
					String hosview = array.getJSONObject(i).getString(
							"hosView");
					
					// The weekly reservation and weekly leave figures are kept as text in the
					// DTO's weekly fields.
					String allPut=array.getJSONObject(i).getString("weekReservation");
					
					String leave=array.getJSONObject(i).getString("weekLeave");
					
					HospitalDto ro = new HospitalDto();
					ro.setId(id);
					// Both the long-name and short-name setters receive the server's "shortName"
					// value.
					ro.setLname(sName);
					ro.setSname(sName);
					ro.setTel(tel);
					ro.setAddress(address);
					ro.setImgsrc(hosview);
					ro.setHosWeekYuYueLeave(allPut);
					ro.setHosWeekLeaveNum(leave);
					list.add(ro);
				}

				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}
	
	
	/**
	 * 医院信息
	 */
	public static String getHospitalDetail(Task task) {
		
		
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"showHosProfileFlat", task.getTaskParam());
		String content=null;
		try {
			JSONObject jo = new JSONObject(info);
			 // "result" is cast to String. If the server sends an object or a number, the
			 // ClassCastException is caught and null is returned. Null is also returned for any
			 // other parse failure.
			 content = (String) jo.get("result");
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return content;

	}
	
	
	
	/**
	 * 科室医生加载
	 */
	public static Map getDoctor(Task task) {
		// Returns a raw map with "list" (List<DoctorDto>) and "total" (text). A null return means
		// either a timeout or a parse failure.
		Map map = new HashMap();
		List<DoctorDto> list = new ArrayList<DoctorDto>();

		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findDocListByDept.ezt", task.getTaskParam());
		// HttpQuery reports a timeout as the literal text "timeout". It is checked before parsing,
		// so a timeout and malformed JSON both end in a null map.
		if (info.equals("timeout")) {
			map = null;
		}else {
			try {
				JSONObject jo = new JSONObject(info);
				// "total" is read before the rows, so a missing total fails the whole call even
				// when rows are present.
				String total = jo.getString("total");// 总数
				JSONArray array = (JSONArray) jo.get("dataRows");
				if (array != null) {

					for (int i = 0; i < array.length(); i++) {

						String id = array.getJSONObject(i).getString("id");// 医生id
						String name = array.getJSONObject(i).getString("name");// 医生名字
						String level = array.getJSONObject(i).getString("level");// 级别
						String img = array.getJSONObject(i).getString("pic");// 路径
						// leaveSign is kept as text, for example "true" or "false". The doctor
						// lists built by the city, department and disease queries instead always
						// store "1".
						String isHasLeave = array.getJSONObject(i).getString(
								"leaveSign");// 是否在线加号true true有,false没有

						String docPlanNum = array.getJSONObject(i).getString(
								"allPut");// 总计划数
						String docYuYueLv = array.getJSONObject(i).getString(
								"index");// 预约人数
						String docMissLv = array.getJSONObject(i).getString(
								"missIndex");// 失约人数

						String goodAt = array.getJSONObject(i).getString(
								"goodAt");// 擅长

						DoctorDto ro = new DoctorDto();
						ro.setId(id);
						ro.setName(name);
						ro.setLevel(level);
						ro.setImg(img);
						ro.setIsHasLeave(isHasLeave);
						ro.setDocPlanNum(docPlanNum);
						ro.setDocYuYueLv(docYuYueLv);
						ro.setDocMissLv(docMissLv);
						ro.setGoodAt(goodAt);
						list.add(ro);

					}

					

				}
				// Both keys are written only after every row has parsed. On any exception the map
				// is set to null, so callers never see a partial list.
				map.put("list", list);
				map.put("total", total);
			} catch (Exception e) {
				e.printStackTrace();
				map = null;
			}
		}
	
		return map;

	}

	
	
	/**
	 * 查询科室所有医生信息
	 * @param task
	 * @return
	 */
	public static List<DoctorDto> getDoctorByDepId(Task task) {
		// Only the id and the leave flag are filled in each DTO. This method returns null on
		// JSONException, while most list methods in this class return an empty list.
		List<DoctorDto> list = new ArrayList<DoctorDto>();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findDocByDeptId.ezt", task.getTaskParam());
		try {
			JSONObject ob = new JSONObject(info);
			JSONArray array = ob.getJSONArray("dataRows");
			for (int i = 0; i < array.length(); i++) {
				DoctorDto doctorDto = new DoctorDto();
				// getInt and getBoolean coerce the values, and +"" turns them into text. For
				// example, id 42 becomes "42" and a true leaveSign becomes "true".
				doctorDto.setId(array.getJSONObject(i).getInt("id")+"");
				doctorDto.setIsHasLeave(array.getJSONObject(i).getBoolean("leaveSign")+"");
				//只设置这两个属性
				list.add(doctorDto);
			}
			return list;
			
		} catch (JSONException e) {
			e.printStackTrace();
		}
		// This return is reached only through a JSONException. Other runtime exceptions propagate
		// to the caller.
		return null;
	}
	
	
	

	/**
	 * 查询科室下医生大号计划信息
	 * 
	 * @param task
	 * @return
	 */
	public static List<Map<String,List>> getDate(Task task) {// (总)
		// Returns a two-element list. Index 0 is a map whose key "1" holds the days as
		// List<DateDto>, sorted by date. Index 1 maps each day's position ("0", "1", ...) to that
		// day's List<TimeDto> slots.
		List<Map<String,List>> lo =new ArrayList<Map<String,List>>();
		Map<String,List> map =new HashMap<String,List>();
		Map<String,List> map_time =new HashMap<String,List>();
		List<DateDto> list = new ArrayList<DateDto>();


		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findPlanDateByDoctor.ezt", task.getTaskParam());
		List<Long> list_time =new ArrayList<Long>();
		List<String> list_time2 =new ArrayList<String>();
		try {
			 
			 JSONObject jo = new JSONObject(info);
			 // "mapRows" is an object whose keys are day strings and whose values are arrays of
			 // time slots.
			 JSONObject ja=jo.getJSONObject("mapRows");
			   Iterator its = ja.keys();
			   // The single-letter month and day pattern parses unpadded keys and formats them
			   // back to identical text. The lookup further down depends on that match.
			   SimpleDateFormat sdf=new SimpleDateFormat("yyyy-M-d");
			   while (its.hasNext()) {
				   String key=its.next()+"";
				   // Keys are turned into epoch milliseconds so the sort is chronological. A plain
				   // text sort would place a month "10" before a month "9".
				   list_time.add(sdf.parse(key).getTime());
			    }
			   
			    // 按日期先后排序
			    Collections.sort(list_time);
			    for (int i = 0; i < list_time.size(); i++) {
			    	Date date_l = new Date();
			    	date_l.setTime(list_time.get(i));
			    	// Formatting the milliseconds back produces the lookup key. A key written with
			    	// zero padding would come back without the padding, and the get below would
			    	// throw, aborting the build.
			    	String datet=sdf.format(date_l);
			    	list_time2.add(datet);
				}
			    
			    
	 for (int i = 0; i < list_time2.size(); i++) {//一级
		List<TimeDto> list_l=new ArrayList<TimeDto>();
			list_l.clear();
			boolean flagtrue = false;
			String day=list_time2.get(i);//日期(并标注是否有票)
			JSONArray array =(JSONArray) ja.get(day);
				for (int j = 0; j < array.length(); j++) {//二级
					TimeDto td = new TimeDto();
					td.setLeaveId(array.getJSONObject(j).getString("id"));
					td.setPlanTime(array.getJSONObject(j).getString("planTime"));
					td.setIsHasLeave(array.getJSONObject(j).getString("leaveSign"));
					
					list_l.add(td);
					
					// A day is marked as having tickets when any of its slots has leaveSign text
					// exactly "true". For example, slots "false", "true", "false" give "true"; all
					// "false" or no slots give "false".
					if ((array.getJSONObject(j).getString("leaveSign")).equals("true")) {
						flagtrue=true;//当天有票
					}
				}
				//如果flagtrue是真标示有票
				map_time.put(String.valueOf(i), list_l);
				
				
				DateDto td = new DateDto();
				td.setId(i+"");
				td.setPlanDay(day);
				
				td.setIsHasLeave(flagtrue+"");
				list.add(td);
	 }
				// The day list is stored only after every day has been built. An exception leaves
				// this map empty, while map_time may already hold the earlier days.
				map.put("1",list);//一级大号存储
		} catch (Exception e) {
			e.printStackTrace();
		}
	
		// Both maps are appended outside the try, so the result always has two elements, even
		// after a failure.
		lo.add(map);
		lo.add(map_time);
		return lo;

		
		
		
	}
		
	/**
	 * 时间(小号)
	 * @param task
	 * @return
	 */
	public static List<Map<String,List>> getDate2(Task task) {//
		// Calls the same endpoint as getDate but keeps the keys in the order keys() yields them,
		// without sorting. On success it returns [map with "key" → the day strings, map2 with the
		// slot lists]; on a parse failure it returns an empty list.
		List<Map<String,List>> list=new ArrayList<Map<String,List>>();
		Map<String,List> map=new HashMap<String,List>();
		Map<String,List> map2=new HashMap<String,List>();
		List<String> list1=new ArrayList<String>();
		List<TimeDto> list2=new ArrayList<TimeDto>();

		String info =HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findPlanDateByDoctor.ezt", task.getTaskParam());

		
		try {
			JSONObject jo = new JSONObject(info);
			JSONObject js = (JSONObject) jo.get("mapRows");
	        
	        int i=0;//map2 的下标
		    for (Iterator keyIterator = js.keys(); keyIterator.hasNext(); ) {//顶层
		    	// A fresh list for each day keeps days from sharing or accumulating one another's
		    	// slots.
		    	list2 = new ArrayList<TimeDto>();
		    	// i is incremented before it is used, so map2 keys start at "1". The day at index
		    	// k of list1 matches map2 key k+1: the first day is list1 index 0 and map2 key
		    	// "1", which is offset by one from getDate's numbering.
		    	i++;
	              String currentDynamicKey = (String) keyIterator.next();//外层key
	              list1.add(currentDynamicKey);//存入
	              JSONArray currentDynamicValue = (JSONArray) js.get(currentDynamicKey);//获取日期里面的数组
	             if (currentDynamicValue != null) {//内层
	            	 for (int j = 0; j < currentDynamicValue.length(); j++) {
							String id = currentDynamicValue.getJSONObject(j).getString("id");// id
							String planDay = currentDynamicValue.getJSONObject(j).getString("planTime");// 计划时间
							String isHasLeave = currentDynamicValue.getJSONObject(j).getString("leaveSign");// 是否有票
	            		
							TimeDto td=new TimeDto();
							td.setLeaveId(id);
							td.setPlanTime(planDay);
							td.setIsHasLeave(isHasLeave);
							
							list2.add(td);
	            	 }
	            	 map2.put(String.valueOf(i), list2);
	            	 
	             }
	             
	             
		    }
	// Both maps are added inside the try. An exception anywhere therefore returns an empty list
	// rather than a partial one.
	map.put("key", list1);
	list.add(map);
	list.add(map2);
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;

	}

	/**
	 * 查询部门信息
	 * 
	 * @param task
	 * @return
	 */
	public static List<DepartmentDto> getDepartment(Task task) {
		// Reads departments from top-level "dataRows". A malformed entry ends the loop, and the
		// departments already added are kept.
		List<DepartmentDto> list = new ArrayList<DepartmentDto>();

		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findDptListByHospital.ezt", task.getTaskParam());

		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("dataRows");
			if (array != null) {

				for (int i = 0; i < array.length(); i++) {

					String id = array.getJSONObject(i).getString("id");
					String name = array.getJSONObject(i).getString("name");// 科室名字
					String introduce = array.getJSONObject(i).getString(
							"introduce");// 科室简介

					DepartmentDto ro = new DepartmentDto();
					ro.setId(id);
					ro.setName(name);
					ro.setIntroduce(introduce);

					list.add(ro);
				}

				
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;

	}

	/**
	 * 加号 flg为1表示成功，message为返回信息
	 */
	public static RegResultDto sendResRush(Task task) {
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"docRegRushFlat.ezt", task.getTaskParam());
		// The DTO is created before parsing and always returned, never null. A failure simply
		// leaves its fields unset.
		RegResultDto rdto = new RegResultDto();
		try {
			JSONObject jo = new JSONObject(info);
			JSONObject ob = jo.getJSONObject("result");
			String message = ob.getString("message");
			String flag = ob.getString("flg");
			// regId is read and stored only when flg is the text "1". Other flag values keep only
			// the flag and message.
			if (flag.equals("1")) {
				String regId=ob.getString("regId");
				rdto.setRegId(regId);
			}
			rdto.setFlag(flag);//成功标示
			rdto.setMessage(message);//返回个人的信息
			

		} catch (Exception e) {
			e.printStackTrace();
		}
		return rdto;

	}

	/**
	 * 预约挂号 result为真表示成功，message为返回信息
	 */

	public static RegResultDto sendResDoc(Task task) {
		// rdto stays null until the reply has parsed as JSON. A null return means the request or
		// the outer parse failed; a non-null DTO without a result means the inner payload failed.
		RegResultDto rdto = null;
		Boolean flag = false;
		try {
			String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
					"excuteMemberRegister.ezt", task.getTaskParam());

			JSONObject jo = new JSONObject(info);
			rdto = new RegResultDto();
			String jsondata = jo.getString("result");
			JSONObject js = new JSONObject(jsondata);
			String message = js.getString("message");// 获取是否成功返回信息
			// The Boolean is unboxed in the if below. The receipt fields are read only when the
			// server reports success.
			Boolean result = js.getBoolean("result");// 获取是否成功返回信息

			if (result) {
				String volcode = js.getString("volcode");// 流水号
				String hName = js.getString("hName");// 医院名称
				String printTime = js.getString("printTime");// 打印时间
				rdto.setPrintTime(printTime);
				rdto.setHname(hName);
				rdto.setVolcode(volcode);
			}
			rdto.setResult(result);
			rdto.setMessage(message);
		} catch (Exception e) {
			e.printStackTrace();
		}
		return rdto;

	}


	/**
	 * 图片地址获取
	 * @param task
	 * @return
	 */
	public static String getURLCommercials(Task task) {
		String url = null;
		String info;
		try {
			// This call goes through the separate ad helper to a different host. The reply body
			// itself is treated as the image address, not as JSON.
			info = HttpQuery.httpGetQueryAD("203.0.113.10:8003/adclient/phone", "ad.jsp", task.getTaskParam());
			// The texts "timeout" and "null" both map to null, so the caller checks only for null.
			// A null reply makes equals throw; the catch leaves url null.
			if (info.equals("timeout")) {
				url = null;
			}else {
				url = info;
				if (url.equals("null")) {
					url=null;
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return url;
		
	}
	
	
	
	/**
	 * 病类加载
	 */
	public static List<FamousDoctorDto> getDiseaselist(Task task) {
		// FamousDoctorDto is used here only as an id and name pair. The rows sit under "dataRows"
		// inside the "jsondata" text, which is parsed a second time.
		List<FamousDoctorDto> list=new ArrayList<FamousDoctorDto>();
		
		
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findDiseaseList.ezt", task.getTaskParam());
		try {
			 String jsondata = new JSONObject(info).getString("jsondata");
			JSONArray array = new JSONObject(jsondata).getJSONArray("dataRows");
			
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					
					 String Id= array.getJSONObject(i).getString("id");
					 String Name= array.getJSONObject(i).getString("name");
					
					
					FamousDoctorDto ro = new FamousDoctorDto();
					
					ro.setName(Name);
					ro.setId(Id);
					
					list.add(ro);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	
	/**
	 * 线上部类
	 */
	public static List<FamousDoctorDto> getLineDepartment(Task task) {
		// Same id and name parsing as getDiseaselist, against a different endpoint.
		List<FamousDoctorDto> list=new ArrayList<FamousDoctorDto>();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findDepartmentList.ezt", task.getTaskParam());
		
		try {
			String jsondata = new JSONObject(info).getString("jsondata");
			JSONArray array = new JSONObject(jsondata).getJSONArray("dataRows");
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					
					 String Id= array.getJSONObject(i).getString("id");//id
					 String Name= array.getJSONObject(i).getString("name");
					
					FamousDoctorDto ro = new FamousDoctorDto();
					ro.setName(Name);
					ro.setId(Id);

					
					list.add(ro);
					
				}
				
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}
	
	
	
	/**
	 * 城市数据加载
	 */
	public static List<FamousDoctorDto> getCity(Task task) {
		
		// Same id and name parsing again, this time for the city list.
		List<FamousDoctorDto> list=new ArrayList<FamousDoctorDto>();
		
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findCityList.ezt", task.getTaskParam());
		
		try {
			 String jsondata = new JSONObject(info).getString("jsondata");
			JSONArray array = new JSONObject(jsondata).getJSONArray("dataRows");
			
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					
					 String Id= array.getJSONObject(i).getString("id");//城市id
					 String Name= array.getJSONObject(i).getString("name");//城市名字
					
					FamousDoctorDto ro = new FamousDoctorDto();
					
					ro.setName(Name);
					ro.setId(Id);
					
					list.add(ro);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		
		return list;
		
	}
	
	
	/**
	 * 城市针对医生查询
	 */
	public static List<DoctorDto> getCityDoctor(Task task) {
		// The reply uses different key names (docName, reservationRate, satisfactionRate,
		// voteRate) but is mapped onto the same DoctorDto setters that getFamous fills.
		List<DoctorDto> list=new ArrayList<DoctorDto>();
		
		
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findCityDocList.ezt", task.getTaskParam());
		
		try {
			JSONObject jo = new JSONObject(info);
			String jsondata = jo.getString("jsondata");
			JSONObject bo = new JSONObject(jsondata);
			JSONArray array = bo.getJSONArray("dataRows");
			
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					
					String docName = array.getJSONObject(i).getString("docName");
					String dptName = array.getJSONObject(i).getString("dptName");
					String fee = array.getJSONObject(i).getString("fee");
					String hosName = array.getJSONObject(i).getString("hosName");
					String id = array.getJSONObject(i).getString("id");
					String level = array.getJSONObject(i).getString("level");
					String pic = array.getJSONObject(i).getString("pic");
					String reservationRate = array.getJSONObject(i).getString("reservationRate");
					String satisfactionRate = array.getJSONObject(i).getString("satisfactionRate");
					String voteRate = array.getJSONObject(i).getString("voteRate");
					// leaveSign is not read from this reply; every doctor gets the fixed text "1".
					String IsHasLeave = "1";
					
					DoctorDto dt = new DoctorDto();
					dt.setId(id);//id
					dt.setName(docName);//医生姓名
					dt.setLevel(level);//级别
					dt.setImg(pic);//大图
					dt.setDfee(fee);//金额
					
					dt.setDptName(dptName);
					dt.setHosName(hosName);
					
					dt.setDocYuYueLv(reservationRate);
					dt.setManYiDu(satisfactionRate);
					dt.setIsHasLeave(IsHasLeave);
					dt.setTouPiao(voteRate);
					list.add(dt);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
			
		}
		return list;
		
	}
	
	
	/**
	 * 科室针对医生查询
	 */
	public static List<DoctorDto> getDepDoctor(Task task) {
		// Parses exactly as getCityDoctor does, including the fixed leave flag "1", against the
		// department endpoint.
		List<DoctorDto> list=new ArrayList<DoctorDto>();
		
		
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findDepartmentDocList.ezt", task.getTaskParam());
		
		try {
			JSONObject jo = new JSONObject(info);
			String jsondata = jo.getString("jsondata");
			JSONObject bo = new JSONObject(jsondata);
			JSONArray array = bo.getJSONArray("dataRows");
			
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					
					
					String docName = array.getJSONObject(i).getString("docName");
					String dptName = array.getJSONObject(i).getString("dptName");
					String fee = array.getJSONObject(i).getString("fee");
					String hosName = array.getJSONObject(i).getString("hosName");
					String id = array.getJSONObject(i).getString("id");
					String level = array.getJSONObject(i).getString("level");
					String pic = array.getJSONObject(i).getString("pic");
					String reservationRate = array.getJSONObject(i).getString("reservationRate");
					String satisfactionRate = array.getJSONObject(i).getString("satisfactionRate");
					String voteRate = array.getJSONObject(i).getString("voteRate");
					String IsHasLeave = "1";
					
					DoctorDto dt = new DoctorDto();
					
					dt.setId(id);//id
					dt.setName(docName);//医生姓名
					dt.setLevel(level);//级别
					dt.setImg(pic);//大图
					dt.setDfee(fee);//金额
					
					dt.setDptName(dptName);
					dt.setHosName(hosName);
					
					dt.setDocYuYueLv(reservationRate);
					dt.setManYiDu(satisfactionRate);
					dt.setIsHasLeave(IsHasLeave);
					dt.setTouPiao(voteRate);

					list.add(dt);
					
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
	}
	
	
	/**
	 * 病类对应医生查询
	 */
	public static List<DoctorDto> getDiseaselistDoctor(Task task) {
		// The same parsing again, for doctors matched to a disease.
		List<DoctorDto> list=new ArrayList<DoctorDto>();
		
		
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findDiseaseDocList.ezt", task.getTaskParam());
		
		try {
			JSONObject jo = new JSONObject(info);
			String jsondata = jo.getString("jsondata");
			JSONObject bo = new JSONObject(jsondata);
			JSONArray array = bo.getJSONArray("dataRows");
			
			if (array!=null) {
				for (int i = 0; i < array.length(); i++) {
					
					String docName = array.getJSONObject(i).getString("docName");
					String dptName = array.getJSONObject(i).getString("dptName");
					String fee = array.getJSONObject(i).getString("fee");
					String hosName = array.getJSONObject(i).getString("hosName");
					String id = array.getJSONObject(i).getString("id");
					String level = array.getJSONObject(i).getString("level");
					String pic = array.getJSONObject(i).getString("pic");
					String reservationRate = array.getJSONObject(i).getString("reservationRate");
					String satisfactionRate = array.getJSONObject(i).getString("satisfactionRate");
					String voteRate = array.getJSONObject(i).getString("voteRate");
					String IsHasLeave = "1";
					
					DoctorDto dt = new DoctorDto();
					
					dt.setId(id);//id
					dt.setName(docName);//医生姓名
					dt.setLevel(level);//级别
					dt.setImg(pic);//大图
					dt.setDfee(fee);//金额
					
					dt.setDptName(dptName);
					dt.setHosName(hosName);
					
					dt.setDocYuYueLv(reservationRate);
					dt.setManYiDu(satisfactionRate);
					dt.setIsHasLeave(IsHasLeave);
					dt.setTouPiao(voteRate);
					list.add(dt);
				}
				
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
	}
	
	
	
	
	/**
	 * 帮助意见
	 */
	public static boolean sendFeedBackMsg(Task task) {
		
		
		
		return true;
		
	}
	
	
	/**
	 * 挂号记录
	 */
	public static List<RegisteredRecordDto> getRegistered(Task task) {
		// The empty catch hides every parse failure. The caller receives the rows parsed so far,
		// or an empty list, with no sign of an error.
		List<RegisteredRecordDto> list=new ArrayList<RegisteredRecordDto>();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findRegisterRecord.ezt", task.getTaskParam());
		
		try {
			JSONObject jo = new JSONObject(info);
			 JSONArray array = (JSONArray) jo.get("dataRows");
			if (array != null) {
			for (int i = 0; i < array.length(); i++) {
				
				
						String Id = array.getJSONObject(i).getString("id");// 挂号记录ID
						String HosName = array.getJSONObject(i).getString(
								"hosName");// 医院名称
						String DocName = array.getJSONObject(i).getString(
								"docName");// 医生姓名
						String RDateDay = array.getJSONObject(i).getString(
								"dateDay");// 就诊日期
						String DeptName = array.getJSONObject(i).getString(
								"dptName");// 科室
						String REndTime = array.getJSONObject(i).getString(
								"endTime");// 结束时间
						String RBeginTime = array.getJSONObject(i).getString(
								"beginTime");// 开始时间
						String Volcode = array.getJSONObject(i).getString(
								"volCode");// 挂号流水号 
						
						String printTime=array.getJSONObject(i).getString(
								"printTime");
						
						RegisteredRecordDto ro = new RegisteredRecordDto();
						ro.setId(Id);
						ro.setHospital(HosName);
						ro.setDeptname(DeptName);
						// The visit day, begin time and end time are stored separately; they are
						// not combined into one timestamp.
						ro.setDate(RDateDay);
						ro.setEndtime(REndTime);
						ro.setBegintime(RBeginTime);
						ro.setVolcode(Volcode);
						ro.setDoctor(DocName);
						ro.setPrintTime(printTime);
						list.add(ro);
					}
					
				}
				
			
		} catch (Exception e) {}
		return list;
		
		
	}

	/**
	 * 挂号记录中退号
	 */
	
	public static String exitRegister(Task task) {
		// The message comes from the nested "result" object. The default failure text is returned
		// when the request or the parse fails.
		String message = "失败";// 是否有错误信息
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"doExitRegisterByRIdMId.ezt", task.getTaskParam());
		try {
			JSONObject js = new JSONObject(info).getJSONObject("result");
			 message = js.getString("message");// 是否有错误信息
		} catch (Exception e) {}
		return message;
	}

	
	/**
	 * 通告显示
	 */
	public static List<RegisteredRecordDto> getRegisteredNotice(Task task) {
		// Reuses RegisteredRecordDto for notices: the title goes into name and the publish date
		// into date, with content and expiry date alongside.
		List<RegisteredRecordDto> list=new ArrayList<RegisteredRecordDto>();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"showStopForecast.ezt", task.getTaskParam());

		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("listResult");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {

					String HTitle=array.getJSONObject(i).getString("HTitle");//标题
					String HContent=array.getJSONObject(i).getString("HContent");//内容
					String HPublicDate=array.getJSONObject(i).getString("HPublicDate");//发布日期
					String HLoseDate=array.getJSONObject(i).getString("HLoseDate");//失效日期
					
					
					RegisteredRecordDto ro = new RegisteredRecordDto();
					ro.setName(HTitle);
					ro.setDate(HPublicDate);
					ro.setContent(HContent);
					ro.setLosedate(HLoseDate);
					list.add(ro);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		
		return list;
		
	}

	
	

	/**
	 *  收藏
	 */
	
	public static List<RegisteredRecordDto> getCollection(Task task) {
		
		// Favourite doctors are also stored in RegisteredRecordDto. The doctor id goes into did,
		// not into id.
		List<RegisteredRecordDto> list=new ArrayList<RegisteredRecordDto>();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android","lstFavorDoc.ezt", task.getTaskParam());

		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("listResult");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {

					String DId = array.getJSONObject(i).getString("DId");// 医生id
					String HosName = array.getJSONObject(i).getString(
							"HName");// 医院名称
					String DocName = array.getJSONObject(i).getString(
							"DName");// 医生姓名
					String DeptName = array.getJSONObject(i).getString(
							"DPTName");// 科室名称
					String DPic = array.getJSONObject(i).getString(
							"DPic");// 头像
					String DFee = array.getJSONObject(i).getString(
							"DFee");// 金额
					String DLevel = array.getJSONObject(i).getString(
							"DLevel");// 职称
					
					RegisteredRecordDto ro = new RegisteredRecordDto();
					ro.setHospital(HosName);//医院名
					ro.setDeptname(DeptName);//部门(科室)
					ro.setDoctor(DocName);//医生全名
					ro.setDpic(DPic);//头像
					ro.setDfee(DFee);//金额
					ro.setDlevel(DLevel);//职称
					
					ro.setDid(DId);
					
					list.add(ro);
				}

			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		return list;
		
		
		
	}

	/**
	 * 删除收藏
	 * @param task
	 * @return
	 */
	
	public static String delCollection(Task task) {
		String message = "失败";// 是否有错误信息
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"delFavorDoc.ezt", task.getTaskParam());
		try {
			JSONObject js = new JSONObject(info).getJSONObject("result");
			 // Unlike the other nested-result calls, this one returns the inner "result" text
			 // rather than "message".
			 message = js.getString("result");// 是否有错误信息
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
		
		
	}
	
	
	/**
	 * 家人加载
	 */
	public static ArchivesDto getArchivesFamilyContent(Task task) {
		// A single DTO is filled in place, so each row overwrites the previous one and the last
		// family member wins. An empty array returns a blank DTO.
		ArchivesDto ro = new ArchivesDto();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findEztMemberByOrderFlat.ezt", task.getTaskParam());

		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("listResult");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					
					String id = array.getJSONObject(i).getString("mNo");//家人id
					String mName = array.getJSONObject(i).getString("mName");//家人名字
					String sex = array.getJSONObject(i).getString("sex");//家人性别
					
					String idCard = array.getJSONObject(i).getString("idCard");//身份证号码
					String mobile = array.getJSONObject(i).getString("mobile");//电话
					String hiid = array.getJSONObject(i).getString("hiid");//医保卡号
					String birthday = array.getJSONObject(i).getString("birthday");//出生日期
					
					String address = array.getJSONObject(i).getString("address");//家庭地址
					String profession = array.getJSONObject(i).getString("profession");//家庭成员职业
					
					ro.setIdcard(idCard);
					ro.setUserid(id);
					ro.setSex(sex);
					ro.setName(mName);
					ro.setPhone(mobile);
					ro.setDate(birthday);
					
					ro.setAddress(address);
					ro.setOccupation(profession);
					ro.setHiid(hiid);
				}

			}

		} catch (JSONException e) {
			// Only JSONException is caught here. A ClassCastException from the listResult cast
			// reaches the caller.
			e.printStackTrace();
		}
		
		
		return ro;
		
	}

	/**
	 * 身体数据加载
	 */
	
	public static ArchivesDto getArchivesPhysique(Task task) {
		// Same last-row-wins filling as the family loader, for body measurements.
		ArchivesDto ro = new ArchivesDto();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findPhysicalsByOrderFlat.ezt", task.getTaskParam());
		
		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("listResult");
			if (array != null) {

			for (int i = 0; i < array.length(); i++) {
				
				String id = array.getJSONObject(i).getString("id");//id
				String height = array.getJSONObject(i).getString("height");//身高
				String weight = array.getJSONObject(i).getString("weight");//体重
				
				String waistline = array.getJSONObject(i).getString("waistline");//腰围
				String bloodType = array.getJSONObject(i).getString("bloodType");//血型
				String rh = array.getJSONObject(i).getString("rh");//Rh
				
				
				ro.setId(id);
				ro.setHeight(height);
				ro.setWeight(weight);
				
				ro.setWaist(waistline);
				ro.setBlood(bloodType);
				ro.setRh(rh);
			
				
			}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return ro;
		
	}

	/**
	 * 身体数据修改
	 */
	public static String upPhysique(Task task) {
		// Returns the nested result message, or the default failure text on any error. Exceptions
		// are swallowed without being logged.
		String message = "失败";// 是否有错误信息
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"updatePhysical.ezt", task.getTaskParam());
		try {
			JSONObject js = new JSONObject(info).getJSONObject("result");
			message = js.getString("message");// 是否有错误信息
		} catch (Exception e) {
		}
		return message;
	}

	/**
	 * 患病更新
	 */
	
	public static String upIll(Task task) {
		// Same reply handling as upPhysique, against the disease update endpoint.
		String message = "失败";// 是否有错误信息
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"receiveDisMemberData.ezt", task.getTaskParam());
		try {
			JSONObject js = new JSONObject(info).getJSONObject("result");
			message = js.getString("message");// 是否有错误信息
		} catch (Exception e) {
		}
		return message;
	}



	/**
	 * 最近病历
	 */
	public static ArchivesDto getIll(Task task) {
		// Again one DTO overwritten per row, so only the last record's id and disease name remain.
		ArchivesDto ro = new ArchivesDto();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findDisMembersData.ezt", task.getTaskParam());
		
		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("listResult");
			if (array != null) {

			for (int i = 0; i < array.length(); i++) {
				
				String id = array.getJSONObject(i).getString("id");//id
				String disName = array.getJSONObject(i).getString("disName");//病名
				
				
				ro.setId(id);
				ro.setDisname(disName);
				
			}
				
			}

		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return ro;
		
	}
	
	/**
	 * 提交药品
	 */
	public static String upDrug(Task task) {
		// Same nested message handling, for submitting drug data.
		String message = "失败";// 是否有错误信息
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"receiveDrugData.ezt", task.getTaskParam());
		try {
			JSONObject js = new JSONObject(info).getJSONObject("result");
			message = js.getString("message");// 是否有错误信息
		} catch (Exception e) {
		}
		return message;
	}


	/**
	 * 查询病例记录按类型
	 */
	
	public static List<CameraDto> getCaseType(Task task) {
		
		// Builds one CameraDto per case record. A record missing any field ends the list at that
		// point, with earlier records kept.
		List<CameraDto> list = new ArrayList<CameraDto>();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findCaseHistoryByCaseType.ezt", task.getTaskParam());
		
		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("listResult");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					
					String id = array.getJSONObject(i).getString("id");//记录id
					String mid = array.getJSONObject(i).getString("mid");//家庭成员id
					
					String pic = array.getJSONObject(i).getString("pic");//图片
					
					String uploadTime = array.getJSONObject(i).getString("uploadTime");//上传时间
					String describe = array.getJSONObject(i).getString("describe");//描述
					String title = array.getJSONObject(i).getString("title");//标题
					
					CameraDto co = new CameraDto();
					co.setId(id);
					co.setMid(mid);
					
					co.setPic(pic);
					co.setUploadTime(uploadTime);
					co.setDescribe(describe);
					co.setTitle(title);
					
					list.add(co);
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return list;
		
	}

	/**
	 * 按类型查看病例记录个数
	 */
	public static List<CameraDto> getCaseCount(Task task) {
		// The empty catch returns the counts parsed so far without logging anything. Each count
		// stays as text.
		List<CameraDto> list = new ArrayList<CameraDto>();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"CaseHistoryCountByCaseType.ezt", task.getTaskParam());
		
		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("listResult");
			
			if (array != null) {
	
			for (int i = 0; i < array.length(); i++) {
				
				String id = array.getJSONObject(i).getString("id");//id
				String count = array.getJSONObject(i).getString("count");
				
				CameraDto co = new CameraDto();
				co.setId(id);
				co.setCount(count);
				
				list.add(co);
			}
				
			}

		} catch (Exception e) {
			
		}
		return list;
	}

	/**
	 * 病例查询
	 */
	
	public static List<CameraDto> getFindCase(Task task) {
		
		
		// Parses exactly as getCaseType does, against the ordered case-history endpoint.
		List<CameraDto> list = new ArrayList<CameraDto>();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findCaseHistorysByOrderFlat.ezt", task.getTaskParam());
		
		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("listResult");
			if (array != null) {
				for (int i = 0; i < array.length(); i++) {
					
					String id = array.getJSONObject(i).getString("id");//记录id
					String mid = array.getJSONObject(i).getString("mid");//家庭成员id
					
					String pic = array.getJSONObject(i).getString("pic");//图片
					
					String uploadTime = array.getJSONObject(i).getString("uploadTime");//上传时间
					String describe = array.getJSONObject(i).getString("describe");//描述
					String title = array.getJSONObject(i).getString("title");//标题
					
					CameraDto co = new CameraDto();
					co.setId(id);
					co.setMid(mid);
					
					co.setPic(pic);
					co.setUploadTime(uploadTime);
					co.setDescribe(describe);
					co.setTitle(title);
					
					list.add(co);
					
				}
				
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
		
		
		return list;
		
	}


	
	/**
	 * 删除病例记录
	 */
	public static String delCamera(Task task) {
		// Same nested message handling, for deleting case records.
		String message = "失败";// 是否有错误信息
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"delCaseHistoryByIds.ezt", task.getTaskParam());
		try {
			JSONObject js = new JSONObject(info).getJSONObject("result");
			message = js.getString("message");// 是否有错误信息
		} catch (Exception e) {
		}
		return message;
		
	}
	
	
	/**
	 * 订阅(第一个是信息描述 第二个是结果)
	 */
	public static List<String> getSubscribe(Task task) {
		// Both values are read before either is added, so the list holds zero or two entries: the
		// message first, then the result text.
		List<String> list=new ArrayList<String>();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"addRSSRecoder.ezt", task.getTaskParam());
		try {
			JSONObject ob = new JSONObject(info).getJSONObject("result");
			String message=ob.getString("message");
			String result=ob.getString("result");
			
			list.add(message+"");
			list.add(result);
			
		} catch (Exception e) {
		}
		
		return list;
		
	}

	/**
	 * 版本更新
	 * 
	 * @param task
	 * @return
	 */
	public static Map getVersion(Task task) {
		// Only the first listResult entry is used. An empty array makes getJSONObject(0) throw,
		// which returns null, as does any missing key.
		Map map = new HashMap();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"findNewVersion.ezt", task.getTaskParam());

		try {
			JSONObject jo = new JSONObject(info);
			JSONArray array = (JSONArray) jo.get("listResult");
			map.put("id", array.getJSONObject(0).getString("id"));//数据库id
			map.put("appProName", array.getJSONObject(0).getString("appProName"));//应用名称
			map.put("versionNo", array.getJSONObject(0).getString("versionNo"));//版本号
			map.put("downLoadAdd", array.getJSONObject(0).getString("downLoadAdd"));//下载版本下载地址
			map.put("publishExplain", array.getJSONObject(0).getString("publishExplain"));//更新说明
			map.put("publishDate", array.getJSONObject(0).getString("publishDate"));//发布时间
		} catch (JSONException e) {
			map = null;
			e.printStackTrace();
		}
		return map;
	}

	
	/**
	 * 快速挂号
	 */
	public static Map quickRegister(Task task) {
		// Uses the same endpoint as sendResDoc but reads "result" as an object. The map holds
		// "regDto" whenever parsing succeeds, plus "userDto" only on success; it is null on
		// JSONException.
		Map map = new HashMap();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"excuteMemberRegister.ezt", task.getTaskParam());
		try {
			JSONObject jo = new JSONObject(info);
			JSONObject o = (JSONObject) jo.get("result");
			RegResultDto rdto = new RegResultDto();
			UserRegisterDto udto = new UserRegisterDto();

			String message = o.getString("message");
			boolean result = o.getBoolean("result");

			if (result) {
				String volcode = o.getString("volcode");//挂号流水号
				String hName = o.getString("hName");//挂号医院名称
				String printTime = o.getString("printTime");// 打印时间
				rdto.setPrintTime(printTime);
				rdto.setHname(hName);
				rdto.setVolcode(volcode);
				
				
				// Each member field is stored through toString, so numbers become text. MSex is
				// stored raw, with no mapping to a sex label.
				JSONObject object = (JSONObject) o.get("member");
				udto.setAddress(object.get("MAddress") == null ? null : object
						.get("MAddress").toString());
				udto.setBirthday(object.get("MBirthday") == null ? null
						: object.get("MBirthday").toString());
				udto.setCityid(object.get("MCity") == null ? null : object.get(
						"MCity").toString());
				udto.setEmail(object.get("MEmail") == null ? null : object
						.get("MEmail").toString());
				udto.setMedicalInsurance(object.get("MHiid") == null ? null
						: object.get("MHiid").toString());
				udto.setIdCard(object.get("MId") == null ? null : object
						.get("MId").toString());
				udto.setPhone(object.get("MMobile") == null ? null : object
						.get("MMobile").toString());
				udto.setUsername(object.get("MName") == null ? null : object
						.get("MName").toString());
				udto.setMNo(object.get("MNo") == null ? null : object
						.get("MNo").toString());
				udto.setSex(object.get("MSex") == null ? null : object
						.get("MSex").toString());
				udto.setUserid(object.get("id") == null ? null : object.get(
						"id").toString());
				udto.setPassword(object.get("MPassword") == null ? null
						: object.get("MPassword").toString());
				map.put("userDto", udto);
			}
			//挂号
			rdto.setResult(result);
			rdto.setMessage(message);
			map.put("regDto", rdto);
		} catch (JSONException e) {
			map =null;
			e.printStackTrace();
		}
		return map;
	}
	
	/**
	 * 数据采集上传
	 * @param task
	 * @return
	 */
	public static Map uploadHealthData(Task task) {
		Map map = new HashMap();
		String info = null ;
		// The task ID selects the upload endpoint. An ID matching none of the six transmit cases
		// leaves info null.
		switch (task.getTaskID()) {
		case Task.TRANSMIT_ECG_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "receiveECG.ezt",
					task.getTaskParam());
			break;
		case Task.TRANSMIT_BP_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "receiveBP.ezt",
					task.getTaskParam());
			break;
		case Task.TRANSMIT_SPO_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "receiveSPO.ezt",
					task.getTaskParam());
			break;
		case Task.TRANSMIT_GLU_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "receiveGLU.ezt",
					task.getTaskParam());
			break;
		case Task.TRANSMIT_FAT_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "receiveFat.ezt",
					task.getTaskParam());
			break;
		case Task.TRANSMIT_TEMP_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "receiveTemp.ezt",
					task.getTaskParam());
			break;
		default:
			break;
		}
		try {
			JSONObject jo = new JSONObject(info);
			// The upload reply nests "result" and "message" under a top-level "result" object.
			JSONObject object = jo.getJSONObject("result");
			map.put("result", object.getString("result"));
			map.put("message", object.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
			// When parsing fails, result becomes "0" with a timeout message. A literal "timeout"
			// reply lands here because it is not JSON.
			map.put("result", "0");
			map.put("message", "连接超时！");
		}
		return map;
	}
	
	/**
	 * 显示心电数据
	 * @param task
	 * @return
	 */
	public static Map showECG(Task task) {
		// Success gives "list" plus result "1"; failure gives result "0" with a message. Rows sit
		// under result.data.
		Map map = new HashMap();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "showECG.ezt",
				task.getTaskParam());
		List<HealthElementDto> dtos = new ArrayList<HealthElementDto>();
		try {
			JSONObject object = new JSONObject(info);
			JSONArray array = object.getJSONObject("result").getJSONArray("data");
			if(array!=null){
				for (int i = 0; i < array.length(); i++) {
					HealthElementDto dto = new HealthElementDto();
					
					dto.setElem1(array.getJSONObject(i).getString("id"));
					// Values are stored as display text with a label prefix. For example,
					// heartRate "72" becomes "心率：72".
					dto.setElem2("心率：" + array.getJSONObject(i).getString("heartRate"));
					dto.setReceiveTime(array.getJSONObject(i).getString("receivedTime"));
					
					dtos.add(dto);
				}
				map.put("list", dtos);
				map.put("result", "1");
			}
			
		} catch (JSONException e) {
			e.printStackTrace();
			map.put("result", "0");
			map.put("message", "连接超时！");
		}
		return map;
	}
	
	/**
	 * 删除健康数据
	 * @param task
	 * @return
	 */
	public static Map delHealthData(Task task) {
		Map map = new HashMap();
		String info = null ;
		// The task ID selects the delete endpoint, in the same way as the upload dispatch.
		switch (task.getTaskID()) {
		case Task.DELETE_ECG_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "delECG.ezt",
					task.getTaskParam());
			break;
		case Task.DELETE_BP_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "delBP.ezt",
					task.getTaskParam());
			break;
		case Task.DELETE_SPO_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "delSPO.ezt",
					task.getTaskParam());
			break;
		case Task.DELETE_GLU_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "delGLU.ezt",
					task.getTaskParam());
			break;
		case Task.DELETE_FAT_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "delFat.ezt",
					task.getTaskParam());
			break;
		case Task.DELETE_TEMP_DATA:
			info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "delTemp.ezt",
					task.getTaskParam());
			break;
		default:
			break;
		}
		try {
			JSONObject jo = new JSONObject(info);
			// Unlike uploads, the delete reply's "result" and "message" are read at the top level.
			map.put("result", jo.getString("result"));
			map.put("message", jo.getString("message"));
		} catch (JSONException e) {
			e.printStackTrace();
			map.put("result", "0");
			map.put("message", "连接超时！");
		}
		return map;
	}
	
	/**
	 * 显示血压数据
	 * @param task
	 * @return
	 */
	public static Map showBP(Task task) {
		Map map = new HashMap();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "showBP.ezt",
				task.getTaskParam());
		
		
		List<HealthElementDto> dtos = new ArrayList<HealthElementDto>();
		try {
			JSONObject object = new JSONObject(info);
			JSONArray array = object.getJSONObject("result").getJSONArray("data");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					HealthElementDto dto = new HealthElementDto();
					
					dto.setElem1(array.getJSONObject(i).getString("id"));
					// Systolic, diastolic, mean pressure and pulse fill elem2 to elem5, each with
					// its own label prefix.
					dto.setElem2("高压：" + array.getJSONObject(i).getString("SBP"));
					dto.setElem3("低压：" + array.getJSONObject(i).getString("DBP"));
					dto.setElem4( "平均压：" + array.getJSONObject(i).getString("MBP"));
					dto.setElem5("脉搏：" + array.getJSONObject(i).getString("PR"));
					dto.setReceiveTime(array.getJSONObject(i).getString("receivedTime"));
					
					dtos.add(dto);
				}
				map.put("list", dtos);
				
			} 
			// Result "1" is set after the list, so it is present only when every row has parsed.
			map.put("result", "1");
		} catch (JSONException e) {
			e.printStackTrace();
			map.put("result", "0");
			map.put("message", "连接超时！");
		}
		return map;
	}
	
	/**
	 * 显示血氧数据
	 * @param task
	 * @return
	 */
	public static Map showSPO(Task task) {
		Map map = new HashMap();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "showSPO.ezt",
				task.getTaskParam());
		List<HealthElementDto> dtos = new ArrayList<HealthElementDto>();
		try {
			JSONObject object = new JSONObject(info);
			
			JSONArray array = object.getJSONObject("result").getJSONArray("data");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					HealthElementDto dto = new HealthElementDto();
					
					dto.setElem1(array.getJSONObject(i).getString("id"));
					// The oxygen value and pulse fill elem2 and elem3, and the time is stored as
					// received.
					dto.setElem2("血氧值：" + array.getJSONObject(i).getString("SPO"));
					dto.setElem3("脉搏：" + array.getJSONObject(i).getString("PR"));
					dto.setReceiveTime(array.getJSONObject(i).getString("receivedTime"));
					dtos.add(dto);
				}
				map.put("list", dtos);
			} 
			map.put("result", "1");
		} catch (JSONException e) {
			e.printStackTrace();
			map.put("result", "0");
			map.put("message", "连接超时！");
		}
		return map;
	}
	
	/**
	 * 显示血糖数据
	 * @param task
	 * @return
	 */
	public static Map showGLU(Task task) {
		Map map = new HashMap();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "showGLU.ezt",
				task.getTaskParam());
		List<HealthElementDto> dtos = new ArrayList<HealthElementDto>();
		try {
			JSONObject object = new JSONObject(info);
			JSONArray array = object.getJSONObject("result").getJSONArray("data");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					HealthElementDto dto = new HealthElementDto();
					
					dto.setElem1(array.getJSONObject(i).getString("id"));
					// Only one labelled value is stored for each glucose reading.
					dto.setElem2("血糖值：" + array.getJSONObject(i).getString("BG"));
					dto.setReceiveTime(array.getJSONObject(i).getString("receivedTime"));
					dtos.add(dto);
				}
				map.put("list", dtos);
			}
			
			map.put("result", "1");
		} catch (JSONException e) {
			e.printStackTrace();
			map.put("result", "0");
			map.put("message", "连接超时！");
		}
		return map;
	}
	
	/**
	 * 显示体脂数据
	 * @param task
	 * @return
	 */
	public static Map showFat(Task task) {
		Map map = new HashMap();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "showFat.ezt",
				task.getTaskParam());
		ArrayList<HealthElementDto> dtos = new ArrayList<HealthElementDto>();
		try {
			JSONObject object = new JSONObject(info);
			JSONArray array = object.getJSONObject("result").getJSONArray("data");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					HealthElementDto dto = new HealthElementDto();
					
					dto.setElem1(array.getJSONObject(i).getString("id"));
					dto.setElem2("年龄：" + array.getJSONObject(i).getString("age"));
					dto.setElem3("身体年龄：" + array.getJSONObject(i).getString("bodyAge"));
					String sex;
					// After trimming, the sex code "0" shows as 女 and "1" shows as 男.
					if(array.getJSONObject(i).getString("sex").trim().toString().equals("0")){
						sex = "女";
					}else if(array.getJSONObject(i).getString("sex").trim().toString().equals("1")){
						sex = "男";
					}
					else{
						// Any other sex value is shown as-is after trimming.
						sex = array.getJSONObject(i).getString("sex").trim().toString();
					}
					dto.setElem4("性别：" + sex);
					dto.setElem5("身高：" + array.getJSONObject(i).getString("height"));
					dto.setElem6("体重：" + array.getJSONObject(i).getString("weight"));
					dto.setElem7("BMI：" + array.getJSONObject(i).getString("BMI"));
					dto.setElem8("基础代谢：" + array.getJSONObject(i).getString("BME"));
					dto.setElem9("身体脂肪率：" + array.getJSONObject(i).getString("BFR"));
					// elem5 to elem11 carry the remaining body-composition fields, each labelled
					// for display.
					dto.setElem10("肌肉率：" + array.getJSONObject(i).getString("SMRwb"));
					dto.setElem11("内脏脂肪率：" + array.getJSONObject(i).getString("VFL"));
					dto.setReceiveTime(array.getJSONObject(i).getString("receivedTime"));
					dtos.add(dto);
				}
				map.put("list", dtos);
			}
			
			map.put("result", "1");
		} catch (JSONException e) {
			e.printStackTrace();
			map.put("result", "0");
			map.put("message", "连接超时！");
		}
		return map;
	}
	
	/**
	 * 显示体温数据
	 * @param task
	 * @return
	 */
	public static Map showTemp(Task task) {
		Map map = new HashMap();
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android", "showTemp.ezt",
				task.getTaskParam());
		List<HealthElementDto> dtos = new ArrayList<HealthElementDto>();
		try {
			JSONObject object = new JSONObject(info);
			JSONArray array = object.getJSONObject("result").getJSONArray("data");
			if(array != null){
				for (int i = 0; i < array.length(); i++) {
					HealthElementDto dto = new HealthElementDto();
					
					dto.setElem1(array.getJSONObject(i).getString("id"));
					// The temperature is stored labelled, as text, with no unit conversion.
					dto.setElem2("体温：" + array.getJSONObject(i).getString("temp"));
					dto.setReceiveTime(array.getJSONObject(i).getString("receivedTime"));
					dtos.add(dto);
				}
				map.put("list", dtos);
			}
			map.put("result", "1");
		} catch (JSONException e) {
			e.printStackTrace();
			map.put("result", "0");
			map.put("message", "连接超时！");
		}
		return map;
	}

	/**
	 * 获取短信验证码
	 */
	public static String getYan(Task task) {
		// Returns the "vcode" from the nested result, or null when the request or the parse fails.
		String message=null;// 短信验证码
		String info = HttpQuery.httpGetQuery("mobile.service.example/WHMS_Android",
				"creatRandomCode.ezt", task.getTaskParam());
		try {
			String jsondata = new JSONObject(info).getString("result");
			message = new JSONObject(jsondata).getString("vcode");
			
		} catch (Exception e) {
			e.printStackTrace();
		}
		return message;
	}
	
}
