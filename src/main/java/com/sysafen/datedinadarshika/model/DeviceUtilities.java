/*
 * Static helpers for an Android calendar app that keep no state of their own. They convert and
 * step date strings, format decimal coordinates as degrees, minutes and seconds, map names and ids
 * to numbers, names and drawables, and show toasts and dialogs. The calendar helpers read, insert
 * and delete events in the device calendar through the calendar content provider. Reads and
 * inserts on newer platforms use StartActivity.longDinadarshikaID as the calendar id. Insert and
 * delete both check WRITE_CALENDAR first and return early when it is missing. The "id" values that
 * getEventReminders puts in its maps are the same event _id values that deleteEventReminder
 * removes.
 */
package com.sysafen.datedinadarshika.model;

import android.Manifest;
import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentUris;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.location.Address;
import android.location.Geocoder;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.util.Patterns;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.StartActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.TimeZone;
import java.util.regex.Pattern;

public class DeviceUtilities {

	/**
	 * Account type passed to AccountManager in getSyncedMailIds, so only Google accounts are read.
	 */
	public static final String ACCOUNT_TYPE = "com.google";
	/**
	 * English three-letter month abbreviations with Jan at index 0, so index + 1 equals the number
	 * getMonthNumberFromMonthName returns for the same name.
	 */
	public static String[] MONTHS = { "Jan", "Feb", "Mar", "Apr", "May", "Jun",
			"Jul", "Aug", "Sep", "Oct", "Nov", "Dec" };

	/**
	 * Replaces every '?' with ':', for example "10?30" becomes "10:30". The indexOf check only
	 * skips the replace when there is no '?'. str must not be null.
	 */
	public static String questionMarkReplacer(String str) {
		int substringLocation = str.indexOf('?');

		if (substringLocation != -1) {
			str = str.replace('?', ':');
		}

		return str;
	}

	/**
	 * Matching is exact and case-sensitive against the twelve English abbreviations and a second
	 * set of twelve Devanagari names, both mapping to 1 through 12. Any other string gives 0, and
	 * null throws NullPointerException.
	 */
	public static int getMonthNumberFromMonthName(String month) {
		int monthNumber = 0;

		if (month.equals("Jan"))
			monthNumber = 1;
		else if (month.equals("Feb"))
			monthNumber = 2;
		else if (month.equals("Mar"))
			monthNumber = 3;
		else if (month.equals("Apr"))
			monthNumber = 4;
		else if (month.equals("May"))
			monthNumber = 5;
		else if (month.equals("Jun"))
			monthNumber = 6;
		else if (month.equals("Jul"))
			monthNumber = 7;
		else if (month.equals("Aug"))
			monthNumber = 8;
		else if (month.equals("Sep"))
			monthNumber = 9;
		else if (month.equals("Oct"))
			monthNumber = 10;
		else if (month.equals("Nov"))
			monthNumber = 11;
		else if (month.equals("Dec"))
			monthNumber = 12;

		else if (month.equals("जाने"))
			monthNumber = 1;
		else if (month.equals("फेब्रु"))
			monthNumber = 2;
		else if (month.equals("मार्च"))
			monthNumber = 3;
		else if (month.equals("एप्रि"))
			monthNumber = 4;
		else if (month.equals("मे"))
			monthNumber = 5;
		else if (month.equals("जून"))
			monthNumber = 6;
		else if (month.equals("जुलै"))
			monthNumber = 7;
		else if (month.equals("ऑग"))
			monthNumber = 8;
		else if (month.equals("सप्टें"))
			monthNumber = 9;
		else if (month.equals("ऑक्टो"))
			monthNumber = 10;
		else if (month.equals("नोव्हें"))
			monthNumber = 11;
		else if (month.equals("डिसें"))
			monthNumber = 12;

		return monthNumber;
	}

