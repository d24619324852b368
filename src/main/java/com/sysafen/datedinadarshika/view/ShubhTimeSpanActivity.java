/*
 * Shows the muhoorta time spans for one day in a two-page pager and lets the user move to another
 * day, open related screens or save a span as a calendar reminder. onCreate works out the day
 * first: the first non-empty of five "dd MMM yyyy" extras, then the counter == 1 relaunch extras,
 * otherwise today. It stores that day as dbDate in yyyy-MM-dd form, shows it in dateT, and only
 * then builds the pager, whose fragments copy both values. Changing the day never updates this
 * screen in place: the date picker, previous and next all start a new instance with
 * "paintaccordingtothisdate", "displaydate" and counter 1, then finish this one. A static Date
 * field and the matching fields of sibling activities pass a date between screens.
 */
package com.sysafen.datedinadarshika.view;

import android.Manifest;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentStatePagerAdapter;
import android.support.v4.view.PagerAdapter;
import android.support.v4.view.ViewPager;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.ScrollView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewAnimator;

import animation.ZoomOutPageTransformer;

import com.sysafen.datedinadarshika.AppSettingActivity;
import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.StartActivity;
import com.sysafen.datedinadarshika.custom.managers.AlertDialogManager;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.fragment.PersonalFragment;
import com.sysafen.datedinadarshika.fragment.ShivalikhitFragment;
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

