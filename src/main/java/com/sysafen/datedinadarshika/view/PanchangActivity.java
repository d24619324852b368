/*
 * Shows one day's panchang from the local database and lets the user move between days or open
 * related screens for that day. onCreate picks the day from a date extra sent by another screen,
 * from this screen's own relaunch extras, or from today, and keeps it in dbDate as a yyyy-MM-dd
 * key. It then loads that day's list with getFullInfo and fills the value views by fixed list
 * positions. Every date change (previous, next or a picked date) is checked against the database,
 * then starts a new instance with the paintaccordingtothisdate, displaydate and counter extras and
 * finishes this one, instead of repainting in place. Paid user types get a computed day text plus
 * their name and place, and labels and menu titles switch to Marathi when the saved language asks
 * for it.
 */
package com.sysafen.datedinadarshika.view;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentActivity;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.datedinadarshika.AppSettingActivity;
import com.sysafen.datedinadarshika.PersonalShubha;
import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.StartActivity;
import com.sysafen.datedinadarshika.custom.managers.AlertDialogManager;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PanchangActivity extends FragmentActivity {

	/**
	 * Request code passed to startActivityForResult when the settings screen is opened from the
	 * menu.
	 */
	private static final int RESULT_SETTINGS = 1;
	/**
	 * Static so the static SelectDateFragment can check date availability; it is assigned again in
	 * every onCreate from the application context.
	 */
	private static DatabaseManager dbManager;
	/**
	 * Value views filled from the day's list; the txtDay group further down holds the matching
	 * label views.
	 */
	TextView txtDayValue, txtShakaValue, txtMaasaValue, txtPakshaValue,
			txtTithiValue, txtNakshatraValue, txtYogaValue, txtKaranaValue,
			txtRashiValue, txtDiwasaValue, txtShastraValue, txtShastraLabel, RahukaalText;
	TextView dateT;
	ImageView previous, next;
	Intent in;
	/**
	 * 1 when this screen was started by its own relaunch (previous, next or a picked date), -1
	 * when the extra is absent, as read in initUI.
	 */
	int counter;
	List<String> information;
	ListView infolist;
	/**
	 * sdf is the shown form dd MMM yyyy with Marathi or English month names, chosen in initUI;
	 * newdf is the yyyy-MM-dd form used for database keys.
	 */
	SimpleDateFormat sdf, ndf, newdf;
	/**
	 * dbDate holds the shown date as the yyyy-MM-dd database key.
	 */
	String dbDate, strDay, shaka, maasa, paksha, tithi, nakshtra, yoga, karana,
			rashi, diwas, shastra = "", tithianta, nakshatraanta, yogaanta,
			karananta, RahukaalFROMString, RahukaalTOString;

	TextView bhavishyaImg, calenderImg, reminderImg, timeSpanImg;
	ImageView logo;

	/**
	 * Application context kept statically so the static date fragment can show toasts.
	 */
	private static Context myAppContext;
	private SharedPreferenceManager preferenceManager;
	TextView txtDay, txtShaka, txtMiddle, txtPlace, txtMaasa,
			txtPaurnimantMaasa, txtTithi, txtNakshatra, txtYoga, txtKarana,
			txtChandraRashi, txtDiwasa, txtShaastraartha, txtRahukaal, txtDate;
	/**
	 * Shared with other screens: set to today on a plain launch and to the shown date when the
	 * events screen is opened.
	 */
	static Date dateOjectFromPanchangActivity;
	/**
	 * Today's date, taken again each time the date text is tapped, used as the picker's starting
	 * date.
	 */
	private int mYear, mMonth, mDay;
	String strDateForReminder = null;
	TextView txtName;
	private String language;
	private String userType; // USER_TYPE
	private final String TAG = "PanchangActivity";

	@Override
	protected void onCreate(Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		overridePendingTransition(android.R.anim.fade_in,
				android.R.anim.fade_out);
		this.setContentView(R.layout.panchang);

		// preferenceManager must be assigned before initUI runs, because initUI reads the language
		// from it.
		myAppContext = getApplicationContext();
		dbManager = DatabaseManager.getInstance(myAppContext);
		preferenceManager = SharedPreferenceManager
				.getPreferenceManagerInstance(myAppContext);

		userType = preferenceManager.getStringValue("USER_TYPE");

		// Resets the static date objects of the three other screens to null every time this screen
		// is created.
		ShubhTimeSpanActivity.dateObjectFromShubhTimeSpanActivity = null;
		AstroDeductionActivity.dateOjectFromAstroDeductionActivity = null;
		TithiActivity.dateOjectFromTithiActivity = null;

		// Must run before the branches below: it reads the intent into in and counter and builds
		// sdf and newdf, which every branch uses.
		initUI();

		String strDateFromBhavishya = in
				.getStringExtra("strDateFromBhavishya");
		String strDateFromShubhTimeSpanActivity = in
				.getStringExtra("dateFromShubhTimeSpan");
		String strDateFromEventCalendar = in
				.getStringExtra("strDateFromEventCalendar");
		String strDateFromTithiActivity = in
				.getStringExtra("strDateFromTithi");

		// Only the first non-empty date extra, in this order, is used; the relaunch extras are
		// read only when none of the four is present and counter is 1.
		if (strDateFromShubhTimeSpanActivity != null
				&& !strDateFromShubhTimeSpanActivity.isEmpty()) {

			String strDateToDisplay = null;
			String delims = " ";
			String[] tokens = strDateFromShubhTimeSpanActivity.split(delims);
			// The incoming text is in the sdf form "dd MMM yyyy", so tokens are day, month name
			// and year. If the month number is 3, "05 Mar 2015" becomes dbDate = "2015-03-05". Months
			// of 9 or less get a leading zero to keep the yyyy-MM-dd form.
			int monthNumber = DeviceUtilities.getMonthNumberFromMonthName(tokens[1]);
			if (monthNumber <= 9) {
				strDateToDisplay = tokens[2] + "-0" + monthNumber + "-"
						+ tokens[0];
			} else {
				strDateToDisplay = tokens[2] + "-" + monthNumber + "-"
						+ tokens[0];
			}
			strDateToDisplay.trim();
			dbDate = strDateToDisplay;

			// Parsing and reformatting makes the shown text follow this screen's sdf; if parsing
			// fails the date text keeps its layout value while dbDate is still set.
			try {
				dateT.setText(sdf.format(sdf
						.parse(strDateFromShubhTimeSpanActivity)));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (strDateFromBhavishya != null && !strDateFromBhavishya.isEmpty()) {
			String strDateToDisplay = null;

			String delims = " ";
			String[] tokens = strDateFromBhavishya.split(delims);
			// Same conversion as the branch above, here for the strDateFromBhavishya extra.
			int monthNumber = DeviceUtilities.getMonthNumberFromMonthName(tokens[1]);
			if (monthNumber <= 9) {
				strDateToDisplay = tokens[2] + "-0" + monthNumber + "-"
						+ tokens[0];
			} else {

				strDateToDisplay = tokens[2] + "-" + monthNumber + "-"
						+ tokens[0];
			}
			strDateToDisplay.trim();
			dbDate = strDateToDisplay;

			try {
				dateT.setText(sdf.format(sdf.parse(strDateFromBhavishya)));
			} catch (Exception e) {
				e.printStackTrace();
			}

		} else if (strDateFromEventCalendar != null && !strDateFromEventCalendar.isEmpty()) {

			String strDateToDisplay = null;
			String delims = " ";
			String[] tokens = strDateFromEventCalendar.split(delims);
			// Same conversion, for the strDateFromEventCalendar extra.
			int monthNumber = DeviceUtilities.getMonthNumberFromMonthName(tokens[1]);
			if (monthNumber <= 9) {
				strDateToDisplay = tokens[2] + "-0" + monthNumber + "-"
						+ tokens[0];
			} else {

				strDateToDisplay = tokens[2] + "-" + monthNumber + "-"
						+ tokens[0];
			}
			strDateToDisplay.trim();
			dbDate = strDateToDisplay;

			try {
				dateT.setText(sdf.format(sdf.parse(strDateFromEventCalendar)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (strDateFromTithiActivity != null && !strDateFromTithiActivity.isEmpty()) {

			String strDateToDisplay = null;
			String delims = " ";
			String[] tokens = strDateFromTithiActivity.split(delims);
			// Same conversion, for the strDateFromTithi extra.
			int monthNumber = DeviceUtilities.getMonthNumberFromMonthName(tokens[1]);
			if (monthNumber <= 9) {
				strDateToDisplay = tokens[2] + "-0" + monthNumber + "-"
						+ tokens[0];
			} else {

				strDateToDisplay = tokens[2] + "-" + monthNumber + "-"
						+ tokens[0];
			}
			strDateToDisplay.trim();
			dbDate = strDateToDisplay;

			try {
				dateT.setText(sdf.format(sdf.parse(strDateFromTithiActivity)));
			} catch (Exception e) {
				e.printStackTrace();
			}
		} else if (counter == 1) {
			// Relaunch path: the key and the shown text come ready-made in the extras, so no
			// month-name conversion is needed.
			dbDate = in.getStringExtra("paintaccordingtothisdate");
			try {
				dateT.setText(sdf.format(sdf.parse(in
						.getStringExtra("displaydate"))));
			} catch (ParseException e) {
				e.printStackTrace();
			}
		} else {
			// Plain launch with no date extra: today's key, today's shown text and the shared Date
			// all come from the current time.
			dbDate = newdf.format(new Date());
			dateOjectFromPanchangActivity = new Date();
			dateT.setText(sdf.format(new Date()));
		}
		// setTitle reads dbDate to look up the place, so it must run after dbDate has been set.
		setTitle();

		// The key passed here is always in the yyyy-MM-dd form produced by newdf, so every branch
		// above must leave dbDate in that shape.
		information = dbManager.getFullInfo(dbDate);
		// A day with no data (nothing downloaded yet, e.g. a first launch offline) has nothing to show.
		if (information.isEmpty()) {
			DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_DATA, myAppContext);
			finish();
			return;
		}

		// This ListView is never placed on screen; it only wraps the list in an ArrayAdapter so
		// entries can be read by position.
		infolist = new ListView(getApplicationContext());
		infolist.setAdapter(new ArrayAdapter(this,
				android.R.layout.simple_list_item_1, information));

		// The list must hold at least 17 entries in this fixed order; only the day name is
		// trimmed.
		strDay = infolist.getItemAtPosition(0).toString().trim();
		shaka = infolist.getItemAtPosition(1).toString();
		maasa = infolist.getItemAtPosition(2).toString();
		paksha = infolist.getItemAtPosition(3).toString();
		tithi = infolist.getItemAtPosition(4).toString();
		tithianta = infolist.getItemAtPosition(5).toString();
		nakshtra = infolist.getItemAtPosition(6).toString();
		nakshatraanta = infolist.getItemAtPosition(7).toString();
		yoga = infolist.getItemAtPosition(8).toString();
		yogaanta = infolist.getItemAtPosition(9).toString();
		karana = infolist.getItemAtPosition(10).toString();
		karananta = infolist.getItemAtPosition(11).toString();
		rashi = infolist.getItemAtPosition(12).toString();
		// Positions 15 and 16 are the start and end of rahukaal; 13 and 14 are read separately
		// below.
		RahukaalFROMString = infolist.getItemAtPosition(15).toString();
		RahukaalTOString = infolist.getItemAtPosition(16).toString();

		// A null entry at position 13 makes toString throw, which is caught and treated as empty
		// shastra text, so the first display branch is taken.
		try {
			shastra = infolist.getItemAtPosition(13).toString();

		} catch (NullPointerException e) {
			shastra = "";
		}

		// Paid, ABHYAGAT and AJEEVAN users get the day text computed by PersonalShubha for dbDate;
		// if it throws NumberFormatException, diwas stays null and the diwasa view keeps its
		// layout text.
		if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
				|| userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
				|| userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {

			PersonalShubha personalshubha = new PersonalShubha(this, dbDate);

			try {
				diwas = personalshubha.getPersonalShubha();
			} catch (NumberFormatException e) {
				e.printStackTrace();
			}
		} else {
			diwas = infolist.getItemAtPosition(14).toString();
		}

		txtDayValue = (TextView) findViewById(R.id.daytv1);
		txtShakaValue = (TextView) findViewById(R.id.shakatv1);
		txtMaasaValue = (TextView) findViewById(R.id.maasatv1);
		txtPakshaValue = (TextView) findViewById(R.id.pakshatv1);
		txtTithiValue = (TextView) findViewById(R.id.tithitv1);
		txtNakshatraValue = (TextView) findViewById(R.id.nakshtratv1);
		txtYogaValue = (TextView) findViewById(R.id.yogatv1);
		txtKaranaValue = (TextView) findViewById(R.id.karanatv1);
		txtRashiValue = (TextView) findViewById(R.id.rashitv1);
		txtDiwasaValue = (TextView) findViewById(R.id.diwasatv1);
		RahukaalText = (TextView) findViewById(R.id.rahuKallFrom1);

		// Both branches fill the same value views; only the second binds and fills the shastra
		// label and value, so with no shastra text those views keep their layout text.
		if (shastra.equals("")) {
			txtDayValue.setText(strDay);
			txtShakaValue.setText(shaka);
			txtMaasaValue.setText(maasa);
			txtPakshaValue.setText(paksha);
			txtTithiValue.setText(tithi);
			txtTithiValue.append(" " + tithianta);
			txtNakshatraValue.setText(nakshtra + " " + nakshatraanta);
			txtYogaValue.setText(yoga + " " + yogaanta);
			txtKaranaValue.setText(karana + " " + karananta);
			txtRashiValue.setText(rashi);
			if (diwas != null) {
				txtDiwasaValue.setText(diwas);
			}

			// For example, a start of 07:30 and an end of 09:00 show as "07:30 ते 09:00" in
			// Marathi and "07:30 to 09:00" otherwise.
			if (language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
				RahukaalText.setText(RahukaalFROMString + " ते "
						+ RahukaalTOString);
			} else {
				RahukaalText.setText(RahukaalFROMString + " to "
						+ RahukaalTOString);
			}
		} else {
			txtShastraValue = (TextView) findViewById(R.id.shastratv1);
			txtShastraLabel = (TextView) findViewById(R.id.shastratv);
			// In Marathi, setLanguage later replaces this label text because txtShaastraartha is
			// bound to the same view.
			txtShastraLabel.setText(R.string.shaastra);
			txtDayValue.setText(strDay);
			txtShakaValue.setText(shaka);
			txtMaasaValue.setText(maasa);
			txtPakshaValue.setText(paksha);
			txtTithiValue.setText(tithi);
			txtTithiValue.append(" " + tithianta);
			txtNakshatraValue.setText(nakshtra + " " + nakshatraanta);
			txtYogaValue.setText(yoga + " " + yogaanta);
			txtKaranaValue.setText(karana + " " + karananta);
			txtRashiValue.setText(rashi);
			if (diwas != null) {
				txtDiwasaValue.setText(diwas);
			}
			txtShastraValue.setText(shastra);

			if (language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
				RahukaalText.setText(RahukaalFROMString + " ते "
						+ RahukaalTOString);
			} else {
				RahukaalText.setText(RahukaalFROMString + " to "
						+ RahukaalTOString);
			}

		}
		// select date picker
		dateT.setOnClickListener(new View.OnClickListener() {

			// The picker always opens on today's date, not on the date being shown.
			public void onClick(View v) {

				// Process to get Current Date
				final Calendar c = Calendar.getInstance();
				mYear = c.get(Calendar.YEAR);
				mMonth = c.get(Calendar.MONTH);
				mDay = c.get(Calendar.DAY_OF_MONTH);
				// Launch Date Picker Dialog
				DatePickerDialog dpd = new DatePickerDialog(
						PanchangActivity.this,
						new DatePickerDialog.OnDateSetListener() {

							// monthOfYear is zero-based, so picking 5 March gives monthOfYear 2
							// and the key is built with month 3.
							public void onDateSet(DatePicker view, int year,
									int monthOfYear, int dayOfMonth) {
								// Check if data available for set date
								boolean isDataAvailable = dbManager
										.isDateAvailableInPanchang(year
												+ "-"
												+ DeviceUtilities.checkTwoDigit(""
														+ (monthOfYear + 1))
												+ "-"
												+ DeviceUtilities.checkTwoDigit(""
														+ dayOfMonth));

								// On success populateSetDate restarts this screen. On failure
								// dateT and dbDate keep the shown date.
								if (isDataAvailable == true) {
									populateSetDate(year, (monthOfYear + 1),
											dayOfMonth);
								} else {
									DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_DATA,
											myAppContext);
								}
							}
						}, mYear, mMonth, mDay);
				dpd.show();
			}
		});

		logo.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Opens the start screen without finishing this one, unlike the four tab handlers
				// below.
				Intent sIntent = new Intent(getApplicationContext(),
						StartActivity.class);
				startActivity(sIntent);

			}
		});

		// Bhavishya Image.

		bhavishyaImg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// Each of the four tab handlers finishes this screen and passes the shown date
				// text, in sdf form, to the target screen under its extra name.
				Intent sIntent = new Intent(getApplicationContext(),
						AstroDeductionActivity.class);
				finish();
				sIntent.putExtra("panchangDateForBhavishya", dateT.getText()
						.toString().trim());
				startActivity(sIntent);

			}
		});
		// shubh time span img
		timeSpanImg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				Intent sIntent = new Intent(getApplicationContext(),
						ShubhTimeSpanActivity.class);
				finish();
				sIntent.putExtra("dateFromPanchang",
						dateT.getText().toString().trim());
				startActivity(sIntent);

			}
		});
		// Event calendar img
		calenderImg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				try {
					// Also stores the shown date in the shared static Date; if parsing fails, the
					// previous value stays.
					dateOjectFromPanchangActivity = sdf.parse(dateT.getText()
							.toString());
				} catch (ParseException e) {
					e.printStackTrace();
				}
				Intent sIntent = new Intent(getApplicationContext(),
						EventsActivity.class);
				sIntent.putExtra("dateFromPanchang",
						dateT.getText().toString().trim());
				finish();
				startActivity(sIntent);

			}
		});
		// Reminder img
		reminderImg.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {

				// check if android os version is 4.0 or above
				if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
					Intent sIntent = new Intent(getApplicationContext(),
							TithiActivity.class);
					finish();
					sIntent.putExtra("dateFromPanchang", dateT.getText()
							.toString().trim());
					startActivity(sIntent);
				} else {
					Toast.makeText(getApplicationContext(),
							"Available on Android 4.0 and above",
							Toast.LENGTH_LONG).show();
				}
			}
		});

		// For back & next buttons
		previous.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Get previous Date
				String strPreviousDate = DeviceUtilities.getPreviousDate(dbDate);
				Log.i(TAG, "Previous Date after clicking Back Image = " + strPreviousDate);
				Date previousDate = null;
				try {
					previousDate = newdf.parse(strPreviousDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				boolean available = dbManager.isDateAvailableInPanchang(newdf
						.format(previousDate));
				// Relaunches with counter 1 so the new instance takes the relaunch branch in
				// onCreate.
				if (available == true) {
					Intent sintent = new Intent(getApplicationContext(),
							PanchangActivity.class);
					sintent.putExtra("paintaccordingtothisdate",
							newdf.format(previousDate));
					sintent.putExtra("displaydate", sdf.format(previousDate));
					sintent.putExtra("counter", 1);
					startActivity(sintent);
					finish();
				} else {
					DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_DATA, myAppContext);
				}
			}
		});

		next.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Get next Date
				String strNextDate = DeviceUtilities.getNextDate(dbDate);
				Log.i(TAG, "Next Date after clicking Next Image = " + strNextDate);
				Date nextDate = null;
				try {
					nextDate = newdf.parse(strNextDate);
				} catch (ParseException e1) {
					e1.printStackTrace();
				}

				boolean available = dbManager.isDateAvailableInPanchang(newdf
						.format(nextDate));
				if (available == true) {
					Intent sintent = new Intent(getApplicationContext(),
							PanchangActivity.class);
					sintent.putExtra("paintaccordingtothisdate",
							newdf.format(nextDate));
					sintent.putExtra("displaydate", sdf.format(nextDate));
					sintent.putExtra("counter", 1);
					startActivity(sintent);
					finish();
				} else {
					DeviceUtilities
							.showToast(GlobalConstants.MSG_FOR_NO_DATA, myAppContext);
				}
			}
		});

		// Runs last, after every label view is bound; it is not reached when onCreate returned
		// early for a day with no data.
		setLanguage();
	}

	/* function to set location & name */
	private void setTitle() {

		// Paid, ABHYAGAT and AJEEVAN users see their name and the place stored for dbDate, so the
		// place can change with the day; other users see a fixed city string with name and place
		// hidden.
		if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
				|| userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
				|| userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
			txtName.setText(dbManager.getUserName());
			txtMiddle.setVisibility(View.GONE);
			txtPlace.setText(dbManager.getPlace(dbDate));
		} else {
			txtMiddle.setText(R.string.free_user_city);
			txtPlace.setVisibility(View.GONE);
			txtName.setVisibility(View.GONE);
		}
	}

	/**
	 * Reads the launch intent and counter, binds the navigation, tab, header and label views, and
	 * builds the date formats, where the shown format depends on the saved language.
	 */
	private void initUI() {
		in = getIntent();
		counter = in.getIntExtra("counter", -1);
		dateT = (TextView) findViewById(R.id.tvCurrentDate);
		next = (ImageView) findViewById(R.id.next);
		previous = (ImageView) findViewById(R.id.previous);
		logo = (ImageView) findViewById(R.id.dateLogo);
		bhavishyaImg = (TextView) findViewById(R.id.bhavishya_1);
		reminderImg = (TextView) findViewById(R.id.reminder_1);

		calenderImg = (TextView) findViewById(R.id.calendar_1);
		timeSpanImg = (TextView) findViewById(R.id.time_range_1);
		txtName = (TextView) findViewById(R.id.txtName);
		txtPlace = (TextView) findViewById(R.id.txtPlace);
		txtMiddle = (TextView) findViewById(R.id.txtMiddle);

		// Get selected language
		language = preferenceManager.getStringValue("LANGUAGE_TYPE");

		// Get date format according to language
		if (language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
			// With the mr-IN locale, month names in the shown date are in Marathi.
			sdf = new SimpleDateFormat("dd MMM yyyy", new Locale("mr", "IN"));
		} else {
			sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		}

		ndf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		newdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);

		txtDay = (TextView) findViewById(R.id.daytv);
		txtShaka = (TextView) findViewById(R.id.shakatv);
		txtMaasa = (TextView) findViewById(R.id.maasatv);
		txtPaurnimantMaasa = (TextView) findViewById(R.id.pakshatv);
		txtTithi = (TextView) findViewById(R.id.tithitv);
		txtNakshatra = (TextView) findViewById(R.id.nakshtratv);
		txtYoga = (TextView) findViewById(R.id.yogatv);
		txtKarana = (TextView) findViewById(R.id.karanatv);
		txtChandraRashi = (TextView) findViewById(R.id.rashitv);
		txtDiwasa = (TextView) findViewById(R.id.diwasatv);
		txtShaastraartha = (TextView) findViewById(R.id.shastratv);
		txtRahukaal = (TextView) findViewById(R.id.rahuKallFrom);
	}

	/**
	 * Shows SelectDateFragment through the support fragment manager under the tag DatePicker.
	 */
	public void selectDate(View v) {
		DialogFragment newFragment = new SelectDateFragment();
		newFragment.show(getSupportFragmentManager(), "DatePicker");
	}

	/** Called by SelectDateFragment(date picker) on handler */
	public void populateSetDate(int year, int month, int day) {

		// month is 1-based here, because both callers add 1, so MONTHS[month - 1] picks its name.
		String displayMonth = DeviceUtilities.MONTHS[month - 1];
		dateT.setText(day + " " + displayMonth + " " + year);
		// The key is built without padding first: year 2015, month 3, day 5 give "2015-3-5", which
		// newdf parses and then formats back as "2015-03-05".
		dbDate = year + "-" + month + "-" + day;
		Log.w("In populateSetDate() method , si = ", dbDate);
		Date dateObject = null;
		try {
			dateObject = newdf.parse(dbDate);
		} catch (Exception e) {
			Toast.makeText(getApplicationContext(),
					"Problem in processing the date", Toast.LENGTH_LONG).show();
		}
		dbDate = newdf.format(dateObject);
		// Explicitly calling panchang activity again so that all things on
		// panchang will change
		Intent sintent = new Intent(getApplicationContext(),
				PanchangActivity.class);
		// The date text and dbDate set above affect only this instance, which finishes; the new
		// instance reads these extras through its counter 1 branch.
		sintent.putExtra("paintaccordingtothisdate", newdf.format(dateObject));
		sintent.putExtra("displaydate", sdf.format(dateObject));
		sintent.putExtra("counter", 1);
		startActivity(sintent);
		finish();
	}

	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.startactivity_menu, menu);

		// Titles are set by position 0 to 4, so the item order in startactivity_menu must match
		// this list.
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
		// Handle item selection
		Intent nextScreenIntent;
		// Go by the handlers rather than the ids: menu_bookmark opens About Us, menu_search the
		// feedback screen, menu_share the settings screen, and menu_save shows a dialog.
		switch (item.getItemId()) {

		case R.id.menu_info:

			// The user type is read again from preferences, so a change made since onCreate
			// counts; a value that is neither a paid type nor FREE gets no response.
			userType = preferenceManager.getStringValue("USER_TYPE");

			if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
				nextScreenIntent = new Intent(getApplicationContext(),
						UserInfoActivity.class);
				startActivity(nextScreenIntent);
			}
			if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
				DeviceUtilities.showToast("Upgrade to avail this facility",
						myAppContext);
			}
			return true;

		case R.id.menu_bookmark:
			// Show About Us information
			nextScreenIntent = new Intent(getApplicationContext(),
					AboutUsActivity.class);
			startActivity(nextScreenIntent);
			return true;
		case R.id.menu_save:
			AlertDialogManager
					.showCustomDialog(this, getResources().getString(
							R.string.dialog_message_panchang));
			return true;
		case R.id.menu_search:
			// Show feedback screen
			nextScreenIntent = new Intent(getApplicationContext(),
					FeedbackActivity.class);
			startActivity(nextScreenIntent);
			return true;

		case R.id.menu_share:

			// Same user type rule as the info item: paid types open the settings screen for a
			// result, FREE users get a toast.
			userType = preferenceManager.getStringValue("USER_TYPE");

			if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
				Intent appSetting = new Intent(this, AppSettingActivity.class);
				startActivityForResult(appSetting, RESULT_SETTINGS);
			}

			if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
				DeviceUtilities.showToast("Upgrade to avail this facility",
						myAppContext);
			}
			return true;

		default:
			break;
		}

		// Unhandled items are also reported as consumed.
		return true;
	}

	// Method to set language
	private void setLanguage() {
		// Get selected language
		language = preferenceManager.getStringValue("LANGUAGE_TYPE");

		// Only Marathi changes any text; for other languages the labels and tabs keep their layout
		// text. The language read here replaces the value initUI stored.
		if (language != null
				&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {

			txtDay.setText("वार : ");
			txtShaka.setText("शक : ");
			txtMaasa.setText("मास : ");
			txtPaurnimantMaasa.setText("पौर्णिमांत मास : ");
			txtTithi.setText("तिथि : ");
			txtNakshatra.setText("नक्षत्र : ");
			txtYoga.setText("योग : ");
			txtKarana.setText("करण : ");
			txtChandraRashi.setText("चंद्र राशि : ");
			txtDiwasa.setText("आजचा दिवस : ");
			txtShaastraartha.setText("शास्त्रार्थ : ");
			txtRahukaal.setText("राहुकाल : ");
			reminderImg.setText("सेट रिमाइंडर");
			calenderImg.setText("इवेंट्स");
			timeSpanImg.setText("शुभ कालावधी");
			bhavishyaImg.setText("भविष्य");

		}
	}

	/**
	 * This dialog starts on today's date. Its month is zero-based, and it relaunches the screen
	 * through populateSetDate only when the database has that date. Static, so the framework can
	 * make it again after a rotation.
	 */
	public static class SelectDateFragment extends DialogFragment implements
			DatePickerDialog.OnDateSetListener {
		/**
		 * Each time the dialog is created it starts on today's date.
		 */
		@Override
		public Dialog onCreateDialog(Bundle savedInstanceState) {
			// Use the current date as the default date in the date picker
			final Calendar c = Calendar.getInstance();
			int year = c.get(Calendar.YEAR);
			int month = c.get(Calendar.MONTH);
			int day = c.get(Calendar.DAY_OF_MONTH);

			// Create a new instance of DatePickerDialog and return it
			return new DatePickerDialog(getActivity(), this, year, month, day);
		}

		/**
		 * The availability key uses month + 1 because the picker's month is zero-based.
		 */
		public void onDateSet(DatePicker view, int year, int month, int day) {
			// Check data available or not.
			boolean isDataAvailable = dbManager.isDateAvailableInPanchang(year
					+ "-"
					+ DeviceUtilities.checkTwoDigit("" + (month + 1))
					+ "-"
					+ DeviceUtilities.checkTwoDigit("" + day));

			// The cast assumes this fragment is hosted by PanchangActivity, as selectDate
			// arranges.
			if (isDataAvailable == true) {
				((PanchangActivity) getActivity()).populateSetDate(year, month + 1, day);
			} else {
				DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_DATA, myAppContext);
			}
		}
	}
}
