/*
 * Holds one process-wide city list and groups it by province name, expecting cities of the same
 * province to sit next to each other. getProvinceList and getProvinceCities both walk the list in
 * order and start a new group whenever the province name changes. getCityByProvince rebuilds the
 * whole map on every call.
 */
package com.brilatix.photostudio.utils;

import com.brilatix.photostudio.result.CityListResult.City;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class CityList {
	private static CityList singleInstance = null;
	private List<City> cityList = null;

	public static CityList getInstance() {
		if (singleInstance == null) {
			singleInstance = new CityList();

		}

		return singleInstance;
	}

	public void setCityList(List<City> cityList) {
		this.cityList = cityList;
	}

	public List<City> getCityList() {

		return cityList;
	}

	/**
	 * Needs a non-null, non-empty list. Names come out in first-seen order, one per run. Example:
	 * provinces A, A, B give [A, B].
	 */
	public List<String> getProvinceList() {
		List<String> provinceList = new ArrayList<String>();
		String lastProvinceName = cityList.get(0).provinceName;
		provinceList.add(cityList.get(0).provinceName);
		for (int i = 1; i < cityList.size(); i++) {

			if (!cityList.get(i).provinceName.equals(lastProvinceName)) {
				provinceList.add(cityList.get(i).provinceName);
				lastProvinceName = cityList.get(i).provinceName;
			}
		}
		return provinceList;
	}

	/**
	 * Each group is stored when the next province begins, and the final group is stored after the
	 * loop. A null list gives null, and a province that appears in two separate runs keeps only
	 * its later run.
	 */
	public HashMap<String, List<City>> getProvinceCities() {
		if (cityList != null) {
			HashMap<String, List<City>> map = new HashMap<String, List<City>>();
			String lastProvinceName = "";
			List<City> list = null;
			for (int i = 0; i < cityList.size(); i++) {
				if (i == 0) {
					list = new ArrayList<City>();
					lastProvinceName = cityList.get(0).provinceName;
					list.add(cityList.get(0));
				} else {
					if (cityList.get(i).provinceName.equals(lastProvinceName)) {
						list.add(cityList.get(i));
					} else {
						map.put(cityList.get(i - 1).provinceName, list);
						lastProvinceName = cityList.get(i).provinceName;
						list = new ArrayList<City>();
						list.add(cityList.get(i));
					}

				}

			}
			// 最后一个省份
			if (list != null) {
				map.put(lastProvinceName, list);
			}
			return map;
		}
		return null;

	}

	/**
	 * A null map or null province gives an empty list, but a name missing from the map gives null.
	 */
	public List<City> getCityByProvince(String province) {
		HashMap<String, List<City>> map = getProvinceCities();
		List<City> list = new ArrayList<City>();
		if (map != null && province != null) {
			list = map.get(province);
		}

		return list;
	}
}
