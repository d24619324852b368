package com.sysafen.datedinadarshika.model;

/**
 * Shared literals. Editing a value changes every use at once, while renaming a constant does not
 * change the text anything receives.
 */
public class GlobalConstants {
	/*constants for events*/
	public enum EVENT_GROUP{
		
		/**
		 * Declaration order fixes ordinal(): DE is 0, TE 1, TS 2. Add new groups only at the end
		 * to keep the existing ordinals.
		 */
		DE ,// 	- is for Daily Event ( POP UP - popup message- long click )
		TE , // 	- is for Time based Event ( Short Click POP UP - popup message	- short click)
		TS 	//- is for Time Slots ( Sunrise - Sunset Long click)
	}
	
	/* Constant for user type */
	public enum USER_TYPE{
		
		FREE ,
		PAID ,
		ABHYAGAT,
		AJEEVAN

	}
	
	/* Constant for language type */
	public enum LANGUAGE_TYPE{
		
		/**
		 * ENGLISH and English are separate constants because enum names are case-sensitive.
		 * valueOf returns a different one for each spelling, and equals never treats them as the
		 * same.
		 */
		ENGLISH ,
		Marathi ,
		English,
	}
	
	/*Title to be displayed for progress dialog*/
	public static final String TITLE_FOR_PROGRESS_DIALOG = "Please wait while loading...";
	
	/*Values principal header and actions for checking user*/
	
	public static final String ACTION_CHECK_USER_AUTHENTICATION = "checkUserAuthentication";
	public static final String ACTION_GET_LAT_LONG_FROM_GOOGLE = "getLatLongFromGoogle";
	public static final String ACTION_GET_TIMEZONE_FOR_GOOGLE = "getTimeZoneFromGoogle";
	
	/**
	 * Same yyyy-MM-dd layout as DATABASE_DATE_FORMAT. Together with the end date it spans one
	 * whole calendar year, with both ends written as inclusive days.
	 */
	public static final String SUBSCRIPTION_START_DATE_FOR_FREE_USER = "2014-01-01";
	public static final String SUBSCRIPTION_END_DATE_FOR_FREE_USER = "2014-12-31";
	
	/*These are constants which are used to decide the flow of application that one
	 * to perform after receiving device id when device is used first time*/
	
	public static final String NEW_USER_REGISTRATION = "newUserRegistration";
	public static final String DEVICE_CHANGE_AFTER_COUNTER_OVERRUN = "deviceChangeAfterCounterOverrun";
	public static final String WORK_PLACE_CHANGE_AFTER_COUNTER_OVERRUN = "workPlaceChangeAfterCounterOverrun";
	public static final String BIRTH_PLACE_CHANGE = "birthPlaceChange";
	public static final String CHECK_AUTHENTICATION_WHILE_DATA_AVAILABLE = "Authentication while data available";
	public static final String CHECK_AUTHENTICATION_WHILE_NO_DATA_AVAILABLE = "Authentication while no data available";
	
	/*these Error constants needs to be used for instnace of exception received while connecting with server
	 */
	public static final String ERROR_MSG_EXCEPTION = "Exception";
	public static final String ERROR_MSG_IO_EXCEPTION = "IOException";
	public static final String ERROR_MSG_CLIENT_PROTOCOL_EXCEPTION = "ClientProtocolException";
	public static final String ERROR_MSG_CONNECTION_TIMEOUT_EXCEPTION = "ConnectTimeoutException";
	public static final String ERROR_MSG_UNKNOWN_HOST_EXCEPTION = "UnknownHostException";
	/**
	 * The value holds literal double quotes and a trailing newline. It matches a reply body made
	 * of the quoted text plus a line break, not the bare DeviceAuthorizationFailure text.
	 */
	public static final String ERROR_MSG_FOR_DEVICE_AUTHORIAZATION_FAILURE = "\"Panchang Data: DeviceAuthorizationFailure\"\n";
	
	public static final String MSG_FOR_NO_INTERNET_CONNECTION = "No Internet Connectivity available";
	public static final String ERROR_MSG_FOR_PARSING_DATA = "Error in parsing data";
	public static final String MSG_FOR_UPGRADE = "Upgrade to avail this facility";
	