	/**
	 * Both formats use Locale.ENGLISH, so month and day names are read and written in English
	 * whatever the device locale. For example, ("yyyy-MM-dd", "dd MMM yyyy", "2021-03-05") gives
	 * "05 Mar 2021". A null date gives "", and a date that fails to parse is returned unchanged.
	 */
	public static String convertDateFormat(String inputFormat,
			String outputFormat, String dateToConvert) {
		if (dateToConvert != null) {
			SimpleDateFormat readFormat = new SimpleDateFormat(inputFormat,
					Locale.ENGLISH);
			SimpleDateFormat writeFormat = new SimpleDateFormat(outputFormat,
					Locale.ENGLISH);

			Date parsedDate;
			try {
				parsedDate = readFormat.parse(dateToConvert);
				dateToConvert = writeFormat.format(parsedDate);
			} catch (ParseException e) {
				e.printStackTrace();
			} catch (android.net.ParseException e) {
				e.printStackTrace();
			}

		} else {
			dateToConvert = "";
		}

		return dateToConvert;
	}

	/**
	 * Uses the long duration, and ctx supplies the window the toast shows in.
	 */
	public static void showToast(String message, Context ctx) {
		Toast.makeText(ctx, message, Toast.LENGTH_LONG).show();
	}

	/**
	 * Puts the dark or light icon for a percentage on the left side of the view and clears the
	 * other three sides. The icons exist only for multiples of 5 from 0 to 100, and for other
	 * values the helpers return -1.
	 */
	public static void setCompoundDrawableToTextView(TextView textView,
			int input, boolean isDarkDrawable) {
		if (isDarkDrawable)
			textView.setCompoundDrawablesWithIntrinsicBounds(
					returnActiveDrawableId(input), 0, 0, 0);
		else
			textView.setCompoundDrawablesWithIntrinsicBounds(
					returnInActiveDrawableId(input), 0, 0, 0);
	}

	/**
	 * Asks the Geocoder for at most one match and returns "latitude longitude" separated by a
	 * space. When there is no match, or an IOException is thrown, the result is "0.0 0.0".
	 */
	public static String getLatLongFromLocationUsingGeoCoder(Context mContext,
			String location) {
		Geocoder geoCoder = new Geocoder(mContext);
		double latitude = 0, longitude = 0;

		try {
			List<Address> listAddresses = geoCoder.getFromLocationName(location,
					1);
			if (listAddresses.size() > 0) {
				latitude = listAddresses.get(0).getLatitude();
				longitude = listAddresses.get(0).getLongitude();
			}
		} catch (IOException e) {
			e.printStackTrace();
		}

		return latitude + " " + longitude;
	}

	/**
	 * Produces a latitude like N18/31/13 and a longitude like E073/51/24, with the degrees of
	 * longitude padded to three digits. For example, (18.5204, 73.8567) scales to 18520400 and
	 * 73856700. That gives 18° and 0.5204*60 = 31.224, so 31', and 0.224*60 = 13.44, so 13". The
	 * longitude gives 73°, 0.8567*60 = 51.402, so 51', and 0.402*60 = 24.12, so 24".
	 */
	public static String convertLatLongFormat(double latitude, double longitude) {
		String lat, lon, latDegree = "", latMin = "", latSec = "", lonDegree = "", lonMin = "", lonSec = "";

		// Remember the hemispheres before the values are made positive:
		boolean isSouth = latitude < 0;
		// Both flags are read before Math.abs below drops the sign, and they are the only source
		// of the N/S and E/W letters.
		boolean isWest = longitude < 0;

		// Scale the decimal coordinates to 6 decimal places as positive values:
		latitude = Math.abs(Math.round(latitude * 1000000.));
		longitude = Math.abs(Math.round(longitude * 1000000.));

		// Determine whether the latitude is North or South:
		if (isSouth) {
			lat = "S";
			latDegree = "" + (long) Math.floor(latitude / 1000000.);
		} else {
			lat = "N";
			latDegree = "" + (long) Math.floor(latitude / 1000000.);
		}

		// Extract minutes and seconds from the degree decimal part:
		latMin = ""
				+ (long) Math.floor(60 * (latitude / 1000000. - Math
						.floor(latitude / 1000000.)));
		// The fraction of a minute is floored to five decimals (times 100000, floored, divided by
		// 100000), multiplied by 60 and then truncated by the cast to whole seconds.
		latSec = ""
				+ (long) (60 * Math
						.floor(100000 * (60 * (latitude / 1000000. - Math
								.floor(latitude / 1000000.)) - Math
								.floor(60 * (latitude / 1000000. - Math
										.floor(latitude / 1000000.)))))
						/ 100000.);

		// Determine whether the longitude is East or West:
		if (isWest) {
			lon = "W";
			lonDegree = "" + (long) Math.floor(longitude / 1000000.);
		} else {
			lon = "E";
			lonDegree = "" + (long) Math.floor(longitude / 1000000.);
		}

		// Extract minutes and seconds from the degree decimal part:
		lonMin = ""
				+ (long) Math.floor(60 * (longitude / 1000000. - Math
						.floor(longitude / 1000000.)));
		lonSec = ""
				+ (long) (60 * Math
						.floor(100000 * (60 * (longitude / 1000000. - Math
								.floor(longitude / 1000000.)) - Math
								.floor(60 * (longitude / 1000000. - Math
										.floor(longitude / 1000000.)))))
						/ 100000.);

		// Concatenate Latitude values and build a string:
		latDegree = lat + checkTwoDigit(latDegree) + "/"
				+ checkTwoDigit(latMin) + "/" + checkTwoDigit(latSec);
		// Concatenate Longitude values and build a string:
		lonDegree = lon + checkThreeDigit(lonDegree) + "/"
				+ checkTwoDigit(lonMin) + "/" + checkTwoDigit(lonSec);

		lat = latDegree;
		lon = lonDegree;

		return lat + " " + lon;

	}

