/*
 * Shows one day's personal time spans in up to eighteen TextViews and lets the user turn a tapped
 * span into a calendar reminder. onCreateView reads the two date arguments and binds the views.
 * onActivityCreated then loads parallel per-span lists from DatabaseManager, keyed on the storage
 * date and chosen by a "With/Without Rahu Kaal" preference. It writes "start-end" text into the
 * views, attaches tap-to-confirm listeners and starts a two-second refresh. The refresh marks each
 * span as past or still to come and colours Rahu Kaal spans red. All of these steps share the same
 * index i: view i, time i, percent code i and flag i describe one span.
 */
package com.sysafen.datedinadarshika.fragment;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Events;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.View.OnClickListener;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.StartActivity;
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
import java.util.StringTokenizer;
import java.util.TimeZone;

/**
 * A support-library Fragment that must be created with an arguments Bundle holding both
 * KEY_USED_DATE and KEY_DISPLAYED_DATE, since onCreateView reads them unconditionally.
 */
public class PersonalFragment extends Fragment {
	/**
	 * Argument key for the storage date. Every DatabaseManager query uses it, and the refresh
	 * prepends it to each span time, so it must have the yyyy-MM-dd layout that dateTimeFormat
	 * expects.
	 */
	public static final String KEY_USED_DATE = "com.sysafen.datedinadarshika.fragment.PersonalFragment.dateToBeUsed";
	/**
	 * Argument key for the display date. setReminder splits it on single spaces into day, month
	 * name and year, so it needs exactly that three-part, space-separated form.
	 */
	public static final String KEY_DISPLAYED_DATE = "com.sysafen.datedinadarshika.fragment.PersonalFragment.dateToBeDisplayed";

	/**
	 * Log tag shared by the lifecycle and query log lines.
	 */
	private static final String TAG = "Personal Fragment";
	/**
	 * The eighteen span views below are filled in order. getTextViewFromIndexForPaid maps index 0
	 * to this view and index 17 to the last.
	 */
	private TextView firstSpan_Personal;
	private TextView secondSpan_Personal;
	private TextView thirdSpan_Personal;
	private TextView forthSpan_Personal;
	private TextView fifthSpan_Personal;
	private TextView sixthSpan_Personal;
	private TextView seventhSpan_Personal;
	private TextView eighthSpan_Personal;
	private TextView ninthSpan_Personal;
	private TextView tenthSpan_Personal;
	private TextView eleventhSpan_Personal;
	private TextView twelthSpan_Personal;
	private TextView thirteenthSpan_Personal;
	private TextView forteenthSpan_Personal;
	private TextView fifteenthSpan_Personal;
	private TextView sixteenthSpan_Personal;
	private TextView seventeenSpan_Personal;
	private TextView eighteenSpan_Personal;
	/**
	 * Application context, used for the singletons, the off-screen ListViews, toasts and the
	 * permission check, so none of them hold the activity.
	 */
	private Context mAppContext;
	/**
	 * Set in onActivityCreated and null before it. It supplies resources, dialog builders, the
	 * adapters and the content resolver.
	 */
	private Activity activity;
	private DatabaseManager dbManager;
	private SharedPreferenceManager preferenceManager;
	/**
	 * Storage-form date copied from KEY_USED_DATE. Both the database queries and the timer's
	 * parsed timestamps depend on it.
	 */
	private String dbDate;
	private List<String> fromTimeList, toTimeList, percentageCodes, endDates;
	private int totalSpan;
	private SimpleDateFormat dateTimeFormat;
	/**
	 * Stored language preference. Only an exact match with one of the two English constants
	 * selects the English swipe prompt.
	 */
	private String language;
	/**
	 * Display-form date copied from KEY_DISPLAYED_DATE and parsed only in setReminder.
	 */
	private String strSelectedDate;
	/**
	 * Start times, "HH:mm" per span, indexed in parallel with endtime_arr_personal,
	 * percent_arr_personal and the Rahu Kaal flags.
	 */
	List<String> startTime_arr_personal;
	List<String> endtime_arr_personal;
	List<String> percent_arr_personal;
	/**
	 * One flag per span, where 1 marks a Rahu Kaal span. It is loaded only in the "With Rahu Kaal"
	 * branch of getDataFromDb; the refresh treats a null list as "no flags".
	 */
	List<Integer> isRahukaal_arr_personal_with_rahukaal;
	/**
	 * Span count, taken from the size of startTime_arr_personal. It bounds the refresh loop, picks
	 * the setDataFromDb branch and decides which views get click listeners.
	 */
	private int totatspan_personal;
	/**
	 * Prompt above the spans; its text is chosen by language in onActivityCreated.
	 */
	private TextView flipSpanForl1;
	/**
	 * Reminder date rebuilt on each setReminder call in "day-MM-year" form, then tokenized on "-".
	 */
	private String strDateForReminder = null;
	List<String> enddate_arr_personal;
	/**
	 * These lists are never attached to the layout. lstPercentCodes holds the percent codes by span
	 * index, and lstEndDates holds the end dates.
	 */
	ListView lst1_personal, lst2_personal, lstPercentCodes, lstEndDates;

