/*
 * Runs the app's web-service calls on AsyncTasks and routes their results into the local database,
 * shared preferences, progress dialogs and listener callbacks. Each public start method records a
 * network start time and launches one task. That task checks connectivity in the background and
 * calls WebServiceCall, putting a fixed marker string in place of the response when offline. Its
 * onPostExecute either hands the raw string to a listener or starts a second task that parses the
 * JSON and writes Panchang, Shivalikhit, reminder and user rows through DatabaseManager. The
 * two-step download chains share the ProgressDialog field and taskCount: the fetch task subtracts
 * one, the insert task adds one back, and the dialog closes when the count returns to zero.
 */
package com.sysafen.datedinadarshika;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.os.AsyncTask;
import android.os.Handler;
import android.os.Looper;
import android.util.Log;
import android.widget.Toast;

import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.NetworkManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.interfaces.AuthenticationCheckListener;
import com.sysafen.datedinadarshika.interfaces.SetUpdateUIListener;
import com.sysafen.datedinadarshika.interfaces.TokenRegisterListener;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.EventReminder;
import com.sysafen.datedinadarshika.model.GlobalConstants;
import com.sysafen.datedinadarshika.model.Panchang;
import com.sysafen.datedinadarshika.model.RashiBhavishya;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.model.ShivaLikhit;
import com.sysafen.datedinadarshika.model.Span;
import com.sysafen.datedinadarshika.webservice.WebServiceCall;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * 
 * This is a utility class handle Service calling and response handling.
 * 
 *
 */
public class ServiceCallerAndResponseHandler {

	
	/**
	 * Activity that owns the progress dialogs; its application context is what the managers, web
	 * calls and toasts receive.
	 */
	private Activity actContext;
	/**
	 * Several onPreExecute methods replace this dialog, so progress messages and updateTaskCount
	 * always act on whichever dialog was assigned last.
	 */
	private ProgressDialog  pDialog;
	private Context myAppContext;
	private final String TAG = "ResponseHandler";
	/**
	 * Written by startDownloading, by the registration task and by the free-user fetch task; the
	 * JSON handlers read it to choose between free parsing and personal (non-free) parsing.
	 */
	private GlobalConstants.USER_TYPE userType;
	/**
	 * Distinct reminder names collected by replaceEventReminders; entries are only ever added
	 * here, so names from earlier calls are kept.
	 */
	private ArrayList<String> eventNames;
	private NetworkManager networkManager;
	private DatabaseManager dbManager;
	private WebServiceCall webServiceCall;
	private SharedPreferenceManager preferenceManager;
	private AuthenticationCheckListener authenticationCheckListener;
	private GlobalConstants.EVENT_GROUP eventGroup;
	private TokenRegisterListener tokenRegisterListener;
	/**
	 * Set to "ENGLISH" just before the download that follows a successful registration.
	 */
	String language;
	private ArrayList<HashMap<String, String>> eventRemindersList;
	private ArrayList<Integer> eventIds;
	private SetUpdateUIListener setUpdateUIListener;
	/**
	 * Must be assigned by the caller before the paid download, registration or token tasks run,
	 * and before any non-free JSON handling, because those call methods on it directly.
	 */
	public RegisteredUser registeredUser;
	/**
	 * variables added for calculating time for operations
	 */
	private long startTimeForNetworkOperation, startTimeForDatabaseOperation;
	/**
	 * Balance of running download steps: a fetch step lowers it by one and the matching insert
	 * step raises it by one, and the dialog is dismissed when it reaches zero.
	 */
	private int taskCount = 0;
	
	/**
	 * Constructor 
	 * @param actContext
	 */
	public ServiceCallerAndResponseHandler(Activity actContext){
		// All managers are obtained through their shared-instance accessors with the application
		// context, while the dialog is built on the Activity because a ProgressDialog needs an
		// Activity window.
		this.actContext = actContext;
		myAppContext = this.actContext.getApplicationContext();
		webServiceCall = WebServiceCall.getInstance(myAppContext);
		dbManager = DatabaseManager.getInstance(myAppContext);
		networkManager = NetworkManager.getNetworkManagerInstance();
		preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(myAppContext);
		pDialog = new ProgressDialog(this.actContext);
		eventIds = new ArrayList<Integer>();
		eventNames = new ArrayList<String>();
	}
	/**
	 * This is the method called for downloading updated new data.
	 */
	public void startDownloading(GlobalConstants.USER_TYPE userType, String year,String registrationDate,String language){
		// userType is stored for the JSON handlers that run later. FREE users fetch by year, and
		// year must parse as an integer, because the fetch task computes the previous year from
		// it. Other users fetch by device id, registration date and user-type name, and year is
		// not used on that path.
		this.userType = userType;
		startTimeForNetworkOperation = System.currentTimeMillis();
		Log.i(TAG, "TIME, startTime for Network Operations = "+startTimeForNetworkOperation);
		if(userType.equals(GlobalConstants.USER_TYPE.FREE)){
			new getJSONResponseForFreeUser().execute(year,language);	
		}
		else{
			new getPanchangData().execute(DeviceUtilities.getDeviceId(myAppContext),registrationDate,userType.toString(),language);
		}
	}
	
	public void startDownloadingBhavishyaData(String fromDate,String toDate){
		
		// Bhavishya downloads show no dialog and do not touch taskCount; the result goes only to
		// setUpdateUIListener.
		startTimeForNetworkOperation = System.currentTimeMillis();
		Log.i(TAG, "TIME, startTime for Network Operations = "+startTimeForNetworkOperation);
		new getBhavishyaData().execute(fromDate,toDate);
		
	}
	
