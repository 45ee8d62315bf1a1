package com.brilatix.photostudio.result;

import com.brilatix.photostudio.constants.MainConstants;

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
		// Maps each SERVICE_TYPE onto a result class and parses the JSON into it. Any other value
		// returns null and the JSON is never read.
		switch (serviceType) {
		case MainConstants.SERVICE_TYPE_PHOTOSTUDIO_LIST:
			result = new PhotoStudioResult();
			result.parse(jsonStr);
			break;
		case MainConstants.SERVICE_TYPE_PHOTOSTUDIO_PRICE_LIST:
			result = new PriceSetResult();
			result.parse(jsonStr);
			break;
		case MainConstants.SERVICE_TYPE_CITY_LIST:
			result = new CityListResult();
			result.parse(jsonStr);
			break;
		case MainConstants.SERVICE_TYPE_PHOTOSTUDIO_ABOUT:
			result = new PhotoStudioAboutResult();
			result.parse(jsonStr);
			break;
		case MainConstants.SERVICE_TYPE_PRICE_DETAILS:
			result = new PriceSetDetailResult();
			result.parse(jsonStr);
			break;
		case MainConstants.SERVICE_TYPE_PHOTO_ABLUMS:
			result = new PhotoAblumResult();
			result.parse(jsonStr);
			break;
		case MainConstants.SERVICE_TYPE_PHOTO_DETAIL:
			result = new PototDetailResult();
			result.parse(jsonStr);
			break;
		case MainConstants.SERVICE_TYPE_SYSTEM_INFO:
			result = new MobileInfoResult();
			result.parse(jsonStr);
			break;
		case MainConstants.SERVICE_TYPE_STUDIO_CONTACT:
			result = new StudioContactResult();
			result.parse(jsonStr);
			break;
		default:
			break;
		}

		return result;
	}
}