	/**
	 * A Handler built with no Looper argument binds to the thread that constructs the fragment, so
	 * the refresh runs there and may touch views.
	 */
	private Handler handler = new Handler();

	private ListView lst1;
	private ListView lst2;
	private ListView lst3;
	private ListView lst6;
	private ScrollView l1;
	
	/**
	 * Each pass re-marks every span against the current clock, then schedules the next pass, so
	 * the marks follow time while the view is shown.
	 */
	Runnable refreshRunnable = new Runnable() {
		@Override
		public void run() {
			// One timestamp per pass, so every span is compared against the same instant.
			Date date = new Date();
			// -1 stands for "no flag" and never equals the Rahu Kaal value 1.
			int isRahuKaal = -1;
			// Uses the index to read the start list, the end list, the flag list and
			// lstPercentCodes together. All of them must hold at least totatspan_personal entries.
			for (int i = 0; i < totatspan_personal; i++) {

				// Format from_time to current date
				String stringStartDate = dbDate + " " + startTime_arr_personal.get(i);

				// For example, dbDate plus " 14:30" gives a "yyyy-MM-dd 14:30" string that
				// dateTimeFormat parses in the default time zone.
				String stringEndDate = dbDate + " " + endtime_arr_personal.get(i);
				// The flag list may be null when the "Without Rahu Kaal" preference was used, so
				// the default is reset on every index.
				if (isRahukaal_arr_personal_with_rahukaal != null)
					isRahuKaal = isRahukaal_arr_personal_with_rahukaal.get(i);
				else
					isRahuKaal = -1;

				// A parse failure is only logged. That span keeps its previous look for this pass,
				// and the loop goes on to the next index.
				try {
					// A span counts as past only when now is after its end as well as its start.
					// With now at 10:05, 09:00-10:00 is past, while 10:00-11:00 (in progress) and
					// later spans take the else branch.
					if ((date.after(dateTimeFormat.parse(stringStartDate)) && date
							.after(dateTimeFormat.parse(stringEndDate)))) {
						// The percent is rounded to the nearest multiple of 5: 47 gives 45 and 48
						// gives 50. The last argument marks the span as still to come (true) or past
						// (false).
						DeviceUtilities.setCompoundDrawableToTextView(
								getTextViewFromIndexForPaid(i), (Math
										.round(Integer.parseInt(lstPercentCodes
												.getItemAtPosition(i)
												.toString()) / 5f) * 5), false);
						// A disabled view does not deliver taps to its OnClickListener, so a
						// finished span no longer opens the reminder dialog. The else branch does
						// not enable it again.
						getTextViewFromIndexForPaid(i).setEnabled(false);
					} else {
						// Upcoming and in-progress spans get the same rounded-percent drawable
						// with the still-to-come flag.
						DeviceUtilities.setCompoundDrawableToTextView(
								getTextViewFromIndexForPaid(i), (Math
										.round(Integer.parseInt(lstPercentCodes
												.getItemAtPosition(i)
												.toString()) / 5f) * 5), true);
					}
					// Applied on every pass and independent of the past/future choice above, so a
					// past Rahu Kaal span is both disabled and red.
					if (isRahuKaal == 1) {
						getTextViewFromIndexForPaid(i).setTextColor(
								activity.getResources().getColor(R.color.red));

					}
				} catch (ParseException e) {
					// Printed only; no state changes for the failed index.
					e.printStackTrace();
				}
			}
			
			// The runnable reposts itself, so the refresh keeps running until its callbacks are
			// removed from handler.
			handler.postDelayed(this, 1000 * 2); // 2 seconds
		}
	};

	@Override
	public void onDestroyView() {
		super.onDestroyView();
		// onActivityCreated posts the refresh again for a new view, so it stops with this one.
		handler.removeCallbacks(refreshRunnable);
	}