	public void isUserAuthenticated(String deviceId,String regDate,
			String packageName, String productId,String token,String from, String orderId,String userName) {
		
		startTimeForNetworkOperation = System.currentTimeMillis();
		Log.i(TAG, "TIME, startTime for Network Operations = "+startTimeForNetworkOperation);
		// Argument order matters: the task keeps params[3] as the token, params[5] as the caller
		// tag and params[7] as the user name, and passes every argument except params[5] to the
		// service.
		new getUserAuthenticationResponse().execute(deviceId, regDate, packageName, productId,token,from,orderId, userName);
	}
	public void getResponseForToken(String from, String productId, String purchaseToken) {
		startTimeForNetworkOperation = System.currentTimeMillis();
		Log.i(TAG, "TIME, startTime for Network Operations = "+startTimeForNetworkOperation);
		// The three values go to the token lookup service, and the reply comes back through the
		// authentication listener.
		new getResponseForGetToken().execute(from, productId, purchaseToken);
	
	}
	public void registerNewUser(String userDataJSONObject){
		startTimeForNetworkOperation = System.currentTimeMillis();
		Log.i(TAG, "TIME, startTime for Network Operations = "+startTimeForNetworkOperation);
		// The string is passed unchanged to the registration service alongside the registeredUser
		// field.
		new newUserRegistration().execute(userDataJSONObject);
	}
	public void registerToken(String token,String decision){
		startTimeForNetworkOperation = System.currentTimeMillis();
		Log.i(TAG, "TIME, startTime for Network Operations = "+startTimeForNetworkOperation);
		// decision is not sent to the service; it is handed back to tokenRegisterListener with the
		// reply.
		new RegisterToken().execute(token, decision);
	}
	public void callGoogleServiceForTimeZone(String lat,String longi) {
		startTimeForNetworkOperation = System.currentTimeMillis();
		Log.i(TAG, "TIME, startTime for Network Operations = "+startTimeForNetworkOperation);
		// The reply string goes to setUpdateUIListener under the time-zone action constant, with
		// no parsing here.
		new getTimeZone().execute(lat,longi);
		
	}
	public void callGoogleServiceForLatLong(String placeName) {
		startTimeForNetworkOperation = System.currentTimeMillis();
		Log.i(TAG, "TIME, startTime for Network Operations = "+startTimeForNetworkOperation);
		// The reply string goes to setUpdateUIListener under the lat-long action constant, with no
		// parsing here.
		new getLatLong().execute(placeName);
	}
	
	
	private void handleBhavishyaData(String result){
		// The response must be a JSON array of per-rashi entries; null and the offline marker are
		// ignored. A missing RaashiId becomes 0, and the rashi name is looked up from that id.
		if (result != null && !result.equalsIgnoreCase(GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION)) {
			try {
				JSONArray jsonArray = new JSONArray(result);
				JSONObject jsonObject;
				ArrayList<RashiBhavishya> raashiBhavishyaList = new ArrayList<>();
				RashiBhavishya rashiBhavishya;
				for (int i = 0; i < jsonArray.length(); i++) {
					jsonObject = jsonArray.getJSONObject(i);
					rashiBhavishya = new RashiBhavishya();
					rashiBhavishya.setRashiId(jsonObject.has("RaashiId") ? jsonObject.getInt("RaashiId") : 0);
					rashiBhavishya.setRashiName(DeviceUtilities
							.getRashiFromRashiId(rashiBhavishya.getRashiId()));
					rashiBhavishya.setFromDate(jsonObject.has("FromDate") ? jsonObject.getString("FromDate") : null);
					rashiBhavishya.setToDate(jsonObject.has("ToDate") ? jsonObject.getString("ToDate") : null);
					rashiBhavishya.setDescription(jsonObject.has("Text") ? jsonObject.getString("Text") : null);
					raashiBhavishyaList.add(rashiBhavishya);
				}
				// The whole list is inserted in one call after the loop, so a parse error on any
				// entry stores nothing from this response.
				dbManager.insertRaashiBhavishya(raashiBhavishyaList);
			} catch (NullPointerException e) {
				Log.i("DATE_DINDARSHIKA_APP",
						"Error in creating json object = " + String.valueOf(e.getCause()));
			} catch (JSONException e) {
				Log.i("DATE_DINDARSHIKA_APP",
						"Error in creating json object = " + String.valueOf(e.getCause()));
			}
		}
	}

	/**
	 * Update Panchang & Shivalikhit database
	 * 
	 * @param json
	 */
	
