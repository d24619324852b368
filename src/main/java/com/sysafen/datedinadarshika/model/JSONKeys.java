/*
 * Holds the string constants the app uses to talk to its web services: fragments that are joined
 * into request query strings, and bare names used to read fields out of JSON responses. Nothing
 * here is computed, and each value is used exactly as written. A change in spelling or case
 * therefore changes what the server receives, or which response field is found. Most request
 * fragments begin with "&" and end with "=". The few that begin with "?", and the path strings
 * that end with "?", mark where a query starts.
 */
package com.sysafen.datedinadarshika.model;

/*This class is used to define all possible keys for items required in URL and AS Response*/
public class JSONKeys {
	
	public static final String KEY_HEADER = "Header";
	public static final String KEY_METHOD = "Method";
	/**
	 * A query fragment goes after a URL that already has a query, and the value follows it. For
	 * example, base + KEY_ID + 7 + KEY_TOKEN + "abc" gives "...?Id=7&Token=abc". These constants
	 * do no encoding of the value, so any encoding is left to the caller.
	 */
	public static final String KEY_TOKEN = "&Token=";
	public static final String KEY_DEVICE_ID = "&DeviceId=";
	public static final String KEY_PRODUCT_ID = "&ProductId=";
	public static final String KEY_BIRTH_DATE = "&Date=";
	public static final String KEY_BIRTH_TIME = "&Time=";
	public static final String KEY_NAME = "&Name=";
	/**
	 * Holds the same text as KEY_BIRTH_PLACE_1, but the two are separate constants, so editing one
	 * leaves the other unchanged.
	 */
	public static final String KEY_PLACE = "Place";
	public static final String KEY_BIRTH_PLACE = "&Place=";
	public static final String KEY_BIRTH_LATITUDE = "&Latitude=";
	public static final String KEY_BIRTH_LONGITUDE = "&Longitude=";
	public static final String KEY_BIRTH_TIME_ZONE = "&Timezone=";
	public static final String KEY_WORK_PLACE = "&WPlace=";
	public static final String KEY_WORK_LATITUDE = "&WLatitude=";
	public static final String KEY_WORK_LONGITUDE = "&WLongitude=";
	public static final String KEY_WORK_TIME_ZONE = "&WTimezone=";
	public static final String KEY_SUBSCRIPTION_DATE = "&SubscriptionDate=";
	public static final String KEY_APP_ID = "&AppId=";
	/**
	 * The _1 keys are the same names without the "&" and "=", for use as JSON field names. For
	 * example, KEY_PRODUCT_ID sends "&ProductId=" while KEY_PRODUCT_ID_1 names the field
	 * "ProductId".
	 */
	public static final String KEY_PRODUCT_ID_1 = "ProductId";
	public static final String KEY_BIRTH_DATE_1 = "Date";
	public static final String KEY_BIRTH_TIME_1 = "Time";
	public static final String KEY_NAME_1 = "Name";
	public static final String KEY_BIRTH_PLACE_1 = "Place";
	public static final String KEY_BIRTH_LATITUDE_1 = "Latitude";
	public static final String KEY_BIRTH_LONGITUDE_1 = "Longitude";
	public static final String KEY_BIRTH_TIME_ZONE_1 = "Timezone";
	public static final String KEY_WORK_PLACE_1 = "WPlace";
	public static final String KEY_WORK_LATITUDE_1 = "WLatitude";
	public static final String KEY_WORK_LONGITUDE_1 = "WLongitude";
	public static final String KEY_WORK_TIME_ZONE_1 = "WTimezone";
	public static final String KEY_SUBSCRIPTION_DATE_1 = "SubscriptionDate";
	public static final String KEY_APP_ID_1 = "AppId";
	public static final String KEY_TOKEN_1 = "Token";
	public static final String KEY_DEVICE_ID_1 = "DeviceId"; 
	public static final String KEY_MESSAGE_1 = "Message"; 
	/**
	 * Holds the same string as KEY_BIRTH_DATE_1, and KEY_TIME likewise matches KEY_BIRTH_TIME_1.
	 * They are independent constants, so a rename must cover each of them.
	 */
	public static final String KEY_DATE = "Date";
	public static final String KEY_TIME = "Time";
	public static final String KEY_AYANA = "Ayana";
	public static final String KEY_RITU = "Ritu";
	public static final String KEY_MAASA = "Maasa";
	public static final String KEY_PAURNIMANT_MAASA = "PaurnimantMaasa";
	public static final String KEY_SANVAT = "Sanvat";
	public static final String KEY_SHAKA = "Shaka";
	public static final String KEY_SHASTRARTHA = "Shastrartha";
	public static final String KEY_CHANDRA_RASHI = "ChandraRashi";
	public static final String KEY_RASHI = "Rashi";
	public static final String KEY_RAASHI_ID = "RaashiId";
	public static final String KEY_TITHI = "Tithi";
	public static final String  KEY_SECOND_TITHI = "SecondTithi";
	public static final String KEY_IS_RAHU_KAAL = "IsRahuKaal";
	public static final String KEY_DAY = "Day";
	public static final String KEY_NAKSHATRA = "Nakshatra";
	public static final String KEY_SECOND_NAKSHATRA = "SecondNakshatra";
	public static final String KEY_YOGA = "Yoga";
	public static final String KEY_SECOND_YOGA = "SecondYoga";
	public static final String KEY_KARANA = "Karana";
	public static final String KEY_SECOND_KARANA = "SecondKarana";


