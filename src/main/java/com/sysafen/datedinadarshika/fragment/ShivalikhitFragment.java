/*
 * Shows one day's time spans as "start-end" labels, each with a drawable chosen from its
 * percentage code, and lets the user turn a tapped span into a calendar event with a reminder.
 * onCreateView binds eighteen labels and a parse format. onActivityCreated then loads the start
 * times, end times and percentage codes for the date argument, writes the labels for the span
 * count, attaches tap listeners and starts a refresh Runnable. The Runnable reposts itself every
 * 2000 ms, redrawing labels and disabling those whose span has ended, until onDestroyView removes
 * it. All methods share the span lists and totalSpan by index, so label i, startTimes i, endTimes
 * i and percentage i must describe the same span.
 */
package com.sysafen.datedinadarshika.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentResolver;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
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

public class ShivalikhitFragment extends Fragment {
    /**
     * Tag for the Log calls in the lifecycle methods and in getDataFromDb.
     */
    private static final String TAG = "Shivalikhit Fragment";
    /**
     * Argument key for the date used for the database queries. Its value must have the form
     * yyyy-MM-dd, because the refresh joins it with an HH:mm span time and parses the result with
     * dateTimeFormat.
     */
    public static final String KEY_USED_DATE = "com.sysafen.datedinadarshika.fragment.ShivalikhitFragment.dateToBeUsed";
    /**
     * Argument key for the display date. setReminder splits its value on spaces and reads three
     * words: day, month name and year.
     */
    public static final String KEY_DISPLAYED_DATE = "com.sysafen.datedinadarshika.fragment.ShivalikhitFragment.dateToBeDisplayed";
    /**
     * usedDate and strSelectedDate are filled from the arguments in onCreateView.
     * strDateForReminder is rebuilt on every setReminder call as day-MM-year.
     */
    private String usedDate, strSelectedDate, strDateForReminder = null;

    /**
     * Lists loaded by getDataFromDb for usedDate and indexed by span. startTimes and endTimes hold
     * HH:mm strings that are shown in the labels and parsed by the refresh. percentageCodes hold
     * integer strings that are parsed with Integer.parseInt.
     */
    private List<String> startTimes, endTimes, percentageCodes, endDates;
    /**
     * percentageListView and endDateListView are built in code and are not added to the layout
     * here. The refresh and the click handlers use percentageListView only as an indexed lookup:
     * getItemAtPosition(i) goes through its ArrayAdapter to the list item at i.
     */
    private ListView percentageListView, endDateListView, spareListViewOne, spareListViewTwo;
    private Activity activity;
    private Context mAppContext;
    private ScrollView mainScrollView;
    /**
     * Created in onCreateView and used only by the refresh Runnable, which parses usedDate plus a
     * span time with it.
     */
    private SimpleDateFormat dateTimeFormat;
    /**
     * The eighteen span labels. getTextViewFromIndexForFree maps indices 0 to 17 onto them in this
     * order, with seventeenSpan and eighteenSpan at indices 16 and 17.
     */
    private TextView flipSpanForl2, firstSpanT, secondSpanT, thirdSpanT, forthSpanT, fifthSpanT, sixthSpanT, seventhSpanT, eighthSpanT,
            ninthSpanT, tenthSpanT, eleventhSpanT, twelthSpanT, thirteenthSpanT, forteenthSpanT, fifteenthSpanT, sixteenthSpanT, seventeenSpan, eighteenSpan;
    private DatabaseManager dbManager;
    private SharedPreferenceManager preferenceManager;
    /**
     * Read from SharedPreferenceManager under "USER_TYPE" and "LANGUAGE_TYPE". Only
     * onActivityCreated uses them, to choose the swipe hint.
     */
    private String userType, language;
    /**
     * Number of spans, taken from startTimes.size() in getDataFromDb. It bounds the refresh loop
     * and selects the branch in setDataFromDb.
     */
    private int totalSpan;