	private void handlePanchangShivalikhitData(JSONObject json) {
		try {
			// optString yields an empty string when Header is absent, so the free path never fails
			// on a missing header.
			String headerData = json.optString("Header");
			ArrayList<Panchang> panchangList = new ArrayList<Panchang>();
			// Dates is required; if it is missing, the JSONException skips everything below and no
			// Panchang rows are written.
			JSONArray jsonArrayDates = json.getJSONArray("Dates");
			Panchang panchang;
			ShivaLikhit shivaLikhit;
			JSONObject jsonObjDate, jsonObjectMuhoortaSpan, jsonObjectShivalikhit, jsonObjectSpan, jsonObjectPersonalShubha, jsonObjectPersonalShubhaSpan, jsonObjectPersonalRahukaal, jsonObjectPersonalRahukaalSpan;

			JSONArray jsonArrayShivalikhit, jsonArrayPersonalShubha, jsonArrayPersonalShubhaRahuKaal;

			ArrayList<ShivaLikhit> shivaLikhitList;
			ArrayList<ShivaLikhit> shivaLikhitListPersonal;
			ArrayList<ShivaLikhit> shivaLikhitListPersonalWithRahuKaal;

			Log.d(TAG, "usertype : "+userType);
			// Non-free responses must also carry an integer Rashi and a Header with at least ten
			// non-empty lines. StringTokenizer merges consecutive newlines, so blank lines are not
			// counted, and too few lines make nextToken throw NoSuchElementException, which the
			// JSONException catch does not handle.
			if (GlobalConstants.USER_TYPE.FREE != userType) {
				
				registeredUser.setRashi(DeviceUtilities.getRashiFromRashiId(json.getInt("Rashi")));
				// Header lines are read by position only; their labels are never checked.
				StringTokenizer st = new StringTokenizer(headerData, "\n");
				st.nextToken();// skip 1st
				st.nextToken();// skip 2nd
				st.nextToken();// skip 3rd
				st.nextToken();// skip 4th
				String birtDate = st.nextToken(); // 5th token
				// The fifth line is split on ':' and its first two pieces are read and then
				// discarded.
				StringTokenizer st1 = new StringTokenizer(birtDate, ":");
				st1.nextToken(); // skip 1st
				st1.nextToken(); // skip 2nd
				st.nextToken();// skip 6th
				st.nextToken();// skip 7th
				st.nextToken();// skip 8th
				st.nextToken();// skip 9th
				String validDate = st.nextToken(); // 10th token holds the subscription validity
				
				// The validity line has the form "label: date". The piece after the first colon is
				// trimmed and converted from "dd MMM yyyy" to "yyyy-MM-dd" before it is stored as
				// the subscription end date.
				st1= new StringTokenizer(validDate, ":");
				st1.nextToken(); // skip 1st
				String validDateActual = st1.nextToken().trim();
				validDateActual= DeviceUtilities.convertDateFormat("dd MMM yyyy", "yyyy-MM-dd", validDateActual);
				registeredUser.setSubscriptionEndDate(validDateActual);
				
			}
			// One Panchang is built per entry in Dates. Each field is null when its key is absent
			// and the text from optString when present.
			for (int i = 0; i < jsonArrayDates.length(); i++) {
				jsonObjDate = jsonArrayDates.getJSONObject(i);
				panchang = new Panchang();
				panchang.setPlace(jsonObjDate.has("Place") ? jsonObjDate
						.optString("Place") : null);
				panchang.setDate(jsonObjDate.has("Date") ? jsonObjDate
						.optString("Date") : null);
				panchang.setDay(jsonObjDate.has("Day") ? jsonObjDate
						.optString("Day") : null);
				panchang.setShaka(jsonObjDate.has("Shaka") ? jsonObjDate
						.optString("Shaka") : null);
				panchang.setSanvat(jsonObjDate.has("Sanvat") ? jsonObjDate
						.optString("Sanvat") : null);
				panchang.setAyana(jsonObjDate.has("Ayana") ? jsonObjDate
						.optString("Ayana") : null);
				panchang.setRitu(jsonObjDate.has("Ritu") ? jsonObjDate
						.optString("Ritu") : null);
				panchang.setMaasa(jsonObjDate.has("Maasa") ? jsonObjDate
						.optString("Maasa") : null);
				panchang.setPaurnimantMaasa(jsonObjDate
						.has("PaurnimantMaasa") ? jsonObjDate
						.optString("PaurnimantMaasa") : null);
				panchang.setTithi(jsonObjDate.has("Tithi") ? jsonObjDate
						.optString("Tithi") : null);
				panchang.setSecondTithi(jsonObjDate.has("SecondTithi") ? jsonObjDate
						.optString("SecondTithi") : null);
				panchang.setYoga(jsonObjDate.has("Yoga") ? jsonObjDate
						.optString("Yoga") : null);
				panchang.setSecondYoga(jsonObjDate.has("SecondYoga") ? jsonObjDate
						.optString("SecondYoga") : null);
				panchang.setNakshatra(jsonObjDate.has("Nakshatra") ? jsonObjDate
						.optString("Nakshatra") : null);
				panchang.setSecondNakshatra(jsonObjDate.has("SecondNakshatra") ? jsonObjDate
						.optString("SecondNakshatra") : null);
				panchang.setKarana(jsonObjDate.has("Karana") ? jsonObjDate
						.optString("Karana") : null);
				panchang.setSecondKarana(jsonObjDate.has("SecondKarana") ? jsonObjDate
						.optString("SecondKarana") : null);
				panchang.setChandrodaya(jsonObjDate.has("Chandroday") ? jsonObjDate
						.optString("Chandroday") : null);
				panchang.setChandrasta(jsonObjDate.has("Chandrast") ? jsonObjDate
						.optString("Chandrast") : null);
				panchang.setSuryodaya(jsonObjDate.has("Suryoday") ? jsonObjDate
						.optString("Suryoday") : null);
				panchang.setSuryasta(jsonObjDate.has("Suryast") ? jsonObjDate
						.optString("Suryast") : null);
				panchang.setChandraRashi(jsonObjDate.has("ChandraRashi") ? jsonObjDate
						.optString("ChandraRashi") : null);
				panchang.setShastrartha(jsonObjDate.has("Shastrartha") ? jsonObjDate
						.optString("Shastrartha") : null);
				panchang.setCommonShubha(jsonObjDate.has("CommonShubha") ? jsonObjDate
						.optString("CommonShubha") : null);
				
				// RahuKaal is required on every date. If it is missing, the exception ends the
				// method after earlier dates' Shivalikhit rows are already inserted but before any
				// Panchang row is.
				jsonObjectMuhoortaSpan = jsonObjDate.getJSONObject("RahuKaal");
				Span rahuKaalSpan = new Span();
				rahuKaalSpan.setFrom(jsonObjectMuhoortaSpan.has("From") ? jsonObjectMuhoortaSpan.optString("From") : null);
				rahuKaalSpan.setTo(jsonObjectMuhoortaSpan.has("To") ? jsonObjectMuhoortaSpan.optString("To") : null);
				panchang.setRahuKaalSpan(rahuKaalSpan);
				
				shivaLikhitList = new ArrayList<ShivaLikhit>();

				jsonArrayShivalikhit = jsonObjDate.getJSONArray("Shivalikhit");

				for (int j = 0; j < jsonArrayShivalikhit.length(); j++) {
					jsonObjectShivalikhit = jsonArrayShivalikhit.getJSONObject(j);
					shivaLikhit = new ShivaLikhit();
					// Both ends of a slot are the Panchang date, because every slot lies within
					// that single day.
					shivaLikhit.setStartDate(panchang.getDate());
					shivaLikhit.setEndDate(panchang.getDate());
					// optInt and optBoolean return 0 and false when Index or IsRahuKaal is absent,
					// so such slots are stored with those defaults.
					shivaLikhit.setIndex(jsonObjectShivalikhit.optInt("Index"));
					shivaLikhit.setIsRahuKaal(jsonObjectShivalikhit
							.optBoolean("IsRahuKaal"));
					// Span is required on every slot, and a missing one aborts the whole method
					// through the JSONException catch.
					jsonObjectSpan = jsonObjectShivalikhit.getJSONObject("Span");
					Span span = new Span();
					span.setFrom(jsonObjectSpan.has("From") ? jsonObjectSpan.optString("From") : null);
					span.setTo(jsonObjectSpan.has("To") ? jsonObjectSpan.optString("To") : null);
					shivaLikhit.setSpan(span);
					shivaLikhitList.add(shivaLikhit);
				}

				panchang.setShivaLikhit(shivaLikhitList);
				// Slots are inserted per date, inside the loop, unlike the Panchang rows, which
				// are inserted together at the end.
				dbManager.insertMuhoortaDayView(shivaLikhitList);
				
				
				
				if (GlobalConstants.USER_TYPE.FREE != userType) {
					// This flag is reset to false and committed once for every date in the
					// response, not just once per download.
					preferenceManager.addBooleanValue("IS_NEXT_THREE_WEEK_RASHI_DATA_DOWNLOADED", false);
					preferenceManager.commitChanges();

					shivaLikhitListPersonal = new ArrayList<ShivaLikhit>();

					// Personal (non-free) responses must carry PersonalShubha on every date, built
					// exactly like the common Shivalikhit slots.
					jsonArrayPersonalShubha = jsonObjDate.getJSONArray("PersonalShubha");

					for (int j = 0; j < jsonArrayPersonalShubha.length(); j++) {
						jsonObjectPersonalShubha = jsonArrayPersonalShubha.getJSONObject(j);

						shivaLikhit = new ShivaLikhit();
						shivaLikhit.setStartDate(panchang.getDate());
						shivaLikhit.setEndDate(panchang.getDate());
						shivaLikhit.setIndex(jsonObjectPersonalShubha.optInt("Index"));
						shivaLikhit.setIsRahuKaal(jsonObjectPersonalShubha
								.optBoolean("IsRahuKaal"));
						jsonObjectPersonalShubhaSpan = jsonObjectPersonalShubha
								.getJSONObject("Span");
						Span span = new Span();
						
						span.setFrom(jsonObjectPersonalShubhaSpan.has("From") ? jsonObjectPersonalShubhaSpan.optString("From") : null);
						span.setTo(jsonObjectPersonalShubhaSpan.has("To") ? jsonObjectPersonalShubhaSpan.optString("To") : null);
						shivaLikhit.setSpan(span);
						shivaLikhitListPersonal.add(shivaLikhit);
					}

					panchang.setPersonalShubha(shivaLikhitListPersonal);
					dbManager.insertMuhoortaDayViewForPersonal(shivaLikhitListPersonal);

					shivaLikhitListPersonalWithRahuKaal = new ArrayList<ShivaLikhit>();

					// PersonalShubhaWithRahuKaal is likewise required on every date for non-free
					// users.
					jsonArrayPersonalShubhaRahuKaal = jsonObjDate
							.getJSONArray("PersonalShubhaWithRahuKaal");

					for (int j = 0; j < jsonArrayPersonalShubhaRahuKaal.length(); j++) {
						jsonObjectPersonalRahukaal = jsonArrayPersonalShubhaRahuKaal
								.getJSONObject(j);
						shivaLikhit = new ShivaLikhit();
						shivaLikhit.setStartDate(panchang.getDate());
						shivaLikhit.setEndDate(panchang.getDate());
						shivaLikhit.setIndex(jsonObjectPersonalRahukaal.optInt("Index"));
						shivaLikhit.setIsRahuKaal(jsonObjectPersonalRahukaal
								.optBoolean("IsRahuKaal"));
						jsonObjectPersonalRahukaalSpan = jsonObjectPersonalRahukaal
								.getJSONObject("Span");
						Span span = new Span();
						span.setFrom(jsonObjectPersonalRahukaalSpan.has("From") ? jsonObjectPersonalRahukaalSpan.optString("From") : null);
						span.setTo(jsonObjectPersonalRahukaalSpan.has("To") ? jsonObjectPersonalRahukaalSpan.optString("To") : null);
						shivaLikhit.setSpan(span);
						shivaLikhitListPersonalWithRahuKaal.add(shivaLikhit);
					}

					panchang.setPersonalShubhaWithRahukaal(shivaLikhitListPersonalWithRahuKaal);
					dbManager
							.insertMuhoortaDayViewForPersonalWithRahukaal(shivaLikhitListPersonalWithRahuKaal);

				}

				panchangList.add(panchang);
			}

			// Reached only when every date parsed, because any JSONException skips this batch
			// insert.
			dbManager.insertPanchang(panchangList);
		} catch (JSONException e) {
			// The exception is logged and not rethrown, so callers go on to the reminder step as
			// though this step had succeeded.
			Log.i("DATE_DINDARSHIKA_APP",
					"ServiceCallerAndResponse: Exception occurred  "
							+ String.valueOf(e.getCause()));
			Log.e(TAG, "Error in creating json object = " + e.toString());
		}
	}