	/**
	 * Reads both arguments and binds the views. Data loading waits for onActivityCreated, where
	 * the activity is available.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		Log.w(TAG, "onCreateView() of Fragment called");
		// getArguments() returns null when the fragment was built without a Bundle, and this line
		// would then throw.
		dbDate = getArguments().getString(KEY_USED_DATE);
		// This is a display-form date, in a different layout from dbDate. Only setReminder reads it.
		strSelectedDate = getArguments().getString(KEY_DISPLAYED_DATE);
		// attachToRoot is false because the fragment manager adds the returned view to the
		// container itself.
		final ViewGroup rootView = (ViewGroup) inflater.inflate(
				R.layout.personal_fragment, container, false);
		// Its text is set later in onActivityCreated, once the language preference can be read.
		flipSpanForl1 = (TextView) rootView
				.findViewById(R.id.flipspantextforl1);
				
		// Each view must be bound here before setDataFromDb, setListeners or the refresh index
		// into them.
		firstSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvFirstSpan_Personal);
		secondSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvSecondSpan_Personal);
		thirdSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvThirdSpan_Personal);
		forthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvForthSpan_Personal);
		fifthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvFifthSpan_Personal);
		sixthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvSixthSpan_Personal);
		seventhSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvSeventhSpan_Personal);
		eighthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvEighthSpan_Personal);
		ninthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvNinthSpan_Personal);
		tenthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvTenthSpan_Personal);
		eleventhSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvEleventhSpan_Personal);
		twelthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvTwelthSpan_Personal);
		thirteenthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvThirteenthSpan_Personal);
		forteenthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvForteenthSpan_Personal);
		fifteenthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvFifteenthSpan_Personal);
		sixteenthSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvSixteenthSpan_Personal);
		seventeenSpan_Personal = (TextView) rootView
				.findViewById(R.id.tvSeventeenSpanNew_Personal);
		eighteenSpan_Personal = (TextView) rootView
				.findViewById(R.id.tveighteenSpanNew_Personal);
		
		// Locale.ENGLISH keeps the digit parsing of "yyyy-MM-dd HH:mm" independent of the device
		// locale. The refresh relies on this pattern to match dbDate and the stored "HH:mm" times.
		dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

		// The view is returned unfilled; onActivityCreated fills it.
		return rootView;

	}

	/**
	 * Runs after the view exists and the activity is attached. It loads data, fills the views,
	 * wires taps and starts the refresh.
	 */
	@Override
	public void onActivityCreated(Bundle savedInstanceState) {
		super.onActivityCreated(savedInstanceState);
		Log.w(TAG, "onActivityCreated of Fragment called");

		// The activity is cached here because dialogs, resources and the resolver all need it
		// later.
		activity = getActivity();
		// With no activity nothing is loaded and the refresh is never posted, so the views stay as
		// inflated.
		if (activity == null) {
			return;
		}

		// Singletons get the application context so they do not keep this activity alive.
		mAppContext = activity.getApplicationContext();
		// Shared database access; every query below goes through it with dbDate.
		dbManager = DatabaseManager.getInstance(mAppContext);
		preferenceManager = SharedPreferenceManager
				.getPreferenceManagerInstance(mAppContext);

		// A null value or any non-English value leads to the non-English prompt.
		language = preferenceManager.getStringValue("LANGUAGE_TYPE");
		if (language != null
				&& (language.equals(GlobalConstants.LANGUAGE_TYPE.ENGLISH.toString()) || language
						.equals(GlobalConstants.LANGUAGE_TYPE.English.toString()))) {
			// English prompt for either casing of the English constant.
			flipSpanForl1.setText("Swipe to view Shivalikhit");
		} else {
			// Prompt for every other language value.
			flipSpanForl1.setText("शिवालिखित मुहूर्त पाहण्यासाठी स्वाईप करा");
		}
		
		

		// The order matters: setDataFromDb and setListeners read the lists that getDataFromDb
		// loads. The timer also needs lstPercentCodes, so it is started last.
		getDataFromDb();
		setDataFromDb();
		setListeners();
		handler.post(refreshRunnable);

	}

