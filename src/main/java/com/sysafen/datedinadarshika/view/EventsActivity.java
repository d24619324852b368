/*
 * Shows the stored event reminders and links to the Tithi, Panchang, ShubhTimeSpan and
 * AstroDeduction screens. onCreate reads the user type and language from shared preferences. It
 * also takes a date left in a static field by one of those four activities and passes it on, as
 * the string extra strDateFromEventCalendar, whenever the user jumps to another of them. The title
 * bar, the list, the labels and the options menu all vary with the user type and the language.
 * User info and settings are opened only for the PAID, ABHYAGAT and AJEEVAN types.
 */
package com.sysafen.datedinadarshika.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.drawable.ColorDrawable;
import android.os.Build;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.Menu;
import android.view.MenuInflater;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysafen.datedinadarshika.AppSettingActivity;
import com.sysafen.datedinadarshika.ListViewAdapter1;
import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.StartActivity;
import com.sysafen.datedinadarshika.custom.managers.AlertDialogManager;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class EventsActivity extends Activity
{
	Cursor cursor;
	TextView panchangImg,tithiImg,dateT;
	TextView txtName,txtPlace,txtMiddle,txtNoEvents, timeSpanImg ,bhavishyaImg;
	ImageView logo;
	ImageView delete_image;
	LinearLayout ll;
	Intent startIntent;
	private DatabaseManager dbManager;
	/**
	 * Request code passed with the AppSettingActivity launch so that its result can be told apart
	 * from other results.
	 */
	private static final int RESULT_SETTINGS = 1;
	private SharedPreferenceManager preferenceManager;
	int intVersion;
	String userType;
	/**
	 * Holds the incoming date as "day month-name year", or keeps this initial value when no
	 * sibling activity left a date; it is forwarded unchanged by all four navigation buttons.
	 */
	String strDateFromEventCalendar="";
	String strDateForReminder=null;
	ListView ls_new;
	String language;
	ListViewAdapter1 adapter;
	ArrayList<HashMap<String, String>>arraylist;
	String dbDate;
	TextView tvTime,tv;
	View view;
	int[]id;
	List<String>eventList;
	/**
	 * Taken from the field initializer, so it is the activity itself; it is used for the database,
	 * preferences, resources and toasts.
	 */
	final Context context=this;

	@Override
	protected void onCreate(Bundle savedInstanceState)
	{
		super.onCreate(savedInstanceState);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.eventscalendar);
		dbManager=DatabaseManager.getInstance(context);	
		preferenceManager=SharedPreferenceManager.getPreferenceManagerInstance(context);
		userType=preferenceManager.getStringValue("USER_TYPE");
		language= preferenceManager.getStringValue("LANGUAGE_TYPE");
		startIntent=getIntent();
		intVersion=Build.VERSION.SDK_INT;
		dateT=(TextView)findViewById(R.id.tvCurrentDate);
		logo=(ImageView)findViewById(R.id.dateLogo);
		txtName=(TextView)findViewById(R.id.txtName);
		txtPlace=(TextView)findViewById(R.id.txtPlace);
		txtMiddle=(TextView)findViewById(R.id.txtMiddle);
		txtNoEvents = (TextView) findViewById(R.id.txtNoEvents);
		bhavishyaImg = (TextView)findViewById(R.id.Bhavishya_4);
		timeSpanImg = (TextView)findViewById(R.id.time_range_4); 
		panchangImg=(TextView)findViewById(R.id.panchang_4);
		tithiImg = (TextView)findViewById(R.id.reminder_4); 
		ls_new=(ListView)findViewById(R.id.listView11);
		delete_image = (ImageView)findViewById(R.id.delete_Image);
		// Each of the four navigation listeners finishes this screen before starting the next one.
		// This means Back from there does not return here, and the date string rides along as an
		// extra.
		tithiImg.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent i=new Intent(getApplicationContext(),TithiActivity.class);
				finish();
				i.putExtra("strDateFromEventCalendar", strDateFromEventCalendar);
				startActivity(i);
			}
		});

		// Starts StartActivity without finishing this one, unlike the navigation buttons, so this
		// screen stays on the back stack.
		logo.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View arg0) 
			{
				Intent i=new Intent(getApplicationContext(),StartActivity.class);
				startActivity(i);
			}
		});
		bhavishyaImg.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent i=new Intent(getApplicationContext(),AstroDeductionActivity.class);
				finish();
				i.putExtra("strDateFromEventCalendar", strDateFromEventCalendar);
				startActivity(i);
			}
		});
		panchangImg.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{
				Intent i=new Intent(getApplicationContext(),PanchangActivity.class);
				finish();
				i.putExtra("strDateFromEventCalendar", strDateFromEventCalendar);
				startActivity(i);
			}
		});
		timeSpanImg.setOnClickListener(new View.OnClickListener() 
		{
			public void onClick(View v) 
			{

				Intent i=new Intent(getApplicationContext(),ShubhTimeSpanActivity.class);
				finish();
				i.putExtra("strDateFromEventCalendar", strDateFromEventCalendar);
				startActivity(i);
			}
		});
		//Date objects coming from previous Activity
		Date dateObjectFromEventCalendarActivity;	
		// Two-digit month numbers come out as plain ASCII digits because of the English locale,
		// which is what the Integer.parseInt below relies on.
		SimpleDateFormat dtFormatter = new SimpleDateFormat("dd MM yyyy", Locale.ENGLISH);
		// The static fields are checked in a fixed order and only the first non-null one is used.
		// Each is set back to null after it is read, so a later visit does not pick up a stale
		// date.
		if(PanchangActivity.dateOjectFromPanchangActivity!=null)
		{
			dateObjectFromEventCalendarActivity=(PanchangActivity.dateOjectFromPanchangActivity);
			//object is not null if user comes from Panchang Activity
			PanchangActivity.dateOjectFromPanchangActivity=null;
			//construct date from given string
			String strdate=dtFormatter.format(dateObjectFromEventCalendarActivity);
			String dateParts[]=strdate.split(" ");
			// The month part is 1-based. For example, "dd 03 yyyy" gives index 2, and the entry at
			// index 2 of DeviceUtilities.MONTHS replaces the "03" before the parts are joined
			// again with spaces.
			int monthIndex=Integer.parseInt(dateParts[1])-1;
			dateParts[1]=DeviceUtilities.MONTHS[monthIndex];
			strDateFromEventCalendar=dateParts[0]+" "+dateParts[1]+" "+dateParts[2];
		}
		else if(ShubhTimeSpanActivity.dateObjectFromShubhTimeSpanActivity!=null)
		{
			dateObjectFromEventCalendarActivity=(ShubhTimeSpanActivity.dateObjectFromShubhTimeSpanActivity);
			//object is not null if user comes from ShubhTimeSpan Activity
			ShubhTimeSpanActivity.dateObjectFromShubhTimeSpanActivity=null;
			//construct date from given string
			String strdate=dtFormatter.format(dateObjectFromEventCalendarActivity);
			String dateParts[]=strdate.split(" ");
			int monthIndex=Integer.parseInt(dateParts[1])-1;
			dateParts[1]=DeviceUtilities.MONTHS[monthIndex];
			strDateFromEventCalendar=dateParts[0]+" "+dateParts[1]+" "+dateParts[2];
		}
		else if(AstroDeductionActivity.dateOjectFromAstroDeductionActivity!=null)
		{
			dateObjectFromEventCalendarActivity=(AstroDeductionActivity.dateOjectFromAstroDeductionActivity);
			//object is not null if user comes from AstroDeduction Activity
			AstroDeductionActivity.dateOjectFromAstroDeductionActivity=null;
			//construct date from given string
			String strdate=dtFormatter.format(dateObjectFromEventCalendarActivity);
			String dateParts[]=strdate.split(" ");
			int monthIndex=Integer.parseInt(dateParts[1])-1;
			dateParts[1]=DeviceUtilities.MONTHS[monthIndex];
			strDateFromEventCalendar=dateParts[0]+" "+dateParts[1]+" "+dateParts[2];
		}
		else if(TithiActivity.dateOjectFromTithiActivity!=null)
		{
			dateObjectFromEventCalendarActivity=(TithiActivity.dateOjectFromTithiActivity);
			//object is not null if user comes from Tithi Activity
			TithiActivity.dateOjectFromTithiActivity=null;
			//construct date from given string
			String strdate=dtFormatter.format(dateObjectFromEventCalendarActivity);
			String dateParts[]=strdate.split(" ");
			int monthIndex=Integer.parseInt(dateParts[1])-1;
			dateParts[1]=DeviceUtilities.MONTHS[monthIndex];
			strDateFromEventCalendar=dateParts[0]+" "+dateParts[1]+" "+dateParts[2];
		}
		else
		{
			Date date=new Date();//Date Object in Java
		}
		// Must run after userType is read from preferences, because the branch it takes depends on
		// it.
		setTitle();//set top bar || name ||place title---------------------
		// The reminders are loaded once per onCreate. An empty list shows the no-events message
		// instead of attaching an adapter, so the ListView keeps no adapter in that case.
		arraylist=  DeviceUtilities.getEventReminders(context);
		if(arraylist.size() == 0){
			txtNoEvents.setVisibility(View.VISIBLE);
			// Only the Marathi language type swaps the message text; any other value keeps the
			// layout's text.
			if(language != null && language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())){
				txtNoEvents.setText("रिमाइंडर्सची नोंद नाही");

			}
		}
		else{
			// The adapter also receives the delete image view, so the delete control is handled
			// inside ListViewAdapter1 rather than here.
			adapter=new ListViewAdapter1(this,arraylist,delete_image);
			ls_new.setDivider(new ColorDrawable(context.getResources().getColor(R.color.date_color)));
			ls_new.setDividerHeight(1);
			ls_new.setAdapter(adapter);
		}
		setLanguage();
	}

	/**
	 * The three paid user types show the user name from the database and the WORKPLACE preference
	 * and hide the middle text. Every other value, FREE included, hides the name and place and
	 * shows the reminder_city string instead.
	 */
	private void setTitle() {
		if(userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString()) || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())){
			txtName.setText(dbManager.getUserName());
			txtMiddle.setVisibility(View.GONE);
			txtPlace.setText(preferenceManager.getStringValue("WORKPLACE"));
		}else {
			txtMiddle.setText(R.string.reminder_city);
			txtPlace.setVisibility(View.GONE);
			txtName.setVisibility(View.GONE);
		}
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) 
	{
		// Back always opens StartActivity and finishes this screen, rather than returning to
		// whatever screen came before. Other keys fall through to the default handling.
		if(keyCode == KeyEvent.KEYCODE_BACK) 
		{
			Intent i=new Intent(this,StartActivity.class);
			finish();
			startActivity(i);
			return true;
		}
		return super.onKeyDown(keyCode, event);
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		  MenuInflater inflater = getMenuInflater();
		    inflater.inflate(R.menu.startactivity_menu, menu);
		    // Menu items are retitled by position 0 to 4, so this depends on the order of items in
		    // startactivity_menu. The comparison here is case-sensitive, unlike the one in
		    // setLanguage.
		    if (language != null && language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
		    	menu.getItem(0).setTitle("माहिती");
				menu.getItem(1).setTitle("सेटिंग");
				menu.getItem(2).setTitle("फीडबॅक");
				menu.getItem(3).setTitle("कसे वापरावे?");
				menu.getItem(4).setTitle("आमच्या विषयी");
			}
		    return true;
	}
	
	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		// Item ids do not match their destinations by name: menu_bookmark opens AboutUsActivity,
		// menu_search opens FeedbackActivity and menu_save shows the events help dialog. The
		// method returns true for every item, handled or not.
		switch (item.getItemId()) {
		case R.id.menu_bookmark:
			Intent aboutIntent = new Intent(getApplicationContext(), AboutUsActivity.class);
			startActivity(aboutIntent);
			break;

		case R.id.menu_info:
			// The user type is read again here so that an upgrade saved since onCreate takes
			// effect. A value that is neither one of the paid types nor FREE does nothing.
			userType=preferenceManager.getStringValue("USER_TYPE");
			if(userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString()) || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())){
				Intent UserInfoIntent = new Intent(getApplicationContext(), UserInfoActivity.class);
				startActivity(UserInfoIntent);
			}
			if(userType.equals(GlobalConstants.USER_TYPE.FREE.toString())){
				DeviceUtilities.showToast("Upgrade to avail this facility", context);
			}
			break;

		case R.id.menu_save:
			String dialogMessage = getResources().getString(R.string.dialog_message_events); 
			AlertDialogManager.showCustomDialog(EventsActivity.this, dialogMessage);
			break;
		case R.id.menu_search:
			Intent feedbackIntent = new Intent(getApplicationContext(), FeedbackActivity.class);
			startActivity(feedbackIntent);
			break;
		case R.id.menu_share:
			userType=preferenceManager.getStringValue("USER_TYPE");
			if(userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString()) || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())){
				Intent i = new Intent(this, AppSettingActivity.class);
				// Launched for a result with RESULT_SETTINGS as the request code. The same
				// paid-versus-FREE gate as menu_info applies.
				startActivityForResult(i, RESULT_SETTINGS);
			}
			if(userType.equals(GlobalConstants.USER_TYPE.FREE.toString())){
				DeviceUtilities.showToast("Upgrade to avail this facility", context);
			}
			break;
		}
		return true;
	}


	private void setLanguage(){
		// Refreshes the language field as well, and onCreateOptionsMenu reads that field later on.
		// Marathi is matched without regard to case, and any other language keeps the layout's
		// labels.
		language = preferenceManager.getStringValue("LANGUAGE_TYPE");

		if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
			tithiImg.setText("सेट रिमाइंडर");
			panchangImg.setText("पंचांग");
			timeSpanImg.setText("शुभ कालावधी");
			bhavishyaImg.setText("भविष्य");
		}
	}

}