public class ShubhTimeSpanActivity extends FragmentActivity {
    /**
     * Request code passed to startActivityForResult when the settings screen is opened from the
     * menu.
     */
    private static final int RESULT_SETTINGS = 1;
    private final String TAG = "ShubhTimeSpanActivity";
    /**
     * Key for every database query and for both pager fragments, always in yyyy-MM-dd form once
     * onCreate or populateSetDate has set it.
     */
    public String dbDate;
    /**
     * Built by setReminder from the text of dateT in dd-MM-yyyy form, for example "05-03-2014".
     */
    public String strDateForReminder = null;
    /**
     * Static, so it outlives this instance. It is set to today when no date extra arrives, and to
     * the displayed date just before EventsActivity is opened.
     */
    static Date dateObjectFromShubhTimeSpanActivity;
    /**
     * Static counter that onCreate raises by one on every creation, including each relaunch caused
     * by date navigation.
     */
    static int launchCount = 1;
    List<String> fromTimeList;
    List<String> toTimeList;
    List<String> percentageCodes;
    List<Integer> isRahukaal_arr_personal_with_rahukaal;
    List<String> endDates;
    /**
     * Number of muhoorta start times for dbDate, taken from the size of fromTimeList in
     * getDataFromDb.
     */
    int totalSpan;
    /**
     * Size of the personal start-time list, which comes from the with- or without-Rahu-Kaal query
     * depending on the stored preference.
     */
    int totalSpanPersonal;
    Date today;
    TextView firstSpanT, secondSpanT, thirdSpanT, forthSpanT, fifthSpanT, sixthSpanT, seventeenSpan_Personal, sixteenthSpan_Personal, fifteenthSpan_Personal, forteenthSpan_Personal, thirteenthSpan_Personal, twelthSpan_Personal, eleventhSpan_Personal,
            tenthSpan_Personal, ninthSpan_Personal, eighthSpan_Personal, seventhSpan_Personal, sixthSpan_Personal, fifthSpan_Personal, forthSpan_Personal, thirdSpan_Personal, secondSpan_Personal, firstSpan_Personal,
            seventhSpanT, eighthSpanT, ninthSpanT, tenthSpanT, eleventhSpanT, twelthSpanT, thirteenthSpanT, forteenthSpanT, fifteenthSpanT, sixteenthSpanT, seventeenSpan, eighteenSpan_Personal, eighteenSpan, dateT, reminderImg, calenderImg, panchangImg,
            bhavishyaImg, txtName, txtPlace, txtMiddle, flipSpanForl1, flipSpanForl2;
    ImageView next, previous, logo;
    ScrollView scrollViewOne, scrollViewTwo;
    ListView listOnePersonal, listOne, listTwo, listThree, listTwoPersonal, listThreePersonal;
    ListView listSix, listFourPersonal;
    /**
     * Main-thread handler. refreshRunnable is posted once on each resume and removed on pause and
     * destroy, so no post stays queued after the screen leaves the foreground.
     */
    private Handler handler = new Handler();
    TextView txtNoData;
    Runnable refreshRunnable = new Runnable() {
        @Override
        public void run() {

        }
    };
    ViewAnimator viewAnimator;
    private int mYear, mMonth, mDay;
    /**
     * sdf is the display format "dd MMM yyyy" and depends on language. ndf is dd-MM-yyyy. newdf is
     * the yyyy-MM-dd database key format. All are created in onCreate.
     */
    SimpleDateFormat sdf, ndf, newdf, dateTimeFormat;
    /**
     * Read from the "counter" extra with -1 as the default. The value 1 is sent only by this
     * activity's own relaunches.
     */
    int counter;
    /**
     * Read from the "activeScreen" extra with -1 when it is absent.
     */
    int activeScreen;
    private ViewPager mPager;
    private PagerAdapter mPagerAdapter;
    private DatabaseManager dbManager;
    private SharedPreferenceManager preferenceManager;
    private String language;
    /**
     * Personal-span lists filled by getDataFromDb. They stay null when the Rahu Kaal preference
     * holds a value that neither branch matches.
     */
    List<String> startTime_arr_personal, endtime_arr_personal, percent_arr_personal, enddate_arr_personal;
    public String from;
    public String to;
    private Context myAppContext;
    private String userType;
    Intent incomingIntent;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.shubhtimespan);

        // The application context is kept for toasts and the calendar permission check, so neither
        // of them holds this activity.
        myAppContext = getApplicationContext();
        dbManager = DatabaseManager.getInstance(myAppContext);
        preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(myAppContext);
        userType = preferenceManager.getStringValue("USER_TYPE");
        Log.w(TAG, "User Type here is = " + userType);

        // These sibling fields are cleared, so the other screens do not reuse a date handed over
        // earlier once this screen is open.
        PanchangActivity.dateOjectFromPanchangActivity = null;
        AstroDeductionActivity.dateOjectFromAstroDeductionActivity = null;
        TithiActivity.dateOjectFromTithiActivity = null;

        launchCount = launchCount + 1;

        incomingIntent = getIntent();
        // Both extras default to -1 when the intent lacks them, so a plain launch never takes the
        // counter == 1 branch.
        counter = incomingIntent.getIntExtra("counter", -1);
        activeScreen = incomingIntent.getIntExtra("activeScreen", -1);
        // findviews must run first. It binds the views and also sets language, which the next
        // comparison reads; a null language would throw a NullPointerException there.
        findviews();


        // With the Marathi locale, sdf formats and parses month names in Marathi. Every other
        // language uses English month names. This matters because each date extra below is parsed
        // with sdf.
        if (language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
            sdf = new SimpleDateFormat("dd MMM yyyy", new Locale("mr", "IN"));
        } else {
            sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        }

        ndf = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        newdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        logo = (ImageView) findViewById(R.id.dateLogo);
        // This runs after findviews, because it relabels four of the views bound there.
        setLanguage();


        // BHAVISHYA ACTIVITY
        String sentDateFromBhavishya = incomingIntent.getStringExtra("strDateFromBhavishya");

        // PANCHANG ACTIVITY
        String sentDateFromPanchang = incomingIntent.getStringExtra("dateFromPanchang");

        // EVENT ACTIVITY
        String sentDateFromEventActivity = incomingIntent.getStringExtra("strDateFromEventCalendar");

        // TITHI ACTIVITY
        String sentDateFromTithiActivity = incomingIntent.getStringExtra("strDateFromTithi");

        // Full Day Details
        String sentDateFromFullDayDetails = incomingIntent.getStringExtra("dateFromFullDayDetails");

        // All five incoming date extras use the form "dd MMM yyyy". They are checked in this order
        // and the first non-empty one wins. Token 0 is the day, token 1 the month name and token 2
        // the year. For example, "05 Mar 2014" gives dbDate "2014-03-05". The day is copied as sent,
        // and only the month is padded.
        if (sentDateFromPanchang != null && !sentDateFromPanchang.isEmpty()) {
            String[] tokensPanchang = sentDateFromPanchang.split(" ");
            String mon = tokensPanchang[1];
            // The month name becomes a number, and values up to 9 get a leading zero, so month 3
            // gives "03".
            int monthnumber = DeviceUtilities.getMonthNumberFromMonthName(mon);
            if (monthnumber <= 9) {
                dbDate = tokensPanchang[2] + "-" + "0" + monthnumber + "-" + tokensPanchang[0];
            } else {
                dbDate = tokensPanchang[2] + "-" + monthnumber + "-" + tokensPanchang[0];
            }
            dbDate.trim();

            // The date is parsed and formatted back only for display. If parsing fails, dbDate is
            // still set and dateT keeps its layout text.
            try {
                Date d = sdf.parse(sentDateFromPanchang);
                dateT.setText(sdf.format(d));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sentDateFromBhavishya != null && !sentDateFromBhavishya.isEmpty()) {
            String[] tokensBhavishya = sentDateFromBhavishya.split(" ");
            String mon = tokensBhavishya[1];
            int monthnumber = DeviceUtilities.getMonthNumberFromMonthName(mon);
            if (monthnumber <= 9) {
                dbDate = tokensBhavishya[2] + "-" + "0" + monthnumber + "-" + tokensBhavishya[0];
            } else {
                dbDate = tokensBhavishya[2] + "-" + monthnumber + "-" + tokensBhavishya[0];
            }
            dbDate.trim();

            try {
                Date d = sdf.parse(sentDateFromBhavishya);
                dateT.setText(sdf.format(d));
            } catch (Exception e) {
                e.printStackTrace();
            }
        } else if (sentDateFromEventActivity != null && !sentDateFromEventActivity.isEmpty()) {

            String[] tokensEvent = sentDateFromEventActivity.split(" ");
            String mon = tokensEvent[1];
            int monthnumber = DeviceUtilities.getMonthNumberFromMonthName(mon);
            if (monthnumber <= 9) {
                dbDate = tokensEvent[2] + "-" + "0" + monthnumber + "-" + tokensEvent[0];
            } else {
                dbDate = tokensEvent[2] + "-" + monthnumber + "-" + tokensEvent[0];
            }
            dbDate.trim();


            try {
                Date d = sdf.parse(sentDateFromEventActivity);
                dateT.setText(sdf.format(d));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (sentDateFromTithiActivity != null && !sentDateFromTithiActivity.isEmpty()) {
            String[] tokensTithi = sentDateFromTithiActivity.split(" ");
            String mon = tokensTithi[1];
            int monthnumber = DeviceUtilities.getMonthNumberFromMonthName(mon);
            if (monthnumber <= 9) {
                dbDate = tokensTithi[2] + "-" + "0" + monthnumber + "-" + tokensTithi[0];
            } else {
                dbDate = tokensTithi[2] + "-" + monthnumber + "-" + tokensTithi[0];
            }
            dbDate.trim();


            try {
                Date d = sdf.parse(sentDateFromTithiActivity);
                dateT.setText(sdf.format(d));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (sentDateFromFullDayDetails != null && !sentDateFromFullDayDetails.isEmpty()) {
            String[] tokensFullDayDetails = sentDateFromFullDayDetails.split(" ");
            String mon = tokensFullDayDetails[1];
            int monthnumber = DeviceUtilities.getMonthNumberFromMonthName(mon);
            if (monthnumber <= 9) {
                dbDate = tokensFullDayDetails[2] + "-" + "0" + monthnumber + "-" + tokensFullDayDetails[0];
            } else {
                dbDate = tokensFullDayDetails[2] + "-" + monthnumber + "-" + tokensFullDayDetails[0];
            }
            dbDate.trim();


            try {
                Date d = sdf.parse(sentDateFromFullDayDetails);
                dateT.setText(sdf.format(d));
            } catch (Exception e) {
                e.printStackTrace();
            }


        } else if (counter == 1) {

            // Relaunches from this activity already send the key in yyyy-MM-dd form and the
            // display text formatted by sdf, so no token conversion is needed.
            String shivalikhitSentDate = incomingIntent.getStringExtra("paintaccordingtothisdate");
            dbDate = shivalikhitSentDate.trim();

            try {
                Date d = sdf.parse(incomingIntent.getStringExtra("displaydate"));
                dateT.setText(sdf.format(d));
            } catch (ParseException e) {
                e.printStackTrace();
            }
        } else {
            // With no usable extra, today is used for the key, the shared static date and the
            // displayed text.
            dbDate = newdf.format(new Date());
            dateObjectFromShubhTimeSpanActivity = new Date();
            dateT.setText(sdf.format(new Date()));
        }


        // The pager must be built after dbDate and dateT are set, because getItem copies both into
        // each fragment's arguments.
        mPager = (ViewPager) findViewById(R.id.pager);
        // A FragmentStatePagerAdapter can destroy a page and rebuild it later through getItem. The
        // rebuilt page then reads dbDate and dateT again.
        mPagerAdapter = new ScreenSlidePagerAdapter(getSupportFragmentManager());
        mPager.setAdapter(mPagerAdapter);
        // true draws the pages in reverse order while ZoomOutPageTransformer animates the swipe
        // between them.
        mPager.setPageTransformer(true, new ZoomOutPageTransformer());
        // setTitle needs dbDate, because paid users get the place stored for that date.
        setTitle();
        // Builds a cutoff of 31 December 2014; MONTH 11 is December because Calendar months count
        // from 0. The time of day stays at the current time.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.YEAR, 2014);
        cal.set(Calendar.MONTH, 11);
        cal.set(Calendar.DATE, 31);
        Date dateOnly = cal.getTime();

        if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
        }
        if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())) {
        }
        if (userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
        }
        // Data is loaded and the click listeners are attached only when the parse succeeds and the
        // date is not after the cutoff. In every other case, next, previous, dateT and the four
        // navigation views get no listener on this instance.
        try {
            Date dateso = ndf.parse(dbDate);
            if (dateso.after(dateOnly)) {
                // The duration argument 1 equals Toast.LENGTH_LONG.
                Toast.makeText(ShubhTimeSpanActivity.this, "Data available for current year only", 1).show();
            } else {
                getDataFromDb();
                setDataFromDB();
                setListerners();
            }
        } catch (ParseException e) {
            e.printStackTrace();
        }
       Log.i(TAG, "onCreate() of ShubhActivity ends here");

    }

    /**
     * Paid, Abhyagat and Ajeevan users see their name and the place stored for dbDate. Any other type
     * sees the fixed city text. This must run after dbDate is set.
     */
    private void setTitle() {
        if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString()) || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
            txtName.setText(dbManager.getUserName());
            txtMiddle.setVisibility(View.GONE);
            // The place is looked up for dbDate, so it can differ from one day to the next.
            txtPlace.setText(dbManager.getPlace(dbDate));
        } else {
            txtMiddle.setText(R.string.free_user_city);
            txtPlace.setVisibility(View.GONE);
            txtName.setVisibility(View.GONE);
        }
    }

    @Override
    protected void onResume() {
        super.onResume();
        // Posts the runnable to the main thread once per resume.
        handler.post(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        handler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Removes any pending post so the runnable does not run while the activity is paused.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * The picker defaults to today. A date is accepted only when the muhoorta table has data for
     * it in yyyy-MM-dd form. Static, so the framework can make it again after a rotation.
     */
    public static class SelectDateFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar c = Calendar.getInstance();
            int year = c.get(Calendar.YEAR);
            int month = c.get(Calendar.MONTH);
            int day = c.get(Calendar.DAY_OF_MONTH);
            return new DatePickerDialog(getActivity(), this, year, month, day);
        }

        @Override
        public void onDateSet(DatePicker view, final int year, final int monthOfYear, final int dayOfMonth) {
            // The cast means this fragment must be shown from ShubhTimeSpanActivity. selectDate is
            // the only place in this class that does so.
            ShubhTimeSpanActivity activity = (ShubhTimeSpanActivity) getActivity();

            // The picker's monthOfYear counts from 0, so 1 is added before the muhoorta check and
            // before populateSetDate, which expects months 1 to 12.
            if (activity.dbManager.isDateAvailableInMuhoorta(year + "-" + DeviceUtilities.checkTwoDigit("" + (monthOfYear + 1)) + "-" + DeviceUtilities.checkTwoDigit("" + dayOfMonth))) {
                activity.populateSetDate(year, monthOfYear + 1, dayOfMonth);
            } else {
                DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_DATA, activity.myAppContext);
            }
        }
    }

    public void selectDate(View v) {
        // The fragment manager shows the dialog under the tag "DatePicker".
        new SelectDateFragment().show(getSupportFragmentManager(), "DatePicker");
    }


    /**
     * month is 1-based (1..12). The MONTHS lookup uses month - 1. dbDate is first built unpadded, for
     * example "2014-3-5", then parsed and formatted with newdf to get "2014-03-05".
     */
    public void populateSetDate(int year, int month, int day) {

        // The array index is month - 1, so month 3 reads MONTHS[2]. A month outside 1 to 12 would
        // throw ArrayIndexOutOfBoundsException.
        String mon = DeviceUtilities.MONTHS[month - 1];
        // The display text uses the day unpadded, for example "5 Mar 2014".
        dateT.setText(day + " " + mon + " " + year);
        dbDate = year + "-" + month + "-" + day;
        Date date = null;
        try {
            // When parsing, SimpleDateFormat accepts single-digit numeric fields, so "2014-3-5"
            // parses under yyyy-MM-dd.
            date = newdf.parse(dbDate);
        } catch (Exception exp) {
            Toast.makeText(getApplicationContext(), "Problem in processing the date", Toast.LENGTH_LONG).show();
        }
        dbDate = newdf.format(date);

        // A fresh instance is started with counter 1, so its onCreate takes the relaunch branch.
        // finish then removes this instance from the back stack.
        Intent launchIntent = new Intent(getApplicationContext(), ShubhTimeSpanActivity.class);
        launchIntent.putExtra("paintaccordingtothisdate", newdf.format(date));
        launchIntent.putExtra("displaydate", sdf.format(date));
        launchIntent.putExtra("counter", 1);

        startActivity(launchIntent);
        finish();

    }


    public void setReminder(TextView inputTextView, int percentage) {

        // The reminder date comes from the visible text, not from dbDate. The text must have three
        // space-separated tokens, and its month name must be one getMonthNumberFromMonthName
        // recognises. For example, "05 Mar 2014" gives "05-03-2014".
        String dateReminder = dateT.getText().toString();
        String[] tokensDateTxt = dateReminder.split(" ");

        String strMonth = tokensDateTxt[1];
        int month = DeviceUtilities.getMonthNumberFromMonthName(strMonth);

        if (month <= 9) {
            strDateForReminder = tokensDateTxt[0] + "-" + "0" + month + "-" + tokensDateTxt[2];

        } else {
            strDateForReminder = tokensDateTxt[0] + "-" + month + "-" + tokensDateTxt[2];

        }

        strDateForReminder.trim();


        String reminderTilteShubh = "Shubh time-span reminder";
        String reminderTitleAshubh = "Ashubh time-span reminder";

        Intent intent = null;
        Calendar cal = Calendar.getInstance();
        String reminderTitle;
        // Spans scored 45 or more get the shubh title, and lower scores get the ashubh title. For
        // example, 45 is shubh and 44 is ashubh.
        if (percentage >= 45) {
            reminderTitle = reminderTilteShubh;
        } else {
            reminderTitle = reminderTitleAshubh;
        }
        if (strDateForReminder != null && !strDateForReminder.isEmpty()) {


            // The tokens are read in dd-MM-yyyy order. The month is lowered by 1 to match the
            // zero-based Calendar months.
            StringTokenizer tokens = new StringTokenizer(strDateForReminder, "-");
            int day = Integer.parseInt(tokens.nextToken());
            int zeroBasedMonth = Integer.parseInt(tokens.nextToken()) - 1;
            int year = Integer.parseInt(tokens.nextToken());


            cal.set(Calendar.DATE, zeroBasedMonth);
            cal.set(Calendar.MONTH, zeroBasedMonth);
            cal.set(Calendar.YEAR, year);


            // The span text must look like "HH:mm-HH:mm". For example, "06:15-07:45" splits on "-"
            // and then ":" into a begin of 6:15 and an end of 7:45. A text without both parts
            // throws ArrayIndexOutOfBoundsException.
            String time = inputTextView.getText().toString().trim();
            String[] tokens_time = time.split("-");

            String[] tokens_beginTime = tokens_time[0].split(":");
            String[] tokens_endTime = tokens_time[1].split(":");

            String beginHour = tokens_beginTime[0];
            String beginMinute = tokens_beginTime[1];

            String endHour = tokens_endTime[0];
            String endMinute = tokens_endTime[1];


            // Below API 14, the calendar app is opened with an edit intent and the user saves the
            // event there. From API 14 on, the event is written directly through CalendarContract.
            if (Build.VERSION.SDK_INT < Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(beginHour));
                cal.set(Calendar.MINUTE, Integer.parseInt(beginMinute));
                cal.set(Calendar.SECOND, 0);

                Calendar calbeginTime = Calendar.getInstance();
                // The five-argument set leaves the seconds and milliseconds of the current time in
                // place, so the start and end times carry those extra seconds.
                calbeginTime.set(year, zeroBasedMonth, day, Integer.parseInt(beginHour), Integer.parseInt(beginMinute));
                long milliBeginTime = calbeginTime.getTimeInMillis();
                Calendar calEndTime = Calendar.getInstance();
                calEndTime.set(year, zeroBasedMonth, day, Integer.parseInt(endHour), Integer.parseInt(endMinute));

                long milliEndTime = calEndTime.getTimeInMillis();


                intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, milliBeginTime);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, milliEndTime);
                intent.putExtra(CalendarContract.Events.TITLE, reminderTitle);

                startActivity(intent);
            } else {


                // The begin and end times are computed the same way as in the branch above.
                Calendar calbeginTime = Calendar.getInstance();
                calbeginTime.set(year, zeroBasedMonth, day, Integer.parseInt(beginHour), Integer.parseInt(beginMinute));
                long milliBeginTime = calbeginTime.getTimeInMillis();
                Calendar calEndTime = Calendar.getInstance();
                calEndTime.set(year, zeroBasedMonth, day, Integer.parseInt(endHour), Integer.parseInt(endMinute));
                long milliEndTime = calEndTime.getTimeInMillis();


                ContentResolver cr = getContentResolver();
                ContentValues values = new ContentValues();
                values.put(CalendarContract.Events.DTSTART, milliBeginTime);
                values.put(CalendarContract.Events.DTEND, milliEndTime);
                values.put(CalendarContract.Events.TITLE, reminderTitle);
                values.put(CalendarContract.Events.DESCRIPTION, "");
                // The event is stored in the calendar whose id StartActivity keeps in
                // longDinadarshikaID.
                values.put(CalendarContract.Events.CALENDAR_ID, StartActivity.longDinadarshikaID);
                // The device's default time zone is recorded, so the event shows at the same local
                // wall-clock time.
                values.put(CalendarContract.Events.EVENT_TIMEZONE, TimeZone.getDefault().getID());
                // requestPermissions returns at once, so without write permission nothing is
                // inserted; the user sets the reminder again once it is granted.
                if (ActivityCompat.checkSelfPermission(myAppContext, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(ShubhTimeSpanActivity.this, new String[]{Manifest.permission.WRITE_CALENDAR}, 1);
                    return;
                }
                // The insert returns the new event's URI, and its last path segment is the event
                // id that the reminder row must reference.
                Uri uri = cr.insert(CalendarContract.Events.CONTENT_URI, values);
                long eventID = Long.parseLong(uri.getLastPathSegment());
                ContentValues remindervalues = new ContentValues();
                remindervalues.put(CalendarContract.Reminders.EVENT_ID, eventID);
                remindervalues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                // Adds an alert reminder that fires five minutes before the event starts.
                remindervalues.put(CalendarContract.Reminders.MINUTES, 5);
                cr.insert(CalendarContract.Reminders.CONTENT_URI, remindervalues);
                Toast.makeText(getApplicationContext(), "Done..! ", Toast.LENGTH_LONG).show();


            }
        } else {
            Toast.makeText(getApplicationContext(), "Invalid Date", Toast.LENGTH_LONG).show();
        }


    }

    /**
     * Binds the views used by the listeners and labels. It also reads language from preferences,
     * which onCreate compares right after this call.
     */
    public void findviews() {
        flipSpanForl1 = (TextView) findViewById(R.id.flipspantextforl1);
        flipSpanForl2 = (TextView) findViewById(R.id.flipspantextforl2);

        txtName = (TextView) findViewById(R.id.txtName);
        txtPlace = (TextView) findViewById(R.id.txtPlace);
        txtMiddle = (TextView) findViewById(R.id.txtMiddle);

        dateT = (TextView) findViewById(R.id.tvShubTimeSpanCurrentDate);
        next = (ImageView) findViewById(R.id.shubTimeSpanNext);
        previous = (ImageView) findViewById(R.id.shubTimeSpanPrevious);

        bhavishyaImg = (TextView) findViewById(R.id.bhavishya_2);
        reminderImg = (TextView) findViewById(R.id.reminder_2);
        calenderImg = (TextView) findViewById(R.id.calendar_2);
        panchangImg = (TextView) findViewById(R.id.panchang_2);

        language = preferenceManager.getStringValue("LANGUAGE_TYPE");


    }

    /**
     * Every list is keyed by dbDate in yyyy-MM-dd form, and totalSpan is the number of start times.
     */
    public void getDataFromDb() {

        fromTimeList = dbManager.getFromTimeNew(dbDate);
        toTimeList = dbManager.getToTimeNew(dbDate);
       Log.i(TAG, "From Time in tbMuhoorta_DayView Table = " + fromTimeList.toString());
       Log.i(TAG, "To Time in tbMuhoorta_DayView Table = " + toTimeList.toString());

        totalSpan = fromTimeList.size();
        percentageCodes = dbManager.getPercentageCodes(dbDate);
        endDates = dbManager.getEndDate(dbDate);

        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);
        // The Rahu Kaal choice is stored in the default shared preferences under the key
        // "prefSyncFrequency".
        String addRahuKaal = sharedPrefs.getString("prefSyncFrequency", null);


        // When the preference is unset, as judged by DeviceUtilities.isNull, or equals "With Rahu
        // Kaal", the with-Rahu-Kaal queries run. They also fetch the per-span Rahu Kaal flags.
        if (DeviceUtilities.isNull(addRahuKaal) || (addRahuKaal != null && addRahuKaal.equals("With Rahu Kaal"))) {
            startTime_arr_personal = dbManager.getFromTimeForPersonal_with_RahuKaal(dbDate);
            isRahukaal_arr_personal_with_rahukaal = dbManager.getIsRahukaalForPersonal_with_RahuKaal(dbDate);
            totalSpanPersonal = startTime_arr_personal.size();
            endtime_arr_personal = dbManager.getToTimeforPersonal_with_RahiKaal(dbDate);
            percent_arr_personal = dbManager.getPercentageCodesForPersonal_with_RahuKaal(dbDate);
            enddate_arr_personal = dbManager.getEndDateforPersonal_with_RahuKaal(dbDate);
        }

        // Only the exact text "Without Rahu Kaal" selects the plain personal queries. Any other
        // stored text leaves the personal lists as they were.
        if (addRahuKaal != null && addRahuKaal.equals("Without Rahu Kaal")) {
            startTime_arr_personal = dbManager.getFromTimeForPersonal(dbDate);
            totalSpanPersonal = startTime_arr_personal.size();
            endtime_arr_personal = dbManager.getToTimeforPersonal(dbDate);
            percent_arr_personal = dbManager.getPercentageCodesForPersonal(dbDate);
            enddate_arr_personal = dbManager.getEndDateforPersonal(dbDate);
        }


    }

    public void setDataFromDB() {
    }

    public void setListerners() {
        // Tapping the date text opens a DatePickerDialog directly, not SelectDateFragment. Unlike
        // the fragment, it checks the chosen date against the panchang table.
        dateT.setOnClickListener(new View.OnClickListener() {

            @SuppressWarnings("deprecation")
            @Override
            public void onClick(View v) {

                final Calendar c = Calendar.getInstance();
                // The dialog starts on today. The values are kept in fields, but only this dialog
                // uses them.
                mYear = c.get(Calendar.YEAR);
                mMonth = c.get(Calendar.MONTH);
                mDay = c.get(Calendar.DAY_OF_MONTH);
                DatePickerDialog.OnDateSetListener callBack = new DatePickerDialog.OnDateSetListener() {
                    @Override
                    public void onDateSet(DatePicker view, int year,
                                          int monthOfYear, int dayOfMonth) {
                        // The month is made 1-based and padded before the panchang lookup. For
                        // example, year 2014, monthOfYear 2 and day 5 are checked as "2014-03-05".
                        if (dbManager.isDateAvailableInPanchang(year + "-" + DeviceUtilities.checkTwoDigit("" + (monthOfYear + 1)) + "-" + DeviceUtilities.checkTwoDigit("" + dayOfMonth))) {
                            populateSetDate(year, monthOfYear + 1, dayOfMonth);
                        } else {
                            DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_DATA, myAppContext);
                        }

                    }
                };
                DatePickerDialog dpDialog = new DatePickerDialog(ShubhTimeSpanActivity.this, callBack, mYear, mMonth, mDay);

                dpDialog.show();

            }
        });
        // Opens StartActivity without finishing, so back returns to this screen.
        logo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(getApplicationContext(), StartActivity.class);
                startActivity(launchIntent);
            }
        });

        previous.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The neighbouring date is computed from dbDate. The screen is relaunched only when
                // the muhoorta table has data for it, otherwise it stays on the current date.
                String prevDate = DeviceUtilities.getPreviousDate(dbDate);
               Log.i(TAG, "Previous Date after clicking Back Image = " + prevDate);
                Date date = null;
                try {
                    date = newdf.parse(prevDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                // If the parse above failed, date is null and formatting it throws a
                // NullPointerException.
                if (dbManager.isDateAvailableInMuhoorta(newdf.format(date))) {
                    Intent launchIntent = new Intent(getApplicationContext(), ShubhTimeSpanActivity.class);
                    launchIntent.putExtra("paintaccordingtothisdate", newdf.format(date));
                    launchIntent.putExtra("displaydate", sdf.format(date));
                    launchIntent.putExtra("counter", 1);
                    startActivity(launchIntent);
                    finish();
                } else {
                    DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_DATA, myAppContext);
                }

            }
        });

        next.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Works the same way as previous, using the following day from
                // DeviceUtilities.getNextDate.
                String nextDate = DeviceUtilities.getNextDate(dbDate);
               Log.i(TAG, "Next Date after clicking Next Image = " + nextDate);
                Date date = null;
                try {
                    date = newdf.parse(nextDate);
                } catch (ParseException e) {
                    e.printStackTrace();
                }

                if (dbManager.isDateAvailableInMuhoorta(newdf.format(date))) {
                    Intent launchIntent = new Intent(getApplicationContext(), ShubhTimeSpanActivity.class);
                    launchIntent.putExtra("paintaccordingtothisdate", newdf.format(date));
                    launchIntent.putExtra("displaydate", sdf.format(date));
                    launchIntent.putExtra("counter", 1);
                    startActivity(launchIntent);
                    finish();
                } else {
                    DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_DATA, myAppContext);
                }
            }
        });

        bhavishyaImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(getApplicationContext(), AstroDeductionActivity.class);

                // The target screen gets the displayed text in "dd MMM yyyy" form, not the
                // yyyy-MM-dd key.
                launchIntent.putExtra("shubhTimeDateForBhavishya", dateT.getText().toString().trim());

                // finish only marks this activity to close, so startActivity after it still
                // launches the next screen.
                finish();

                startActivity(launchIntent);
            }
        });

        panchangImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Intent launchIntent = new Intent(getApplicationContext(), PanchangActivity.class);
                finish();
                // PanchangActivity receives the displayed date text under the
                // "dateFromShubhTimeSpan" extra.
                launchIntent.putExtra("dateFromShubhTimeSpan", dateT.getText().toString().trim());
                startActivity(launchIntent);
            }
        });

        calenderImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                try {
                    // EventsActivity gets the date through the static field, not an extra. If
                    // parsing fails, the field keeps its earlier value.
                    dateObjectFromShubhTimeSpanActivity = sdf.parse(dateT.getText().toString());
                } catch (ParseException e) {
                    e.printStackTrace();
                }
                Intent launchIntent = new Intent(getApplicationContext(), EventsActivity.class);
                finish();
                startActivity(launchIntent);
            }
        });
        reminderImg.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // This view opens TithiActivity, passing the displayed date text under the same
                // extra key as the panchang link.
                Intent launchIntent = new Intent(getApplicationContext(), TithiActivity.class);
                finish();
                launchIntent.putExtra("dateFromShubhTimeSpan", dateT.getText().toString().trim());
                startActivity(launchIntent);
            }
        });
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        getMenuInflater().inflate(R.menu.startactivity_menu, menu);
        // For Marathi, the titles are replaced by position, 0 to 4, with fixed Unicode strings.
        // The inflated menu must therefore have at least five items.
        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {

            menu.getItem(0).setTitle("\u092e\u093e\u0939\u093f\u0924\u0940");
            menu.getItem(1).setTitle("\u0938\u0947\u091f\u093f\u0902\u0917");
            menu.getItem(2).setTitle("\u092b\u0940\u0921\u092c\u0945\u0915");
            menu.getItem(3).setTitle("\u0915\u0938\u0947 \u0935\u093e\u092a\u0930\u093e\u0935\u0947?");
            menu.getItem(4).setTitle("\u0906\u092e\u091a\u094d\u092f\u093e \u0935\u093f\u0937\u092f\u0940");
        }
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // The menu ids do not follow their targets' names: menu_search opens FeedbackActivity,
        // menu_bookmark opens AboutUsActivity and menu_save shows the time-span help dialog.
        switch (item.getItemId()) {
            case R.id.menu_search:
                startActivity(new Intent(getApplicationContext(), FeedbackActivity.class));

                return true;
            case R.id.menu_bookmark:
                startActivity(new Intent(getApplicationContext(), AboutUsActivity.class));
                return true;

            case R.id.menu_save:
                AlertDialogManager.showCustomDialog(ShubhTimeSpanActivity.this, getResources().getString(R.string.dialog_message_timespan));


                return true;
            case R.id.menu_info:
                // The user type is read again from preferences on each selection, so a change made
                // since onCreate takes effect here.
                userType = preferenceManager.getStringValue("USER_TYPE");
                if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString()) || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
                    startActivity(new Intent(getApplicationContext(), UserInfoActivity.class));

                }
                if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
                    DeviceUtilities.showToast("Upgrade to avail this facility", myAppContext);
                }

                return true;
            case R.id.menu_share:
                userType = preferenceManager.getStringValue("USER_TYPE");
                if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString()) || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
                    Intent i = new Intent(this, AppSettingActivity.class);
                    // The settings screen is opened for a result under RESULT_SETTINGS.
                    startActivityForResult(i, RESULT_SETTINGS);

                }
                if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
                    DeviceUtilities.showToast("Upgrade to avail this facility", myAppContext);
                }

                return true;
            default:
                // Every other item is also reported as handled.
                return true;
        }

    }

    private void setLanguage() {
        language = preferenceManager.getStringValue("LANGUAGE_TYPE");
        // Matches Marathi ignoring case. Labels for every other language keep their layout text.
        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
            reminderImg.setText("\u0938\u0947\u091f \u0930\u093f\u092e\u093e\u0907\u0902\u0921\u0930");
            calenderImg.setText("\u0907\u0935\u0947\u0902\u091f\u094d\u0938");
            panchangImg.setText("\u092a\u0902\u091a\u093e\u0902\u0917");
            bhavishyaImg.setText("\u092d\u0935\u093f\u0937\u094d\u092f");
        }
    }


    /**
     * Page 0 is ShivalikhitFragment and page 1 is PersonalFragment. Each gets dbDate and the displayed
     * date text as they are when the page is created.
     */
    private class ScreenSlidePagerAdapter extends FragmentStatePagerAdapter {
        public ScreenSlidePagerAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public Fragment getItem(int position) {
            // Position 0 builds a Shivalikhit page. Every other position builds a Personal page;
            // getCount only allows position 1.
            if (position == 0) {
                Bundle bundle = new Bundle();
                bundle.putString(ShivalikhitFragment.KEY_USED_DATE, dbDate);
                bundle.putString(ShivalikhitFragment.KEY_DISPLAYED_DATE, dateT.getText().toString());
                ShivalikhitFragment shivalikhitFragment = new ShivalikhitFragment();

                shivalikhitFragment.setArguments(bundle);
                return shivalikhitFragment;
            } else {
                Bundle bundle = new Bundle();
                bundle.putString(PersonalFragment.KEY_USED_DATE, dbDate);
                bundle.putString(PersonalFragment.KEY_DISPLAYED_DATE, dateT.getText().toString());

                PersonalFragment personalFragment = new PersonalFragment();
                personalFragment.setArguments(bundle);
                return personalFragment;
            }
        }

        @Override
        public int getCount() {

            // FREE users get a single page, so the Personal page can never be created for them. A
            // null or any other user type gets both pages.
            if (userType != null && userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
                return 1;
            } else {
                return 2;
            }
        }
    }


}
