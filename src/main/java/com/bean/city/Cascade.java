/*
 * Maps numeric province, city and county ids to names and walks the hierarchy between them, each
 * step a PropertiesUtil lookup in a classpath properties file. The province-to-city and
 * city-to-county files hold comma-separated child ids, which are then resolved one by one against
 * the name files, while the child-to-parent files hold a single parent id. Returned maps keep
 * insertion order, so children come back in the order the file lists them.
 */
package com.bean.city;

import java.util.Map;

import org.apache.commons.collections.map.ListOrderedMap;

public class Cascade {
	public static final String PROVINCE = "properties/city/province.properties";//省份名称
	public static final String CITY = "properties/city/city.properties";//所有城市名称
	public static final String COUNTY = "properties/city/county.properties";//所有县名称
	private static final Integer PROVINCE_LENGTH = 35;//省份个数
	
	public static Map<String,String> getProvinces(){
		Map<String,String> map = new ListOrderedMap();
		// Keys run from 1 to 34, since the loop stops before PROVINCE_LENGTH; a value is null if
		// that id is missing from the file.
		for(int i=1;i<PROVINCE_LENGTH;i++){
			String source = PropertiesUtil.getSource(String.valueOf(i), PROVINCE);
			map.put(String.valueOf(i), source);
		}
		return map;
	}
	/**
	 * 获取省份包含的城市
	 * @param proId
	 */
	public static Map<String,String> getCityByPro(String proId){
		String cityIds = PropertiesUtil.getSource(proId, "properties/city/province_city.properties");
		Map<String,String> map = new ListOrderedMap();
		if(cityIds!=null&&!"".equals(cityIds)){
			String[] city = cityIds.split(",");
			for(int i=0;i<city.length;i++){
				String cityName = PropertiesUtil.getSource(city[i], CITY);
				map.put(city[i], cityName);
			}
		}else{
			// A province with no entry or an empty list gives null rather than an empty map, so
			// callers must check for null.
			return null;
		}
		return map;
	}
	
	public static Map<String,String> getCountyByCity(String cityId){
		Map<String,String> map = new ListOrderedMap();
		
		if(cityId!=null&&!"".equals(cityId)){
			String countyCity=PropertiesUtil.getSource(cityId, "properties/city/city_county.properties");
			if(countyCity!=null&&!"".equals(countyCity)){
				String[] county = countyCity.split(",");
				if(county!=null||"".equals(county)){
					for(int i=0;i<county.length;i++){
						map.put(county[i], PropertiesUtil.getSource(county[i], COUNTY));
					}
				}	
			}else{
				map = null;
			}
		}else{
			map = null;
		}
		return map;
	}
	
	/**
	 * 输入城市或县的id获得相应的名字
	 * @param id
	 * @param type
	 */
	public static String getName(Integer id,String type){
		String name = "";
		if(id!=null&&!"".equals(id)){
			name = PropertiesUtil.getSource(id.toString(), type);
		}
		return name;
	}
	
	/**
	 * 输入城市的id获得省份的Id
	 * @param cityId
	 */
	public static Integer getProIdByCityId(Integer cityId){
		// A city id absent from the file makes getSource return null, so the toString call throws
		// NullPointerException.
		return Integer.valueOf(PropertiesUtil.getSource(cityId.toString(),"properties/city/city_province.properties").toString());
	}
	
	public static Integer getCityIdByCountyId(Integer countyId){
		return Integer.valueOf(PropertiesUtil.getSource(countyId.toString(),"properties/city/county_city.properties").toString());
	}

	
	
	public static void main(String[] args) {
		System.out.println(getName(50,CITY));
		
	}
}