	/**
	 * Update Event/Reminder data
	 * 
	 * @param json
	 */
	private void handleEventRemindersData(JSONObject json) {
		// Reminders must hold three consecutive runs: Date entries, then Time entries, then
		// From/To entries. Each loop stops at the first entry lacking its value, and the next loop
		// starts at that same index. For example, with [Date, Date, Time, From/To], the first loop
		// takes indexes 0 and 1 and stops at 2, the second takes 2 and stops at 3, and the third
		// takes 3. Entries after the third loop stops are ignored.
		ArrayList<EventReminder> eventReminderList = new ArrayList<EventReminder>();
		JSONObject jsonObject;
		try {
			JSONArray jsonArrayRemindersDATE = json.getJSONArray("Reminders");
			int i = 0;
			for (i = 0; i < jsonArrayRemindersDATE.length(); i++) {
				String remindDATE = null;
				jsonObject = jsonArrayRemindersDATE.getJSONObject(i);
				EventReminder reminder = new EventReminder();
				remindDATE = jsonObject.has("Date") ? jsonObject.optString("Date") : null;
				if (DeviceUtilities.isNull(remindDATE)) {
					break;
				} 
				// eventGroup is a shared field, overwritten for every entry in all three loops.
				eventGroup = jsonObject.has("Date") ? GlobalConstants.EVENT_GROUP.DE : null;
				reminder.setDate(remindDATE);

				reminder.setDescription(jsonObject.has("Description") ? jsonObject.optString("Description") : null);
				reminder.setEventGroup(eventGroup.toString());
				reminder.setEventGroupEnumType(eventGroup);
				// Non-free reminders are tagged with the registered user's work place, so
				// registeredUser must be set on that path.
				if (userType != GlobalConstants.USER_TYPE.FREE) {
					reminder.setEventPlace(registeredUser.getWorkPlaceName());
				}
				
				Log.i(TAG, "Date String in Reminders Array = "
						+ remindDATE);

				eventReminderList.add(reminder);

			}
			// j starts where the Date run stopped, so a Time entry placed before any Date entry is
			// never read by this loop.
			int j = i;
			for (j = i; j < jsonArrayRemindersDATE.length(); j++) {
				String remindTIME = null;
				jsonObject = jsonArrayRemindersDATE.getJSONObject(j);
				EventReminder reminder = new EventReminder();
				remindTIME = jsonObject.has("Time") ? jsonObject.optString("Time") : null;
				if (DeviceUtilities.isNull(remindTIME)) {
					break;
				} 
				eventGroup = jsonObject.has("Time") ? GlobalConstants.EVENT_GROUP.TE : null;
				reminder.setTime(remindTIME);
				reminder.setDescription(jsonObject.has("Description") ? jsonObject.optString("Description") : null);
				reminder.setEventGroup(eventGroup.toString());
				reminder.setEventGroupEnumType(eventGroup);
				if (userType != GlobalConstants.USER_TYPE.FREE) {
					reminder.setEventPlace(registeredUser.getWorkPlaceName());
				}
				Log.i(TAG, "Time String in Reminders Array = "
						+ remindTIME);

				eventReminderList.add(reminder);
			}
			// k starts where the Time run stopped; this run ends only when an entry has neither
			// From nor To.
			int k = j;
			for (k = j; k < jsonArrayRemindersDATE.length(); k++) {
				String from = null;
				String to = null;
				jsonObject = jsonArrayRemindersDATE.getJSONObject(k);
				EventReminder reminder = new EventReminder();
				from = jsonObject.has("From") ? jsonObject.optString("From") : null;
				to = jsonObject.has("To") ? jsonObject.optString("To") : null;
				if (DeviceUtilities.isNull(from) && DeviceUtilities.isNull(to)) {
					break;
				} 
				// TS is chosen only when both From and To keys are present.
				eventGroup = (jsonObject.has("From") && jsonObject.has("To")) ? GlobalConstants.EVENT_GROUP.TS : null;
				reminder.setFrom(from);
				reminder.setTo(to);
				reminder.setDescription(jsonObject.has("Description") ? jsonObject.optString("Description") : null);
				reminder.setEventGroup(eventGroup.toString());
				reminder.setEventGroupEnumType(eventGroup);
				if (userType != GlobalConstants.USER_TYPE.FREE) {
					reminder.setEventPlace(registeredUser.getWorkPlaceName());
				}

				Log.i(TAG, "From String in Reminders Array = "
						+ from);
				Log.i(TAG, "To String in Reminders Array = "
						+ to);

				eventReminderList.add(reminder);
			}
			// All reminders are inserted in one call, and the downloaded flag is set only when the
			// Reminders array itself parsed.
			dbManager.insertEventReminders(eventReminderList);
			preferenceManager.addBooleanValue("IS_DATA_DOWNLOADED", true);
			preferenceManager.commitChanges();
			// Only non-free users have their existing device reminders rebuilt from the new data.
			if (userType != GlobalConstants.USER_TYPE.FREE) {
				replaceEventReminders();
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}

	}

	/**
	 * First step of the free-user download: fetches the year's JSON, then starts the insert task
	 * with that result and the year.
	 */
	private class getJSONResponseForFreeUser extends AsyncTask<String,Integer, String>{
		
		/**
		 * Kept from doInBackground so onPostExecute can compute the cutoff date and pass the year
		 * on.
		 */
		private String year;
		 @Override
		protected void onPreExecute() {
		 super.onPreExecute();
		  // Reuses the dialog built in the constructor instead of creating a new one.
		  pDialog.setCanceledOnTouchOutside(false);
		  pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
		  pDialog.setProgress(0);
		  pDialog.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
		  pDialog.show();
		 }
		
		@Override
		protected String doInBackground(String... params) {
			year = params[0];
			String result = "";
			if (networkManager.isConnectedToInternet(myAppContext)) {
				result = webServiceCall.getResponseFromServiceForFreeUser(myAppContext,params[0],params[1]);
				// Switches the dialog message to the Panchang-storing text through
				// onProgressUpdate.
				publishProgress(50);

			}
			else
				result = GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION;
			return result;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Brings taskCount from 0 to -1, so the dialog stays open until the insert task adds
			// one back.
			updateTaskCount(-1);
			Log.i(TAG, "TIME, totalTimeRequired for getting JSON response in seconds = "+(System.currentTimeMillis()-startTimeForNetworkOperation)/1000);
			startTimeForDatabaseOperation = System.currentTimeMillis();
			Log.i(TAG, "TIME, startTime for Database Operations = "+startTimeForDatabaseOperation);
			// Forces the handlers onto the free parsing path whatever userType held before.
			userType = GlobalConstants.USER_TYPE.FREE;
			// For year Y the cutoff is (Y-1)-01-01. The deletion runs here on the main thread,
			// before the insert task starts and whatever result holds.
			String previousYear = String.valueOf(Integer.parseInt(year)-1);
			String dateBeforeWhichDataDeleted = previousYear+"-01-01";
			Log.i(TAG, "Date before which data deleted = "+dateBeforeWhichDataDeleted);
			dbManager.deletePreviousYearData(dateBeforeWhichDataDeleted);
			new insertDataIntoDatabaseForFreeUser().execute(result, year);
		}

		 @Override
		protected void onProgressUpdate(Integer... progress) {
		  super.onProgressUpdate(progress);
		  int count = progress[0];
		  // Only 0, 50 and 100 change the message; any other value leaves it as it is.
		  switch (count) {
			case 0:
				pDialog.setMessage("Loading data....");
				break;
			case 50:
				pDialog.setMessage("Storing Panchang data....");
				break;
			case 100:
				pDialog.setMessage("Storing Events data....");
				break;
			default:
				break;
			}
		 }
	}
	
	private class insertDataIntoDatabaseForFreeUser extends AsyncTask<String, Integer, String>{
	
		@Override
		protected String doInBackground(String... params) {
			
			// Null or the offline marker skip all parsing, and the task then reports a null
			// result.
			if (params[0] != null && !params[0].equalsIgnoreCase(GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION)) {
				JSONObject json;
				try {
					json = new JSONObject(params[0]);
					// Panchang data is stored first, then the dialog message changes, then
					// reminders are stored.
					handlePanchangShivalikhitData(json);
					/**
					 * Update progress bar
					 */
					publishProgress(100);
					
					// Runs even if Panchang handling logged an error, because that handler catches
					// its own JSONException.
					handleEventRemindersData(json);
					
					
					// Set only by next year's download, and only when the response parsed as
					// JSON. With no connectivity the flag is left unchanged.
					if (Integer.parseInt(params[1]) > Calendar.getInstance().get(Calendar.YEAR)) {
						// The year comparison uses the device calendar's current year.
						preferenceManager.addBooleanValue("IS_NEXT_YEAR_DATA_DOWNLOADED", true);
						preferenceManager.commitChanges();
					}
					Log.i(TAG, "TIME, totalTimeRequired for storing data into SQLite in seconds = "+(System.currentTimeMillis()-startTimeForDatabaseOperation)/1000);
					Log.i(TAG, "TIME, totalTimeRequired for whole operation = "+(System.currentTimeMillis()-startTimeForNetworkOperation)/1000);
				} catch (JSONException e) {
					Log.i("DATE_DINDARSHIKA_APP","ServiceCallerAndResponse: Exception occurred  "+String.valueOf(e.getCause()));
					e.printStackTrace();
					// doInBackground runs on a worker thread, so the toast is posted to the main
					// Looper, which Toast needs.
					new Handler(Looper.getMainLooper()).post(new Runnable() {
						public void run() {
							Toast.makeText(myAppContext,
									GlobalConstants.ERROR_MSG_FOR_PARSING_DATA, Toast.LENGTH_LONG).show();
						}
					});
				}
			}
			
			// The only return value is null, so the listener cannot tell success from failure by
			// the result.
			return null;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Adds back the one removed by the fetch step; the count returns to zero and the
			// dialog closes.
			updateTaskCount(1);
			setUpdateUIListener.onDataLoaded(result, GlobalConstants.ACTION_DOWNLOAD_DATA_FOR_FREE_USER);
		}
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
		  super.onProgressUpdate(progress);
		  int count = progress[0];
		  switch (count) {
			case 0:
				pDialog.setMessage("Loading  data....");
				break;
			case 50:
				pDialog.setMessage("Storing Panchang data....");
				break;
			case 100:
				pDialog.setMessage("Storing Events data....");
				break;
			default:
				break;
			}
		}
	}
	
	
	private class getBhavishyaData extends AsyncTask<String,String,String>{
		
