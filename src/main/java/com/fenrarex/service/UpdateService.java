/*
 * Runs as an Android service that, on each start, pulls incremental changes to hospitals,
 * departments and doctors from the booking server into the local database on a background thread.
 * For each of the three kinds in turn, updateLocalData reads the last sync stamp from a config
 * item and sends it as the date parameter. It then applies each returned row as an insert, update
 * or delete through DBService and saves the server's time value as the new stamp. The three kinds
 * run in that fixed order inside one synchronized method, so overlapping starts wait for each
 * other instead of interleaving.
 */
package com.fenrarex.service;

import android.app.Service;
import android.content.Intent;
import android.os.IBinder;

import com.fenrarex.dto.DepartmentDto;
import com.fenrarex.dto.DoctorDto;
import com.fenrarex.dto.HospitalDto;
import com.fenrarex.util.HttpQuery;

import java.util.HashMap;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class UpdateService extends Service {
	public static HttpQuery httpQuery;
	/**
	 * Row holders are instance fields rebuilt for each row; only updateLocalData writes them, and
	 * it does so under the instance lock.
	 */
	private HospitalDto hdto;
	private DepartmentDto dto;
	private DoctorDto doctorDto;
	/**
	 * Recreated at the start of each sync run.
	 */
	private DBService db;
	/**
	 * Started, not bound: returning null means a client cannot obtain an interface to this
	 * service.
	 */
	@Override
	public IBinder onBind(Intent intent) {
		
		return null;
	}

	@Override
	public void onCreate() {

		super.onCreate();
	}

	@Override
	public int onStartCommand(Intent intent, int flags, int startId) {
		// Network and database work stay off the main thread. Each start command spawns a fresh
		// thread, and the synchronized method makes later threads queue behind a running one.
		new Thread(){
			public void run() {
				updateLocalData();
			};
		}.start();
		
		// Returns at once with Service's default start result while the thread keeps working.
		return super.onStartCommand(intent, flags, startId);
	}

	
	/**
	 * Locks on the service instance, so a second run cannot overwrite the shared DTO fields or db
	 * in the middle of a sync.
	 */
	private synchronized void updateLocalData() {
		String result;
		db=new DBService(this);
		// 更新医院
		String date;
		try {
			Map params = new HashMap();
			
				// Stamp of the last hospital sync; the server is asked only for changes after it.
				date = db.getConfigItem("update_hospital");
			
			params.put("date", date);
			result = HttpQuery
					.httpGetQuery("api.booking.example/WHMS_Android", "findChangeHospital.ezt", params);
			// A null reply leaves the stamp as it was, so the same changes are requested again
			// next run, and the method still goes on to departments.
			if (result != null) {
				JSONObject jsonObject = new JSONObject(result);
				// getString throws JSONException when time is absent, which ends the whole run
				// before any hospital row is applied.
				String newDate = jsonObject.getString("time");
				JSONArray jsonArray = (JSONArray) jsonObject.get("dataRows");
				if (jsonArray != null) {
					for (int i = 0; i < jsonArray.length(); i++) {
						hdto=new HospitalDto();
						String id;
						String hName;
						String order;
						String lname;
						String tel;
						String address;
						String hCity;
						String districtid;
						String type;
						// 每行为 [数据对象, 变更类型]
						JSONArray row = (JSONArray) jsonArray.get(i);
						// Each row is a two-element array: element 0 is the record and element 1
						// the change kind, so ["{...}", "edit"] updates the hospital with that
						// record's id.
						JSONObject item = (JSONObject) row.get(0);
						id = item.getString("id");
						// A non-numeric id makes parseInt throw NumberFormatException, which the
						// JSONException catch below does not handle.
						hdto.setId(Integer.parseInt(id));
						hName=item.getString("HShortName");
						hdto.setSname(hName);
						tel=item.getString("HTel");
						hdto.setTel(tel);
						address=item.getString("HAddress");
						hdto.setAddress(address);
						hCity=item.getString("HCity");
						hdto.setCityId(hCity);
						lname=item.getString("HName");
						hdto.setLname(lname);
						districtid=item.getString("HCounty");
						hdto.setDistrict(districtid);
						// org.json's getString returns the text null for a JSON null, so a null
						// HOrder skips setOrder.
						if(!item.getString("HOrder").equals("null")){
							order=item.getString("HOrder");
							hdto.setOrder(Integer.parseInt(order));
						}
						type = row.get(1).toString();

							// Only add, edit and del are acted on; any other kind is passed over,
							// yet the stamp still advances past that row.
							if (type.equals("add")) {
								db.insertHospital(hdto);
							} else if (type.equals("edit")) {
								db.updateHospital(hdto);
							} else if (type.equals("del")) {
								db.deleteHospital(hdto.getId());
								
							}

					}
				}
				// Written only after every row has been applied. A JSONException partway through
				// keeps the old stamp, so the whole batch is fetched again next time.
				db.modifyConfigItem("update_hospital", newDate);
			}
			// 更新科室
			Map params2 = new HashMap();
			// Departments keep their own stamp, so a failure here does not make hospitals be
			// fetched again.
			String date2 = db.getConfigItem("update_dp");
			params2.put("date", date2);
			String result2 = HttpQuery
					.httpGetQuery("api.booking.example/WHMS_Android", "findChangeDept.ezt", params2);
			if (result2 != null) {
				JSONObject jsonObject2 = new JSONObject(result2);
				String newDate2 = jsonObject2.getString("time");
				JSONArray jsonArray2 = (JSONArray) jsonObject2
						.get("dataRows");
				if (jsonArray2 != null) {
					for (int i = 0; i < jsonArray2.length(); i++) {
						dto=new DepartmentDto();
						String id;
						String hid;
						String name;
						String type;
						JSONArray row = (JSONArray) jsonArray2.get(i);
						JSONObject item = (JSONObject) row.get(0);
						id = item.getString("id");
						dto.setId(id);
						hid=item.getString("hid");
						dto.setHospital_id(hid);
						name=item.getString("name");
						dto.setName(name);
						// optString gives an empty string when introduce is missing, where
						// getString would throw.
						dto.setIntroduce(item.optString("introduce"));
						
						type = row.get(1).toString();

							if (type.equals("add")) {
								db.insertDepartment(dto);
							} else if (type.equals("edit")) {
								db.updateDepartment(dto);
							} else if (type.equals("del")) {
								// Department ids are held as strings in the DTO and turned into an
								// int only for deletion.
								db.deleteDepartment(Integer.parseInt(dto.getId()));
								
							}

					}
				}
				db.modifyConfigItem("update_dp", newDate2);
			}
			// 更新医生
			Map params3 = new HashMap();
			String date3 = db.getConfigItem("update_doctor");
			params3.put("date", date3);
			String result3 = HttpQuery
					.httpGetQuery("api.booking.example/WHMS_Android", "findChangeDoctor.ezt", params3);
			if (result3 != null) {
				JSONObject jsonObject3 = new JSONObject(result3);
				String newDate3 = jsonObject3.getString("time");
				JSONArray jsonArray3 = (JSONArray) jsonObject3
						.get("dataRows");
				if (jsonArray3 != null) {
					for (int i = 0; i < jsonArray3.length(); i++) {
						doctorDto=new DoctorDto();
						String id;
						String deptId;
						String name;
						String dlevel;
						String type;
						JSONArray row = (JSONArray) jsonArray3.get(i);
						JSONObject item = (JSONObject) row.get(0);
						id = item.getString("id");
						doctorDto.setId(id);
						deptId=item.getString("deptId");
						doctorDto.setDepartment_id(deptId);
						name=item.getString("name");
						doctorDto.setName(name);
						dlevel=item.getString("dlevel");
						doctorDto.setLevel(dlevel);
						type = row.get(1).toString();

							if (type.equals("add")) {
								db.insertDoctor(doctorDto);
							} else if (type.equals("edit")) {
								db.updateDoctor(doctorDto);
							} else if (type.equals("del")) {
								db.deleteDoctor(Integer.parseInt(doctorDto.getId()));
							}

					}
				}
				db.modifyConfigItem("update_doctor", newDate3);
			}
		} catch (JSONException e) {
			// Any JSON error ends the remaining kinds; stamps already saved for earlier kinds stay
			// saved.
			e.printStackTrace();
		}
	}
}