	/**
	 * Loads all per-span lists for dbDate. The preference decides whether the lists include Rahu
	 * Kaal spans and their flags.
	 */
	private void getDataFromDb() {
		// dbDate is the date in yyyy-MM-dd form, and every query in this method is keyed on it.
		fromTimeList = dbManager.getFromTimeNew(dbDate); // String has date in "dbDate"
		// Logged for diagnosis; the views are driven by the personal lists loaded further down.
		Log.i(TAG, "From Time in tbMuhoorta_DayView Table = "
				+ fromTimeList.toString());
		toTimeList = dbManager.getToTimeNew(dbDate);

		Log.i(TAG, "To Time in tbMuhoorta_DayView Table = " + toTimeList.toString());
		totalSpan = fromTimeList.size(); // total number of muhoorta
		percentageCodes = dbManager.getPercentageCodes(dbDate);
		endDates = dbManager.getEndDate(dbDate);

		// The default preferences hold "prefSyncFrequency", which the settings use to pick "With
		// Rahu Kaal" or "Without Rahu Kaal".
		SharedPreferences sharedPreferences = PreferenceManager
				.getDefaultSharedPreferences(activity);
		String timefrequency_with_rahu = sharedPreferences.getString(
				"prefSyncFrequency", null);

		// Because && binds tighter than ||, this reads as "isNull(value), or value equals With
		// Rahu Kaal". A missing value therefore defaults to the Rahu Kaal set.
		if (DeviceUtilities.isNull(timefrequency_with_rahu)
				|| timefrequency_with_rahu != null
				&& timefrequency_with_rahu.equals("With Rahu Kaal")) {

			// Span count comes from the start list, so the end, percent and flag lists must match
			// it index for index.
			startTime_arr_personal = dbManager
					.getFromTimeForPersonal_with_RahuKaal(dbDate);
			totatspan_personal = startTime_arr_personal.size();

			// The per-span 1 flag read by the refresh to colour a span red.
			isRahukaal_arr_personal_with_rahukaal = dbManager
					.getIsRahukaalForPersonal_with_RahuKaal(dbDate);

			endtime_arr_personal = dbManager
					.getToTimeforPersonal_with_RahiKaal(dbDate);

			percent_arr_personal = dbManager
					.getPercentageCodesForPersonal_with_RahuKaal(dbDate);

			enddate_arr_personal = dbManager
					.getEndDateforPersonal_with_RahuKaal(dbDate);

		}
		// Loads the set without Rahu Kaal and no flag list. Any other stored value matches neither
		// branch, and the personal lists keep their previous values.
		if (timefrequency_with_rahu != null
				&& timefrequency_with_rahu.equals("Without Rahu Kaal")) {

			startTime_arr_personal = dbManager.getFromTimeForPersonal(dbDate);
			totatspan_personal = startTime_arr_personal.size();

			endtime_arr_personal = dbManager.getToTimeforPersonal(dbDate);

			percent_arr_personal = dbManager
					.getPercentageCodesForPersonal(dbDate);

			enddate_arr_personal = dbManager.getEndDateforPersonal(dbDate);
		}
		// lstPercentCodes is an off-screen ListView, used only as an indexed lookup of percent codes
		// for the timer and the click handlers. It is created only when at least one of the two
		// lists is non-empty, and otherwise stays null.
		if (percent_arr_personal != null && enddate_arr_personal != null) {
			// Built when either list has entries, so an all-empty day leaves lstPercentCodes as it
			// was.
			if (!percent_arr_personal.isEmpty()
					|| !enddate_arr_personal.isEmpty()) {

				// The adapter serves getItemAtPosition(i), which returns percent string i; the
				// timer and the click handlers parse it with Integer.parseInt.
				lstPercentCodes = new ListView(mAppContext);
				lstPercentCodes
						.setAdapter(new ArrayAdapter<String>(activity,
								android.R.layout.simple_list_item_1,
								percent_arr_personal));
				// Parallel end-date lookup built the same way, indexed by span.
				lstEndDates = new ListView(mAppContext);
				lstEndDates.setAdapter(new ArrayAdapter<String>(activity,
						android.R.layout.simple_list_item_1,
						enddate_arr_personal));
                
			}
		}

	}