	public static final String KEY_SURYAST = "Suryast";
	public static final String KEY_RAHU_KAAL = "RahuKaal";
	/**
	 * Starts with "?" rather than "&", so it must be the first parameter after a base URL, with
	 * the "&" fragments following it.
	 */
	public static final String KEY_ID = "?Id=";
	public static final String KEY_ID_1 = "Id";
	public static final String KEY_REMINDERS = "Reminders";
	public static final String KEY_INDEX = "Index";
	public static final String KEY_DESCRIPTION = "Description";
	public static final String KEY_TEXT = "Text";
	public static final String KEY_TYPES = "types";
	public static final String KEY_GEOMETRY = "geometry";
	public static final String KEY_LOCATION = "location";
	/**
	 * These names are lower-case or snake_case, unlike the capitalized keys above. JSON field
	 * names are case-sensitive, so they have to stay exactly as written.
	 */
	public static final String KEY_LATITUDE = "lat" ;
	public static final String KEY_LONGITUDE = "lng";
	public static final String KEY_STATUS = "status";
	public static final String KEY_COUNTRY = "country";
	public static final String KEY_ADDRESS_COMPONENTS = "address_components";
	public static final String KEY_ADMINISTRATIVE_AREA_1 = "administrative_area_level_1";
	public static final String KEY_LONG_NAME = "long_name";
	public static final String KEY_TIME_ZONE_NAME = "timeZoneName";
	public static final String KEY_TIME_ZONE_ID = "timeZoneId";
	public static final String KEY_RESULTS = "results";
	public static final String KEY_ID_NOT_FOUND = "IdNotFound";
	public static final String KEY_CHANDRODAY = "Chandroday";
	public static final String KEY_SURYODAY = "Suryoday";
	public static final String KEY_CHANDRAST = "Chandrast";
	
	/**
	 * Authentication outcome names, each one capitalized word with no separators.
	 * GlobalConstants.ERROR_MSG_FOR_DEVICE_AUTHORIAZATION_FAILURE repeats the first one inside a
	 * longer quoted message, so the two texts must be changed together.
	 */
	public static final String KEY_DEVICE_AUTHORIZATION_FAILURE="DeviceAuthorizationFailure";
	public static final String KEY_AUTHENTIC_USER="AuthenticUser" ;
	public static final String KEY_TOKEN_REQUIRED="TokenRequired" ;
	public static final String KEY_DEVICE_ID_REQUIRED="DeviceIdRequired";
	public static final String KEY_DEVICE_COUNTER_1= "DeviceCounter";
	public static final String KEY_WORK_PLACE_COUNTER_1= "WCounter";
	public static final String KEY_WORK_PLACE_COUNTER_OVERRUN= "WorkPlaceCounterOverrun";
	public static final String KEY_DEVICE_COUNTER_OVERRUN= "DeviceCounterOverrun";
	public static final String KEY_SUBSCRIPTION_EXPIRED= "SubscriptionExpired";
	public static final String KEY_TOKEN_AUTHORIZATION_FAILURE="TokenAuthorizationFailure";
	
	/*Keys for register token*/
	public static final String KEY_RT_APP_ID = "?appId=";
	/**
	 * The register-token fragments use lower-case names, unlike the capitalized KEY_ fragments.
	 * KEY_RT_APP_ID carries the "?", so this fragment and the later "&" ones follow it, as in
	 * "?appId=A&productId=P&token=T".
	 */
	public static final String KEY_RT_PRODUCT_ID = "&productId=";
	public static final String KEY_RT_TOKEN = "&token=";
	public static final String KEY_RT_ID = "&id=";
	public static final String KEY_RT_SUBSCRIPTION_DATE = "&subscriptionDate=";
	public static final String KEY_RT_DEVICE_ID = "&deviceId=";
	public static final String KEY_SPAN = "Span";
	public static final String KEY_COMMON_SHUBHA = "CommonShubha";
	public static final String KEY_SHIVA_LIKHIT = "Shivalikhit";
	public static final String KEY_SHIVA_LIKHIT_WITH_RAHU_KAAL = "ShivalikhitWithRahuKaal";
	public static final String KEY_PERSONAL_SHUBHA = "PersonalShubha";
	public static final String KEY_PERSONAL_SHUBHA_WITH_RAHUKAAL = "PersonalShubhaWithRahuKaal";
	
