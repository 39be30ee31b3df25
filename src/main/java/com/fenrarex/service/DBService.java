/*
 * Wraps one local SQLite database in a helper whose data methods mostly open a connection, run one
 * query or write, copy rows by column position into DTOs, maps or single values, and close the
 * connection before returning. Users, configuration items, cached image blobs, hospitals,
 * departments and doctors sit in separate tables that the class reads and writes but never
 * creates, apart from the one table made by checkCreateTable. Most methods are synchronized on the
 * helper, so calls on one instance run one at a time, and the update methods call their insert
 * counterpart from inside that lock. Most methods catch and print their own exceptions, so
 * failures usually come back as null, false or a partly filled list rather than as thrown errors.
 */
package com.fenrarex.service;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteOpenHelper;

import com.fenrarex.dto.DepartmentDto;
import com.fenrarex.dto.DoctorDto;
import com.fenrarex.dto.HospitalDto;
import com.fenrarex.dto.UserLoginDto;
import com.fenrarex.dto.UserRegisterDto;
import com.fenrarex.util.NetUtil;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Column reads in this class use fixed indexes such as getString(11), so every table's column
 * order must match the positions each method expects.
 */
public class DBService extends SQLiteOpenHelper {
	
	public DBService(Context context) {
		// Opens the database file named fenrarex at schema version 1 with the default cursor
		// factory; onUpgrade is only called once this number is raised above the version stored in
		// the file.
		super(context, "fenrarex",	null, 1);
	}

	/**
	 * Does nothing, so a new database file starts without the tables the other methods use.
	 */
	public void onCreate(SQLiteDatabase db) {
	}

	public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {
	}
	
