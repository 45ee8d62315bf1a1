/*
 * Holds constants shared by the screens and the network layer: the service base URLs, integer
 * service-type keys, task-type and queue-insertion enums, and error codes. Each request is tagged
 * with a service-type key, and completion handlers branch on that key.
 */
package com.brilatix.photostudio.constants;

public class MainConstants {
	
	public static final int NET_MAXTASK_COUNT = 3;
	
	public static final String COMMON_URL = "http://photostudio.example:8083/jiayimobile/PhotoStudioService.svc/";
	
	//网络请求类型
	public static final int SERVICE_TYPE_PHOTOSTUDIO_LIST = 0;
	public static final int SERVICE_TYPE_PHOTOSTUDIO_PRICE_LIST = 1;
	public static final int SERVICE_TYPE_CITY_LIST = 2;
	public static final int SERVICE_TYPE_PHOTOSTUDIO_ABOUT = 3;
	public static final int SERVICE_TYPE_PRICE_DETAILS = 4;
	public static final int SERVICE_TYPE_PHOTO_ABLUMS = 5;
	public static final int SERVICE_TYPE_PHOTO_DETAIL = 6;
	/**
	 * Keys only need to be distinct, because handlers compare them with ==. Here SYSTEM_INFO is 7
	 * and STUDIO_CONTACT is 8, even though they are declared in the reverse order.
	 */
	public static final int SERVICE_TYPE_STUDIO_CONTACT = 8;
	public static final int SERVICE_TYPE_SYSTEM_INFO = 7;
	public static final int SERVICE_TYPE_IMAGE = 10010;
	public static final int SERVICE_TYPE_SERVERPARAM = 10011;
	
	public static final int COMMON_RESPONSE_HEADER_LEN = 9;
	
	/**
	 * WelcomeActivity marks its requests as DATA.
	 */
	public static enum NET_TASK_TYPE{
		ALL,
		IMAGE,
		DATA,
		CONTROL
	}
	
	public static enum NET_ADD_TYPE
	{
		ADD_ONORDER,
		ADD_INSERT2HEAD,
		ADD_CANCELPRE
	}
	

    public static final int ERROR_NETWORK_ERROR = 0;
    public static final int ERROR_SERVICE_ERROR = 1;
    public static final int ERROR_DATA_PACKAGE_ERROR = 2;
    public static final int ERROR_PARSE_ERROR = 3;
    public static final int ERROR_PARSE_CLASS_NOT_FOUND_ERROR = 4;
    public static final int ERROR_PARSE_UTF8_ERROR = 5;
    public static final int ERROR_PARSE_INPUT_TYPE_ERROR = 6;
    
    /**
     * 欢迎页面停留时间
     */
    public static final int WELCOME_TIME_DELAY = 2000;
    
    public static final String COMMON_HOST = "http://photostudio.example:8083/";
    
    public final static String INTENT_TO_ACTIVITY = "intent_to";

    public static final int INTENT_TO_QUITAPP = 1000;
}