	/**
	 * URL_FOR_PANCHANG_DATA equals this base plus "EPanchangData" with no "?". PAID_DATA adds the
	 * same path name with a trailing "?", so base + PAID_DATA already opens a query.
	 */
	public static final String URL_WITHOUT_PARAMS = "https://data.almanac-service.example/mobile/";
	public static final String URL_FOR_PANCHANG_DATA = "https://data.almanac-service.example/mobile/EPanchangData";
	public static final String KEY_LANGUAGE= "&language=";
	public static final String KEY_FORMAT= "&format=";
	public static final String VALUE_FORMAT = "json";
	public static final String KEY_LANGUAGE_1= "Language";
	public static final String URL_FOR_REGISTRATION_AND_AUTHENTICATION = "https://data.almanac-service.example/mobile/mobileauth";
	public static final String URL_FOR_GET_REG_TOKEN = "https://data.almanac-service.example/mobile/mobileauth/getRegToken";
	public static final String URL_FOR_REGISTER_TOKEN = "https://data.almanac-service.example/mobile/mobileauth/token";
	
	/**
	 * Already ends in "?", so a fragment without a leading "&", such as KEY_BHASHA ("bhasha="), is
	 * the one that can follow it directly.
	 */
	public static final String BHAVISHYA_URL_WITHOUT_PARAMS = "http://seva.almanac-service.example/api/bhavishya?";
	public static final String KEY_IS_ABHYAGAT_1 = "Abhyagat";
	public static final String KEY_IS_AJEEVAN_1  ="Ajeevan";
	/**
	 * PAID_DATA and FREE_DATA end in "?", so the first fragment appended after them must not start
	 * with "&". Unprefixed fragments such as KEY_PLACE_NAME ("placeName=") fit that slot.
	 */
	public static final String PAID_DATA  ="EPanchangData?";
	public static final String FREE_DATA = "FreeData?";
	public static final String KEY_CURRENT_DATE = "&CurrentDate=";
	public static final String KEY_BHASHA = "bhasha=";
	public static final String VALUE_BHASHA= "English";
	public static final String VALUE_BHASHA_NAME = "English";
	public static final String KEY_DATES= "Dates";
	public static final String KEY_FROM = "From";
	public static final String KEY_TO = "To";
	/**
	 * Differs from KEY_BHASHA in case as well as in its "&" prefix, so the two are not
	 * interchangeable.
	 */
	public static final String KEY_BHAASHA = "&Bhasha=";
	public static final String KEY_BHAASHA_NAME = "&bhaashhaaName=";
	public static final String VALUE_BHAASHA_NAME = "English";
	public static final String KEY_FROM_DATE  = "FromDate";
 	public static final String KEY_TO_DATE  = "ToDate";
 	
 	public static final String KEY_PLACE_LATITUDE = "&placeLatitude=";
	public static final String KEY_PLACE_LONGITUDE = "&placeLongitude=";
	/**
	 * Default place values held as preformatted text, with the coordinates written as
	 * slash-separated strings rather than numbers.
	 */
	public static final String VALUE_PLACE_LATITUDE = "N18/58/00";
	public static final String VALUE_PLACE_LONGITUDE = "E072/50/00";
	public static final String KEY_PLACE_NAME = "placeName=";
	public static final String VALUE_PLACE_NAME= "Mumbai";
	public static final String KEY_PLACE_TIME_ZONE = "&placeTimeZone=";
	/**
	 * Contains spaces, so by URL rules it cannot be placed in a query string as-is without
	 * percent-encoding.
	 */
	public static final String VALUE_PLACE_TIME_ZONE = "India Standard Time";
	public static final String VALUE_STATUS = "OK";
	/**
	 * KEY_BHAVISHYA_DATE ("&date=") differs from KEY_BIRTH_DATE ("&Date=") only in case. These
	 * lower-case fragments must not be swapped for the capitalized ones.
	 */
	public static final String KEY_YEAR = "&year=";
	public static final String KEY_BHAVISHYA_DATE = "&date=";
	
}
