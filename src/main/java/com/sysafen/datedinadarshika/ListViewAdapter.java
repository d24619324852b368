/*
 * Lists event names and, on a tap, offers to add reminders for the tapped event. The tap looks up
 * today's reminder details for the text before the first '-' of the name; with exactly one match,
 * the prompt names that match's date. On Android 4.0 and above, Yes in a confirm dialog passes the
 * details to DeviceUtilities.insertEventReminders. On older versions a single match opens the
 * calendar app's event editor through setReminder, and several matches only show a notice.
 */
package com.sysafen.datedinadarshika;

import android.Manifest;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.model.DeviceUtilities;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class ListViewAdapter extends BaseAdapter {

	// Declare Variables
	Context context;
	LayoutInflater inflater;
	/**
	 * Each row is a map, of which only the "eventName" key is read.
	 */
	ArrayList<HashMap<String, String>> data;
	HashMap<String, String> resultp = new HashMap<String, String>();

	private DatabaseManager dbManager;
	private SharedPreferenceManager preferenceManager;
	private String userType;

	int intVersion;
	/**
	 * Set when a tap finds exactly one matching detail; the pre-4.0 branch reads it to open the
	 * editor and then resets it.
	 */
	boolean boolSingleEventFlag = false;




	public ListViewAdapter(Context context,
			ArrayList<HashMap<String, String>> arraylist) {
		this.context = context;
		data = arraylist;

	}

	@Override
	public int getCount() {
		return data.size();
	}

	/**
	 * No item objects or ids are exposed; rows are read straight from data by position.
	 */
	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {
		// Declare Variables
		TextView eventName;


		// A fresh row is inflated on every call; convertView is not reused.
		inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View itemView = inflater.inflate(R.layout.eventlist, parent, false);

		// Get the position
		resultp = data.get(position);

		// Locate the TextView in eventlist.xml

		eventName =  itemView.findViewById(R.id.eventName);

		// Capture position and set to the TextView
		eventName.setText(resultp.get("eventName"));

		itemView.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {

				dbManager = DatabaseManager.getInstance(context);
				preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(context);
				userType = preferenceManager.getStringValue("USER_TYPE");

				// Read again at tap time, because resultp is shared and later getView calls
				// overwrite it.
				resultp = data.get(position);

				intVersion = Build.VERSION.SDK_INT;
				
				SimpleDateFormat databaseDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
				String today = databaseDateFormat.format(new Date());

				final String strEventName = resultp.get("eventName");
				// The name needs at least one character other than '-', or nextToken throws.
				StringTokenizer stk = new StringTokenizer(strEventName, "-");
				final String strSearchKey = stk.nextToken();

				final List<String> eventDetails = dbManager.getMultiReminderDetails(strSearchKey, today);

				String message;
				String date = "";
				AlertDialog.Builder builder = new AlertDialog.Builder(context);
				builder.setTitle("Confirm Reminder");

				if(eventDetails.size() == 1) {

					// Each detail is '~'-separated with the date second; setReminder expects that
					// date as year-month-day.
					date = eventDetails.get(0).split("~")[1];
					message = "Set reminder for " + strEventName + " on " + date +" ?";
					boolSingleEventFlag = true;
				} else {
					message = "Set reminder for " + strEventName + " ?";
				}

				if (intVersion < Build.VERSION_CODES.ICE_CREAM_SANDWICH && boolSingleEventFlag) {
					boolSingleEventFlag = false;
					setReminder(strEventName, date);

				} else if (intVersion >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

					builder.setMessage(message)
							.setCancelable(false)
							.setPositiveButton("Yes", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									DeviceUtilities.insertEventReminders(context, userType, eventDetails, strEventName);
									// Without write access nothing was put in; the permission was asked for instead.
									if (ActivityCompat.checkSelfPermission(context, Manifest.permission.WRITE_CALENDAR) == PackageManager.PERMISSION_GRANTED)
										Toast.makeText(context, "Done..!", Toast.LENGTH_LONG).show();
								}
							})
							.setNegativeButton("No", new DialogInterface.OnClickListener() {
								public void onClick(DialogInterface dialog, int id) {
									dialog.cancel();
								}
							});
					AlertDialog alert = builder.create();
					alert.show();
				} else {
					Toast.makeText(context, "Available on Android 4.0 and above", Toast.LENGTH_LONG).show();
				}
			}
		});

		return itemView;
	}

	/**
	 * Opens the calendar app's event editor for the event at 08:00 on the given year-month-day
	 * date, ending 90 minutes later (90*60*1000 = 5,400,000 ms); milliseconds are kept from the
	 * current time.
	 */
	public void setReminder(String strEventName, String date) {
		String dateParts[] = date.split("-");
		Calendar calendarCurrent = Calendar.getInstance();
		calendarCurrent.set(Calendar.DATE, Integer.parseInt(dateParts[2]));
		// Calendar months are zero-based, so the month from the text is reduced by one.
		calendarCurrent.set(Calendar.MONTH, (Integer.parseInt(dateParts[1])-1));
		calendarCurrent.set(Calendar.YEAR, Integer.parseInt(dateParts[0]));

		calendarCurrent.set(Calendar.HOUR_OF_DAY, 8);
		calendarCurrent.set(Calendar.MINUTE, 0);
		calendarCurrent.set(Calendar.SECOND, 0);

		Intent calIntent = new Intent(Intent.ACTION_EDIT);
		calIntent.setType("vnd.android.cursor.item/event");
		calIntent.putExtra("beginTime", calendarCurrent.getTimeInMillis());
		calIntent.putExtra("endTime", calendarCurrent.getTimeInMillis()+(90*60*1000));
		calIntent.putExtra("title", strEventName);
		context.startActivity(calIntent);
	}

}