		@Override
		protected String doInBackground(String... params) {
			// result stays empty only if the service returns it, and onPostExecute skips handling
			// for the empty string.
			String result="";
			if (networkManager.isConnectedToInternet(myAppContext)) {
				result = webServiceCall.getBhavishyaDataFromService(
						myAppContext, params[0], params[1]);

			} else {
				result = GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION;
			}
			return result;
		}
	@Override
	protected void onPostExecute(String result) {
		Log.i(TAG, "TIME, totalTimeRequired for getting JSON response in seconds = "+(System.currentTimeMillis()-startTimeForNetworkOperation)/1000);
		startTimeForDatabaseOperation = System.currentTimeMillis();
		// The offline marker gets past this check, but handleBhavishyaData ignores it; the
		// listener receives the result in every case.
		if (!result.equals("")) {
			handleBhavishyaData(result);
		}
		setUpdateUIListener.onDataLoaded(result, GlobalConstants.ACTION_DOWNLOAD_BHAVISHYA_DATA);

	}
	}
	
	
	
	
/**
 * Fetch step of the paid (non-free) download; it hands its result and the user-type name to
 * insertDataIntoDatabaseForPaidUser.
 */
private class getPanchangData extends AsyncTask<String,Integer,String> {
	
	/**
	 * Taken from params[2] in the background and later saved as the USER_TYPE preference by the
	 * insert task.
	 */
	String userTypeToBePassed; 
	 @Override
		protected void onPreExecute() {
		  super.onPreExecute();
		  // Replaces the constructor dialog, and that dialog is the one updateTaskCount later
		  // dismisses.
		  pDialog = new ProgressDialog(actContext);
		  pDialog.setCanceledOnTouchOutside(false);
		  pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
		  pDialog.setProgress(0);
		  pDialog.setMessage("Please wait while loading...");
		  pDialog.show();
		 }
	@Override
	protected String doInBackground(String... params) {
		userTypeToBePassed = params[2];
		String result="";
		if (networkManager.isConnectedToInternet(myAppContext)) {
			new SimpleDateFormat("yyyy-MM-dd")
					.format(new java.util.Date());
			// The service receives the registration date, then the device id, then the language.
			result = webServiceCall.getResponseForPanchangData(myAppContext, registeredUser,params[1],params[0],params[3]);
			publishProgress(50);
		}
		else{
			// This literal is the text the paid insert task and the registration task compare
			// against.
			result = "No Internet Connectivity available";
		}
		return result;
	}
	@Override
	protected void onPostExecute(String result) {
		// Brings taskCount to -1; the insert task, or the failure branch below, brings it back to
		// zero.
		updateTaskCount(-1);
		Log.i(TAG, "TIME, totalTimeRequired for getting JSON response in seconds = "+(System.currentTimeMillis()-startTimeForNetworkOperation)/1000);
		startTimeForDatabaseOperation = System.currentTimeMillis();
		Log.i(TAG, "TIME, startTime for Database Operations = "+startTimeForDatabaseOperation);
		// The failure response must match exactly, including the surrounding quotes and the
		// trailing newline. It goes straight to the listener and no insert task is started, so
		// the count is brought back here.
		if (result != null&& result.equals("\"Panchang Data: DeviceAuthorizationFailure\"\n")){
			updateTaskCount(1);
			setUpdateUIListener.onDataLoaded(result,"\"Panchang Data: DeviceAuthorizationFailure\"\n");
		}
		else{
			// Null and offline results also go to the insert task, which turns them into the
			// offline message for the listener.
			new insertDataIntoDatabaseForPaidUser().execute(result,userTypeToBePassed);
			
		}  
	    
	}
	