    /**
     * Reads both date arguments, inflates the layout and binds every view field. The fragment must
     * be created with an arguments Bundle, since getArguments() is used directly. No data is
     * loaded here; loading waits for onActivityCreated, when the activity is available.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle saveInstanceState) {
        Log.w(TAG, "onCreateView() of Fragment called");
        usedDate = getArguments().getString(KEY_USED_DATE);
        strSelectedDate = getArguments().getString(KEY_DISPLAYED_DATE);

        // attachToRoot is false because the fragment returns the view and the framework adds it to
        // the container itself.
        ViewGroup root = (ViewGroup) inflater.inflate(R.layout.shivalikhit_fragment, container, false);

        // flipSpanForl2 receives the swipe hint in onActivityCreated.
        flipSpanForl2 = (TextView) root.findViewById(R.id.flipspantextforl2);
        mainScrollView = (ScrollView) root.findViewById(R.id.l2);

        firstSpanT = (TextView) root.findViewById(R.id.tvFirstSpan);
        secondSpanT = (TextView) root.findViewById(R.id.tvSecondSpan);
        thirdSpanT = (TextView) root.findViewById(R.id.tvThirdSpan);
        forthSpanT = (TextView) root.findViewById(R.id.tvForthSpan);
        fifthSpanT = (TextView) root.findViewById(R.id.tvFifthSpan);
        sixthSpanT = (TextView) root.findViewById(R.id.tvSixthSpan);
        seventhSpanT = (TextView) root.findViewById(R.id.tvSeventhSpan);
        eighthSpanT = (TextView) root.findViewById(R.id.tvEighthSpan);
        ninthSpanT = (TextView) root.findViewById(R.id.tvNinthSpan);
        tenthSpanT = (TextView) root.findViewById(R.id.tvTenthSpan);
        eleventhSpanT = (TextView) root.findViewById(R.id.tvEleventhSpan);
        twelthSpanT = (TextView) root.findViewById(R.id.tvTwelthSpan);
        thirteenthSpanT = (TextView) root.findViewById(R.id.tvThirteenthSpan);
        forteenthSpanT = (TextView) root.findViewById(R.id.tvForteenthSpan);
        fifteenthSpanT = (TextView) root.findViewById(R.id.tvFifteenthSpan);
        sixteenthSpanT = (TextView) root.findViewById(R.id.tvSixteenthSpan);
        // The seventeenth and eighteenth labels come from the ids tvFifteenthSpanNew and
        // tvSixteenthSpanNew. These are the views reached through indices 16 and 17 everywhere
        // else in the class.
        seventeenSpan = (TextView) root.findViewById(R.id.tvFifteenthSpanNew);
        eighteenSpan = (TextView) root.findViewById(R.id.tvSixteenthSpanNew);

        // Locale.ENGLISH keeps digit and field parsing the same whatever the device locale is. The
        // pattern must match usedDate + " " + time exactly, with a four-digit year, two-digit
        // month and day, and a time such as "06:15".
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);

        return root;
    }

    /**
     * Runs once the host activity exists, so the application context, database and preferences can
     * be fetched. If getActivity() returns null, the whole setup is skipped and no refresh is
     * posted.
     */
    @Override
    public void onActivityCreated(Bundle saveInstanceState) {
        super.onActivityCreated(saveInstanceState);
        Log.w(TAG, "onActivityCreated of Fragment called");
        activity = getActivity();
        if (activity != null) {
            mAppContext = activity.getApplicationContext();
            // Both singletons receive the application context rather than the activity.
            dbManager = DatabaseManager.getInstance(mAppContext);
            preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(mAppContext);
            userType = preferenceManager.getStringValue("USER_TYPE");
            language = preferenceManager.getStringValue("LANGUAGE_TYPE");

            // The hint is set only when a user type is stored and it differs from FREE; a null or
            // FREE type leaves the layout's own text. The English check accepts both the ENGLISH
            // and the English constants. A null language or any other value gets the second text.
            if (userType != null && !userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
                if (language != null && (language.equals(GlobalConstants.LANGUAGE_TYPE.ENGLISH.toString())
                        || language.equals(GlobalConstants.LANGUAGE_TYPE.English.toString()))) {
                    flipSpanForl2.setText("Swipe to view Personal");
                } else {
                    flipSpanForl2.setText("वैयक्तिक दैनंदिन मुहूर्त पाहण्यासाठी स्वाईप करा");
                }
            }

            // The order matters. setDataFromDb and the refresh index into the lists and totalSpan
            // loaded here, and both the click listeners and the refresh read percentageListView,
            // which is also built here.
            getDataFromDb();
            setDataFromDb();
            setListeners();

            /*************************Handler and Runnable Code for refresh the screen page after every 2 seconds **************/
            handler.post(refreshRunnable);
        }
    }