	public static void setTextToTextView(TextView input, String setString) {
		input.setText(setString);
	}

	/**
	 * Pads 0 through 9 with one leading zero, so "7" becomes "07". Negative values and values of
	 * 10 or more come back unchanged. A non-numeric string throws NumberFormatException.
	 */
	public static String checkTwoDigit(String degree) {
		int value = Integer.parseInt(degree);

		if (value >= 0 && value <= 9)
			degree = "0" + degree;

		return degree;
	}

	/**
	 * Pads to three digits for longitude degrees, so "5" becomes "005" and "42" becomes "042". 100
	 * and up are unchanged.
	 */
	public static String checkThreeDigit(String degree) {
		int value = Integer.parseInt(degree);

		if (value >= 0 && value <= 9)
			degree = "00" + degree;
		else if (value >= 10 && value <= 99)
			degree = "0" + degree;

		return degree;

	}

	/**
	 * Expects and returns "yyyy-MM-dd". On day 1 the month is stepped back and the day becomes
	 * that month's length. For example, "2020-03-01" moves the Calendar to 2020-02-01, whose
	 * maximum is 29, and builds "2020-2-29".
	 */
	public static String getPreviousDate(String dateInString) {
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		Date newDate = null;
		try {
			newDate = formatter.parse(dateInString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(newDate);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		// For January, month becomes -1 while year stays. The lenient reparse below reads month 0
		// as December of the year before, so "2021-01-01" yields "2020-12-31".
		if (day == 1) {
			month = month - 1;
			cal.set(Calendar.MONTH, month);
			day = cal.getActualMaximum(Calendar.DAY_OF_MONTH);
		} else {
			day = day - 1;
		}

		// The built string has no zero padding, for example "2020-2-29". Parsing it again and
		// formatting it restores the "yyyy-MM-dd" form and lets the lenient parser roll
		// out-of-range months into the next or previous year.
		String previousDate = year + "-" + (month + 1) + "-" + day;
		try {
			newDate = formatter.parse(previousDate);
			previousDate = formatter.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return previousDate;
	}

	/**
	 * Expects and returns "yyyy-MM-dd". For example, "2021-02-28" is the last day of its month, so
	 * it builds "2021-3-1" and returns "2021-03-01". "2021-12-31" builds "2021-13-1", which the
	 * lenient parse rolls to "2022-01-01".
	 */
	public static String getNextDate(String dateInString) {

		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		Date newDate = null;
		try {
			newDate = formatter.parse(dateInString);
		} catch (ParseException e) {
			e.printStackTrace();
		}
		Calendar cal = Calendar.getInstance();
		cal.setTime(newDate);
		int year = cal.get(Calendar.YEAR);
		int month = cal.get(Calendar.MONTH);
		int day = cal.get(Calendar.DAY_OF_MONTH);

		int lastDayOfTheMonth = cal.getActualMaximum(Calendar.DAY_OF_MONTH);

		if (lastDayOfTheMonth == day) {
			month = month + 1;
			day = 1;
		} else {
			day = day + 1;
		}

		String nextDate = year + "-" + (month + 1) + "-" + day;
		try {
			newDate = formatter.parse(nextDate);
			nextDate = formatter.format(newDate);
		} catch (ParseException e) {
			e.printStackTrace();
		}

		return nextDate;
	}

	/**
	 * Compares today's full English weekday name, in the default time zone, with the argument,
	 * ignoring case. On a Monday, "monday" returns true.
	 */
	public static boolean isDay(String day) {
		boolean isDay = false;

		SimpleDateFormat simpleDateformat = new SimpleDateFormat("EEEE",
				Locale.ENGLISH); // the day of the week spelled out
													// completely

		String dayOfTheWeek = simpleDateformat.format(new Date());
		if(dayOfTheWeek.equalsIgnoreCase(day))
			isDay = true;

		return isDay;
	}
	
	/**
	 * Each element is an event _id. The permission check runs on every pass, and its return also
	 * skips the log line at the end. It uses request code 0, while insertEventReminders uses 1.
	 */
	public static void deleteEventReminder(Context ctx, ArrayList<Integer> deleteReminderArray) {
		int currentAPI = Build.VERSION.SDK_INT;

		for (int ii = 0; ii < deleteReminderArray.size(); ii++) {
			// Above Ice Cream Sandwich the CalendarContract delete matches the row by _id. Older
			// platforms use the raw events URI with the id appended.
			if (currentAPI > Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
				String[] selArgs = { Long.toString(deleteReminderArray.get(ii)) };
				// Deleting needs write access. Without it an Activity asks for it (the prompt is
				// asynchronous) and nothing is deleted; the user deletes again after granting.
				if (ActivityCompat.checkSelfPermission(ctx, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
					if (ctx instanceof Activity) {
						ActivityCompat.requestPermissions((Activity) ctx, new String[]{Manifest.permission.WRITE_CALENDAR},0);
					}
					return;
				}
				ctx.getContentResolver().delete(CalendarContract.Events.CONTENT_URI,CalendarContract.Events._ID + " =? ",selArgs);
			} else {
				// The hard-coded authority stands in for CalendarContract, which these older
				// platforms do not offer.
				Uri eventsUri = Uri.parse("content://com.android.calendar/events");
				Uri uri = ContentUris.withAppendedId(eventsUri, deleteReminderArray.get(ii));
				ctx.getContentResolver().delete(uri, null, null);
			}
		}

		Log.i("Device Utilities", "Previous Reminders deleted true");		
	}

	
	/**
	 * Returns events sorted by start time ascending. Each map holds "eventName" (the title),
	 * "eventTimeDate" (start time in epoch milliseconds as a string) and "id" (the event _id). An
	 * empty cursor yields an empty list.
	 */
	public static ArrayList<HashMap<String, String>> getEventReminders(Context ctx) {
		int currentAPI = Build.VERSION.SDK_INT;

		Cursor c;
		ContentResolver cr;

		cr = ctx.getContentResolver();

		// Below Ice Cream Sandwich every event is returned. From then on only rows whose
		// CALENDAR_ID equals StartActivity.longDinadarshikaID are returned.
		if (currentAPI < Build.VERSION_CODES.ICE_CREAM_SANDWICH)
			c = cr.query(Uri.parse("content://com.android.calendar/events"), new String[] { "_id", "title", "dtstart","dtend", "description", "eventLocation" }, null, null,"DTSTART ASC");
		else
			c = cr.query(Uri.parse("content://com.android.calendar/events"), new String[] { "_id", "title", "dtstart","dtend", "description", "eventLocation" }, "CALENDAR_ID=" + StartActivity.longDinadarshikaID,null, "DTSTART ASC");

		String[] eventTitle = null;
		Long[] eventTime = null;
		int[] eventId = null;

		// The arrays are sized from the cursor count, so the loop runs exactly once per row. It
		// reads columns by their index in the projection: 0 is _id, 1 is title and 2 is dtstart.
		c.moveToFirst();
		eventTitle = new String[c.getCount()];
		eventTime = new Long[c.getCount()];
		eventId = new int[c.getCount()];

		ArrayList<HashMap<String, String>> arrayList = new ArrayList<HashMap<String, String>>();
		for (int i = 0; i < eventTitle.length; i++) {
			eventTitle[i] = c.getString(1);
			eventTime[i] = c.getLong(2);
			eventId[i] = c.getInt(0);

			HashMap<String, String> hashMap = new HashMap<String, String>();
			hashMap.put("eventName", c.getString(1));
			hashMap.put("eventTimeDate", c.getLong(2) + "");
			hashMap.put("id", eventId[i] + "");

			Log.i("DU", "hashMap size = " + hashMap.size());

			arrayList.add(hashMap);
			c.moveToNext();
		}

		c.close();

		Log.i("DU", "arrayList size = " + arrayList.size());

		return arrayList;
	}

	/**
	 * Each entry is "type~yyyy-M-d start~yyyy-M-d end~title~H:mm start~H:mm end", with at least
	 * six fields. Only type "TS" uses its end time. Each event is inserted with a five-minute
	 * alert reminder. A missing WRITE_CALENDAR permission stops the whole list at the first entry.
	 */
	public static void insertEventReminders(Context context, String dinadarshikaDate, List<String> eventList, String source) {
		for (int i = 0; i < eventList.size(); i++) {

			String eventFields[] = eventList.get(i).toString().split("~");

			String eventType = eventFields[0]; // e.g. TS
			String startDate = eventFields[1];
			String endDate = eventFields[2];
			String eventAuspiciousText = eventFields[3];
			String eventStartTime = eventFields[4];
			String eventEndTime = eventFields[5];

			String[] eventStartDateArray = startDate.split("-");
			String[] eventEndDateArray = endDate.split("-");
			String[] eventStartTimeArray = eventStartTime.split(":");

			int eventYear = Integer.parseInt(eventStartDateArray[0]);
			// Calendar months are zero-based, so "3" (March) becomes 2. The end month is converted
			// the same way.
			int eventMonth = Integer.parseInt(eventStartDateArray[1]) - 1;
			int eventDay = Integer.parseInt(eventStartDateArray[2]);
			int eventEndYear = Integer.parseInt(eventEndDateArray[0]);
			int eventEndMonth = Integer.parseInt(eventEndDateArray[1]) - 1;
			int eventEndDay = Integer.parseInt(eventEndDateArray[2]);
			
			int eventHours = Integer.parseInt(eventStartTimeArray[0]);
			int eventMinutes = Integer.parseInt(eventStartTimeArray[1]);
			int eventEndHours = 0;
			int eventEndMinutes = 0;

			if (eventType.equals("TS")) {
				eventEndHours = Integer.parseInt(eventEndTime.split(":")[0]);
				eventEndMinutes = Integer.parseInt(eventEndTime.split(":")[1]);
			}
			else {
				// Other events end five minutes after they start
				int totalMinutes = (eventHours * 60) + eventMinutes + 5;
				// For example, a start of 10:57 gives 657 + 5 = 662 minutes, which is 11:02. 23:58
				// gives 24:03 on the end date, which Calendar's lenient set rolls into the next
				// day.
				eventEndHours = totalMinutes / 60;
				eventEndMinutes = totalMinutes % 60;
			}

			long startTime = 0;
			Calendar startCalendar = Calendar.getInstance();
			startCalendar.set(eventYear, eventMonth, eventDay, eventHours,eventMinutes);
			startTime = startCalendar.getTimeInMillis();

			long endTime = 0;
			Calendar endCalendar = Calendar.getInstance();
			endCalendar.set(eventEndYear, eventEndMonth, eventEndDay,eventEndHours, eventEndMinutes);
			endTime = endCalendar.getTimeInMillis();

			// event insert
			ContentResolver cr = context.getContentResolver();

			ContentValues cv = new ContentValues();
			cv.put(CalendarContract.Events.DTSTART, startTime);
			cv.put(CalendarContract.Events.DTEND, endTime);
			cv.put(CalendarContract.Events.TITLE, eventAuspiciousText);
			cv.put(CalendarContract.Events.DESCRIPTION, "");
			cv.put(CalendarContract.Events.CALENDAR_ID,StartActivity.longDinadarshikaID);
			// Inserting needs write access. Without it an Activity asks for it (requestPermissions
			// only starts the prompt) and nothing is inserted; the user sets the reminder again
			// after granting.
			if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
				if (context instanceof Activity) {
					ActivityCompat.requestPermissions((Activity) context, new String[]{Manifest.permission.WRITE_CALENDAR},1);
				}
				return;
			}
			
			// The calendar provider requires EVENT_TIMEZONE on insert. The device default zone is
			// used, so the stored start and end are read as local times.
			cv.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
			Uri newEvent = cr.insert(CalendarContract.Events.CONTENT_URI, cv);
			// The inserted row's id is the last path segment of the returned URI, and the reminder
			// row below is linked to it.
			long eventID = Long.parseLong(newEvent.getLastPathSegment());

			// METHOD_ALERT with 5 minutes raises an alert five minutes before the event's start.
			int minu = 5; // mins

			ContentValues reminders = new ContentValues();
			reminders.put(CalendarContract.Reminders.EVENT_ID, eventID);
			reminders.put(CalendarContract.Reminders.METHOD,CalendarContract.Reminders.METHOD_ALERT);
			reminders.put(CalendarContract.Reminders.MINUTES, minu);
			cr.insert(CalendarContract.Reminders.CONTENT_URI, reminders);
		}
	}

	/**
	 * Renames four time zone display names to the names this app expects elsewhere. Any other
	 * string, and null, is returned unchanged.
	 */
	public static String getConvertedTimeZone(String userTimeZone) {

		if (!isNull(userTimeZone)) {

			if (userTimeZone.equals("Afghanistan Time")) {
				userTimeZone = "Afghanistan Standard Time";
			} else if (userTimeZone.equals("Greenwich Mean Time")) {
				userTimeZone = "GMT Standard Time";
			} else if (userTimeZone.equals("Australian Eastern Daylight Time")) {
				userTimeZone = "AUS Eastern Standard Time";
			} else if (userTimeZone.equals("Japan Standard Time")) {
				userTimeZone = "Tokyo Standard Time";
			}

		}

		return userTimeZone;
	}

	/**
	 * Keeps only Google accounts whose name matches Android's email address pattern, in the order
	 * AccountManager returns them.
	 */
	public static ArrayList<String> getSyncedMailIds(Activity context) {
		ArrayList<String> emailList = new ArrayList<String>();

		Pattern emailPattern = Patterns.EMAIL_ADDRESS;
		Account[] accounts = AccountManager.get(context).getAccountsByType(ACCOUNT_TYPE);
        for (Account account : accounts) {
            if (emailPattern.matcher(account.name).matches()) {
                emailList.add(account.name);
            }
        }

		return emailList;
	}

	/**
	 * Gives 0 when the package lookup throws NameNotFoundException.
	 */
	public static int getVersionCode(Context context) {
		int versionCode = 0;
		try {
			versionCode = context.getPackageManager().getPackageInfo(
					context.getPackageName(), 0).versionCode;
		} catch (PackageManager.NameNotFoundException e) {
			e.printStackTrace();
		}

		Log.i("DeviceUtilities", "Current Version Code of App = " + versionCode);

		return versionCode;
	}

	/**
	 * A cancelable dialog with a warning icon. The OK button's empty listener means a tap only
	 * dismisses the dialog.
	 */
	public static void showWarning(Context context, String warningMessage) {
		new AlertDialog.Builder(context)
				.setMessage(warningMessage)
				.setIcon(context.getResources().getDrawable(R.drawable.warning))
				.setTitle("Warning").setCancelable(true)
				.setNeutralButton(android.R.string.ok,
						new DialogInterface.OnClickListener() {
							@Override
							public void onClick(DialogInterface dialog, int whichButton) {
							}
						}).show();

	}

	// Returns a fixed placeholder instead of the real device ID

	public static String getDeviceId(Context context) {
		String deviceId = "1234567890";
		
		return deviceId;
	}

	/**
	 * Ids 1 through 12 map to the twelve rashi names in order, and any other id gives null.
	 */
	public static String getRashiFromRashiId(int rashiId) {

		String rashi = null;

		switch (rashiId) {
		case 1:
			rashi = "Mesha";
			break;

		case 2:
			rashi = "Vrishabha";
			break;

		case 3:
			rashi = "Mithuna";
			break;

		case 4:
			rashi = "Karka";
			break;

		case 5:
			rashi = "Simha";
			break;

		case 6:
			rashi = "Kanya";
			break;

		case 7:
			rashi = "Tula";
			break;

		case 8:
			rashi = "Vrishchika";
			break;

		case 9:
			rashi = "Dhanu";
			break;

		case 10:
			rashi = "Makara";
			break;

		case 11:
			rashi = "Kumbha";
			break;

		case 12:
			rashi = "Meena";
			break;			
		}

		return rashi;
	}

	/**
	 * True only for null, so an empty string counts as not null.
	 */
	public static boolean isNull(String input) {
		return (input == null) ? true : false;
	}

	/**
	 * Maps percentages in steps of 5 from 0 to 100 to their dark drawable ids, reusing input as
	 * the result. Anything else, such as 7 or 105, gives -1.
	 */
	private static int returnActiveDrawableId(int input) {
		switch (input) {
		case 0:
			input = R.drawable.zero_dark;
			break;

		case 5:
			input = R.drawable.five_dark;
			break;
		case 10:
			input = R.drawable.ten_dark;
			break;
		case 15:
			input = R.drawable.fifteen_dark;
			break;
		case 20:
			input = R.drawable.twenty_dark;
			break;
		case 25:
			input = R.drawable.twenty_five_dark;
			break;
		case 30:
			input = R.drawable.thirty_dark;
			break;
		case 35:
			input = R.drawable.thirty_five_dark;
			break;
		case 40:
			input = R.drawable.forty_dark;
			break;
		case 45:
			input = R.drawable.forty_five_dark;
			break;
		case 50:
			input = R.drawable.fifty_dark;
			break;
		case 55:
			input = R.drawable.fifty_five_dark;
			break;
		case 60:
			input = R.drawable.sixty_dark;
			break;
		case 65:
			input = R.drawable.sixty_five_dark;
			break;
		case 70:
			input = R.drawable.seventy_dark;
			break;
		case 75:
			input = R.drawable.seventy_five_dark;
			break;
		case 80:
			input = R.drawable.eighty_dark;
			break;
		case 85:
			input = R.drawable.eighty_five_dark;
			break;
		case 90:
			input = R.drawable.ninty_dark;
			break;
		case 95:
			input = R.drawable.ninty_five_dark;
			break;
		case 100:
			input = R.drawable.hundred_dark;
			break;

		default:
			input = -1;

		}

		return input;
	}

	/**
	 * Light-variant counterpart of returnActiveDrawableId, with the same keys and the same -1 for
	 * other values.
	 */
	private static int returnInActiveDrawableId(int percentage) {
		switch (percentage) {
		case 0:
			percentage = R.drawable.zero_light;
			break;

		case 5:
			percentage = R.drawable.five_light;
			break;
		case 10:
			percentage = R.drawable.ten_light;
			break;
		case 15:
			percentage = R.drawable.fifteen_light;
			break;
		case 20:
			percentage = R.drawable.twenty_light;
			break;
		case 25:
			percentage = R.drawable.twenty_five_light;
			break;
		case 30:
			percentage = R.drawable.thirty_light;
			break;
		case 35:
			percentage = R.drawable.thirty_five_light;
			break;
		case 40:
			percentage = R.drawable.forty_light;
			break;
		case 45:
			percentage = R.drawable.forty_five_light;
			break;
		case 50:
			percentage = R.drawable.fifty_light;
			break;
		case 55:
			percentage = R.drawable.fifty_five_light;
			break;
		case 60:
			percentage = R.drawable.sixty_light;
			break;
		case 65:
			percentage = R.drawable.sixty_five_light;
			break;
		case 70:
			percentage = R.drawable.seventy_light;
			break;
		case 75:
			percentage = R.drawable.seventy_five_light;
			break;
		case 80:
			percentage = R.drawable.eighty_light;
			break;
		case 85:
			percentage = R.drawable.eighty_five_light;
			break;
		case 90:
			percentage = R.drawable.ninty_light;
			break;
		case 95:
			percentage = R.drawable.ninty_five_light;
			break;
		case 100:
			percentage = R.drawable.hundred_light;
			break;

		default:
			percentage = -1;

		}

		return percentage;
	}

}
