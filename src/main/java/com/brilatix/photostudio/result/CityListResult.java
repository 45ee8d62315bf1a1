/*
 * Holds the city list from a JSON response and groups it by province. parse fills cityList from
 * the Result array through City.parse, and toJsonObject writes it back through City.toJobj. The
 * grouping methods walk cityList in order and treat each run of equal provinceName values as one
 * province, so they rely on the response listing each province's cities together.
 */
package com.brilatix.photostudio.result;

import java.io.ObjectInputStream;
import java.io.ObjectOutputStream;
import java.io.Serializable;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class CityListResult extends BaseResult {
	
	private static final long serialVersionUID = 3293828269204245129L;
	public List<City> cityList = null;
	
	
	@Override
	public void parse(JSONObject jobj) throws Exception {
		// A non-null object without a non-empty Result array leaves cityList as it was; only a
		// null object clears it.
		if (jobj != null) {
			getStatus(jobj);
			if (jobj.has("Result")) {
				JSONArray resultJarr = jobj.getJSONArray("Result");
				if (resultJarr != null && resultJarr.length() > 0) {
					cityList = new ArrayList<CityListResult.City>();
					for (int i = 0; i < resultJarr.length(); i++) {
						JSONObject cityJobj = resultJarr.getJSONObject(i);
						City city = new City();
						city.parse(cityJobj);
						cityList.add(city);
					}
				}
			}
		} else {
			cityList = null;
		}
	}

	public void parse(String jsonStr) throws Exception {
		// Null or blank text becomes an empty object, which changes nothing.
		JSONObject jobj = (jsonStr == null || jsonStr.trim().length() == 0) ? new JSONObject() : new JSONObject(jsonStr);
		parse(jobj);
	}
	
	@Override
	public JSONObject toJsonObject() throws Exception {
		// Without cities only the status is written.
		JSONObject jobj = setStatus(status);
		if (cityList != null && cityList.size() > 0) {
			JSONArray resultJarr = new JSONArray();
			for (int i = 0; i < cityList.size(); i++) {
				City city = cityList.get(i);
				JSONObject cityJobj = city.toJobj();
				resultJarr.put(cityJobj);
			}
			jobj.put("Result",resultJarr);
		}
		return jobj;
	}
	
	/**
	 * cityList must hold at least one city. A name is added at each change of province, so
	 * provinces [A, A, B, A] give [A, B, A].
	 */
	public List<String> getProvinceList(){
		List<String> provinceList = new ArrayList<String>();
		String lastProvinceName = cityList.get(0).provinceName;
		provinceList.add(cityList.get(0).provinceName);
		for(int i = 0 ; i < cityList.size() ;i ++){
			if(!cityList.get(i).provinceName.equals(lastProvinceName)){
				provinceList.add(cityList.get(i).provinceName);
				lastProvinceName = cityList.get(i).provinceName;
			}
		}
		return provinceList;
	}
	
	/**
	 * Returns null for a null cityList and throws on an empty one. Each run is stored under its
	 * province, and a later run of the same province replaces an earlier one, so A:x, B:y, A:z
	 * gives A=[z] and B=[y].
	 */
	public HashMap<String,List<String>> getProvinceCities(){
		if (cityList != null) {
			HashMap<String,List<String>> map = new HashMap<String, List<String>>();
			String lastProvinceName = cityList.get(0).provinceName;
			List<String> list = null;
			for(int i = 0 ; i < cityList.size() ;i ++){
				if(i == 0){
					list = new ArrayList<String>();
				}
				if(cityList.get(i).provinceName.equals(lastProvinceName)){
					list.add(cityList.get(i).cityName);
				}else{
					map.put(lastProvinceName, list);
					lastProvinceName = cityList.get(i).provinceName;
					list = new ArrayList<String>();
					list.add(cityList.get(i).cityName);
				}
			}
			map.put(lastProvinceName, list);
			return map;
		}
		
		return null;
	}
	
	/**
	 * Implements Serializable because CityListResult defines no writeObject of its own, so
	 * cityList goes through default serialization. Each City then writes itself as its JSON text.
	 */
	public class City implements Serializable{
		
		private static final long serialVersionUID = 1L;
		public String cityId;
		public String cityName;
		public String provinceName;
		
		public City() {
			super();
			cityId = "";
			cityName = "";
			provinceName = "";
		}
		
		public void parse(JSONObject json) throws Exception{
			if (json != null) {
				if (json.has("CityId")) {
					cityId = json.getString("CityId");
				}
				if (json.has("CityName")) {
					cityName = json.getString("CityName");
				}
				if (json.has("ProvinceName")) {
					provinceName = json.getString("ProvinceName");
				}
			} 
		}
		public JSONObject toJobj() throws Exception {
			JSONObject jobj = new JSONObject();
			jobj.put("CityId",cityId);
			jobj.put("CityName",cityName);
			jobj.put("ProvinceName",provinceName);
			return jobj;
		}

		 /*--------------------------------------
		 * JAVA 序列化相关
	    --------------------------------------*/
		 private void writeObject(ObjectOutputStream out) throws Exception { 
			 out.writeObject(toJobj().toString());
		  }
		 private void readObject(ObjectInputStream in) throws Exception{
			 parse(new JSONObject((String)in.readObject()));
		 }
	}
	

}
