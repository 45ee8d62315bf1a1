/*
 * Checks how CityList turns a flat city list into provinces: each consecutive run of one province
 * becomes one entry of the province list, in order, and a lookup by province name returns that
 * run's cities.
 */
package com.brilatix.photostudio.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.brilatix.photostudio.result.CityListResult;

import org.junit.Test;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class CityListTest {

	/**
	 * City is an inner class, so each needs an enclosing CityListResult; each argument has the
	 * form "province:city".
	 */
	private static List<CityListResult.City> cities(String... provinceAndCity) {
		CityListResult result = new CityListResult();
		List<CityListResult.City> list = new ArrayList<CityListResult.City>();
		for (String pair : provinceAndCity) {
			CityListResult.City city = result.new City();
			city.provinceName = pair.split(":")[0];
			city.cityName = pair.split(":")[1];
			list.add(city);
		}
		return list;
	}

	@Test
	public void groupsEachRunOfAProvince() {
		CityList cityList = new CityList();
		cityList.setCityList(cities("广东:广州", "广东:深圳", "北京:北京", "浙江:杭州"));
		assertEquals(Arrays.asList("广东", "北京", "浙江"), cityList.getProvinceList());
		assertEquals("深圳", cityList.getCityByProvince("广东").get(1).cityName);
		assertEquals(1, cityList.getCityByProvince("浙江").size());
		assertNull(cityList.getCityByProvince("西藏"));
	}

	@Test
	public void aProvinceSplitInTwoRunsKeepsItsLastRun() {
		CityList cityList = new CityList();
		cityList.setCityList(cities("广东:广州", "北京:北京", "广东:深圳"));
		assertEquals(Arrays.asList("广东", "北京", "广东"), cityList.getProvinceList());
		// 广东 appears in two runs, so it is listed twice and the lookup keeps only the later run,
		// holding 深圳.
		assertEquals("深圳", cityList.getCityByProvince("广东").get(0).cityName);
		assertEquals(1, cityList.getCityByProvince("广东").size());

		// A CityList never given a list answers with an empty list, while an unknown province
		// after setCityList (西藏 above) gives null.
		assertEquals(0, new CityList().getCityByProvince("广东").size());
	}
}
