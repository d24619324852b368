/*
 * Shows the event reminders stored for today's date in a list, and gives tab-like text views that
 * open the other screens of the app. onCreate formats today as yyyy-MM-dd and picks the free or
 * the paid database query from the stored user type. It wraps each returned string in a map under
 * "eventName" for ListViewAdapter, then wires the click listeners, and only then calls
 * setLanguage, because that method writes into the views found just before. When the stored
 * language is Marathi, the tab labels and the options-menu titles are replaced with Marathi text.
 * The info and settings menu items are gated on the user type, which is read from preferences
 * again on each selection.
 */
package com.sysafen.datedinadarshika.view;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import com.sysafen.datedinadarshika.AppSettingActivity;
import com.sysafen.datedinadarshika.ListViewAdapter;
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

public class TithiActivity extends Activity {

	ImageView logo;
	TextView eventNameTextView, dateTextView, timeSpanImg, panchangImg,
			calendarImg, bhavishyaImg;
	LinearLayout linearLayout;
	int intVersion;
	View view;
	final Context context = this;
	List<TextView> nameList = new ArrayList<TextView>();
	List<String> eventList;
	private List<String> arrList;
	String strDateFromTithi = "";
	static Date dateOjectFromTithiActivity;
	private SharedPreferenceManager preferenceManager;
	String strDateForReminder = null;
	boolean boolSingleEventFlag = false;
	// List View
	ListView ls_new;
	Intent intent;
	/**
	 * Request code passed to startActivityForResult when the settings menu item opens
	 * AppSettingActivity.
	 */
	private static final int RESULT_SETTINGS = 1;
	private String userType;
	private String language;
	private Context myAppContext;
	private DatabaseManager dbManager;
	String[] strToDateArray, strToTimeArray, strFromTimeArray,
			strEventGroupArray;

	// to hold array list
	ArrayList<HashMap<String, String>> arraylist;
	// adapter
	ListViewAdapter adapter;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Fade-in and fade-out animations for the transition into this screen.
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);

		setContentView(R.layout.activity_tithi);
		myAppContext = getApplicationContext();
		// Creating instance of database manager
		dbManager = DatabaseManager.getInstance(myAppContext);

		preferenceManager = SharedPreferenceManager
				.getPreferenceManagerInstance(myAppContext);

		ls_new = (ListView) findViewById(R.id.listView1);
		Date date = new Date();
		// Locale.ENGLISH keeps the digits ASCII whatever the device locale, so the query key is
		// always zero-padded year-month-day text with dashes.
		SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd",
				Locale.ENGLISH);
		String todayDate = dateFormat.format(date);
		userType = preferenceManager
				.getStringValue("USER_TYPE");
		language = preferenceManager
				.getStringValue("LANGUAGE_TYPE");
		// Calling database query methods to retrieve values
		if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
			arrList = dbManager.getEventReminderDetails(todayDate);
		} else {
			arrList = dbManager.getEventReminderDetailsForPaidUser(todayDate);
		}

		arraylist = new ArrayList<HashMap<String, String>>();

		// Each reminder string becomes its own one-entry map, so three strings give three rows and
		// an empty result gives an empty list.
		for (int i = 0; i < arrList.size(); i++) {
			HashMap<String, String> map = new HashMap<String, String>();

			map.put("eventName", arrList.get(i));
			arraylist.add(map);
		}

		adapter = new ListViewAdapter(this, arraylist);

		// One-pixel dividers in the date colour separate the reminder rows.
		ls_new.setDivider(new ColorDrawable(context.getResources().getColor(
				R.color.date_color)));
		ls_new.setDividerHeight(1);
		ls_new.setAdapter(adapter);

		calendarImg = (TextView) findViewById(R.id.calendar_5);
		logo = (ImageView) findViewById(R.id.dateLogo);
		bhavishyaImg = (TextView) findViewById(R.id.bhavishya_5);
		timeSpanImg = (TextView) findViewById(R.id.time_range_5);
		panchangImg = (TextView) findViewById(R.id.panchang_5);

		timeSpanImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						ShubhTimeSpanActivity.class);
				// finish() only marks this screen to close, so the startActivity below still runs,
				// and Back from the new screen will not return here.
				finish(); // Destroy Tithi activity
				intent.putExtra("strDateFromTithi", strDateFromTithi);
				startActivity(intent);
			}
		});

		panchangImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						PanchangActivity.class);
				finish(); // Destroy activity
				intent.putExtra("strDateFromTithi", strDateFromTithi);
				startActivity(intent);
			}
		});

		bhavishyaImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						AstroDeductionActivity.class);
				finish(); // Destroy activity
				intent.putExtra("strDateFromTithi", strDateFromTithi);
				startActivity(intent);
			}
		});

		// Unlike the other tabs, the logo does not finish this screen, so Back from StartActivity
		// comes back here.
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(intent);
			}
		});

		calendarImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				Intent intent = new Intent(getApplicationContext(),
						EventsActivity.class);
				finish(); // Destroy activity
				// The events screen is started without the strDateFromTithi extra that the other
				// tabs pass.
				startActivity(intent);
			}
		});
		// Must follow the findViewById calls above, since setLanguage sets text on those views.
		setLanguage();
	}

	/**
	 * Method to translate Menu of the actionBar
	 * 
	 * @param menu
	 */
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		getMenuInflater().inflate(R.menu.startactivity_menu, menu);
		// Titles are replaced by position, so the menu resource needs at least five items in this
		// order; reordering it would put the Marathi titles on the wrong items.
		if (language != null
				&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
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
		// Handle on actionBar item click here.
		switch (item.getItemId()) {
		case R.id.menu_bookmark:
			startActivity(new Intent(getApplicationContext(),
					AboutUsActivity.class));
			return true;
		case R.id.menu_info:
			// The user type is read again here so that a value stored since onCreate is used.
			userType = preferenceManager
					.getStringValue("USER_TYPE");
			// Paid-type users get the user details screen, FREE users get an upgrade toast, and
			// any other value does nothing.
			if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
				Intent i = new Intent(getApplicationContext(),
						UserInfoActivity.class);
				startActivity(i);
			}
			if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
				DeviceUtilities.showToast("Upgrade to avail this facility", myAppContext);
			}
			return true;
		case R.id.menu_save:
			// Show dialog
			AlertDialogManager.showCustomDialog(this, getResources()
					.getString(R.string.dialog_message_set_reminders));
			return true;

		case R.id.menu_search:
			startActivity(new Intent(getApplicationContext(),
					FeedbackActivity.class));
			return true;

		case R.id.menu_share:
			userType = preferenceManager
					.getStringValue("USER_TYPE");
			if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
				Intent i = new Intent(TithiActivity.this,
						AppSettingActivity.class);

				startActivityForResult(i, RESULT_SETTINGS);
			}
			if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
				DeviceUtilities.showToast("Upgrade to avail this facility", myAppContext);
			}
			return true;

		default:
			break;
		}

		// Unknown items are also reported as handled.
		return true;
	}

	/**
	 * Only the Marathi case changes text; for any other language the layout's own labels stay.
	 */
	private void setLanguage() {
		language = preferenceManager
				.getStringValue("LANGUAGE_TYPE");
		if (language != null
				&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
			calendarImg.setText("इवेंट्स");
			panchangImg.setText("पंचांग");
			timeSpanImg.setText("शुभ कालावधी");
			bhavishyaImg.setText("भविष्य");
		}
	}
}
