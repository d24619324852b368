/*
 * Draws a home-screen widget that shows a calendar grid plus today's day, date, almanac text and
 * the time segment now in effect, then schedules its own next redraw. Update broadcasts reach
 * onReceive. Its super call runs onUpdate and drawWidget, which build the grid into
 * newRemoteViews. refreshView then draws again, opens the database through createObjects, fills
 * today's text with getData and getColorCode, and pushes the result. The shared fields link these
 * steps, so refreshView must keep this order: drawWidget, createObjects, user type and current
 * date, getData, then getColorCode. A matched segment leads to setAlarmForNextSegment, which sends
 * the same update broadcast back to this provider.
 */
package com.sysafen.datedinadarshika;

import android.app.AlarmManager;
import android.app.PendingIntent;
import android.appwidget.AppWidgetManager;
import android.appwidget.AppWidgetProvider;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Resources;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.ListView;
import android.widget.RemoteViews;

import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.model.GlobalConstants;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class DateWidgetProvider extends AppWidgetProvider {


    private DatabaseManager dbManager;
    private SharedPreferenceManager preferenceManager;
    private Context context;
    /**
     * Created fresh by each drawWidget call and then filled further by getData and refreshView;
     * whatever it holds when updateAppWidget runs is what the widget shows.
     */
    private RemoteViews newRemoteViews;
    /**
     * Holds the ids of the current update; setAlarmForNextSegment puts them into the alarm
     * broadcast so the same widgets are refreshed later.
     */
    private int[] allWidgetIds;

    /**
     * Keys in the default shared preferences for the month (Calendar's zero-based value) and year
     * of the full grid; when a key is absent, the current month or year is used.
     */
    private static final String PREF_MONTH = "month";
    private static final String PREF_YEAR = "year";

    ListView infolist, fromTimeList, toTimeList, colorCodesList, endDateList;
    int color[];

    List<String> arr5, endDate_personal_array, Percentage_personal_array, startTime_Prsonal_array, EndTime_Prsonal_array,
            information, fromTimeArray, toTimeArray, colorCodesArray, endDateArray;

    int totalSpan, bgcolor;

    String userid;
    private String userType;
    String alarmDate, fromtime, to, from, displaydate, current;

    String maasa, tithi, tithianta, shastra="", diwas;
    /**
     * Created in createObjects, which refreshView calls before any formatting or parsing.
     */
    private SimpleDateFormat dateFormat, dateTimeFormat, databaseDateFormat, dayFormat;

    @Override
    public void onUpdate(Context context, AppWidgetManager appWidgetManager, int[] appWidgetIds) {
        Log.i("Widget Provider", "in onUpdate of widget = " + appWidgetIds.length);
        // Kept in a field because getData, createObjects and setAlarmForNextSegment take no
        // context argument.
        this.context = context;


        ComponentName name = new ComponentName(context, DateWidgetProvider.class);
        allWidgetIds = appWidgetManager.getAppWidgetIds(name);
        Log.i("Widget Provider", "in onUpdate of widget new = " + appWidgetManager.getAppWidgetIds(name));
        // The ids passed in replace the lookup above, so allWidgetIds holds only the widgets in
        // this update.
        allWidgetIds = appWidgetIds;
        // Only the calendar grid is drawn here; today's details are added by refreshView from
        // onReceive.
        for (int widgetId : appWidgetIds) {
            drawWidget(context, widgetId);
        }

        super.onUpdate(context, appWidgetManager, appWidgetIds);

    }
    /*
     * Method 'onDisabled' is called when the last widget is disabled
     */
    @Override
    public void onDisabled(Context context) {

        super.onDisabled(context);
    }
    public void onDeleted(Context context, int[] appWidgetIds) {

        super.onDeleted(context, appWidgetIds);

    }

    public void onEnabled(Context context) {
        super.onEnabled(context);
    }


    @Override
    public void onReceive(Context context, Intent intent) {
        // For an update broadcast that carries ids, the super call already runs onUpdate, so each
        // grid is drawn before refreshView redraws it with today's details.
        super.onReceive(context, intent);
        Log.d("OnReceive", "OnReceive called");

        String action = intent.getAction();

        Log.d("Action", "OnReceive:Action: " + action);
        if (AppWidgetManager.ACTION_APPWIDGET_UPDATE.equals(action)) {
            // The loop reads this array directly, so update broadcasts must carry the ids extra,
            // as the alarm from setAlarmForNextSegment does.
            allWidgetIds = intent.getIntArrayExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS);

            // now do anything necessary with the widgetIds, like update them

            for(int widgetId:allWidgetIds) {
                refreshView(widgetId);
            }
        }
    }


    /**
     * Loads the rows for the date in current into parallel lists, where index i of the from-time,
     * to-time, color-code and end-date lists describes the same segment. It then reads the almanac
     * text by fixed position. It needs context, dbManager, current, userType and newRemoteViews
     * set first, which refreshView does.
     */
    private void getData() {

        fromTimeArray = dbManager.getFromTime(current);
        toTimeArray = dbManager.getToTime(current);
        colorCodesArray = dbManager.getPercentageCodes(current);
        endDateArray = dbManager.getEndDate(current);
        information = dbManager.getFullInfo(current);


        // Each list is wrapped in a ListView only so that later code can read entries by position;
        // these views are not added to the widget.
        fromTimeList = new ListView(context);
        ArrayAdapter fromTimeAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, fromTimeArray);
        fromTimeList.setAdapter(fromTimeAdapter);


        toTimeList = new ListView(context);
        ArrayAdapter toTimeAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, toTimeArray);
        toTimeList.setAdapter(toTimeAdapter);


        colorCodesList = new ListView(context);
        ArrayAdapter colorCodesAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, colorCodesArray);
        colorCodesList.setAdapter(colorCodesAdapter);

        endDateList = new ListView(context);
        ArrayAdapter endDateAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, endDateArray);
        endDateList.setAdapter(endDateAdapter);

        infolist = new ListView(context);
        ArrayAdapter infoAdapter = new ArrayAdapter(context, android.R.layout.simple_list_item_1, information);
        infolist.setAdapter(infoAdapter);


        // Positions 2, 4 and 5 fill maasa, tithi and tithianta; the info list needs at least 15
        // entries, because position 14 is read below.
        maasa = infolist.getItemAtPosition(2).toString();
        tithi = infolist.getItemAtPosition(4).toString();
        tithianta = infolist.getItemAtPosition(5).toString();

        // A null entry at position 13 makes shastra empty instead of ending the refresh.
        try {
            shastra = infolist.getItemAtPosition(13).toString();
        } catch (NullPointerException e){
            shastra = "";
        }

        // FREE users with no shastra see an upgrade prompt. PAID, ABHYAGAT and AJEEVAN users see
        // maasa and tithi instead. Any other user type leaves these views as the layout has them.
        if(userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
            if (shastra == null || shastra.isEmpty()) {
                newRemoteViews.setTextViewText(R.id.shaastraTextView, "For personalized data, please upgrade.");
            } else {
                newRemoteViews.setTextViewText(R.id.shaastraTextView, shastra);
            }
        } else if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString()) || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
            if(shastra == null || shastra.isEmpty()) {
                newRemoteViews.setViewVisibility(R.id.maasaTextView, View.VISIBLE);
                newRemoteViews.setViewVisibility(R.id.tithiTextView, View.VISIBLE);
                newRemoteViews.setTextViewText(R.id.maasaTextView, maasa);
                newRemoteViews.setTextViewText(R.id.tithiTextView, tithi + " " + tithianta);
                newRemoteViews.setTextViewText(R.id.shaastraTextView, "");
            } else {
                newRemoteViews.setTextViewText(R.id.shaastraTextView, shastra);
            }
        }



        diwas = infolist.getItemAtPosition(14).toString();
    }



    /**
     * Turns each segment's color-code string into an int through the database, so color[i] matches
     * row i of fromTimeList; it assumes at most 18 segments, the array's fixed size.
     */
    private void getColorCode() {

        color = new int[18];

        for (int i = 0; i < fromTimeList.getCount(); i++) {
            color[i] = dbManager.getColorCode(colorCodesList.getItemAtPosition(i).toString());

        }

    }



    /**
     * Opens the database and creates the formatters; refreshView calls this on every refresh,
     * before any database or format use.
     */
    private void createObjects(){
        dbManager = DatabaseManager.getInstance(context);
        dbManager.openDataBase();
        preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(context);
        // Segment bounds in refreshView are built as date, a space, then time, so they must match
        // this pattern to parse.
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        databaseDateFormat = new SimpleDateFormat(GlobalConstants.DATABASE_DATE_FORMAT, Locale.ENGLISH);
        dayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
    }



    /**
     * Schedules the next update broadcast for the date in current and the time in fromtime, both
     * set by refreshView just before. For example, fromtime "14:30" gives 14:30:00.000. The month
     * token of current is one-based, so 3 becomes Calendar month 2.
     */
    private void setAlarmForNextSegment() {
        //Set next alarm from start time

        Intent alarmIntent = new Intent(context, DateWidgetProvider.class);
        alarmIntent.setAction(AppWidgetManager.ACTION_APPWIDGET_UPDATE);
        alarmIntent.putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, allWidgetIds);

        Calendar alarmCal = Calendar.getInstance();
        StringTokenizer starttokens = new StringTokenizer(fromtime, ":");
        alarmCal.set(Calendar.HOUR_OF_DAY, Integer.parseInt(starttokens.nextToken()));
        alarmCal.set(Calendar.MINUTE, Integer.parseInt(starttokens.nextToken()));
        alarmCal.set(Calendar.SECOND, 0);
        alarmCal.set(Calendar.MILLISECOND, 0);

        // current is split on '-' and read as year, month and day in that order, which is the
        // shape the segment loop also builds its bounds from.
        StringTokenizer stk = new StringTokenizer(current, "-");
        alarmCal.set(Calendar.YEAR, Integer.parseInt(stk.nextToken()));
        alarmCal.set(Calendar.MONTH, (Integer.parseInt(stk.nextToken()) -1));
        alarmCal.set(Calendar.DATE, Integer.parseInt(stk.nextToken()));

        // A fixed request code 0 with FLAG_CANCEL_CURRENT replaces any earlier alarm intent, so
        // only one pending refresh exists at a time.
        PendingIntent pendingIntent = PendingIntent.getBroadcast(context, 0, alarmIntent, PendingIntent.FLAG_CANCEL_CURRENT);

        AlarmManager alarmManager = (AlarmManager) context.getSystemService(Context.ALARM_SERVICE);
        // RTC does not wake the device; if the time passes while the device sleeps, the broadcast
        // comes at the next wake-up.
        alarmManager.set(AlarmManager.RTC, alarmCal.getTimeInMillis(), pendingIntent);
    }


    /**
     * Redraws one widget with the grid and today's details, then finds the segment now in effect
     * to set the time line and its color and to arm the next alarm.
     */
    private void refreshView(int widgetId) {

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        // Each updateAppWidget replaces the whole widget, so today's details go on top of the
        // grid and tap that drawWidget has just put into newRemoteViews.
        drawWidget(context, widgetId);

        createObjects();
        userType = preferenceManager.getStringValue("USER_TYPE");

        // One instant drives the date key, the day and date labels, and the segment test, so they
        // all agree.
        Date dateNow = new Date();
        current = databaseDateFormat.format(dateNow);

        getData();

        String day = dayFormat.format(dateNow);
        newRemoteViews.setTextViewText(R.id.tv_day, day);

        // With dd-MMM-yyyy and Locale.ENGLISH, index 0 is the day digits and index 1 is the
        // three-letter English month.
        String[] display = dateFormat.format(dateNow).split("-");
        newRemoteViews.setTextViewText(R.id.tv_date, display[0]);
        newRemoteViews.setTextViewText(R.id.tv_month, display[1]);

        // Must follow getData, which fills the lists this reads.
        getColorCode();
        newRemoteViews.setTextViewText(R.id.tv_favorable, dbManager.getDiwasa(current));

        // For these user types the personal value replaces the database text; if it throws
        // NumberFormatException, the getDiwasa text set above stays.
        if(userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString()) || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())){


            String date = databaseDateFormat.format(new Date());
            PersonalShubha personalShubha = new PersonalShubha(context, date);
            try {
                diwas = personalShubha.getPersonalShubha();
                newRemoteViews.setTextViewText(R.id.tv_favorable, diwas);
            } catch (NumberFormatException e){
                e.printStackTrace();
            }
        }

        // Each segment starts on today's date at its from-time and ends on its own end date, so it
        // may run past midnight. Example: with from-times 06:00 and 09:00 and the time now 07:15,
        // row 0 matches and the alarm is set for 09:00 today. For the last row, the alarm uses
        // that row's end date and to-time. Both bounds are strict, so if no row matches, nothing
        // is colored and no alarm is set.
        for (int i = 0; i < fromTimeList.getCount(); i++) {

            from = current + " " + fromTimeList.getItemAtPosition(i).toString();

            to = endDateList.getItemAtPosition(i).toString() + " " + toTimeList.getItemAtPosition(i).toString();

            try {
                if (dateNow.after(dateTimeFormat.parse(from)) && dateNow.before(dateTimeFormat.parse(to))) {

                    newRemoteViews.setTextViewText(R.id.timeTextView, "(Shivalikhit " + fromTimeList.getItemAtPosition(i).toString() + " to " + toTimeList.getItemAtPosition(i).toString());
                    newRemoteViews.setInt(R.id.tv_time_color_indicator, "setBackgroundColor", color[i] - 1426063360);

                    if (i == fromTimeList.getCount() - 1) {
                        // This change to current only feeds the alarm; after the break, current is
                        // not read again in this call.
                        current = endDateList.getItemAtPosition(i).toString();
                        fromtime = toTimeList.getItemAtPosition(i).toString();
                    } else {
                        fromtime = fromTimeList.getItemAtPosition(i + 1).toString();
                    }

                    setAlarmForNextSegment();

                    break;
                }

            } catch (ParseException e) {
                // A row whose strings fail to parse is skipped, and the search goes on with the
                // next row.
                e.printStackTrace();
            }

        }

        // Pushes the view that drawWidget built, together with everything set above.
        appWidgetManager.updateAppWidget(widgetId, newRemoteViews);


    }

    @Override
    public void onAppWidgetOptionsChanged(Context context,
                                          AppWidgetManager appWidgetManager, int appWidgetId, Bundle newOptions) {

        // Have the format redrawn for the new sizing options.

        super.onAppWidgetOptionsChanged(context, appWidgetManager, appWidgetId, newOptions);
        // Only the grid is redrawn here, so today's details from refreshView are not part of this
        // update.
        drawWidget(context, appWidgetId);
    }

    /**
     * Builds a new newRemoteViews with a tap target and a calendar grid sized from the widget's
     * minimum height, then pushes it. Short widgets show one or two weeks starting with today's
     * week. Taller widgets show six weeks of the month kept in preferences.
     */
    private void drawWidget(Context context, int appWidgetId) {

        int rowsNumber, longestLabelWidthDP;
        boolean miniViewMode;

        AppWidgetManager appWidgetManager = AppWidgetManager.getInstance(context);
        Resources resources = context.getResources();
        Bundle options = appWidgetManager.getAppWidgetOptions(appWidgetId);
        if (options != null) {

            int width = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH);
            int height = options.getInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT);

            longestLabelWidthDP = resources.getInteger(R.integer.max_width_short_month_label_dp);
            // A height at or below the mini limit gives 1 row if it is also at or below the
            // one-row limit, and 2 rows otherwise; a taller widget, or missing options, gives 6
            // rows.
            miniViewMode = (height <= resources.getInteger(R.integer.max_height_mini_view_dp));

            if (miniViewMode) {
                rowsNumber = (height <= resources.getInteger(R.integer.max_height_mini_view_1_row_dp) ? 1 : 2);

            } else {
                rowsNumber = 6;
            }

        } else {
            rowsNumber = 6;
            miniViewMode = false;

        }

        SharedPreferences prefs = PreferenceManager.getDefaultSharedPreferences(context);

        // What to display
        int month;
        RemoteViews views = newRemoteViews = new RemoteViews(context.getPackageName(), R.layout.widget_layout);
        // Request code 1 with FLAG_UPDATE_CURRENT keeps the one PendingIntent that every widget
        // holds, so all widgets open StartActivity.
        views.setOnClickPendingIntent(R.id.layout, PendingIntent.getActivity(context, 1, new Intent(context, StartActivity.class), PendingIntent.FLAG_UPDATE_CURRENT));

        // Get current day information
        Calendar calendar = Calendar.getInstance();
        int currentDay = calendar.get(Calendar.DAY_OF_YEAR);
        int currentYear = calendar.get(Calendar.YEAR);

        if (!miniViewMode) {
            month = prefs.getInt(PREF_MONTH, calendar.get(Calendar.MONTH));
            int year = prefs.getInt(PREF_YEAR, calendar.get(Calendar.YEAR));

            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.set(Calendar.MONTH, month);
            calendar.set(Calendar.YEAR, year);
        } else {
            month = calendar.get(Calendar.MONTH);
        }

        // Steps back to the Sunday on or before the first cell. DAY_OF_WEEK runs from 1 for Sunday
        // to 7, so if the 1st is a Wednesday (4) the grid starts 3 days earlier. The mini view
        // does the same starting from today.
        if (!miniViewMode) {
            calendar.set(Calendar.DAY_OF_MONTH, 1);
            calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        } else {

            calendar.add(Calendar.DAY_OF_MONTH, 1 - calendar.get(Calendar.DAY_OF_WEEK));
        }

        // Clears the container's children when the views are applied, so the rows below go into an
        // empty grid.
        views.removeAllViews(R.id.calendar);

        // Header row with weekday names
        RemoteViews row = new RemoteViews(context.getPackageName(), R.layout.row_header);
        // Short weekday names are indexed 1 to 7 starting with Sunday, matching the Sunday-first
        // columns; index 0 is not used.
        String[] weekdayNames = DateFormatSymbols.getInstance().getShortWeekdays();

        for (int i = 1; i <= 7; i++) {
            RemoteViews day = new RemoteViews(context.getPackageName(), R.layout.cell_header);
            day.setTextViewText(android.R.id.text1, weekdayNames[i]);
            day.setTextColor(android.R.id.text1, context.getResources().getColor(R.color.white));
            row.addView(R.id.row_container, day);
        }
        views.addView(R.id.calendar, row);

        for (int i = 0; i < rowsNumber; i++) {

            // Fill in columns with day of month numbers
            row = new RemoteViews(context.getPackageName(), R.layout.row_week);
            for (int j = 0; j < 7; j++) {

                // Cells outside the shown month get the plain layout; in the mini view month is
                // today's month, so days of a neighboring month in the same week are plain too.
                boolean isThisMonth = calendar.get(Calendar.MONTH) == month;

                // The year and DAY_OF_YEAR together fix a single date; isThisMonth already covers
                // the month check.
                boolean isToday = !isThisMonth ? false : calendar.get(Calendar.YEAR) == currentYear
                        && calendar.get(Calendar.MONTH) == month
                        && calendar.get(Calendar.DAY_OF_YEAR) == currentDay;

                int layoutId;
                if (isToday) {
                    layoutId = R.layout.cell_today;
                } else {
                    if (isThisMonth) {
                        layoutId = R.layout.cell_day_this_month;
                        // Column 0 is always a Sunday, because the grid starts on a Sunday and
                        // moves one day per cell.
                        if (j == 0){
                            layoutId = R.layout.cell_sunday;
                        }
                    } else {

                        layoutId = R.layout.cell_day;
                    }
                }

                RemoteViews day = new RemoteViews(context.getPackageName(), layoutId);

                day.setTextViewText(android.R.id.text1, Integer.toString(calendar.get(Calendar.DAY_OF_MONTH)));

                row.addView(R.id.row_container, day);

                // Adding one day per cell carries the calendar across month and year ends.
                calendar.add(Calendar.DAY_OF_MONTH, 1);
                        }
            views.addView(R.id.calendar, row);

        }

        appWidgetManager.updateAppWidget(appWidgetId, views);

    }

}