	@Override
	protected void onProgressUpdate(Integer... progress) {
	  super.onProgressUpdate(progress);
	  int count = progress[0];
	  switch (count) {
		case 0:
			pDialog.setMessage("Loading data....");
			break;
		case 50:
			pDialog.setMessage("Storing Panchang data....");
			break;
		case 100:
			pDialog.setMessage("Storing Events data....");
			break;
		default:
			break;
		}
	 }
	
	}

	/*
	 * Registers a new user, stores the profile returned by the web service
	 * and then starts downloading the data for that user.
	 */

	private class newUserRegistration extends AsyncTask<String, String, String>{

		@Override
		protected void onPreExecute() {
		 super.onPreExecute();
		  // Registration manages its own dialog and dismisses it directly rather than through
		  // taskCount.
		  pDialog = new ProgressDialog(actContext);
		  pDialog.setCanceledOnTouchOutside(false);
		  pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
		  pDialog.setProgress(0);
		  pDialog.setMessage("Please wait while loading...");
		  pDialog.show();
		 }

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			if (networkManager.isConnectedToInternet(myAppContext)) {

				// Sends the registeredUser field together with the caller's JSON string.
				result = webServiceCall.getResponseForUserRegistration(myAppContext,registeredUser,params[0]);
			} else {
				result = "No Internet Connectivity available";
			}
			return result;
		}

