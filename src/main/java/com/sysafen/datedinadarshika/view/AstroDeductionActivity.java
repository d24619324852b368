/*
 * Shows one week of astrological deductions for twelve rashis and lets the user pick a rashi and
 * step between weeks. onCreate reads the user type and language from shared preferences, and
 * initUI computes the current Sunday-to-Saturday range. The checkFirstWeekData chain then looks in
 * the database for the current week and the two weeks after it, and starts a download with a
 * spinner for any week that is missing. getDataFromDb fills the twelve per-rashi strings for the
 * range held in strFromDate and strToDate, and displaySelectedRashi shows the one named by
 * strSelectedRashiName. onDataLoaded repeats that load once a download finishes, and the
 * previous/next buttons move the range seven days at a time.
 */
package com.sysafen.datedinadarshika.view;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.method.ScrollingMovementMethod;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.datedinadarshika.AppSettingActivity;
import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.ServiceCallerAndResponseHandler;
import com.sysafen.datedinadarshika.StartActivity;
import com.sysafen.datedinadarshika.custom.managers.AlertDialogManager;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.interfaces.SetUpdateUIListener;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * File with a class that loads activity which contains view for Astro Deduction screen.
 */
public class AstroDeductionActivity extends Activity implements
		SetUpdateUIListener {
	// Object for user type enum classs
	private GlobalConstants.USER_TYPE enum_User_Type;

	// Declare string objects
	String dbDate, language;
	// Declare simple date format objects
	SimpleDateFormat ndf, urlDateFormat, rashiDateFormat;
	// Declare TextView,ImageView objects
	TextView rashiT, weekT, meshaT, vrushT, mithunT, karkaT, simhaT, kanyaT, tulaT, vrushchikT, dhanuT, makaraT,
			kumbhaT, meenaT, panchangImg, calenderImg, timeSpanImg, reminderImg;
	/**
	 * bhavishyaNextImg and bhavishyaPreviousImg change the displayed week; onCreate makes them
	 * visible only for the PAID, ABHYAGAT and AJEEVAN user types.
	 */
	ImageView logo, bhavishyaNextImg, bhavishyaPreviousImg;

	// Deduction text for each rashi
	String mesha, vrush, mithun, karka, sinha, kanya, tula, vrushchik, dhanu,
			makara, kumbha, meena;
	/**
	 * strSelectedRashiName holds the rashi label in the display language ("Mesha" or "मेष"),
	 * because displaySelectedRashi matches it against the labels of the current language.
	 * strSelectedRashi holds that rashi's deduction text. strDateFromBhavishya is passed as an
	 * extra to the four sibling screens.
	 */
	String strSelectedRashi = "", strSelectedRashiName = "", strDateFromBhavishya = "";
	Intent dateIntent;
	private ServiceCallerAndResponseHandler responseHandler;
	private ProgressDialog pDialog, pDialogThirdWeek;
	/**
	 * strFromDate and strToDate hold the displayed week in dd-MM-yyyy form, which is the form
	 * getDataFromDb passes to the database.
	 */
	String strFromDate, strToDate, strDateForReminder = null;
	Boolean bhavishyaThreadFlag = false;
	/**
	 * The same week as strFromDate/strToDate but in dd/MM/yyyy form; the previous/next handlers
	 * split these on "/" to work out the adjacent week.
	 */
	String finalFromDate = null, finalToDate = null;
	private SharedPreferenceManager preferenceManager;
	private DatabaseManager dbManager;
	private Context myAppContext;
	/**
	 * The net week offset from the current week. Next is allowed while nextCount is below 2, and
	 * previous only while nextCount is above 0 and previousCount is not 2. Trace from 0,0:
	 * previous is refused; next gives 1,0 and then 2,0, and a third next is refused; previous then
	 * gives 1,1 and then 0,2. So navigation stays within the current week and the two weeks
	 * checked by the download chain.
	 */
	private int nextCount = 0, previousCount = 0;
	// Constants
	private static final String TAG = "AstroDeductionActivity";
	/**
	 * Request code passed to startActivityForResult when the settings screen is opened from the
	 * menu.
	 */
	private static final int RESULT_SETTINGS = 1;
	private String userType, userRashi;
	static Date dateOjectFromAstroDeductionActivity;

	// Set up the screen, load the weekly deductions and attach listeners
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		// Replaces the default window animation with a fade for this screen's entry.
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.astrodeduction);

		myAppContext = getApplicationContext();
		dbManager = DatabaseManager.getInstance(myAppContext);
		preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(myAppContext);

		// Read before the branches below; the paid-type branches and the deduction display depend
		// on it.
		userType = preferenceManager.getStringValue("USER_TYPE");

		// Initialise all xml ids of views in screens to Java.
		initUI();

		if (userType != null) {
			if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString()))
				enum_User_Type = GlobalConstants.USER_TYPE.FREE;
		}

		if (userType != null) {
			if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
				// All three paid kinds map to PAID here. The user's own rashi is read from the
				// database so that it can be shown first instead of Mesha.
				enum_User_Type = GlobalConstants.USER_TYPE.PAID;
				userRashi = dbManager.getUserRashi();

				// Set visibility of navigation button - visible for paid user only
				bhavishyaNextImg.setVisibility(View.VISIBLE);
				bhavishyaPreviousImg.setVisibility(View.VISIBLE);
			}
		}

		// Creating object for service response listener
		responseHandler = new ServiceCallerAndResponseHandler(this);
		// Apply Marathi labels if that language is selected
		setLanguage();

		// Both reachable cases end in checkFirstWeekData, which checks the current week and the
		// two weeks after it. responseHandler must already exist at this point because those
		// checks may start downloads through it.
		switch (enum_User_Type) {
		case FREE:
			checkFirstWeekData();
			break;
		case PAID:
			isThreeWeekDataAvailable();
			break;
		case ABHYAGAT: 
			isThreeWeekDataAvailable();
			break;
		case AJEEVAN: 
			isThreeWeekDataAvailable();
			break;
		}

		/** Get bhavishya data from database */
		getDataFromDb();

		// A free user starts on Mesha. A paid user starts on userRashi, and displaySelectedRashi
		// falls back to Mesha when that value matches none of the labels in the current language.
		if (userType != null) {
			// Handle deduction for free user
			if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
				if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString()))
					rashiT.setText("मेष : " + mesha);
				else
					rashiT.setText("Mesha : " + mesha);
			}
			// Handle deduction for paid user
			else if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
					|| userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
				strSelectedRashiName = userRashi;
				displaySelectedRashi();
			}
		}

		// Opens StartActivity without finishing this screen, so back returns here.
		logo.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), StartActivity.class);
				startActivity(intent);
			}
		});

		// Each rashi listener shows the text loaded for the current week and records both the
		// label and the text. The previous/next handlers then redisplay the same rashi through
		// displaySelectedRashi after they reload the data.
		meshaT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("मेष : " + mesha);
					strSelectedRashiName = "मेष";
					strSelectedRashi = mesha;
				} else {
					rashiT.setText("Mesha : " + mesha);
					strSelectedRashiName = "Mesha";
					strSelectedRashi = mesha;
				}
			}
		});

		vrushT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("वृषभ : " + vrush);
					strSelectedRashiName = "वृषभ";
					strSelectedRashi = vrush;
				} else {
					rashiT.setText("Vrishabha : " + vrush);
					strSelectedRashiName = "Vrishabha";
					strSelectedRashi = vrush;
						}
			}
		});
		mithunT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("मिथुन : " + mithun);
					strSelectedRashiName = "मिथुन";
					strSelectedRashi = mithun;
				} else {
					rashiT.setText("Mithuna : " + mithun);
					strSelectedRashiName = "Mithuna";
					strSelectedRashi = mithun;
				}
			}
		});
		karkaT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("कर्क : " + karka);
					strSelectedRashiName = "कर्क";
					strSelectedRashi = karka;
				} else {
					rashiT.setText("Karka : " + karka);
					strSelectedRashiName = "Karka";
					strSelectedRashi = karka;
				}
			}
		});
		simhaT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("सिंह : " + sinha);
					strSelectedRashiName = "सिंह";
					strSelectedRashi = sinha;
				} else {
					rashiT.setText("Simha : " + sinha);
					strSelectedRashiName = "Simha";
					strSelectedRashi = sinha;
				}
			}
		});
		kanyaT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("कन्या : " + kanya);
					strSelectedRashiName = "कन्या";
					strSelectedRashi = kanya;
				} else {
					rashiT.setText("Kanya : " + kanya);
					strSelectedRashiName = "Kanya";
					strSelectedRashi = kanya;
				}
			}
		});
		tulaT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("तुला : " + tula);
					strSelectedRashiName = "तुला";
					strSelectedRashi = tula;
				} else {
					rashiT.setText("Tula : " + tula);
					strSelectedRashiName = "Tula";
					strSelectedRashi = tula;
				}
			}
		});
		vrushchikT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("वृश्चिक : " + vrushchik);
					strSelectedRashiName = "वृश्चिक";
					strSelectedRashi = vrushchik;
				} else {
					rashiT.setText("Vrishchika : " + vrushchik);
					strSelectedRashiName = "Vrishchika";
					strSelectedRashi = vrushchik;
				}
			}
		});
		dhanuT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("धनु : " + dhanu);
					strSelectedRashiName = "धनु";
					strSelectedRashi = dhanu;
				} else {
					rashiT.setText("Dhanu : " + dhanu);
					strSelectedRashiName = "Dhanu";
					strSelectedRashi = dhanu;
				}
			}
		});
		makaraT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("मकर : " + makara);
					strSelectedRashiName = "मकर";
					strSelectedRashi = makara;
				} else {
					rashiT.setText("Makara : " + makara);
					strSelectedRashiName = "Makara";
					strSelectedRashi = makara;
				}
			}
		});
		kumbhaT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("कुंभ : " + kumbha);
					strSelectedRashiName = "कुंभ";
					strSelectedRashi = kumbha;
				} else {
					rashiT.setText("Kumbha : " + kumbha);
					strSelectedRashiName = "Kumbha";
					strSelectedRashi = kumbha;
				}
			}
		});
		meenaT.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				bhavishyaThreadFlag = true;
				if (language != null
						&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
						.toString())) {
					rashiT.setText("मीन : " + meena);
					strSelectedRashiName = "मीन";
					strSelectedRashi = meena;
				} else {
					rashiT.setText("Meena : " + meena);
					strSelectedRashiName = "Meena";
					strSelectedRashi = meena;
				}
			}
		});

		/**
		 * implement listener to get data for Previous
		 */
		bhavishyaPreviousImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// nextCount == 0 means the current week is displayed, so stepping back is refused;
				// see the counter rules on the field.
				if(previousCount == 2 || nextCount == 0)
					Toast.makeText(getApplicationContext(), GlobalConstants.MSG_FOR_NO_DATA, Toast.LENGTH_LONG).show();
				else {
					previousCount++;
					if(nextCount != 0) {
						nextCount--;
					}
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
					String[] dateSplit = finalFromDate.split("/");

					Calendar startCal = Calendar.getInstance();
					// The month in the string is 1-based and Calendar months are 0-based, hence
					// the -1. set(y, m, d) keeps the current time of day, which is cleared below.
					startCal.set(Integer.parseInt(dateSplit[2]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[0]));

					// The day before the current start becomes the new end, and six days before
					// that becomes the new start. Example: a week starting on day 15 of a month
					// gives a new week of days 8 to 14.
					startCal.add(Calendar.DAY_OF_YEAR, -1);
					startCal.set(Calendar.HOUR_OF_DAY, 0);
					startCal.clear(Calendar.MINUTE);
					startCal.clear(Calendar.SECOND);
					startCal.clear(Calendar.MILLISECOND);

					// Create a calendar object for end time
					Calendar lastDayCal = (Calendar) startCal.clone();
					strToDate = sdf.format(lastDayCal.getTime());

					lastDayCal.add(Calendar.DAY_OF_YEAR, -6);
					Calendar firstDayCal = (Calendar) lastDayCal.clone();
					strFromDate = sdf.format(firstDayCal.getTime());

					weekT.setText(strFromDate + "  to  " + strToDate);
					finalFromDate = strFromDate;
					finalToDate = strToDate;
					// The dashed copies are used for the database queries, while
					// finalFromDate/finalToDate keep the slashed form that the next click parses.
					strFromDate = strFromDate.replace('/', '-');
					strToDate = strToDate.replace('/', '-');

					/** Get bhavishya data from database */
					getDataFromDb();
					// Re-resolves the selected label against the freshly loaded strings. With no
					// selection yet, the empty name falls through to Mesha.
					displaySelectedRashi();
				}
			}
		});
		/**
		 * implement listener to get data for Next
		 */
		bhavishyaNextImg.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				if(nextCount == 2)
					Toast.makeText(getApplicationContext(), GlobalConstants.MSG_FOR_NO_DATA, Toast.LENGTH_LONG).show();
				else {
					nextCount++;
					if(previousCount != 0) {
						previousCount--;
					}
					SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
					String[] dateSplit = finalToDate.split("/");

					Calendar startCal = Calendar.getInstance();
					startCal.set(Integer.parseInt(dateSplit[2]), Integer.parseInt(dateSplit[1]) - 1, Integer.parseInt(dateSplit[0]));

					// The day after the current end starts the new week, and six days later ends
					// it. Example: a week ending on day 14 gives days 15 to 21. The time of day is
					// not cleared here, but only the date is formatted.
					startCal.add(Calendar.DAY_OF_YEAR, +1);

					// Create a calendar object for start time
					Calendar firstDayCal = (Calendar) startCal.clone();
					// Create a calendar object for the last day of the week
					Calendar lastDayCal = (Calendar) startCal.clone();
					lastDayCal.add(Calendar.DAY_OF_YEAR, +6);

					strFromDate = sdf.format(firstDayCal.getTime());
					strToDate = sdf.format(lastDayCal.getTime());

					weekT.setText(strFromDate + "  to  " + strToDate);
					finalFromDate = strFromDate;
					finalToDate = strToDate;
					strFromDate = strFromDate.replace('/', '-');
					strToDate = strToDate.replace('/', '-');

					/** Get bhavishya data from database */
					getDataFromDb();
					displaySelectedRashi();
				}
			}
		});

		// finish() only requests that this screen close, so the extra and startActivity that
		// follow still take effect. The same pattern is used for the other three navigation
		// buttons.
		panchangImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), PanchangActivity.class);
				finish();
				intent.putExtra("strDateFromBhavishya", strDateFromBhavishya);
				startActivity(intent);
			}
		});

		timeSpanImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), ShubhTimeSpanActivity.class);
				finish();
				intent.putExtra("strDateFromBhavishya", strDateFromBhavishya);
				startActivity(intent);
			}
		});

		calenderImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), EventsActivity.class);
				finish();
				intent.putExtra("strDateFromBhavishya", strDateFromBhavishya);
				startActivity(intent);
			}
		});

		reminderImg.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				Intent intent = new Intent(getApplicationContext(), TithiActivity.class);
				finish();
				intent.putExtra("strDateFromBhavishya", strDateFromBhavishya);
				startActivity(intent);
			}
		});
	}

	/**
	 * Checks only the Mesha result. When DeviceUtilities.isNull reports it, all twelve strings get
	 * the placeholder; otherwise each rashi is queried by its English name whatever the display
	 * language. The Mesha query therefore runs twice on the second path.
	 */
	private void getDataFromDb() {
		if (DeviceUtilities.isNull(dbManager.getDeductions(strFromDate,
				strToDate, "Mesha"))) {
			mesha = "No Data Available";
			vrush = "No Data Available";
			mithun = "No Data Available";
			karka = "No Data Available";
			sinha = "No Data Available";
			kanya = "No Data Available";
			tula = "No Data Available";
			vrushchik = "No Data Available";
			dhanu = "No Data Available";
			makara = "No Data Available";
			kumbha = "No Data Available";
			meena = "No Data Available";
		} else {
			mesha = dbManager.getDeductions(strFromDate, strToDate, "Mesha");
			vrush = dbManager.getDeductions(strFromDate, strToDate, "Vrishabha");
			mithun = dbManager.getDeductions(strFromDate, strToDate, "Mithuna");
			karka = dbManager.getDeductions(strFromDate, strToDate, "Karka");
			sinha = dbManager.getDeductions(strFromDate, strToDate, "Simha");
			kanya = dbManager.getDeductions(strFromDate, strToDate, "Kanya");
			tula = dbManager.getDeductions(strFromDate, strToDate, "Tula");
			vrushchik = dbManager.getDeductions(strFromDate, strToDate, "Vrishchika");
			dhanu = dbManager.getDeductions(strFromDate, strToDate, "Dhanu");
			makara = dbManager.getDeductions(strFromDate, strToDate, "Makara");
			kumbha = dbManager.getDeductions(strFromDate, strToDate, "Kumbha");
			meena = dbManager.getDeductions(strFromDate, strToDate, "Meena");
		}
	}

	// Initialises the views and the current week's date range.
	private void initUI() {
		// ndf and rashiDateFormat give the dd-MM-yyyy form used for database lookups.
		// urlDateFormat gives the "dd MMM yyyy" form with English month names that the download
		// requests take.
		ndf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		urlDateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
		rashiDateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
		dbDate = ndf.format(new Date());

		// Stored for later use; this method reads nothing from it.
		dateIntent = this.getIntent();

		rashiT = (TextView) findViewById(R.id.tvRaashi);
		weekT = (TextView) findViewById(R.id.tvWeek);

		meshaT = (TextView) findViewById(R.id.tvMesha);
		vrushT = (TextView) findViewById(R.id.tvVrushabha);
		mithunT = (TextView) findViewById(R.id.tvMithuna);
		karkaT = (TextView) findViewById(R.id.tvKarka);
		simhaT = (TextView) findViewById(R.id.tvSimha);
		kanyaT = (TextView) findViewById(R.id.tvKanya);
		tulaT = (TextView) findViewById(R.id.tvTula);
		vrushchikT = (TextView) findViewById(R.id.tvVrushchik);
		dhanuT = (TextView) findViewById(R.id.tvDhanu);
		makaraT = (TextView) findViewById(R.id.tvMakara);
		kumbhaT = (TextView) findViewById(R.id.tvKumbha);
		meenaT = (TextView) findViewById(R.id.tvMeena);

		logo = (ImageView) findViewById(R.id.dateLogo);

		panchangImg = (TextView) findViewById(R.id.panchang_3);
		reminderImg = (TextView) findViewById(R.id.reminder_3);
		calenderImg = (TextView) findViewById(R.id.calendar_3);
		timeSpanImg = (TextView) findViewById(R.id.time_range_3);

		bhavishyaPreviousImg = (ImageView) findViewById(R.id.bhavishyaPrevious);
		bhavishyaNextImg = (ImageView) findViewById(R.id.bhavishyaNext);

		/** Enable scrolling for weekly deduction */
		rashiT.setMovementMethod(new ScrollingMovementMethod());

		// Date formatter for the week range
		SimpleDateFormat sdf = new SimpleDateFormat("dd/MM/yyyy", Locale.ENGLISH);
		// Midnight of today is the base for finding the Sunday that starts the current week.
		Calendar startCal = Calendar.getInstance();

		startCal.set(Calendar.HOUR_OF_DAY, 0);
		startCal.clear(Calendar.MINUTE);
		startCal.clear(Calendar.SECOND);
		startCal.clear(Calendar.MILLISECOND);


		// Setting DAY_OF_WEEK to SUNDAY moves within the week as the locale defines it. If the
		// locale's week starts on Monday, that Sunday is the last day of the week, so it lies
		// ahead unless today is Sunday, and one week is subtracted. If the week starts on Saturday
		// and today is Saturday, the Sunday lies tomorrow, so again one week is subtracted.
		// Example: Monday-first locale, today Wednesday: SUNDAY gives the Sunday four days ahead,
		// and minus a week gives the Sunday three days back.
		startCal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		if (startCal.getFirstDayOfWeek() == Calendar.MONDAY && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
			startCal.add(Calendar.WEEK_OF_YEAR, -1);
		}else if(startCal.getFirstDayOfWeek() == Calendar.SATURDAY && cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			startCal.add(Calendar.WEEK_OF_YEAR, -1);

		strFromDate = sdf.format(startCal.getTime());

		// Sunday plus six days gives the Saturday that ends the week.
		startCal.add(Calendar.DAY_OF_YEAR, +6);
		strToDate = sdf.format(startCal.getTime());

		// Read here because the week label needs it before setLanguage runs; setLanguage reads the
		// same preference again.
		language = preferenceManager.getStringValue("LANGUAGE_TYPE");
		if (language != null && language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString()))
			weekT.setText(strFromDate + " ते " + strToDate);
		else
			weekT.setText(strFromDate + " to " + strToDate);

		// The slashed copies are kept for the previous/next handlers before the working copies
		// switch to dashes for the database.
		finalFromDate = strFromDate;
		finalToDate = strToDate;
		strFromDate = strFromDate.replace('/', '-');
		strToDate = strToDate.replace('/', '-');
	}

	// Display the selected rashi
	public void displaySelectedRashi() {
		// Resolves strSelectedRashiName to the deduction string currently loaded. The label must
		// be in the current language, because a Marathi label does not match the English list and
		// the reverse.
		if (language != null
				&& language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi
				.toString())) {
			if (strSelectedRashiName.equals("मेष")) {
				strSelectedRashi = mesha;
			} else if (strSelectedRashiName.equals("वृषभ")) {
				strSelectedRashi = vrush;
			} else if (strSelectedRashiName.equals("मिथुन")) {
				strSelectedRashi = mithun;
			} else if (strSelectedRashiName.equals("कर्क")) {
				strSelectedRashi = karka;
			} else if (strSelectedRashiName.equals("सिंह")) {
				strSelectedRashi = sinha;
			} else if (strSelectedRashiName.equals("कन्या")) {
				strSelectedRashi = kanya;
			} else if (strSelectedRashiName.equals("तुला")) {
				strSelectedRashi = tula;
			} else if (strSelectedRashiName.equals("वृश्चिक")) {
				strSelectedRashi = vrushchik;
			} else if (strSelectedRashiName.equals("धनु")) {
				strSelectedRashi = dhanu;
			} else if (strSelectedRashiName.equals("मकर")) {
				strSelectedRashi = makara;
			} else if (strSelectedRashiName.equals("कुंभ")) {
				strSelectedRashi = kumbha;
			} else if (strSelectedRashiName.equals("मीन")) {
				strSelectedRashi = meena;
			} else {
				// An unknown or empty label falls back to Mesha and rewrites the name too, so
				// later week changes keep showing Mesha.
				strSelectedRashi = mesha;
				strSelectedRashiName = "मेष";
			}

		} else {

			if (strSelectedRashiName.equals("Mesha")) {
				strSelectedRashi = mesha;
			} else if (strSelectedRashiName.equals("Vrishabha")) {
				strSelectedRashi = vrush;
			} else if (strSelectedRashiName.equals("Mithuna")) {
				strSelectedRashi = mithun;
			} else if (strSelectedRashiName.equals("Karka")) {
				strSelectedRashi = karka;
			} else if (strSelectedRashiName.equals("Simha")) {
				strSelectedRashi = sinha;
			} else if (strSelectedRashiName.equals("Kanya")) {
				strSelectedRashi = kanya;
			} else if (strSelectedRashiName.equals("Tula")) {
				strSelectedRashi = tula;
			} else if (strSelectedRashiName.equals("Vrishchika")) {
				strSelectedRashi = vrushchik;
			} else if (strSelectedRashiName.equals("Dhanu")) {
				strSelectedRashi = dhanu;
			} else if (strSelectedRashiName.equals("Makara")) {
				strSelectedRashi = makara;
			} else if (strSelectedRashiName.equals("Kumbha")) {
				strSelectedRashi = kumbha;
			} else if (strSelectedRashiName.equals("Meena")) {
				strSelectedRashi = meena;
			} else {
				strSelectedRashi = mesha;
				strSelectedRashiName = "Mesha";
			}
		}

		rashiT.setText(strSelectedRashiName + " : " + strSelectedRashi);
	}

	/**
	 * implement listener to update UI after response is parsed successfully
	 */
	@Override
	public void onDataLoaded(String dataToDisplay, String currentDate) {
		// Every completed download dismisses both dialogs, so when several weeks were missing, the
		// first callback clears them all.
		if (pDialog != null && pDialog.isShowing())
			pDialog.dismiss();

		if (pDialogThirdWeek != null && pDialogThirdWeek.isShowing())
			pDialogThirdWeek.dismiss();

		// Posted to the UI thread so the views are updated on the main thread whichever thread
		// delivers the callback.
		runOnUiThread(new Runnable() {
			@Override
			public void run() {

				/** Get bhavishya data from database */
				getDataFromDb();

				// Resets the display like onCreate does: a free user goes back to Mesha even after
				// picking another rashi, and a paid user goes back to userRashi.
				if (userType != null) {
					// Handle deduction for free user
					if (userType.equals(GlobalConstants.USER_TYPE.FREE
							.toString())) {
						if (language != null
								&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi
								.toString()))
							rashiT.setText("मेष : " + mesha);
						else
							rashiT.setText("Mesha : " + mesha);
					}
					// Handle deduction for paid user
					else if (userType.equals(GlobalConstants.USER_TYPE.PAID
							.toString())
							|| userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT
							.toString())
							|| userType
							.equals(GlobalConstants.USER_TYPE.AJEEVAN
									.toString())) {
						strSelectedRashiName = userRashi;
						displaySelectedRashi();
					}
				}
			}
		});
	}

	// Creating menu for screens 
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		// Inflate the menu; this adds items to the action bar if it is present.
		getMenuInflater().inflate(R.menu.startactivity_menu, menu);

		// Titles are replaced by position, so they rely on the order of the five items in
		// startactivity_menu.
		if (language != null
				&& language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi
				.toString())) {
			// Change the menu item names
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
		switch (item.getItemId()) {

		case R.id.menu_bookmark:
			// Show About Us Screen
			Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
			startActivity(intent);
			return true;

		// USER_TYPE is read again so that a change since onCreate is honoured. Paid kinds open the
		// user info screen, FREE gets an upgrade toast, and any other value does nothing.
		case R.id.menu_info:
			// Show Personal Info Screen
			userType = preferenceManager
					.getStringValue("USER_TYPE");
			if (userType
					.equals(GlobalConstants.USER_TYPE.PAID.toString())
					|| userType
					.equals(GlobalConstants.USER_TYPE.ABHYAGAT
							.toString())
					|| userType
					.equals(GlobalConstants.USER_TYPE.AJEEVAN
							.toString())) {
				intent = new Intent(getApplicationContext(),
						UserInfoActivity.class);
				startActivity(intent);
			}
			if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString()))
				DeviceUtilities.showToast(
						"Upgrade to avail this facility",
						myAppContext);
			return true;

		// Shows a custom dialog with the dialog_message_rashi string resource.
		case R.id.menu_save:
			AlertDialogManager
			.showCustomDialog(this,
					getResources()
					.getString(
											R.string.dialog_message_rashi));
			return true;

		case R.id.menu_search:
			// Show Feedback Screen
			intent = new Intent(getApplicationContext(),
					FeedbackActivity.class);
			startActivity(intent);
			return true;

		// Paid kinds open the settings screen with the RESULT_SETTINGS request code; FREE gets the
		// same upgrade toast as the info item.
		case R.id.menu_share:
			userType = preferenceManager
					.getStringValue("USER_TYPE");
			if (userType
					.equals(GlobalConstants.USER_TYPE.PAID.toString())
					|| userType
					.equals(GlobalConstants.USER_TYPE.ABHYAGAT
							.toString())
					|| userType
					.equals(GlobalConstants.USER_TYPE.AJEEVAN
							.toString())) {
				// Show Setting Screen
				startActivityForResult(new Intent(this,
						AppSettingActivity.class),
						RESULT_SETTINGS);
			}
			if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString()))
				DeviceUtilities.showToast(
						"Upgrade to avail this facility",
						myAppContext);
			return true;

		// Any other item is still reported as handled by returning true.
		default:
			return true;
		}
	}

	/**
	 * Only Marathi changes anything; for any other value the labels keep their layout text. It
	 * must run after initUI because it writes to the views that initUI looks up.
	 */
	private void setLanguage() {
		language = preferenceManager.getStringValue("LANGUAGE_TYPE");
		if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
			reminderImg.setText("सेट रिमाइंडर");
			calenderImg.setText("इवेंट्स");
			timeSpanImg.setText("शुभ कालावधी");
			panchangImg.setText("पंचांग");
			meshaT.setText("मेष");
			vrushT.setText("वृषभ");
			mithunT.setText("मिथुन");
			karkaT.setText("कर्क");
			simhaT.setText("सिंह");
			kanyaT.setText("कन्या");
			tulaT.setText("तुला");
			vrushchikT.setText("वृश्चिक");
			dhanuT.setText("धनु");
			makaraT.setText("मकर");
			kumbhaT.setText("कुंभ");
			meenaT.setText("मीन");
		}
	}

	/**
	 * Delegates to the first-week check; checking the three weeks comes from the chain of calls
	 * that checkFirstWeekData starts.
	 */
	private void isThreeWeekDataAvailable() {
		checkFirstWeekData();
	}

	/**
	 * Finds the same week-start Sunday as initUI (see the step-back rules there) but without
	 * clearing the time. It formats that date as dd-MM-yyyy for the availability check and as "dd
	 * MMM yyyy" for a download.
	 */
	private void checkFirstWeekData() {

		Calendar firstWeekDate = Calendar.getInstance();
		Date startDate = new Date();
		firstWeekDate.setTime(startDate);
		firstWeekDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		Calendar cal = Calendar.getInstance();
		cal.setTime(new Date());
		if (firstWeekDate.getFirstDayOfWeek() == Calendar.MONDAY && cal.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY){
			firstWeekDate.add(Calendar.WEEK_OF_YEAR, -1);
		}else if(firstWeekDate.getFirstDayOfWeek() == Calendar.SATURDAY && cal.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY)
			firstWeekDate.add(Calendar.WEEK_OF_YEAR, -1);

		Date firstDate = new Date(firstWeekDate.getTimeInMillis());

		Log.i(TAG, "Formatted Start Date in isDataAvailable Method = "
				+ rashiDateFormat.format(firstDate));

		boolean isDataAvailable = dbManager.isDataAvailable(rashiDateFormat.format(firstDate));
		Log.i(TAG, "isDataAvailable For First Week = "
				+ isDataAvailable);
		// When the week is missing, a spinner that cannot be dismissed by an outside touch is
		// shown, and this activity is registered as the listener so that onDataLoaded dismisses
		// the spinner and reloads.
		if (!isDataAvailable) {
			pDialog = new ProgressDialog(this);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
			pDialog.show();
			responseHandler.setListener(this);
			responseHandler.startDownloadingBhavishyaData(urlDateFormat
					.format(firstDate), language);
		}

		// The same Calendar is handed on and changed in place, so each later check starts from the
		// previous week's Sunday.
		checkSecondWeekData(firstWeekDate);
	}

	/**
	 * Checks the week after the current one. dateObj already holds a Sunday, so setting SUNDAY
	 * again leaves it unchanged before the one-week step.
	 */
	private void checkSecondWeekData(Calendar dateObj) {

		dateObj.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		// add moves on a week, into the next year when needed (setting WEEK_OF_YEAR would keep
		// the old YEAR and land a year early around New Year).
		dateObj.add(Calendar.WEEK_OF_YEAR, 1);

		Calendar secondWeekDate = Calendar.getInstance();
		Date startDate = new Date();
		secondWeekDate.setTime(startDate);
		// The week number is only logged.
		int weekOfYear = dateObj.get(Calendar.WEEK_OF_YEAR);
		Log.i(TAG, "Week of Year = " + weekOfYear);
		Date date = new Date(dateObj.getTimeInMillis());
		Log.i(TAG, "Formatted Start Date in isDataAvailable Method = "
				+ rashiDateFormat.format(date));
		boolean isDataAvailable = dbManager.isDataAvailable(rashiDateFormat
				.format(date));
		Log.i(TAG, "isDataAvailable For Second Week = "
				+ isDataAvailable);
		if (!isDataAvailable) {
			// When the first week is missing too, its dialog is shown again rather than replaced,
			// so that onDataLoaded can dismiss it.
			if (pDialog == null)
				pDialog = new ProgressDialog(this);
			pDialog.setCanceledOnTouchOutside(false);
			pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialog.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
			pDialog.show();
			responseHandler.setListener(this);
			responseHandler.startDownloadingBhavishyaData(urlDateFormat
					.format(date), language);
		}

		checkThirdWeekData(dateObj);
	}

	/**
	 * Checks the week two weeks after the current one, one week past the Sunday left in dateObj by
	 * checkSecondWeekData.
	 */
	private void checkThirdWeekData(Calendar dateObj) {
		dateObj.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
		dateObj.add(Calendar.WEEK_OF_YEAR, 1);
		int weekOfYear = dateObj.get(Calendar.WEEK_OF_YEAR);
		Log.i(TAG, "Week of Year = " + weekOfYear);
		Date date = new Date(dateObj.getTimeInMillis());
		boolean isDataAvailable = dbManager.isDataAvailable(rashiDateFormat
				.format(date));
		Log.i(TAG, "isDataAvailable For Third Week = "
				+ isDataAvailable);
		if (!isDataAvailable) {
			// The third week gets its own dialog field, pDialogThirdWeek. The first and second weeks both
			// use pDialog.
			pDialogThirdWeek = new ProgressDialog(this);
			pDialogThirdWeek.setCanceledOnTouchOutside(false);
			pDialogThirdWeek.setProgressStyle(ProgressDialog.STYLE_SPINNER);
			pDialogThirdWeek.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
			pDialogThirdWeek.show();
			responseHandler.setListener(this);
			responseHandler.startDownloadingBhavishyaData(urlDateFormat
					.format(date), language);
		}
	}
}
