package com.brilatix.photostudio.result;

import org.json.JSONObject;

public class ResultUtils {
	/**
	 * 生成一个result
	 * 
	 * @param jsonStr
	 * @param serviceType
	 * @return
	 * @throws Exception
	 */
	public static BaseResult getResult(JSONObject jsonStr, int serviceType)
			throws Exception {
		BaseResult result = null;
		// Maps serviceType 0 to 8 onto a result class and parses the JSON into it. Any other value
		// returns null and the JSON is never read.
		switch (serviceType) {
		case 0:
			result = new PhotoStudioResult();
			result.parse(jsonStr);
			break;
		case 1:
			result = new PriceSetResult();
			result.parse(jsonStr);
			break;
		case 2:
			result = new CityListResult();
			result.parse(jsonStr);
			break;
		case 3:
			result = new PhotoStudioAboutResult();
			result.parse(jsonStr);
			break;
		case 4:
			result = new PriceSetDetailResult();
			result.parse(jsonStr);
			break;
		case 5:
			result = new PhotoAblumResult();
			result.parse(jsonStr);
			break;
		case 6:
			result = new PototDetailResult();
			result.parse(jsonStr);
			break;
		case 7:
			result = new MobileInfoResult();
			result.parse(jsonStr);
			break;
		case 8:
			result = new StudioContactResult();
			result.parse(jsonStr);
			break;
		default:
			break;
		}

		return result;
	}
}
