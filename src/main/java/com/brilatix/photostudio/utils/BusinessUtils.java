package com.brilatix.photostudio.utils;

import com.brilatix.photostudio.constants.MainConstants;
import com.brilatix.photostudio.net.NetworkParam;

public class BusinessUtils {

	/**
	 * 电话号码转为拨号用的 tel: 地址
	 */
	public static String formatPhoneNumber(String phone) {
		return "tel:" + phone;
	}

	/**
	 * Requests sent this way go to MainConstants.COMMON_URL instead of the task's default host.
	 */
	public static void setUrl(NetworkParam param) {
		param.hostPath = MainConstants.COMMON_URL;
	}
}