    /**
     * The no-argument Handler constructor binds to the looper of the thread that creates the
     * fragment. The Runnable changes views, so that thread has to be the main thread.
     */
    private Handler handler = new Handler();
    /**
     * Each pass walks spans 0 to totalSpan-1 and compares the current time with usedDate plus that
     * span's start and end. Ended spans get the drawable with the flag false and their label
     * disabled; the others get the flag true. The percentage passed to the drawable helper is
     * rounded to the nearest multiple of 5: "47" gives 47/5f = 9.4, rounded to 9, times 5 = 45,
     * while "48" gives 9.6, rounded to 10, so 50.
     */
    Runnable refreshRunnable = new Runnable() {
        public void run() {
            Date dateNow = new Date();
            String strStartDateTime, strEndDateTime;
            // The loop runs only up to totalSpan, so labels that setDataFromDb blanked or hid past
            // the last span are never touched here.
            for (int i = 0; i < totalSpan; i++) {
                strStartDateTime = usedDate + " " + startTimes.get(i);
                strEndDateTime = usedDate + " " + endTimes.get(i);
                try {
                    // Both comparisons must hold. For a span whose end is later than its start,
                    // this means the current time is past the end, so a span still in progress
                    // takes the else branch. Example: for 06:15-07:45 at 07:00, the time is after
                    // the start but not after the end, so the label keeps the enabled drawable.
                    if (dateNow.after(dateTimeFormat.parse(strStartDateTime)) && dateNow.after(dateTimeFormat.parse(strEndDateTime))) {
                        DeviceUtilities.setCompoundDrawableToTextView(getTextViewFromIndexForFree(i),
                                Math.round(Integer.parseInt(percentageListView.getItemAtPosition(i).toString()) / 5f) * 5, false);
                        // A disabled view does not deliver clicks, so ended spans cannot open the
                        // reminder dialog. The else branch never calls setEnabled, so a label
                        // disabled by one pass stays disabled while this view exists.
                        getTextViewFromIndexForFree(i).setEnabled(false);
                    } else
                        DeviceUtilities.setCompoundDrawableToTextView(getTextViewFromIndexForFree(i),
                                Math.round(Integer.parseInt(percentageListView.getItemAtPosition(i).toString()) / 5f) * 5, true);
                } catch (ParseException e) {
                    // A time that does not fit the pattern skips only that span for this pass. The
                    // loop goes on to the next span, and the Runnable still reposts itself.
                    e.printStackTrace();
                }
            }
            // Reposts itself, so after the first pass the views are recomputed every 2000 ms
            // until onDestroyView removes it.
            handler.postDelayed(this, 2000);
        }
    };

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // onActivityCreated posts the refresh again for a new view, so it stops with this one.
        handler.removeCallbacks(refreshRunnable);
    }

    /**
     * Runs four DatabaseManager queries keyed by usedDate. totalSpan comes from startTimes alone,
     * so endTimes and percentageCodes need at least that many entries for the labels, the refresh
     * and the listeners to line up by index.
     */
    private void getDataFromDb() {
        startTimes = dbManager.getFromTimeNew(usedDate);
        endTimes = dbManager.getToTimeNew(usedDate);
        totalSpan = startTimes.size();
        Log.i(TAG, "From Time in tbMuhoorta_DayView Table = " + startTimes.toString());
        Log.i(TAG, "To Time in tbMuhoorta_DayView Table = " + endTimes.toString());
        percentageCodes = dbManager.getPercentageCodes(usedDate);
        endDates = dbManager.getEndDate(usedDate);
        // The ListViews are built only when percentage codes or end dates exist; if both lists are
        // empty, percentageListView stays null. Each ArrayAdapter wraps its list, so
        // getItemAtPosition(i) returns the string at index i.
        if (!percentageCodes.isEmpty() || !endDates.isEmpty()) {
            percentageListView = new ListView(mAppContext);
            percentageListView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, percentageCodes));
            endDateListView = new ListView(mAppContext);
            endDateListView.setAdapter(new ArrayAdapter(activity, android.R.layout.simple_list_item_1, endDates));
        }
    }

    /**
     * Writes "start-end" into labels 0 to totalSpan-1 through a branch chosen by the exact span
     * count, then hides, blanks or disables the trailing labels. With more than 18 spans no branch
     * matches, and the labels keep their layout text. Example: 16 spans fills sixteen labels and
     * hides the last two.
     */
    private void setDataFromDb() {
        if (!startTimes.isEmpty() || !endTimes.isEmpty()) {
            // The branches key on the exact span count. This one reads indices 0 to 12, so it
            // needs exactly 13 spans; the fourteenth view is blanked and takes no taps, and views
            // fifteen to eighteen are hidden.
            if (totalSpan < 14) {
                fifteenthSpanT.setVisibility(View.GONE);
                sixteenthSpanT.setVisibility(View.GONE);
                seventeenSpan.setVisibility(View.GONE);
                eighteenSpan.setVisibility(View.GONE);
                firstSpanT.setText(startTimes.get(0) + "-" + endTimes.get(0));
                secondSpanT.setText(startTimes.get(1) + "-" + endTimes.get(1));
                thirdSpanT.setText(startTimes.get(2) + "-" + endTimes.get(2));
                forthSpanT.setText(startTimes.get(3) + "-" + endTimes.get(3));
                fifthSpanT.setText(startTimes.get(4) + "-" + endTimes.get(4));
                sixthSpanT.setText(startTimes.get(5) + "-" + endTimes.get(5));
                seventhSpanT.setText(startTimes.get(6) + "-" + endTimes.get(6));
                eighthSpanT.setText(startTimes.get(7) + "-" + endTimes.get(7));
                ninthSpanT.setText(startTimes.get(8) + "-" + endTimes.get(8));
                tenthSpanT.setText(startTimes.get(9) + "-" + endTimes.get(9));
                eleventhSpanT.setText(startTimes.get(10) + "-" + endTimes.get(10));
                twelthSpanT.setText(startTimes.get(11) + "-" + endTimes.get(11));
                thirteenthSpanT.setText(startTimes.get(12) + "-" + endTimes.get(12));
                forteenthSpanT.setText("");
                forteenthSpanT.setEnabled(false);
            } else if (totalSpan < 15) {
                fifteenthSpanT.setVisibility(View.GONE);
                sixteenthSpanT.setVisibility(View.GONE);
                seventeenSpan.setVisibility(View.GONE);
                eighteenSpan.setVisibility(View.GONE);
                firstSpanT.setText(startTimes.get(0) + "-" + endTimes.get(0));
                secondSpanT.setText(startTimes.get(1) + "-" + endTimes.get(1));
                thirdSpanT.setText(startTimes.get(2) + "-" + endTimes.get(2));
                forthSpanT.setText(startTimes.get(3) + "-" + endTimes.get(3));
                fifthSpanT.setText(startTimes.get(4) + "-" + endTimes.get(4));
                sixthSpanT.setText(startTimes.get(5) + "-" + endTimes.get(5));
                seventhSpanT.setText(startTimes.get(6) + "-" + endTimes.get(6));
                eighthSpanT.setText(startTimes.get(7) + "-" + endTimes.get(7));
                ninthSpanT.setText(startTimes.get(8) + "-" + endTimes.get(8));
                tenthSpanT.setText(startTimes.get(9) + "-" + endTimes.get(9));
                eleventhSpanT.setText(startTimes.get(10) + "-" + endTimes.get(10));
                twelthSpanT.setText(startTimes.get(11) + "-" + endTimes.get(11));
                thirteenthSpanT.setText(startTimes.get(12) + "-" + endTimes.get(12));
                forteenthSpanT.setText(startTimes.get(13) + "-" + endTimes.get(13));
            } else if (totalSpan < 16) {
                seventeenSpan.setVisibility(View.GONE);
                eighteenSpan.setVisibility(View.GONE);
                firstSpanT.setText(startTimes.get(0) + "-" + endTimes.get(0));
                secondSpanT.setText(startTimes.get(1) + "-" + endTimes.get(1));
                thirdSpanT.setText(startTimes.get(2) + "-" + endTimes.get(2));
                forthSpanT.setText(startTimes.get(3) + "-" + endTimes.get(3));
                fifthSpanT.setText(startTimes.get(4) + "-" + endTimes.get(4));
                sixthSpanT.setText(startTimes.get(5) + "-" + endTimes.get(5));
                seventhSpanT.setText(startTimes.get(6) + "-" + endTimes.get(6));
                eighthSpanT.setText(startTimes.get(7) + "-" + endTimes.get(7));
                ninthSpanT.setText(startTimes.get(8) + "-" + endTimes.get(8));
                tenthSpanT.setText(startTimes.get(9) + "-" + endTimes.get(9));
                eleventhSpanT.setText(startTimes.get(10) + "-" + endTimes.get(10));
                twelthSpanT.setText(startTimes.get(11) + "-" + endTimes.get(11));
                thirteenthSpanT.setText(startTimes.get(12) + "-" + endTimes.get(12));
                forteenthSpanT.setText(startTimes.get(13) + "-" + endTimes.get(13));
                fifteenthSpanT.setText(startTimes.get(14) + "-" + endTimes.get(14));
                sixteenthSpanT.setText("");
                sixteenthSpanT.setEnabled(false);
            } else if (totalSpan < 17) {
                seventeenSpan.setVisibility(View.GONE);
                eighteenSpan.setVisibility(View.GONE);
                firstSpanT.setText(startTimes.get(0) + "-" + endTimes.get(0));
                secondSpanT.setText(startTimes.get(1) + "-" + endTimes.get(1));
                thirdSpanT.setText(startTimes.get(2) + "-" + endTimes.get(2));
                forthSpanT.setText(startTimes.get(3) + "-" + endTimes.get(3));
                fifthSpanT.setText(startTimes.get(4) + "-" + endTimes.get(4));
                sixthSpanT.setText(startTimes.get(5) + "-" + endTimes.get(5));
                seventhSpanT.setText(startTimes.get(6) + "-" + endTimes.get(6));
                eighthSpanT.setText(startTimes.get(7) + "-" + endTimes.get(7));
                ninthSpanT.setText(startTimes.get(8) + "-" + endTimes.get(8));
                tenthSpanT.setText(startTimes.get(9) + "-" + endTimes.get(9));
                eleventhSpanT.setText(startTimes.get(10) + "-" + endTimes.get(10));
                twelthSpanT.setText(startTimes.get(11) + "-" + endTimes.get(11));
                thirteenthSpanT.setText(startTimes.get(12) + "-" + endTimes.get(12));
                forteenthSpanT.setText(startTimes.get(13) + "-" + endTimes.get(13));
                fifteenthSpanT.setText(startTimes.get(14) + "-" + endTimes.get(14));
                sixteenthSpanT.setText(startTimes.get(15) + "-" + endTimes.get(15));
            } else if (totalSpan < 18) {
                firstSpanT.setText(startTimes.get(0) + "-" + endTimes.get(0));
                secondSpanT.setText(startTimes.get(1) + "-" + endTimes.get(1));
                thirdSpanT.setText(startTimes.get(2) + "-" + endTimes.get(2));
                forthSpanT.setText(startTimes.get(3) + "-" + endTimes.get(3));
                fifthSpanT.setText(startTimes.get(4) + "-" + endTimes.get(4));
                sixthSpanT.setText(startTimes.get(5) + "-" + endTimes.get(5));
                seventhSpanT.setText(startTimes.get(6) + "-" + endTimes.get(6));
                eighthSpanT.setText(startTimes.get(7) + "-" + endTimes.get(7));
                ninthSpanT.setText(startTimes.get(8) + "-" + endTimes.get(8));
                tenthSpanT.setText(startTimes.get(9) + "-" + endTimes.get(9));
                eleventhSpanT.setText(startTimes.get(10) + "-" + endTimes.get(10));
                twelthSpanT.setText(startTimes.get(11) + "-" + endTimes.get(11));
                thirteenthSpanT.setText(startTimes.get(12) + "-" + endTimes.get(12));
                forteenthSpanT.setText(startTimes.get(13) + "-" + endTimes.get(13));
                fifteenthSpanT.setText(startTimes.get(14) + "-" + endTimes.get(14));
                sixteenthSpanT.setText(startTimes.get(15) + "-" + endTimes.get(15));
                seventeenSpan.setText(startTimes.get(16) + "-" + endTimes.get(16));
                eighteenSpan.setText("");
            } else if (totalSpan < 19) {
                if (totalSpan == 18) {
                    firstSpanT.setText(startTimes.get(0) + "-" + endTimes.get(0));
                    secondSpanT.setText(startTimes.get(1) + "-" + endTimes.get(1));
                    thirdSpanT.setText(startTimes.get(2) + "-" + endTimes.get(2));
                    forthSpanT.setText(startTimes.get(3) + "-" + endTimes.get(3));
                    fifthSpanT.setText(startTimes.get(4) + "-" + endTimes.get(4));
                    sixthSpanT.setText(startTimes.get(5) + "-" + endTimes.get(5));
                    seventhSpanT.setText(startTimes.get(6) + "-" + endTimes.get(6));
                    eighthSpanT.setText(startTimes.get(7) + "-" + endTimes.get(7));
                    ninthSpanT.setText(startTimes.get(8) + "-" + endTimes.get(8));
                    tenthSpanT.setText(startTimes.get(9) + "-" + endTimes.get(9));
                    eleventhSpanT.setText(startTimes.get(10) + "-" + endTimes.get(10));
                    twelthSpanT.setText(startTimes.get(11) + "-" + endTimes.get(11));
                    thirteenthSpanT.setText(startTimes.get(12) + "-" + endTimes.get(12));
                    forteenthSpanT.setText(startTimes.get(13) + "-" + endTimes.get(13));
                    fifteenthSpanT.setText(startTimes.get(14) + "-" + endTimes.get(14));
                    sixteenthSpanT.setText(startTimes.get(15) + "-" + endTimes.get(15));
                    seventeenSpan.setText(startTimes.get(16) + "-" + endTimes.get(16));
                    eighteenSpan.setText(startTimes.get(17) + "-" + endTimes.get(17));
                }
            }
        }
    }

    /**
     * Lets the refresh loop address labels by span position. The order of the cases must match the
     * order used in setDataFromDb and setListeners. Indices outside 0 to 17 return null.
     */
    private TextView getTextViewFromIndexForFree(int index) {
        switch (index) {
            case 0:
                return firstSpanT;
            case 1:
                return secondSpanT;
            case 2:
                return thirdSpanT;
            case 3:
                return forthSpanT;
            case 4:
                return fifthSpanT;
            case 5:
                return sixthSpanT;
            case 6:
                return seventhSpanT;
            case 7:
                return eighthSpanT;
            case 8:
                return ninthSpanT;
            case 9:
                return tenthSpanT;
            case 10:
                return eleventhSpanT;
            case 11:
                return twelthSpanT;
            case 12:
                return thirteenthSpanT;
            case 13:
                return forteenthSpanT;
            case 14:
                return fifteenthSpanT;
            case 15:
                return sixteenthSpanT;
            case 16:
                return seventeenSpan;
            case 17:
                return eighteenSpan;
            default:
                return null;
        }
    }

    /**
     * Attaches the same confirm-then-remind flow to seventeen labels, indices 0 to 16;
     * eighteenSpan gets no listener. Each listener parses the percentage at its own index at the
     * moment of the tap, before the dialog is built, and the final int is captured by the Yes
     * handler.
     */
    private void setListeners() {
        firstSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // This value decides the event title in setReminder: 45 or more picks the first
                // title, anything lower the second.
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(0).toString());
                // The dialog is built from the activity on each tap, because AlertDialog needs an
                // activity context to show a window.
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                // Together with setCancelable(false), the back key and taps outside the dialog do
                // not dismiss it, so only Yes or No closes it.
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        // The label itself is passed, and setReminder reads the
                                        // span times back from its text rather than from
                                        // startTimes.
                                        setReminder(firstSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Closes the dialog without creating an event.
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        // Same flow for the second label, with the percentage at index 1.
        secondSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(1).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(secondSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        // Same flow for index 2; each listener's index must equal its label's position in
        // getTextViewFromIndexForFree.
        thirdSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(2).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(thirdSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        forthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(3).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(forthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        fifthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(4).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(fifthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        sixthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(5).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(sixthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        seventhSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(6).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(seventhSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        eighthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(7).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(eighthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        ninthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(8).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(ninthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        tenthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(9).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(tenthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        eleventhSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(10).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(eleventhSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        twelthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(11).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(twelthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        thirteenthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(12).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(thirteenthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        // When there are exactly 13 spans, setDataFromDb blanks and disables this label, so this
        // listener only fires once a fourteenth span exists.
        forteenthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(13).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(forteenthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        // This label is hidden when there are 14 or fewer spans, so it can only be tapped with 15
        // or more.
        fifteenthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(14).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(fifteenthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        // When there are exactly 15 spans, this label is blanked and disabled, so it responds only
        // from 16 spans on.
        sixteenthSpanT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(15).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(sixteenthSpanT, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });

        // The last listener, for index 16. It is reached only with 17 or more spans, since this
        // label is hidden below that.
        seventeenSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                final int intPercent = Integer.parseInt(percentageListView.getItemAtPosition(16).toString());
                AlertDialog.Builder alertDlgMsg = new AlertDialog.Builder(activity);
                alertDlgMsg.setTitle("Confirm Reminder");
                alertDlgMsg.setMessage("Do you want to set reminder?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        setReminder(seventeenSpan, intPercent);
                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        dialog.cancel();
                                    }
                                });
                AlertDialog alert = alertDlgMsg.create();
                alert.show();
            }
        });
    }

    /**
     * Builds a day-MM-year string from strSelectedDate, picks a title from intPercent and reads
     * the hours and minutes from the label text. Below ICE_CREAM_SANDWICH it hands an edit intent
     * to a calendar app. On newer devices it inserts an event row and a 5-minute alert directly.
     * Every Calendar here comes from Calendar.getInstance(), so the times are in the device's
     * default time zone.
     */
    public void setReminder(TextView txtView, int intPercent) {
        Calendar cal;
        ContentResolver cr;
        String timeZonevalue = null, startHour = null, endHour = null, startMinute = null, endMinute = null, title;
        String[] startTimeParts = null, endTimeParts = null;
        long startTimeForOlderVersion, endTimeForOlderVersion, startTimeNewDevices, endTimeNewDevices;

        // strSelectedDate must split into at least three words: date[0] as day, date[1] as a month
        // name for DeviceUtilities, and date[2] as year. With fewer words, indexing throws
        // ArrayIndexOutOfBoundsException.
        String[] date = strSelectedDate.split(" ");
        int monthNumber = DeviceUtilities.getMonthNumberFromMonthName(date[1]);
        // Pads the month to two digits: monthNumber 3 gives "-03-" and 11 gives "-11-". The
        // tokenizer later parses each part with Integer.parseInt, so the padding does not change
        // the month value.
        if (monthNumber <= 9)
            strDateForReminder = date[0] + "-0" + monthNumber + "-" + date[2];
        else
            strDateForReminder = date[0] + "-" + monthNumber + "-" + date[2];
        strDateForReminder.trim();
        cal = Calendar.getInstance();

        // Example: a percentage of 45 selects the first title and 44 the second.
        if (intPercent >= 45)
            title = "Shubh time-span reminder";
        else
            title = "Ashubh time-span reminder";

        if (strDateForReminder != null && !strDateForReminder.isEmpty()) {
            // Tokens are read in the order the string was built: day, then month, then year.
            StringTokenizer tokens = new StringTokenizer(strDateForReminder, "-");
            int day = Integer.parseInt(tokens.nextToken());
            // Calendar months are zero-based, so a parsed month of 3 becomes 2 before it is used
            // in set(year, month, day, hour, minute).
            int month = Integer.parseInt(tokens.nextToken()) - 1;
            int year = Integer.parseInt(tokens.nextToken());
            cal.set(Calendar.DAY_OF_MONTH, month);
            cal.set(Calendar.MONTH, month);
            cal.set(Calendar.YEAR, year);

            // The view text has to be the "start-end" string written by setDataFromDb. For
            // example, "06:15-07:45" splits on '-' and then on ':' into startHour "06",
            // startMinute "15", endHour "07" and endMinute "45". A view whose text was set to
            // "" has no second half to split.
            String strSpanTime = txtView.getText().toString().trim();
            String[] arrCalTime = strSpanTime.split("-");
            startTimeParts = arrCalTime[0].split(":");
            // A label holding "" or a single time has no element 1 after the split, so this line
            // throws ArrayIndexOutOfBoundsException. The label text therefore has to come from a
            // filled branch of setDataFromDb.
            endTimeParts = arrCalTime[1].split(":");
            startHour = startTimeParts[0];
            endHour = endTimeParts[0];
            startMinute = startTimeParts[1];
            endMinute = endTimeParts[1];

            // Devices below ICE_CREAM_SANDWICH get an edit intent that a calendar app fills in and
            // saves. Newer devices write the event and reminder rows through the ContentResolver
            // themselves.
            if (android.os.Build.VERSION.SDK_INT < android.os.Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                cal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(startHour));
                cal.set(Calendar.MINUTE, Integer.parseInt(startMinute));
                cal.set(Calendar.SECOND, 00);

                Calendar startTimeOLD = Calendar.getInstance();
                // set(year, month, day, hour, minute) with the zero-based month, converted to
                // epoch millis in the default zone. Example: label "06:15-07:45" gives 06:15 local
                // time for the start and 07:45 for the end on the same day.
                startTimeOLD.set(year, month, day, Integer.parseInt(startHour), Integer.parseInt(startMinute));
                startTimeForOlderVersion = startTimeOLD.getTimeInMillis();

                Calendar endTimeOLD = Calendar.getInstance();
                endTimeOLD.set(year, month, day, Integer.parseInt(endHour), Integer.parseInt(endMinute));
                endTimeForOlderVersion = endTimeOLD.getTimeInMillis();

                // The event begin, end and title travel as extras. If no installed app handles
                // this intent, startActivity throws ActivityNotFoundException.
                Intent intent = new Intent(Intent.ACTION_EDIT);
                intent.setType("vnd.android.cursor.item/event");
                intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, startTimeForOlderVersion);
                intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, endTimeForOlderVersion);
                intent.putExtra(CalendarContract.Events.TITLE, title);
                startActivity(intent);
            } else {
                // Same conversion as the older branch: start and end on the same day, built from
                // the label's hours and minutes.
                Calendar startTimeNew = Calendar.getInstance();
                startTimeNew.set(year, month, day, Integer.parseInt(startHour), Integer.parseInt(startMinute));
                startTimeNewDevices = startTimeNew.getTimeInMillis();

                Calendar endTimeNew = Calendar.getInstance();
                endTimeNew.set(year, month, day, Integer.parseInt(endHour), Integer.parseInt(endMinute));
                endTimeNewDevices = endTimeNew.getTimeInMillis();
                // An event insert needs DTSTART, DTEND, CALENDAR_ID and EVENT_TIMEZONE, and the
                // puts below supply all four. DESCRIPTION is stored as an empty string.
                final ContentValues event = new ContentValues();

                cr = activity.getContentResolver();

                event.put(CalendarContract.Events.DTSTART, startTimeNewDevices);
                event.put(CalendarContract.Events.DTEND, endTimeNewDevices);
                event.put(CalendarContract.Events.TITLE, title);
                event.put(CalendarContract.Events.DESCRIPTION, "");
                // The calendar row id is read from StartActivity's static field, so it must name
                // an existing calendar before this insert runs.
                event.put(CalendarContract.Events.CALENDAR_ID, StartActivity.longDinadarshikaID);
                // The default zone id is the same zone the Calendar objects used, so the stored
                // millis and the stored zone agree.
                timeZonevalue = TimeZone.getDefault().getID();
                event.put(CalendarContract.Events.EVENT_TIMEZONE, timeZonevalue);

                // The check comes after the values are built but before any write, so on a refusal
                // nothing is inserted. Permissions are granted per app, so checking through the
                // application context gives the same answer as checking through the activity.
                if (ActivityCompat.checkSelfPermission(mAppContext, android.Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
                    // The application context is no Activity, so ask through the host activity and let the user retry
                    ActivityCompat.requestPermissions(activity, new String[]{android.Manifest.permission.WRITE_CALENDAR}, 1);
                    return;
                }

                // The returned Uri ends with the new event's row id, which is parsed to a long so
                // the reminder row can point to that event.
                Uri eventUri = cr.insert(CalendarContract.Events.CONTENT_URI, event);
                long eventID = Long.parseLong(eventUri.getLastPathSegment());

                ContentValues reminderValues = new ContentValues();

                reminderValues.put(CalendarContract.Reminders.EVENT_ID, eventID);
                reminderValues.put(CalendarContract.Reminders.METHOD, CalendarContract.Reminders.METHOD_ALERT);
                // METHOD_ALERT with MINUTES 5 raises an alert five minutes before DTSTART.
                // Example: a 06:15 span alerts at 06:10.
                reminderValues.put(CalendarContract.Reminders.MINUTES, 5);
                cr.insert(CalendarContract.Reminders.CONTENT_URI, reminderValues);

                // Shown only after both inserts have returned, with no exception.
                Toast.makeText(mAppContext, "Done..! ", Toast.LENGTH_LONG).show();
            }
        } else {
            Toast.makeText(mAppContext, "Invalid Date", Toast.LENGTH_LONG).show();
        }
    }
}