	/**
	 * create table init_datebase if not exists table
	 */
	public void checkCreateTable(){
		// Looks the table up by name in sqlite_master, so the CREATE runs only on the first call
		// and later calls leave the existing table and its rows alone.
		SQLiteDatabase wdb = this.getWritableDatabase();
		Cursor searchTable = wdb.query("sqlite_master", new String[]{"name"},"name=?", 
				new String[]{"init_datebase"}, null, null, null);
		try{
			if(searchTable.getCount() == 0){
				String createTableSQL;
				createTableSQL = "create table init_datebase ( id Integer, followno INTEGER primary key autoincrement )";
				wdb.execSQL(createTableSQL);
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(searchTable != null){
				searchTable.close();
			}
		}
	}
	
	/**
	 * add UserDto to database
	 * @param dto
	 * @return boolean
	 */
	public synchronized boolean insertUserDto(UserRegisterDto dto){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", dto.getUsername());
		values.put("idcard", dto.getIdCard());
		values.put("phone", dto.getPhone());
		values.put("email", dto.getEmail());
		values.put("sex", dto.getSex());
		values.put("medical", dto.getMedicalInsurance());
		values.put("birthday", dto.getBirthday());
		values.put("userid", dto.getUserid());
		values.put("MNo", dto.getMNo());
		values.put("address", dto.getAddress());	
		values.put("password", dto.getPassword());
		// insert returns the new row id, or -1 when the row could not be written, which is what
		// the test below relies on.
		long id = db.insert("vnews_user", null, values);
		// Closing the helper also closes the database returned above, so each call opens a fresh
		// connection.
		this.close();
		return id > -1? true:false;
	}
	
	/**
	 * updata UserDto
	 * @param dto
	 * @return boolean
	 */
	public synchronized boolean updateUserDto(UserRegisterDto dto, int updateId){
		SQLiteDatabase db = this.getWritableDatabase();
		ContentValues values = new ContentValues();
		values.put("username", dto.getUsername());
		values.put("idcard", dto.getIdCard());
		values.put("phone", dto.getPhone());
		values.put("email", dto.getEmail());
		values.put("sex", dto.getSex());
		values.put("medical", dto.getMedicalInsurance());
		values.put("birthday", dto.getBirthday());
		values.put("address", dto.getAddress());
		// Matches on the integer id built into the SQL text; userid, MNo and password are not in
		// the values, so they keep their stored contents.
		int id = db.update("vnews_user", values, "id=" + updateId, null);	
		this.close();
		// update returns the number of changed rows, so an id with no row gives 0 and false.
		return id > 0 ? true : false;
	}
	
	/**
	 * 查询出用户信息(只有一条)
	 * @param id
	 * @return UserRegisterDto
	 */
	public synchronized  UserRegisterDto selectOneUserDto(int id){
		UserRegisterDto userDto = null;
		SQLiteDatabase db = this.getReadableDatabase();
		// Takes every column of the row, which the loop reads by position 0 to 12.
		Cursor curson = db.query("vnews_user", null, "id=" + id,
				null, null, null, null);//table,cloumns,where,selectArr,group,having,orderby
		try{
			curson.moveToFirst();
			while (!curson.isAfterLast()) {
				userDto = new UserRegisterDto();
				// If the id column is null or not numeric, parseInt throws after the object was
				// created, so the method returns a DTO with no fields set rather than null.
				userDto.setId(Integer.parseInt(curson.getString(0)));
				userDto.setUsername(curson.getString(1));
				userDto.setIdCard(curson.getString(2));
				userDto.setPhone(curson.getString(3));
				userDto.setEmail(curson.getString(4));
				userDto.setSex(curson.getString(5));
				userDto.setMedicalInsurance(curson.getString(6));
				userDto.setBirthday(curson.getString(7));
				userDto.setAddress(curson.getString(8));
				userDto.setCityid(curson.getString(9));
				userDto.setUserid(curson.getString(10));
				userDto.setMNo(curson.getString(11));
				userDto.setPassword(curson.getString(12));
				// Stops after the first row, so at most one user is returned even if several rows
				// share the id.
				break;
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return userDto;
	}
	
	/**
	 * 查询出用户信息
	 * @return UserLoginDto
	 */
	public synchronized  UserLoginDto selectUserHealth(){
		UserLoginDto userlogin = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor curson = db.query("vnews_user", null, null,null, null, null, null);//table,cloumns,where,selectArr,group,having,orderby
		try{
			curson.moveToFirst();
			// Walks all rows and replaces userlogin each time, so the result holds the name, MNo
			// and password of the last row, or null when the table is empty.
			while (!curson.isAfterLast()) {
				userlogin = new UserLoginDto();
				userlogin.setName(curson.getString(1));
				userlogin.setMno(curson.getString(11));
				userlogin.setPassword(curson.getString(12));
				curson.moveToNext();
			}
		}catch (Exception e) {
		}finally{
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return userlogin;
	}
	
	/**
	 * 查询所有的用户信息
	 * @return List<UserRegisterDto>
	 */
	public synchronized  List<UserRegisterDto> selectUserDtoList(){
		List<UserRegisterDto> list = new ArrayList<UserRegisterDto>();
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor curson = db.query("vnews_user", null, null,null, null, null, null);//table,cloumns,where,selectArr,group,having,orderby
		try{
			curson.moveToFirst();
			while (!curson.isAfterLast()) {
				UserRegisterDto userDto = new UserRegisterDto();
				// Unlike the single-row lookups, the id is read with getInt here, so a non-numeric
				// id does not abort the loop.
				userDto.setId(curson.getInt(0));
				userDto.setUsername(curson.getString(1));
				userDto.setIdCard(curson.getString(2));
				userDto.setPhone(curson.getString(3));
				userDto.setEmail(curson.getString(4));
				userDto.setSex(curson.getString(5));
				userDto.setMedicalInsurance(curson.getString(6));
				userDto.setBirthday(curson.getString(7));
				userDto.setAddress(curson.getString(8));
				userDto.setCityid(curson.getString(9));
				userDto.setUserid(curson.getString(10));
				userDto.setMNo(curson.getString(11));
				userDto.setPassword(curson.getString(12));
				list.add(userDto);	
				curson.moveToNext();
			}
		}catch (Exception e) {
		}finally{
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return list;
	}
	
	/**
	 * 通过身份证号查询出用户信息
	 * @param userIdCard
	 * @return UserRegisterDto
	 */
	public synchronized  UserRegisterDto selectUserDtoByIdCard(String userIdCard){
		UserRegisterDto userDto = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor curson = db.query("vnews_user", null, "idcard=?",
				new String[]{String.valueOf(userIdCard)}, null, null, null);//table,cloumns,where,selectArr,group,having,orderby
		try{
			curson.moveToFirst();
			// Only columns 0 to 8 are copied, and each match overwrites the previous one, so with
			// duplicate id cards the last row wins.
			while (!curson.isAfterLast()) {
				userDto = new UserRegisterDto();
				userDto.setId(Integer.parseInt(curson.getString(0)));
				userDto.setUsername(curson.getString(1));
				userDto.setIdCard(curson.getString(2));
				userDto.setPhone(curson.getString(3));
				userDto.setEmail(curson.getString(4));
				userDto.setSex(curson.getString(5));
				userDto.setMedicalInsurance(curson.getString(6));
				userDto.setBirthday(curson.getString(7));
				userDto.setAddress(curson.getString(8));
				curson.moveToNext();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return userDto;
	}
	
	/**
	 * delete selected serchUserDto
	 * @param id
	 */
	public synchronized  void DeleteUserDto(int id){
		SQLiteDatabase db = null;
		String sql;
		try{
			db = this.getWritableDatabase();
			// The int is placed straight into the SQL text, so no argument binding is needed.
			sql = "DELETE FROM vnews_user WHERE id=" + id;
			db.execSQL(sql);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * delete all serchUserDto
	 */
	public synchronized  void DeleteAllUserDto(){
		SQLiteDatabase db = null;
		try{
			db = this.getWritableDatabase();
			// A null where clause deletes every row of the table.
			db.delete("vnews_user", null, null);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * @Title: DeleteUseridDto
	 * @param userid
	 * @return: void
	 */
	public synchronized void DeleteUseridDto(String userid){
		SQLiteDatabase db = null;
		String sql;
		try{
			db = this.getWritableDatabase();
			sql = "delete from vnews_user where userid=?";
			// Binds userid in place of the question mark.
			db.execSQL(sql, new Object[]{userid});
			db.execSQL(sql);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
	
	
	public synchronized void removeConfigItem(String item){
		SQLiteDatabase db = this.getWritableDatabase();
		try{
			// Deletes every row for the item; a null item becomes the text "null" through
			// String.valueOf.
			db.delete("vnews_sysconfig", "item=?", new String[]{String.valueOf(item)});
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
	/**
	 * 新增一个配置项
	 * @param item
	 * @param value
	 */
	public synchronized void addConfigItem(String item, String value){
		SQLiteDatabase db = this.getWritableDatabase();
		String sql;
		try{
			// Deleting before inserting keeps at most one row per item from this method, so
			// calling it twice with the same item replaces the value.
			db.delete("vnews_sysconfig", "item=?", new String[]{String.valueOf(item)});
			sql = "insert into vnews_sysconfig(item,value) values(?,?)";
			// A null value is stored as the four-character text "null" because of String.valueOf,
			// and getConfigItem will return that text.
			db.execSQL(sql, new Object[]{String.valueOf(item), String.valueOf(value)});
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * 修改配置信息
	 * @param item
	 * @param value
	 */
	public synchronized void modifyConfigItem(String item, String value){
		SQLiteDatabase db = this.getWritableDatabase();
		String sql;
		try{
			sql = " update vnews_sysconfig set value=? where item=?";
			// Changes only rows that already exist; for an item never added, nothing is written,
			// so addConfigItem is the call that creates an entry.
			db.execSQL(sql, new Object[]{String.valueOf(value), String.valueOf(item)});
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
	}
	
	/**
	 * 获取配置信息
	 * @param item
	 * @return
	 */
	public synchronized String getConfigItem(String item){
		String value = null;
		SQLiteDatabase db = null;
		Cursor cursor = null;
		try{
			db = this.getReadableDatabase();
			cursor = db.query("vnews_sysconfig", null, "item=?", new String[]{String.valueOf(item)}, null, null, null);
			cursor.moveToFirst();
			// Only the first matching row is read; value stays null when the item is missing or
			// the query fails.
			if(!cursor.isAfterLast()) {
				// The value is read from column index 2, so the config table's third column must
				// hold it.
				value = cursor.getString(2);
				cursor.moveToNext();
			}
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			// Close errors are caught here so they cannot replace the value already read.
			try{
				if(cursor != null){
					cursor.close();
				}
				if(db != null){
					db.close();
				}
			}catch (Exception e) {
				e.printStackTrace();
			}
		}
		return value;
	}

	/**
	 * Builds one string map per hospital row with keys id, name, add, tel, region, img, lat and
	 * lon, replacing each null column with an empty string; this method is not synchronized,
	 * unlike the rest of the data methods.
	 */
	public List<Map<String, String>> getListFromHospital() {
		String img;
		List<Map<String, String>> hospitallist = new ArrayList<Map<String, String>>();
		SQLiteDatabase db = this.getReadableDatabase();
		// table,cloumns,where,selectArr,group,having,orderby
		Cursor curson  = db.query("vewns_hospital", null, null, null, null, null, null);
		try {
			curson.moveToFirst();
			while (!curson.isAfterLast()) {
				Map<String, String> map = new HashMap<String, String>();
				String id = curson.getString(1);
				if (id == null) {
					id = "";
				}
				map.put("id", id);
				String name = curson.getString(2);
				if (name == null) {
					name = "";
				}
				map.put("name", name);
				String add = curson.getString(3);
				if (add == null) {
					add = "";
				}
				map.put("add", add);
				String tel = curson.getString(4);
				if (tel == null) {
					tel = "";
				}
				map.put("tel", tel);
				String region = curson.getString(5);
				if (region == null) {
					region = "";
				}
				map.put("region", region);
				// Null and one fixed image URL both become empty; any other non-empty value
				// without the http: prefix gets NetUtil.hospitalPicUrl in front, and a value
				// starting with https: fails that prefix test and is prefixed too.
				img = curson.getString(6);
				if (img == null ||img.equals("http://i2.dpfile.com/2011-01-12/6464062_m.jpg")) {
					img = "";
				}else if (!"".equals(img) && !img.startsWith("http:")) {
					img = NetUtil.hospitalPicUrl+ img;
				}
				map.put("img", img);

				String slat = curson.getString(7);
				if (slat == null) {
					slat = "";
				}
				String slon = curson.getString(8);
				if (slon == null) {
					slon = "";
				}
				// Fixed offsets are added only when both coordinates are present, e.g. "30.5" and
				// "104.0" become about 30.503 and 104.0154; if either is empty both are stored
				// unchanged.
				if (!"".equals(slat) && !"".equals(slon)) {
					// A coordinate that is not a number makes parseFloat throw, which ends the
					// loop and returns the hospitals mapped so far.
					float lat = Float.parseFloat(slat) + 0.003f;
					map.put("lat", Float.valueOf(lat).toString());
					float lon = Float.parseFloat(slon) + 0.0154f;
					map.put("lon", Float.valueOf(lon).toString());
				} else {
					map.put("lat", slat);
					map.put("lon", slon);
				}

				// Rows are added in the order the query returns them, with no sort clause.
				hospitallist.add(map);
				curson.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return hospitallist;
	}

	/*****************************PIC CACHE*******************************/
	/**
	 * 新增缓存图片
	 * 
	 * @param name
	 * @param time
	 * @param pic
	 */
	public synchronized void addPicCache(String name, String time, byte[] pic) {
		// Inserts without checking for an existing name, so repeated calls leave several rows with
		// the same name and the lookups below use the first one.
		SQLiteDatabase db = this.getWritableDatabase();
		String sql;
		try {
			sql = "insert into vnews_piccache(name,time,pic) values(?,?,?)";
			db.execSQL(sql, new Object[] { name,time, pic });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}

	/**
	 * update the pic
	 * @param name
	 * @param pic
	 */
	public synchronized void updatePicCache(String name, byte[] pic) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql;
		try {
			sql = "update  vnews_piccache set pic=? where name=?";
			// Replaces only the blob; the time column keeps its old value, and a name with no row
			// changes nothing.
			db.execSQL(sql, new Object[] { pic, name });
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
	}
	
	/**
	 * 根据图片名删除缓存图片
	 * 
	 * @param name
	 */
	public synchronized Boolean deletePicCacheByName(String name) {
		SQLiteDatabase db = this.getWritableDatabase();
		String sql;
		try {
			sql = "delete from vnews_piccache where name=?";
			db.execSQL(sql, new Object[] {  name });
			// Returns true once the statement runs, even if no row had that name; the finally
			// block still closes the database before the value is returned.
			return true;
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (db != null) {
				db.close();
			}
		}
		return false;
	}

	/**
	 * 判断是否存在该图片
	 * 
	 * @param name
	 * @return
	 */
	public synchronized boolean hasPicCacheByName(String name) {
		boolean flag = false;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("vnews_piccache", null, "name=?",
				new String[] { String.valueOf(name) }, null, null, null);
		try {
			cursor.moveToFirst();
			// The flag is set as soon as at least one row with the name exists.
			if (!cursor.isAfterLast()) {
				flag = true;
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return flag;
	}
	
	/**
	 * 根据名进行召回图片
	 * @param name
	 * @return
	 */
	public synchronized byte[] getPicCacheByName(String name) {
		byte[] pic = null;
		SQLiteDatabase db = this.getReadableDatabase();
		Cursor cursor = db.query("vnews_piccache", null, "name=?",
				new String[] { String.valueOf(name) }, null, null, null);
		try {
			cursor.moveToFirst();
			if (!cursor.isAfterLast()) {
				// The blob is read from column index 3, so the cache table needs a leading column
				// ahead of name, time and pic.
				pic = cursor.getBlob(3);
				cursor.moveToNext();
			}
		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (cursor != null) {
				cursor.close();
			}
			if (db != null) {
				db.close();
			}
		}
		return pic;
	}
	
	public synchronized List<DoctorDto> selectDoctorDtoList(){
		List<DoctorDto> doctorlist = new ArrayList<DoctorDto>();
		SQLiteDatabase db = this.getReadableDatabase();
		// The read runs inside a transaction that is ended in the finally block before the cursor
		// and database are closed.
		db.beginTransaction();
		//table,cloumns,where,selectArr,group,having,orderby
		Cursor curson  = db.query("department", null, null,null, null, null, null);
		try {
			curson.moveToFirst();
			while (!curson.isAfterLast()) {
				DoctorDto dto = new DoctorDto();
				dto.setName(curson.getString(1));
				dto.setLevel(curson.getString(2));
				dto.setHosName(curson.getString(3));
				dto.setFlag(curson.getString(4));
				doctorlist.add(dto);
				curson.moveToNext();
			}
			// Marked successful only when every row was read; otherwise endTransaction rolls back,
			// which changes nothing for a read.
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return doctorlist;
	}

	/**
	 * 查询科室
	 * @return List<DepartmentDto>
	 */
	public synchronized List<DepartmentDto> selectDepartmentList(){
		List<DepartmentDto> departmentlist = new ArrayList<DepartmentDto>();
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		//table,cloumns,where,selectArr,group,having,orderby
		Cursor curson  = db.query("vnews_department", null, null,null, null, null, null,null);
		try {
			curson.moveToFirst();
			while (!curson.isAfterLast()) {
				DepartmentDto dto = new DepartmentDto();
				dto.setName(curson.getString(1));
				dto.setId(curson.getString(0));
				dto.setHospital_id(curson.getString(2));
				dto.setIntroduce(curson.getString(4));
				departmentlist.add(dto);
				curson.moveToNext();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return departmentlist;
	}
	
	/**
	 * 根据ID进行查询科室
	 * @param id
	 * @return List<DepartmentDto>
	 */
	public synchronized List<DepartmentDto> selectDepartmentIdList(String id){
		List<DepartmentDto> departmentlist = new ArrayList<DepartmentDto>();
		SQLiteDatabase db = this.getReadableDatabase();
		db.beginTransaction();
		//table,cloumns,where,selectArr,group,having,orderby
		Cursor curson  = db.query("vnews_department", null, "hid=?",new String[]{String.valueOf(id)}, null, null, "ifnull(DPT_ORDER,9999999)",null);
		try {
			curson.moveToFirst();
			while (!curson.isAfterLast()) {
				DepartmentDto dto = new DepartmentDto();
				dto.setName(curson.getString(1));
				dto.setId(curson.getString(0));
				dto.setHospital_id(curson.getString(2));
				dto.setIntroduce(curson.getString(4));
				departmentlist.add(dto);
				curson.moveToNext();
			}
			db.setTransactionSuccessful();
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			db.endTransaction();
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return departmentlist;
	}
	
	/**
	 * 查询医院列表
	 * @return
	 */
	public synchronized List<HospitalDto> selectHospitalList(String cityId){
		List<HospitalDto> hospitallist = new ArrayList<HospitalDto>();
		SQLiteDatabase db = this.getReadableDatabase();
		//table,cloumns,where,selectArr,group,having,orderby
		Cursor curson  = db.query("vnews_hospital", null, "cityid=?",	new String[]{String.valueOf(cityId)}, null, null, "ifnull(order_id,9999999)",null);
		try {
			curson.moveToFirst();
			while (!curson.isAfterLast()) {
				HospitalDto dto = new HospitalDto();
				// A non-numeric id throws here, ending the loop and returning the hospitals read
				// so far.
				dto.setId(Integer.parseInt(curson.getString(0)));
				dto.setSname(curson.getString(5));
				dto.setTel(curson.getString(1));
				dto.setAddress(curson.getString(4));
				dto.setCityId(curson.getString(2));
				dto.setDistrict(curson.getString(3));
				dto.setLname(curson.getString(6));
				hospitallist.add(dto);
				curson.moveToNext();
			}
		} catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return hospitallist;
	}
	
	/**
	 * 新增医院信息
	 * @param hospitalDto
	 */
	public synchronized  boolean insertHospital(HospitalDto hospitalDto){
		SQLiteDatabase db = this.getWritableDatabase();
		long result = 0;
		try{
			// Deleting any row with this id first makes the insert act as a replace, so one id
			// never ends up with two rows from this method.
			db.delete("vnews_hospital", "id=?", new String[]{String.valueOf(hospitalDto.getId())});
			ContentValues values = new ContentValues();
			values.put("id", hospitalDto.getId());
			values.put("tel", hospitalDto.getTel());
			values.put("cityid", hospitalDto.getCityId());
			values.put("districtid", hospitalDto.getDistrict());
			values.put("address", hospitalDto.getAddress());
			values.put("shortname", hospitalDto.getSname());
			values.put("hname", hospitalDto.getLname());
			values.put("order_id", hospitalDto.getOrder());
			result = db.insert("vnews_hospital", null, values);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
		// insert returns -1 on failure; result starts at 0, so an exception before the insert also
		// gives false.
		return result > 0 ? true:false;
	}
	
	/**
	 * 对医院信息进行修改
	 * @return boolean
	 */
	public synchronized  boolean updateHospital(HospitalDto hospitalDto){
		boolean flag = false;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", hospitalDto.getId());
			values.put("tel", hospitalDto.getTel());
			values.put("cityid", hospitalDto.getCityId());
			values.put("districtid", hospitalDto.getDistrict());
			values.put("address", hospitalDto.getAddress());
			values.put("shortname", hospitalDto.getSname());
			values.put("hname", hospitalDto.getLname());
			values.put("order_id", hospitalDto.getOrder());
			// When no row has this id, the method falls back to insertHospital, which the
			// synchronized lock allows because Java monitors are re-entrant for the same thread.
			int count = db.update("vnews_hospital", values, "id=?", new String[]{String.valueOf(hospitalDto.getId())});
			if(count <= 0){
				count = insertHospital(hospitalDto) ? 1 : 0;
			}
			// A count from either path above 0 means the hospital is now stored.
			flag = count > 0 ? true : false;
		}catch (Exception e) {
			e.printStackTrace();
		}
		return flag;
	}
	
	/**
	 * 删除医院
	 * @param hospitalId 医院ID
	 */
	public synchronized  void deleteHospital(int hospitalId){
		SQLiteDatabase db = this.getWritableDatabase();
		String id = Integer.toString(hospitalId);
		String[] whereValue = {id};
		// A missing id deletes nothing and raises no error; there is no catch here, so any
		// database failure reaches the caller.
		db.delete("vnews_hospital", "id=?", whereValue);
		this.close();
	}
	
	/**
	 * 新增科室
	 * @param departmentDto
	 * @return
	 */
	public synchronized boolean insertDepartment(DepartmentDto departmentDto){
		SQLiteDatabase db = this.getWritableDatabase();
		long count = -1;
		try{
			// Same delete-then-insert replace as insertHospital, keyed on the department id.
			db.delete("vnews_department", "id=?", new String[]{String.valueOf(departmentDto.getId())});
			ContentValues values = new ContentValues();
			values.put("id", departmentDto.getId());
			values.put("name", departmentDto.getName());
			values.put("hid", departmentDto.getHospital_id());
			values.put("introduce", departmentDto.getIntroduce());
			count = db.insert("vnews_department", null, values);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
		// Any result other than -1 counts as success.
		return count > -1 ? true:false;
	}
	
	/**
	 * 删除科室
	 * @param departmentId
	 * @return 
	 */
	public synchronized  boolean deleteDepartment(int departmentId){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			String id = String.valueOf(departmentId);
			String[] whereValue = {id};
			int rows = db.delete("vnews_department", "id=?", whereValue);
			this.close();
			// delete returns a count of zero or more, so this is true whenever the call does not
			// throw, including when no row had the id.
			return rows > -1 ? true : false;
			}catch (Exception e) {
		return false;
		}
	}
	
	/**
	 * 修改科室信息
	 * @return "boolean"
	 */
	public synchronized  boolean updateDepartment(DepartmentDto departmentDto){
		int rows = 0;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("id", departmentDto.getId());
			values.put("name",departmentDto.getName());
			values.put("hid", departmentDto.getHospital_id());
			values.put("introduce", departmentDto.getIntroduce());
			rows = db.update("vnews_department", values, "id=?", new String[]{String.valueOf(departmentDto.getId())});
			if(rows <= 0){
				// Falls back to an insert when the update touched no row; insertDepartment closes
				// the database itself, and the close below is then a second close.
				rows = insertDepartment(departmentDto) ? 1 : 0;
			}
			this.close();
		}catch (Exception e) {
			e.printStackTrace();
		}
		return rows > 0 ? true:false;
	}
	
	/**
	 * 查询医生
	 * @return "List<DoctorDto>"
	 */
	public synchronized List<DoctorDto> selectDoctor(){
		List<DoctorDto> doctors = new ArrayList<DoctorDto>();
		SQLiteDatabase db = this.getReadableDatabase();
		//table,cloumns,where,selectArr,group,having,orderby
		Cursor curson  = db.query("vnews_doctor", null, null, null, null, null, null);
		try{
			curson.moveToFirst();
			while (!curson.isAfterLast()) {
				DoctorDto doctorDto = new DoctorDto();
				doctorDto.setId(curson.getString(0));
				doctorDto.setDepartment_id(curson.getString(1));
				doctorDto.setName(curson.getString(2));
				doctorDto.setLevel(curson.getString(3));
				// Column 4 is skipped; index 5 holds the good-at text.
				doctorDto.setGoodAt(curson.getString(5));
				doctors.add(doctorDto);
				curson.moveToNext();
			}
		}catch (Exception e) {
			// Unlike the other list queries, a failure returns null rather than a partial list, so
			// callers must check for null; the finally block still closes the cursor and database.
			return null;
		}finally{
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return doctors;
	}
	
	public synchronized List<DoctorDto> selectDoctorId(String id){
		List<DoctorDto> doctors = new ArrayList<DoctorDto>();
		SQLiteDatabase db = this.getReadableDatabase();
		//table,cloumns,where,selectArr,group,having,orderby
		Cursor curson  = db.query("vnews_doctor", null, "D_DEPT_ID=?", new String[]{String.valueOf(id)}, null, null, "ifnull(D_ORDER,9999999)");
		try{
			curson.moveToFirst();
			while (!curson.isAfterLast()) {
				DoctorDto doctorDto = new DoctorDto();
				doctorDto.setId(curson.getString(0));
				doctorDto.setDepartment_id(curson.getString(1));
				doctorDto.setName(curson.getString(2));
				doctorDto.setLevel(curson.getString(3));
				doctorDto.setGoodAt(curson.getString(5));
				doctors.add(doctorDto);
				curson.moveToNext();
			}
		}catch (Exception e) {
			// A failure here returns null as well.
			return null;
		}finally{
			if(curson != null){
				curson.close();
			}
			if(db != null){
				db.close();
			}
		}
		return doctors;
	}
	/**
	 * 医生信息的修改
	 *
	 * @param DoctorDto doctorDto
	 * @return "boolean"
	 */
	public synchronized boolean updateDoctor(DoctorDto doctorDto){
		boolean flag = false;
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			ContentValues values = new ContentValues();
			values.put("D_ID", doctorDto.getId());
			values.put("D_DEPT_ID",doctorDto.getDepartment_id());
			values.put("D_NAME", doctorDto.getName());
			values.put("D_LEVEL", doctorDto.getLevel());
			values.put("D_FEE", doctorDto.getDfee());
			// Matches on D_ID; with no match the doctor is inserted instead, and the helper is
			// closed in finally on both paths.
			int row = db.update("vnews_doctor", values, "D_ID=?", new String[]{String.valueOf(doctorDto.getId())});
			if(row <= 0){//表中无数据，则进行添加操作
				row = insertDoctor(doctorDto) ? 1 : 0;
			}
			flag = row > 0 ?  true:false;
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			this.close();
		}
		return flag;
	}
	
	/**
	 * 添加医生
	 *
	 * @param DoctorDto doctorDto
	 * @return "boolean"
	 */
	public synchronized boolean insertDoctor(DoctorDto doctorDto){
		SQLiteDatabase db = this.getWritableDatabase();
		long row = -1;
		try{
			// Removes any existing row with this D_ID before inserting, so the insert replaces the
			// doctor rather than adding a duplicate.
			db.delete("vnews_doctor", "D_ID=?", new String[]{String.valueOf(doctorDto.getId())});
			ContentValues values = new ContentValues();
			values.put("D_ID",doctorDto.getId());
			values.put("D_NAME", doctorDto.getName());
			values.put("D_DEPT_ID",doctorDto.getDepartment_id());
			values.put("D_LEVEL", doctorDto.getLevel());
			values.put("D_FEE",doctorDto.getDfee());
			row = db.insert("vnews_doctor", null, values);
		}catch (Exception e) {
			e.printStackTrace();
		}finally{
			if(db != null){
				db.close();
			}
		}
		// Success unless insert returned -1 or an exception left row at its starting value of -1.
		return row > -1 ? true : false;
	}
	
	/**
	 * 删除医生
	 * @param doctorId
	 * @return "boolean"
	 */
	public synchronized  boolean deleteDoctor(int doctorId){
		try{
			SQLiteDatabase db = this.getWritableDatabase();
			String id = Integer.toString(doctorId);
			String[] whereValue = {id};
			int rows = db.delete("vnews_doctor", "D_ID=?", whereValue);
			this.close();
			// As with deleteDepartment, any completed delete returns true, even when no doctor had
			// the id.
			return rows > -1 ? true : false;
			}catch (Exception e) {
		return false;
		}
	}
}