		@Override
		protected void onPostExecute(String result) {
			if (pDialog != null) {
				if (pDialog.isShowing())
				pDialog.dismiss();
			}
			
			// The offline marker and the exception-name strings shown below each end in a toast,
			// and no parsing is attempted for them.
			if (result != null && result.equals("No Internet Connectivity available")) {
				DeviceUtilities.showToast(
						"No Internet Connectivity available", myAppContext);
			} else if (result
					 != null
					&& (result.equals("ClientProtocolException") || result
							.equals("ConnectTimeoutException"))
					|| result.equals("Exception")
					|| result.equals("IOException")
					|| result.equals("UnknownHostException")) {
				DeviceUtilities.showToast("Error in parsing data",
						myAppContext);
			} else {
				try {

					// Any other reply is parsed as a JSON object whose Message is required.
					JSONObject jsonObject = new JSONObject(result);
					// /// now parsing the all received data

					String message = jsonObject.getString("Message");
					// A JSON null Message is returned by getString as the text "null", which marks
					// success; any other text is shown as the error.
					if (!message.equals("null")) {
						DeviceUtilities.showToast(message, myAppContext);
					} else {
						RegisteredUser registeredUser = new RegisteredUser();
						registeredUser
								.setUserName(jsonObject.getString("Name"));
						registeredUser.setIsAbhyagat(jsonObject.getBoolean("Abhyagat"));
						registeredUser.setIsAjeevan(jsonObject.getBoolean("Ajeevan"));
						
						// Ajeevan takes priority over Abhyagat: both true gives AJEEVAN, Abhyagat
						// alone gives ABHYAGAT, and neither gives PAID.
						if (jsonObject.getBoolean("Abhyagat") && !jsonObject.getBoolean("Ajeevan")) {
							userType=GlobalConstants.USER_TYPE.ABHYAGAT;
						}else if (jsonObject.getBoolean("Ajeevan")) {
							userType=GlobalConstants.USER_TYPE.AJEEVAN;
						}else {
							userType=GlobalConstants.USER_TYPE.PAID;
						}
						registeredUser.setBirthPlaceName(jsonObject.getString("Place"));
						registeredUser.setBirthDate(jsonObject.getString("Date"));
						registeredUser.setBirthTime(jsonObject.getString("Time"));
						// The combined birth value is the Date and Time strings joined by a single
						// space.
						registeredUser.setBirthDateTime(jsonObject
								.getString("Date") + " " + jsonObject.getString("Time"));
						
						registeredUser.setConvertedBirthLatitude(jsonObject
								.getString("Latitude"));
						registeredUser.setConvertedBirthLongitude(jsonObject
								.getString("Longitude"));
						registeredUser.setBirthTimeZone(jsonObject.getString("Timezone"));
						
						registeredUser.setWorkPlaceName(jsonObject
								.getString("WPlace"));
						registeredUser
								.setConvertedWorkLatitude(jsonObject.getString("WLatitude"));
						registeredUser.setConvertedWorkLongitude(jsonObject
								.getString("WLongitude"));
						registeredUser.setWorkTimeZone(jsonObject.getString("WTimezone"));
						
						registeredUser.setMailId(jsonObject.getString("Id"));
						registeredUser.setLanguage(jsonObject
								.getString("Language"));
						
						registeredUser.setPackageName(jsonObject
								.getString("AppId"));
						registeredUser.setProductId(jsonObject
								.getString("ProductId"));
						registeredUser.setPurchaseToken(jsonObject
								.getString("Token"));
						registeredUser.setWorkPlaceCounter(jsonObject.getInt("WCounter"));
						registeredUser.setDeviceCounter(jsonObject.getInt("DeviceCounter"));
						registeredUser.setSubscriptionStartDate(jsonObject.getString("SubscriptionDate"));

						// Locale.ENGLISH keeps the stored date in ASCII digits whatever the device
						// locale.
						String CurrentDate = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date());
						registeredUser.setLastAuthDate(CurrentDate);
						// The stored paid-user info is deleted before the new profile is inserted.
						dbManager.deletePaidUserInfo();
						dbManager.insertPaidUserInfo(registeredUser);

						language = "ENGLISH";
						// Starts the paid download with a null year, which that path does not use,
						// and the subscription start date as the registration date.
						startDownloading(userType, null,registeredUser.getSubscriptionStartDate(),language);
					}
				} catch (JSONException e) {
					Log.i("DATE_DINDARSHIKA_APP","ServiceCallerAndResponse: Exception occurred  "+String.valueOf(e.getCause()));
					DeviceUtilities.showToast("Error in parsing data", myAppContext);
					e.printStackTrace();
				}
			}
		}
	}

	private class insertDataIntoDatabaseForPaidUser extends AsyncTask<String, Integer, String>{
		
		@Override
		protected String doInBackground(String... params) {
			String message = "";
			// Null or the offline marker (compared ignoring case) return the offline message
			// without touching the database.
			if (params[0] != null
					&& !params[0]
							.equalsIgnoreCase("No Internet Connectivity available")) {
				JSONObject jsonObject;
				try {
					jsonObject = new JSONObject(params[0]);


					// The current date is only logged; deletion is keyed on the subscription start
					// date from the registeredUser field.
					String currentSQLDate = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new java.util.Date());
					
					Log.i("ResponseHandler", "Current date after which data to be deleted = "+currentSQLDate);
					dbManager.deletePreviousData(registeredUser.getSubscriptionStartDate());
					handlePanchangShivalikhitData(jsonObject);

					// Progress flags are stored as the string "true", not as booleans.
					preferenceManager.addStringValue("PANCHANG_DATA_DOWNLOADED", "true");
					preferenceManager.commitChanges();

					/**
					 * Update progress bar
					 */
					publishProgress(100);
					
					// Reminders are stored after the Panchang flag is committed, so that flag can
					// be true even if reminder handling logs an error.
					handleEventRemindersData(jsonObject);
					preferenceManager.addStringValue("EVENTS_DATA_DOWNLOADED", "true");
					
					preferenceManager.addStringValue("WORKPLACE", registeredUser.getWorkPlaceName());
				
					preferenceManager.commitChanges();
					// USER_TYPE is written only when the fetch task supplied a name.
					if(params[1]!=null){
						preferenceManager.addStringValue("USER_TYPE", params[1]);
						preferenceManager.commitChanges();
					}
					
					Log.i(TAG, "TIME, totalTimeRequired in deleting previous data from SQLite in seconds = "+(System.currentTimeMillis()-startTimeForDatabaseOperation)/1000);
					Log.i(TAG, "TIME, totalTimeRequired for whole operation = "+(System.currentTimeMillis()-startTimeForNetworkOperation)/1000);
					// The handlers catch their own JSON errors, so the catch below covers only the
					// top-level parse, and the listener then receives the raw response as the
					// message.
					message = "success";
				} catch (JSONException e) {
					Log.i(TAG, "Error in parsing data = "+ params[0] );
					message = params[0];
				}
			}
			else{
				message = "No Internet Connectivity available";
			}
			return message;
		}
		
		@Override
		protected void onPostExecute(String result) {
			// Returns taskCount to zero and closes the dialog opened by the fetch step.
			updateTaskCount(1);
			setUpdateUIListener.onDataLoaded(result, "downLoadDataForPaidUser");
		}
		
		
		@Override
		protected void onProgressUpdate(Integer... progress) {
			super.onProgressUpdate(progress);
			int count = progress[0];
			switch (count) {
			case 0:
				pDialog.setMessage("Loading  data....");
				break;
			case 50:
				pDialog.setMessage("Storing Panchang data....");
				break;
			case 100:
				pDialog.setMessage("Storing Events data....");
				break;
			default:
				break;
			}
		}
	}

	/**
	 * Trace for one download: the fetch step takes 0 to -1 and the insert step takes -1 to 0,
	 * which dismisses whatever dialog the field holds at that moment.
	 */
	private void updateTaskCount(int value){
		taskCount += value;
		if(taskCount == 0){
			pDialog.dismiss();
		}
	}
	private class getTimeZone extends AsyncTask<String,String,String> {
		
		@Override
		protected String doInBackground(String... params) {
			String result= "";
			if (networkManager.isConnectedToInternet(myAppContext)) {
				// No dialog is shown; the raw reply, or the offline marker, goes straight to the
				// listener.
				result = webServiceCall.getTimeZoneFromGoogleService(params[0], params[1]);
			}
			else{
				result = GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION;
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			setUpdateUIListener.onDataLoaded(result, GlobalConstants.ACTION_GET_TIMEZONE_FOR_GOOGLE);
	}
	}
	
	private class getLatLong extends AsyncTask<String,String,String> {
		
		@Override
		protected String doInBackground(String... params) {
			String result= "";
			if (networkManager.isConnectedToInternet(myAppContext)) {
				// Same pattern as the time-zone lookup, taking a place name instead of
				// coordinates.
				result = webServiceCall.getLatLongFromPlaceName(params[0]);
			}
			else{
				result = GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION;
			}
			return result;
		}
		@Override
		protected void onPostExecute(String result) {
			setUpdateUIListener.onDataLoaded(result, GlobalConstants.ACTION_GET_LAT_LONG_FROM_GOOGLE);
		}
	}

	private class getUserAuthenticationResponse extends AsyncTask<String,String, String>{
		
		/**
		 * Captured in doInBackground and echoed to the listener so the caller can tell which flow
		 * asked.
		 */
		String callFrom="";
		String token="";
		String userName="";
		@Override
		protected void onPreExecute() {
		super.onPreExecute();
		  pDialog = new ProgressDialog(actContext);
		  pDialog.setCanceledOnTouchOutside(false);
		  pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
		  pDialog.setMessage("Please wait while loading...");
		  pDialog.show();
		 }

		@Override
		protected String doInBackground(String... params) {
			String result = "";
			callFrom = params[5];
			token = params[3];
			userName = params[7];
			if (networkManager.isConnectedToInternet(myAppContext)) {
				result = webServiceCall.checkUserAuthentication(myAppContext,params[0], params[1], params[2], params[3], params[4],params[6],userName);
			} else
				result = "No Internet Connectivity available";
			return result;
			}
	@Override
	protected void onPostExecute(String result) {
		// Dismissed directly, without going through taskCount.
		pDialog.dismiss();
		 authenticationCheckListener.onAuthenticationCheckComplete(result, "checkUserAuthentication", callFrom,token);
	}
	}
	private class getResponseForGetToken extends AsyncTask<String,String, String>{
	
		String callFrom="";
		String token="";
		String userName="";
		
	@Override
	protected String doInBackground(String... params) {
		String result = "";
		// Replies from this task arrive under the same action name as user authentication, so
		// callFrom is what tells them apart; the token is always null.
		callFrom = "Authentication while no data available";
		token = null;
		if (networkManager.isConnectedToInternet(myAppContext)) {
			result = webServiceCall.getRegToken(myAppContext,params[0],params[1],params[2]);
		} else
			result = "No Internet Connectivity available";
		return result;
		}
	@Override
	protected void onPostExecute(String result) {
		 authenticationCheckListener.onAuthenticationCheckComplete(result, "checkUserAuthentication", callFrom,token);
	}

	}
	private class RegisterToken extends AsyncTask<String,String, String> {
		
		/**
		 * Echoed back unchanged with the service reply.
		 */
		String decisionString = "";
		 @Override
			protected void onPreExecute() {
			super.onPreExecute();
			  pDialog = new ProgressDialog(actContext);
			  pDialog.setCanceledOnTouchOutside(false);
			  pDialog.setProgressStyle(pDialog.STYLE_SPINNER);
			  pDialog.setProgress(0);
			  pDialog.setMessage("Please wait while loading...");
			  pDialog.show();
			 }
		 
	@Override
	protected String doInBackground(String... params) {
		String result = "";
		decisionString = params[1];
		if (networkManager.isConnectedToInternet(myAppContext)){
			// Sends the registeredUser field with the token; the decision string is not sent to
			// the service.
			result = webServiceCall.registerToken(myAppContext, registeredUser,params[0]);
		} else
			result = "No Internet Connectivity available";
		return result;
	}
	@Override
	protected void onPostExecute(String result) {
		if (pDialog != null) {
			if (pDialog.isShowing())
			pDialog.dismiss();
		}
		// tokenRegisterListener must be set before this task finishes.
		tokenRegisterListener.onRegisterToken(result, decisionString);
	}
	}
	
	/**
	 * Must be set before any task that reports through it finishes, because onPostExecute calls it
	 * without a null check.
	 */
	public void setListener(SetUpdateUIListener listener){
		this.setUpdateUIListener = listener;
	}
	
	public void setAuthenticationListener(AuthenticationCheckListener authenticationCheckListener){
		this.authenticationCheckListener = authenticationCheckListener;
	}
	public void setTokenRegisterListener(TokenRegisterListener tokenListener){
		this.tokenRegisterListener = tokenListener;
	}
	
	/**
	 * Rebuilds the device reminders for a non-free user. It reads the existing ones, deletes them
	 * by id, then re-inserts one set per distinct name, using database details dated from today
	 * onward.
	 */
	private void replaceEventReminders(){
		eventRemindersList = DeviceUtilities.getEventReminders(myAppContext);
		int id = 0;
		for(int index = 0; index < eventRemindersList.size(); index++){
			// Each reminder's "id" value must parse as an integer.
			id = Integer.parseInt(eventRemindersList.get(index).get("id"));
			eventIds.add(id);
			if(!eventNames.contains(eventRemindersList.get(index).get("eventName"))){
				eventNames.add(eventRemindersList.get(index).get("eventName"));
			}
			
		}
		Log.i(TAG,"Event Names List size = "+eventNames.size());
		// Deletion happens before the new details are read, so a failure further on leaves the
		// deleted reminders missing.
		DeviceUtilities.deleteEventReminder(myAppContext, eventIds);
		Log.i("DATE_DINDARSHIKA_APP","Previous Event Reminders deleted");
		//Update new data
		String currentDateStr = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new java.util.Date());
		for (int index = 0; index < eventNames.size(); index++) {
			List<String> eventDetails;
			//Parse the eventName first
			String eventName = eventNames.get(index);
			//Split eventName by '-'
			StringTokenizer st = new StringTokenizer(eventName, "-");
			// Only the text before the first '-' is used for the lookup; for example,
			// "Meeting-Office" looks up "Meeting". A name without '-' is used whole.
			eventName = st.nextToken();//getting the actual eventName
			eventDetails = dbManager.getMultiReminderDetails(eventName, currentDateStr);
			// The full original name is passed back, so the re-inserted reminders keep their
			// suffix; userType must be set for toString.
			DeviceUtilities.insertEventReminders(myAppContext, userType.toString(), eventDetails, eventNames.get(index));
		}
	}
	
	
}