	/**
	 * 'T' is a quoted literal and HH is 0-23. There is no zone field, so the time is read in the
	 * formatter's own time zone.
	 */
	public static final String JSON_RESPONSE_DATE_FORMAT = "yyyy-MM-dd'T'HH:mm:ss";
	public static final String DATABASE_DATE_FORMAT = "yyyy-MM-dd";
	public static final String DATABASE_TIME_FORMAT = "HH:mm:ss";
	
	/*Value shown to user when no data is available*/
	public static final String MSG_FOR_NO_DATA = "No data available";
	
	/*this is constant required to know that user ahs authentic device id and now data will be downloaded*/
	public static final String ACTION_DOWNLOAD_DATA_FOR_FREE_USER = "downLoadDataForFreeUser";
	public static final String ACTION_DOWNLOAD_DATA_FOR_PAID_USER = "downLoadDataForPaidUser";
	public static final String ACTION_DOWNLOAD_BHAVISHYA_DATA = "downLoadBhavishyaData";
	
	/*these are encoded keys used to verify the responses coming from Google play*/
	private static final String BASE64_ENCODED_PUBLIC_KEY_1 = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAySQSRHru0M4S5Hug/iZoG2oBQuR50PxGhDdoJUBJt6c8Emkbea/sUPn0z8NBupV8WvwZgtgyqGjhXy+";
	private static final String BASE64_ENCODED_PUBLIC_KEY_2 = "j4OBDY2qRssh/eNmuW9sycAuV8WPG2KBzo0CEZfAp5JLqSTkooaINJvjNA+Cmxns7Aw0vtuggEhHRI6cjln9EEzlG5Ie3w7JyN6fv5HCoYjAvAXDEp84HQqcUE0x7XYPxzS8a76uq8F7QqWeGVWCzOQl+jHUgmdpdUu4EltchbKpjOK/NoLVx76WjsU9a0UENzhXuwPKPaolldbJjbATRHqqCS2vFX7ouJtlZAHEwjRDP/ySZT+CQQOimDOQ2uV98AhhGfwIDAQAB";
	private static final String PUBLIC_KEY = "MIIBIjANBgkqhkiG9w0BAQEFAAOCAQ8AMIIBCgKCAQEAySQSRHru0M4S5Hug/iZoG2oBQuR50PxGhDdoJUBJt6c8Emkbea/sUPn0z8NBupV8WvwZgtgyqGjhXy+j4OBDY2qRssh/eNmuW9sycAuV8WPG2KBzo0CEZfAp5JLqSTkooaINJvjNA+Cmxns7Aw0vtuggEhHRI6cjln9EEzlG5Ie3w7JyN6fv5HCoYjAvAXDEp84HQqcUE0x7XYPxzS8a76uq8F7QqWeGVWCzOQl+jHUgmdpdUu4EltchbKpjOK/NoLVx76WjsU9a0UENzhXuwPKPaolldbJjbATRHqqCS2vFX7ouJtlZAHEwjRDP/ySZT+CQQOimDOQ2uV98AhhGfwIDAQAB";
	
	public static String getPublicKey(){
		
		// Part 1 must come before part 2; swapping them gives a different string.
		return BASE64_ENCODED_PUBLIC_KEY_1 +BASE64_ENCODED_PUBLIC_KEY_2;
	}
	
	/*Type of product from calendar*/
	public static final String ITEM_TYPE = "inapp";
	public static final String PRODUCT_ID = "calendar.personalized.managed.test";
	
	/**
	 * These request codes must stay distinct from one another so that a returning result maps to
	 * exactly one request.
	 */
	public static final int REQUEST_CODE_FOR_PAID_USER = 100;
	public static final int REQUEST_CODE_FOR_PAID_USER_UPDATE_WORK_LOCATION = 101;
	public static final int REQUEST_CODE_FOR_PAID_USER_UPDATE_BIRTH_LOCATION = 102;
	public static final int REQUEST_CODE_FOR_PAID_USER_UPDATE_DEVICE_AFTER_MAX_TURN = 103;
	public static final int REQUEST_CODE_FOR_DISPLAYING_GOOGLE_MAP = 104;
	
	/**
	 * HH:mm without seconds, unlike DATABASE_TIME_FORMAT. 23:59 is the last minute a day can hold
	 * in this form.
	 */
	public static final String DAY_START_TIME = "00:00";
	public static final String DAY_END_TIME = "23:59";
}