	// show time-span accordingly
	private void setDataFromDb() {
		// Returns only when both time lists are empty. If just one is empty, the branches below
		// run and index into it.
		if (startTime_arr_personal.isEmpty() && endtime_arr_personal.isEmpty())
			return;
		// The branches are chosen by span count: the first n views get "start-end" text and the
		// rest are cleared, so a shorter day leaves no stale spans. Counts above 18, which have no
		// views, match no branch.
		if (totatspan_personal < 2) {
			// For example, start "06:00" and end "07:30" give "06:00-07:30". setReminder later
			// splits this text on "-" and ":", so the two parts must stay joined by a single "-".
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			// Clearing the unused views keeps an earlier longer day's text from staying on screen.
			secondSpan_Personal.setText("");
			thirdSpan_Personal.setText("");
			forthSpan_Personal.setText("");
			fifthSpan_Personal.setText("");
			sixthSpan_Personal.setText("");
			seventhSpan_Personal.setText("");
			eighthSpan_Personal.setText("");
			ninthSpan_Personal.setText("");
			tenthSpan_Personal.setText("");
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");

		} else if (totatspan_personal < 3) {
			// Two spans: views 0 and 1 get text, and the other sixteen are cleared.
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText("");
			forthSpan_Personal.setText("");
			fifthSpan_Personal.setText("");
			sixthSpan_Personal.setText("");
			seventhSpan_Personal.setText("");
			eighthSpan_Personal.setText("");
			ninthSpan_Personal.setText("");
			tenthSpan_Personal.setText("");
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 4) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText("");
			fifthSpan_Personal.setText("");
			sixthSpan_Personal.setText("");
			seventhSpan_Personal.setText("");
			eighthSpan_Personal.setText("");
			ninthSpan_Personal.setText("");
			tenthSpan_Personal.setText("");
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 5) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText("");
			sixthSpan_Personal.setText("");
			seventhSpan_Personal.setText("");
			eighthSpan_Personal.setText("");
			ninthSpan_Personal.setText("");
			tenthSpan_Personal.setText("");
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 6) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText("");
			seventhSpan_Personal.setText("");
			eighthSpan_Personal.setText("");
			ninthSpan_Personal.setText("");
			tenthSpan_Personal.setText("");
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 7) {
			// Six spans fill views 0 to 5. Each later branch adds one view, and each view's text
			// index matches its position.
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText(startTime_arr_personal.get(5) + "-"
					+ endtime_arr_personal.get(5));
			seventhSpan_Personal.setText("");
			eighthSpan_Personal.setText("");
			ninthSpan_Personal.setText("");
			tenthSpan_Personal.setText("");
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 8) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText(startTime_arr_personal.get(5) + "-"
					+ endtime_arr_personal.get(5));
			seventhSpan_Personal.setText(startTime_arr_personal.get(6) + "-"
					+ endtime_arr_personal.get(6));
			eighthSpan_Personal.setText("");
			ninthSpan_Personal.setText("");
			tenthSpan_Personal.setText("");
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 9) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText(startTime_arr_personal.get(5) + "-"
					+ endtime_arr_personal.get(5));
			seventhSpan_Personal.setText(startTime_arr_personal.get(6) + "-"
					+ endtime_arr_personal.get(6));
			eighthSpan_Personal.setText(startTime_arr_personal.get(7) + "-"
					+ endtime_arr_personal.get(7));
			ninthSpan_Personal.setText("");
			tenthSpan_Personal.setText("");
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 10) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText(startTime_arr_personal.get(5) + "-"
					+ endtime_arr_personal.get(5));
			seventhSpan_Personal.setText(startTime_arr_personal.get(6) + "-"
					+ endtime_arr_personal.get(6));
			eighthSpan_Personal.setText(startTime_arr_personal.get(7) + "-"
					+ endtime_arr_personal.get(7));
			ninthSpan_Personal.setText(startTime_arr_personal.get(8) + "-"
					+ endtime_arr_personal.get(8));
			tenthSpan_Personal.setText("");
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 11) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText(startTime_arr_personal.get(5) + "-"
					+ endtime_arr_personal.get(5));
			seventhSpan_Personal.setText(startTime_arr_personal.get(6) + "-"
					+ endtime_arr_personal.get(6));
			eighthSpan_Personal.setText(startTime_arr_personal.get(7) + "-"
					+ endtime_arr_personal.get(7));
			ninthSpan_Personal.setText(startTime_arr_personal.get(8) + "-"
					+ endtime_arr_personal.get(8));
			tenthSpan_Personal.setText(startTime_arr_personal.get(9) + "-"
					+ endtime_arr_personal.get(9));
			eleventhSpan_Personal.setText("");
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 12) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText(startTime_arr_personal.get(5) + "-"
					+ endtime_arr_personal.get(5));
			seventhSpan_Personal.setText(startTime_arr_personal.get(6) + "-"
					+ endtime_arr_personal.get(6));
			eighthSpan_Personal.setText(startTime_arr_personal.get(7) + "-"
					+ endtime_arr_personal.get(7));
			ninthSpan_Personal.setText(startTime_arr_personal.get(8) + "-"
					+ endtime_arr_personal.get(8));
			tenthSpan_Personal.setText(startTime_arr_personal.get(9) + "-"
					+ endtime_arr_personal.get(9));
			eleventhSpan_Personal.setText(startTime_arr_personal.get(10) + "-"
					+ endtime_arr_personal.get(10));
			twelthSpan_Personal.setText("");
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 13) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText(startTime_arr_personal.get(5) + "-"
					+ endtime_arr_personal.get(5));
			seventhSpan_Personal.setText(startTime_arr_personal.get(6) + "-"
					+ endtime_arr_personal.get(6));
			eighthSpan_Personal.setText(startTime_arr_personal.get(7) + "-"
					+ endtime_arr_personal.get(7));
			ninthSpan_Personal.setText(startTime_arr_personal.get(8) + "-"
					+ endtime_arr_personal.get(8));
			tenthSpan_Personal.setText(startTime_arr_personal.get(9) + "-"
					+ endtime_arr_personal.get(9));
			eleventhSpan_Personal.setText(startTime_arr_personal.get(10) + "-"
					+ endtime_arr_personal.get(10));
			twelthSpan_Personal.setText(startTime_arr_personal.get(11) + "-"
					+ endtime_arr_personal.get(11));
			thirteenthSpan_Personal.setText("");
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 14) {
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText(startTime_arr_personal.get(5) + "-"
					+ endtime_arr_personal.get(5));
			seventhSpan_Personal.setText(startTime_arr_personal.get(6) + "-"
					+ endtime_arr_personal.get(6));
			eighthSpan_Personal.setText(startTime_arr_personal.get(7) + "-"
					+ endtime_arr_personal.get(7));
			ninthSpan_Personal.setText(startTime_arr_personal.get(8) + "-"
					+ endtime_arr_personal.get(8));
			tenthSpan_Personal.setText(startTime_arr_personal.get(9) + "-"
					+ endtime_arr_personal.get(9));
			eleventhSpan_Personal.setText(startTime_arr_personal.get(10) + "-"
					+ endtime_arr_personal.get(10));
			twelthSpan_Personal.setText(startTime_arr_personal.get(11) + "-"
					+ endtime_arr_personal.get(11));
			thirteenthSpan_Personal.setText(startTime_arr_personal.get(12) + "-"
					+ endtime_arr_personal.get(12));
			forteenthSpan_Personal.setText("");
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		}
		
		 else if (totatspan_personal < 15) {
			// Fourteen spans fill views 0 to 13 and clear the last four.
			firstSpan_Personal.setText(startTime_arr_personal.get(0) + "-"
					+ endtime_arr_personal.get(0));
			secondSpan_Personal.setText(startTime_arr_personal.get(1) + "-"
					+ endtime_arr_personal.get(1));
			thirdSpan_Personal.setText(startTime_arr_personal.get(2) + "-"
					+ endtime_arr_personal.get(2));
			forthSpan_Personal.setText(startTime_arr_personal.get(3) + "-"
					+ endtime_arr_personal.get(3));
			fifthSpan_Personal.setText(startTime_arr_personal.get(4) + "-"
					+ endtime_arr_personal.get(4));
			sixthSpan_Personal.setText(startTime_arr_personal.get(5) + "-"
					+ endtime_arr_personal.get(5));
			seventhSpan_Personal.setText(startTime_arr_personal.get(6) + "-"
					+ endtime_arr_personal.get(6));
			eighthSpan_Personal.setText(startTime_arr_personal.get(7) + "-"
					+ endtime_arr_personal.get(7));
			ninthSpan_Personal.setText(startTime_arr_personal.get(8) + "-"
					+ endtime_arr_personal.get(8));
			tenthSpan_Personal.setText(startTime_arr_personal.get(9) + "-"
					+ endtime_arr_personal.get(9));
			eleventhSpan_Personal.setText(startTime_arr_personal.get(10) + "-"
					+ endtime_arr_personal.get(10));
			twelthSpan_Personal.setText(startTime_arr_personal.get(11) + "-"
					+ endtime_arr_personal.get(11));
			thirteenthSpan_Personal.setText(startTime_arr_personal.get(12) + "-"
					+ endtime_arr_personal.get(12));
			forteenthSpan_Personal.setText(startTime_arr_personal.get(13) + "-"
					+ endtime_arr_personal.get(13));
			fifteenthSpan_Personal.setText("");
			sixteenthSpan_Personal.setText("");
			seventeenSpan_Personal.setText("");
			eighteenSpan_Personal.setText("");
		} else if (totatspan_personal < 19) {
			// Covers 15 to 18 spans in one loop. With 16 spans, indexes 0 to 15 get "start-end"
			// text and 16 and 17 are cleared.
			for (int i = 0; i < 18; i++)
				getTextViewFromIndexForPaid(i).setText(i < totatspan_personal ? startTime_arr_personal.get(i)
						+ "-" + endtime_arr_personal.get(i) : "");
		}
		
		
		
		

	}

	// Maps a time-span index to its TextView
	private TextView getTextViewFromIndexForPaid(int count) {
		// Holds the result only for the default case; every valid index returns directly.
		TextView tv;

		// Indexes 0 to 17 map to the eighteen span views in order, so the timer's index i must
		// stay below 18.
		switch (count) {

		// The case order must stay in step with the setDataFromDb branches and the setListeners
		// blocks, which address views by these same indexes.
		case 0:
			return firstSpan_Personal;
		case 1:
			return secondSpan_Personal;
		case 2:
			return thirdSpan_Personal;
		case 3:
			return forthSpan_Personal;
		case 4:
			return fifthSpan_Personal;
		case 5:
			return sixthSpan_Personal;
		case 6:
			return seventhSpan_Personal;
		case 7:
			return eighthSpan_Personal;
		case 8:
			return ninthSpan_Personal;
		case 9:

			return tenthSpan_Personal;

		case 10:
			return eleventhSpan_Personal;

		case 11:
			return twelthSpan_Personal;

		case 12:
			return thirteenthSpan_Personal;

		case 13:
			return forteenthSpan_Personal;

		case 14:
			return fifteenthSpan_Personal;

		case 15:
			return sixteenthSpan_Personal;

		case 16:
			return seventeenSpan_Personal;

		case 17:
			return eighteenSpan_Personal;

		// Negative indexes and indexes from 18 up get null, and callers dereference the result
		// right away.
		default:
			tv = null;
			break;

		}
		return tv;

	}

	// Add on click listener to all textviews
	private void setListeners() {

		// The condition means one or more spans. Only the first fourteen views receive listeners
		// in this method.
		if (totatspan_personal > 1 || totatspan_personal == 1) {

			firstSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// The percent code is read at tap time, not when the listener is set. It is
					// captured as final so the dialog's Yes handler can pass it on.
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(0).toString());

					// The builder takes the activity, not the application context, because a
					// dialog needs a window token from an activity.
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					// Non-cancelable, so the back key and outside taps do not dismiss it. Only Yes
					// or No closes it.
					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											// setReminder reads this view's current "start-end"
											// text to get the event times.
											setReminder(firstSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											// Closes the dialog without writing anything to the
											// calendar.
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

			

		}

		// Index 1 of lstPercentCodes pairs with the second view. Each block below keeps view k
		// matched to index k-1.
		if (totatspan_personal > 2 || totatspan_personal == 2) {

			// Same flow as the first view, but it reads percent code 1 and passes the second view.
			secondSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					// Index 1 must stay matched with secondSpan_Personal and the timer's index 1,
					// or the reminder title would come from another span.
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(1).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(secondSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		

		}

		if (totatspan_personal > 3 || totatspan_personal == 3) {

			// Reached only with three or more spans; it uses percent code 2.
			thirdSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(2).toString());
					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(thirdSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		

		}

		if (totatspan_personal > 4 || totatspan_personal == 4) {

			// Fourth view, percent code 2+1=3; present when at least four spans exist.
			forthSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(3).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(forthSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		

		}

		if (totatspan_personal > 5 || totatspan_personal == 5) {

			// Fifth view with percent code 4.
			fifthSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(4).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(fifthSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		

		}

		if (totatspan_personal > 6 || totatspan_personal == 6) {

			// Sixth view with percent code 5.
			sixthSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(5).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(sixthSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		

		}
		if (totatspan_personal > 7 || totatspan_personal == 7) {

			// Seventh view with percent code 6.
			seventhSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(6).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(seventhSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		

		}
		if (totatspan_personal > 8 || totatspan_personal == 8) {

			// Eighth view with percent code 7.
			eighthSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(7).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(eighthSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		}

		if (totatspan_personal > 9 || totatspan_personal == 9) {

			// Ninth view with percent code 8.
			ninthSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(8).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(ninthSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		}

		if (totatspan_personal > 10 || totatspan_personal == 10) {

			// Tenth view with percent code 9.
			tenthSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(9).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(tenthSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		}

		if (totatspan_personal > 11 || totatspan_personal == 11) {

			// Eleventh view with percent code 10.
			eleventhSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(10).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(eleventhSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		}

		if (totatspan_personal > 12 || totatspan_personal == 12) {

			// Twelfth view with percent code 11.
			twelthSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(11).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(twelthSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		}

		if (totatspan_personal > 13 || totatspan_personal == 13) {

			// Thirteenth view with percent code 12.
			thirteenthSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(12).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(thirteenthSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		}

		if (totatspan_personal > 14 || totatspan_personal == 14) {

			// Fourteenth view with percent code 13. This is the last listener block; views from
			// the fifteenth on get no listener here.
			forteenthSpan_Personal.setOnClickListener(new OnClickListener() {

				@Override
				public void onClick(View v) {
					final int intPercent = Integer.parseInt(lstPercentCodes
							.getItemAtPosition(13).toString());

					AlertDialog.Builder builder = new AlertDialog.Builder(
							activity);
					builder.setTitle("Confirm Reminder");

					builder.setMessage("Do you want to set reminder?")
							.setCancelable(false)
							.setPositiveButton("Yes",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {

											setReminder(forteenthSpan_Personal,
													intPercent);

										}
									})
							.setNegativeButton("No",
									new DialogInterface.OnClickListener() {
										public void onClick(
												final DialogInterface dialog,
												final int id) {
											dialog.cancel();
										}
									});
					// Create the alert dialog
					AlertDialog alertDialog = builder.create();

					// Show the alert dialog
					alertDialog.show();

				}
			});

		}
		
		
	
	}

	/**
	 * Builds start and end instants from the display date and the view's "HH:mm-HH:mm" text. Below
	 * Ice Cream Sandwich it opens the calendar editor through an intent; otherwise it inserts the
	 * event and a five-minute alert reminder directly.
	 */
	public void setReminder(TextView view, int intpercent) {

		// Split on single spaces into day, month name and year. Fewer than three parts throws
		// ArrayIndexOutOfBoundsException.
		String[] parts = strSelectedDate.split(" ");
		String datenew = parts[0];
		String monthName = parts[1];
		// Month number from the month name via DeviceUtilities. The result is padded below.
		int month = DeviceUtilities.getMonthNumberFromMonthName(monthName);
		String year = parts[2];
		// Pads one-digit months. For example, a day of 7 with month 3 gives "7-03-" followed by
		// the year, while month 11 gives "7-11-" and the year.
		if (month <= 9)
			strDateForReminder = datenew + "-0" + month + "-" + year;
		else
			strDateForReminder = datenew + "-" + month + "-" + year;

		strDateForReminder.trim();
		Calendar cal = Calendar.getInstance();

		// The title depends only on the raw percent code. The code is not rounded the way the
		// timer's drawable value is, so a raw 43 shows the 45 drawable but still gets the lower
		// title.
		String strTitle = null;
		// The boundary is inclusive: 45 gives the Shubh title and 44 gives Ashubh.
		if (intpercent >= 45)
			strTitle = "Shubh time-span reminder";
		else
			strTitle = "Ashubh time-span reminder";

		if (strDateForReminder != null && !strDateForReminder.isEmpty()) {
			// The "-" delimiter yields day, month and year, in the order the string was built
			// above.
			StringTokenizer strtokDate = new StringTokenizer(
					strDateForReminder, "-");
			int day = Integer.parseInt(strtokDate.nextToken());
			// Calendar months start at 0, so "03" becomes 2.
			int month1 = Integer.parseInt(strtokDate.nextToken()) - 1;
			int year1 = Integer.parseInt(strtokDate.nextToken());

			cal.set(Calendar.DATE, month1);
			cal.set(Calendar.MONTH, month1);
			cal.set(Calendar.YEAR, year1);
			// The text here is what setDataFromDb wrote. For example, "06:00-07:30" splits into
			// "06:00" and "07:30", then into hour 6, minute 0 and hour 7, minute 30.
			String strTime = view.getText().toString().trim();
			String[] strTimeSplited = strTime.split("-");
			String strTempStartingTime = strTimeSplited[0];
			String strTempEndingTime = strTimeSplited[1];
			String[] strStartingTimeToken = strTempStartingTime.split(":");
			String[] strEndTimeTOken = strTempEndingTime.split(":");

			String strStartingTimeHourToken = strStartingTimeToken[0];// Hour
			String strStartingTimeMinutesToken = strStartingTimeToken[1]; // Minute
			String strEndTimeHourToken = strEndTimeTOken[0];
			String strEndTimeMinutesToken = strEndTimeTOken[1];

			// Older platforms take the intent path, where the user confirms the event in a
			// calendar app. Newer ones write to the calendar provider directly.
			if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {

				cal.set(Calendar.HOUR_OF_DAY,
						Integer.parseInt(strStartingTimeHourToken));
				cal.set(Calendar.MINUTE,
						Integer.parseInt(strStartingTimeMinutesToken));
				cal.set(Calendar.SECOND, 0);
				// set(year, month, day, hour, minute) leaves the seconds and milliseconds from
				// getInstance(), so the start time keeps the current clock's seconds.
				Calendar beginTime = Calendar.getInstance();
				beginTime.set(year1, month1, day,
						Integer.parseInt(strStartingTimeHourToken),
						Integer.parseInt(strStartingTimeMinutesToken));
				long startMillis = beginTime.getTimeInMillis();

				// The end time is built on the same day with the end hour and minute.
				Calendar endTime = Calendar.getInstance();
				endTime.set(year1, month1, day,
						Integer.parseInt(strEndTimeHourToken),
						Integer.parseInt(strEndTimeMinutesToken));
				long endMillis = endTime.getTimeInMillis();

				// An edit intent with the event item type, carrying begin, end and title extras,
				// opens a prefilled event in the user's calendar app.
				Intent intent = new Intent(Intent.ACTION_EDIT);
				intent.setType("vnd.android.cursor.item/event");
				intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME,
						startMillis);
				intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endMillis);
				intent.putExtra(CalendarContract.Events.TITLE, strTitle);
				startActivity(intent);
			} else {

				// Same instant construction as in the older branch, for the direct insert.
				Calendar beginTime = Calendar.getInstance();
				beginTime.set(year1, month1, day,
						Integer.parseInt(strStartingTimeHourToken),
						Integer.parseInt(strStartingTimeMinutesToken));
				long startMillis = beginTime.getTimeInMillis();

				Calendar endTime = Calendar.getInstance();
				endTime.set(year1, month1, day,
						Integer.parseInt(strEndTimeHourToken),
						Integer.parseInt(strEndTimeMinutesToken));
				long endMillis = endTime.getTimeInMillis();

				// Event columns are gathered into ContentValues for one insert into the calendar
				// provider.
				ContentResolver cr = activity.getContentResolver();
				ContentValues values = new ContentValues();
				values.put(Events.DTSTART, startMillis);
				values.put(Events.DTEND, endMillis);
				values.put(Events.TITLE, strTitle);
				values.put(Events.DESCRIPTION, "");
				// Calendar row id read from a static field of StartActivity, which must be set
				// before any reminder is saved.
				values.put(Events.CALENDAR_ID,
						StartActivity.longDinadarshikaID);
				// The calendar provider requires a time zone on inserted events, so the device
				// default is used.
				values.put(Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
				// The permission is checked only after the values are built and just before the
				// write. Request code 1 identifies this request in the activity's permission
				// callback.
				if (ActivityCompat.checkSelfPermission(mAppContext,
						Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
					ActivityCompat
							.requestPermissions(
									activity,
									new String[] { Manifest.permission.WRITE_CALENDAR },
									1);
					// Nothing is written on this tap; once the user grants it, a new tap on the
					// span creates the event.
					return;
				}
				// The insert returns the new event's content URI, whose last segment is its row
				// id.
				Uri uri = cr.insert(Events.CONTENT_URI, values);

				// get the event ID that is the last element in the Uri
				long eventID = Long.parseLong(uri.getLastPathSegment());

				// add reminder for the inserted event.

				ContentValues reminderValues = new ContentValues();
				// The reminder row is linked to the event through that id.
				reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
				reminderValues.put(CalendarContract.Reminders.METHOD,
						CalendarContract.Reminders.METHOD_ALERT);

				// remind 5 minutes before the event
				reminderValues.put(CalendarContract.Reminders.MINUTES, 5);

				// finally, insert the reminder into the database
				cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

				// Shown only after both the event and its reminder have been inserted.
				Toast.makeText(mAppContext, "Done..! ", Toast.LENGTH_LONG)
						.show();

			}

		} else {
			// Shown when the built reminder date string is null or empty.
			Toast.makeText(mAppContext, "Invalid Date", Toast.LENGTH_LONG)
					.show();
		}

	}

}
