/*
 * Shows a month calendar grid and a detail panel for a single day, filled from time-slot rows that
 * DatabaseManager returns for a date. onCreate builds the views and date formats and wires the
 * listeners. It then fills the panel for today through refreshView and draws the grid through
 * drawView. The shown month and year live in the default SharedPreferences. The previous/next
 * buttons, the date picker, the refresh menu item and the back key write or clear them, then
 * redraw. Tapping a day that has data redraws the grid with that day highlighted and refreshes the
 * panel. getData fills the lists that refreshView and getColorCode read, so it runs first.
 */
package com.sysafen.datedinadarshika.view;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Build;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.text.format.DateFormat;
import android.view.Gravity;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.DatePicker;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.LinearLayout.LayoutParams;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.datedinadarshika.PersonalShubha;
import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.StartActivity;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;

import java.text.DateFormatSymbols;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.StringTokenizer;

public class CalendarActivity extends Activity implements
        DatePickerDialog.OnDateSetListener {

    /**
     * Keys in the default SharedPreferences for the shown month and year; the month is stored
     * 0-based, as Calendar uses it. When both are absent, every reader falls back to the current
     * month.
     */
    private static final String PREF_MONTH = "month";
    private static final String PREF_YEAR = "year";
    int totalSpan;
    String from, to;
    int bgcolor;
    String alarmDate;
    String current;
    /**
     * Per-date lists from DatabaseManager, filled by getData; fromTimeArray, toTimeArray,
     * colorCodesArray and endDateArray are read by matching index, one entry per time slot.
     */
    List<String> information, fromTimeArray, toTimeArray, colorCodesArray,
            startTime_Prsonal_array, EndTime_Prsonal_array, Percentage_personal_array,
            endDateArray, endDate_personal_array, arr5;
    private SimpleDateFormat dateTimeFormat, dateFormat, databaseDateFormat;
    private SimpleDateFormat dayFormat;
    private TextView txtPlace, txtDate, txtDay;
    /**
     * These ListViews are never added to a layout; they only wrap the lists through ArrayAdapters
     * so entries can be read by position.
     */
    ListView fromTimeList, toTimeList, colorCodesList, endDateList, infolist;
    private TextView txtMaasa, txtTithi, txtName;
    private ImageView imgNextButton, imgPreviousButton, logo;
    private TextView btnMonthLabel;
    private LinearLayout lnrRowHeader, lnrCalendar;
    private TextView txtDayOfMonth, txtMonth, txtFavorableDay, txtMiddle, txtBhavishya,
            txtEvents, txtReminders, txtTimeSpan, txtColorIndicator,
            txtTimeRange, txtShaastra;
    String maasa, tithi, fromtime, diwas, shastra = "", tithianta;
    /**
     * One color per time slot, at the same index as fromTimeList, filled by getColorCode.
     */
    int[] color;
    String date_selected, displaydate;
    private Context context;
    private DatabaseManager dbManager;
    private SharedPreferenceManager preferenceManager;
    String userid;
    private String userType;
    private String dateNo;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_calendar);
        // The application context is used for preferences, the database and every view built in
        // code, so it must be set before createObjects runs.
        context = getApplicationContext();
        createObjects();
        Date curDate = new Date();
        // current must be set before setTitle, which looks up the place for this date.
        current = databaseDateFormat.format(curDate);
        setListeners();
        setTitle();
        this.refreshView(current, curDate);
        // -1 never equals a day of month, so the first draw highlights no selected day, only
        // today.
        drawView(-1);
    }

    private void setListeners() {
        // Each navigation listener finishes this activity before starting the target, so going
        // back from there does not return to this screen.
        txtBhavishya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, AstroDeductionActivity.class);
                CalendarActivity.this.finish();
                startActivity(i);
            }
        });

        txtTimeSpan.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, ShubhTimeSpanActivity.class);
                CalendarActivity.this.finish();
                startActivity(i);
            }
        });

        txtReminders.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The Tithi screen is opened only on API 14 or higher; older devices get a toast
                // instead.
                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
                    Intent i = new Intent(context, TithiActivity.class);
                    CalendarActivity.this.finish();
                    startActivity(i);
                } else {
                    Toast.makeText(context, "Available on Android 4.0 and above",
                            Toast.LENGTH_LONG).show();
                }
            }
        });

        txtEvents.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent i = new Intent(context, EventsActivity.class);
                CalendarActivity.this.finish();
                startActivity(i);
            }
        });

        imgPreviousButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Day 1 is set before month and year so a long current day cannot spill into the
                // next month. Example: stored month 0 and year 2025 become month 11 of 2024 after
                // adding -1, and both values are written back before the redraw.
                SharedPreferences preference = PreferenceManager
                        .getDefaultSharedPreferences(context);
                Calendar cal = Calendar.getInstance();
                int currentMonth = preference.getInt(PREF_MONTH, cal.get(Calendar.MONTH));
                int currentYear = preference.getInt(PREF_YEAR, cal.get(Calendar.YEAR));
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, currentMonth);
                cal.set(Calendar.YEAR, currentYear);
                cal.add(Calendar.MONTH, -1);
                preference.edit().putInt(PREF_MONTH, cal.get(Calendar.MONTH))
                        .putInt(PREF_YEAR, cal.get(Calendar.YEAR)).apply();
                drawView(-1);
            }
        });
        imgNextButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // Mirror of the previous button: stored month 11 of 2024 plus one month becomes
                // month 0 of 2025, because Calendar carries the year.
                SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
                Calendar cal = Calendar.getInstance();
                int currentMonth = preference.getInt(PREF_MONTH, cal.get(Calendar.MONTH));
                int currentYear = preference.getInt(PREF_YEAR, cal.get(Calendar.YEAR));
                cal.set(Calendar.DAY_OF_MONTH, 1);
                cal.set(Calendar.MONTH, currentMonth);
                cal.set(Calendar.YEAR, currentYear);
                cal.add(Calendar.MONTH, 1);
                preference.edit().putInt(PREF_MONTH, cal.get(Calendar.MONTH))
                        .putInt(PREF_YEAR, cal.get(Calendar.YEAR)).apply();
                drawView(-1);
            }
        });
        btnMonthLabel.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showMonthPicker();

            }
        });
        logo.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Unlike the other navigation targets, StartActivity is started without finishing
                // this activity.
                Intent in = new Intent(getApplicationContext(), StartActivity.class);
                startActivity(in);
            }
        });
    }

    private void showMonthPicker() {
        Calendar c = Calendar.getInstance();

        // The label drawView wrote with the "MMM yyyy" pattern is re-expressed in the "M yyyy"
        // pattern, so the month can be read back as a number.
        String monthYearText = DeviceUtilities.convertDateFormat("MMM yyyy", "M yyyy",
                btnMonthLabel.getText().toString().trim());


        // This formatter uses the default locale and only handles digits here.
        SimpleDateFormat format = new SimpleDateFormat("M yyyy");
        try {
            Date date = format.parse(monthYearText);
            String outputString = format.format(date);

            StringTokenizer sToken = new StringTokenizer(outputString, " ");
            // The month token is 1-based, so 1 is taken off for Calendar: "3 2025" gives month 2,
            // year 2025.
            int month = Integer.parseInt(sToken.nextToken()) - 1;
            int year = Integer.parseInt(sToken.nextToken());

            // Day 1 is set first so a shorter month cannot roll over; the picker opens on the
            // shown month's first day.
            c.set(Calendar.DAY_OF_MONTH, 1);
            c.set(Calendar.YEAR, year);
            c.set(Calendar.MONTH, month);
            int yy = c.get(Calendar.YEAR);
            int m = c.get(Calendar.MONTH);
            int d = c.get(Calendar.DAY_OF_MONTH);

            // This activity is the listener, so the choice arrives in onDateSet.
            DatePickerDialog dialog = new DatePickerDialog(this, this, yy, m, d);
            dialog.show();
        } catch (ParseException e1) {
            // If parsing fails, no dialog is shown.
            e1.printStackTrace();
        }
    }

    /**
     * @param currentDateString this is the date that is supposed to shown on a single date page
     * @param currentDate       this is the date object of the {@code currentDateString}
     */
    private void refreshView(String currentDateString, Date currentDate) {
        // userType is read again on every refresh and compared with equals below, so it is
        // expected to be set.
        userType = this.preferenceManager.getStringValue("USER_TYPE");
        // getData refills the lists; when it finds no slots for the date, the panel keeps its
        // previous contents.
        this.getData(currentDateString);
        if (fromTimeArray.size() > 0) {
            String dayName = dayFormat.format(currentDate);
            txtDay.setText(dayName);
            // dateFormat gives, for example, "05-Mar-2025", so index 0 is the day number and index
            // 1 the month abbreviation.
            String[] dateArray = dateFormat.format(currentDate).split("-");
            txtDate.setText(dateArray[0]);
            txtMonth.setText(dateArray[1]);
            this.getColorCode();
            // The database text is the default; for paid, abhyagat and ajeevan users it is
            // replaced by the PersonalShubha result. A NumberFormatException from that call leaves
            // the database text in place.
            this.txtFavorableDay.setText(this.dbManager.getDiwasa(currentDateString));
            if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
                    || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
                String days = databaseDateFormat.format(currentDate);
                PersonalShubha pShubha = new PersonalShubha(this.context, days);
                try {

                    diwas = pShubha.getPersonalShubha();
                    txtFavorableDay.setText(diwas);
                } catch (NumberFormatException e) {
                    e.printStackTrace();
                }
            }

            // Finds the slot whose interval holds currentDate. The start is this date plus the
            // from-time; the end is the slot's end date plus its to-time, both parsed as
            // "yyyy-MM-dd HH:mm". Example: from "06:10", end "2025-03-05 07:45", and currentDate
            // 2025-03-05 06:30 matches. The checks are strict, so an instant equal to either bound
            // does not match.
            int count = fromTimeList.getCount();

            for (int i = 0; i < count; i++) {
                this.from = currentDateString + " "
                        + fromTimeList.getItemAtPosition(i).toString();
                this.to = endDateList.getItemAtPosition(i).toString() + " "
                        + toTimeList.getItemAtPosition(i).toString();
                try {
                    // For a tapped day, currentDate carries the present clock time, so the slot
                    // chosen is the one that covers the present time on that day.
                    if (currentDate.after(dateTimeFormat.parse(from))
                            && currentDate.before(dateTimeFormat.parse(to))) {
                        txtTimeRange.setText("(Shivalikhit "
                                + fromTimeList.getItemAtPosition(i).toString() + " to "
                                + toTimeList.getItemAtPosition(i).toString());
                        txtColorIndicator.setBackgroundColor(color[i] - 1426063360);
                        // fromtime takes the next slot's start, or the last slot's end time when
                        // the match is the final slot; break keeps the first match.
                        if (i != count - 1) {
                            fromtime = fromTimeList.getItemAtPosition(i + 1).toString();
                        } else {
                            currentDateString = endDateList.getItemAtPosition(i).toString();
                            fromtime = toTimeList.getItemAtPosition(i).toString();
                        }
                        break;
                    }
                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }
    }


    /**
     * Gets the color code.
     */
    private void getColorCode() {
        // Maps each slot's percentage code to a color through the database. fromTimeList and
        // colorCodesList must come from the same getData call so their indexes line up.
        int i, count = 18;
        color = new int[count];
        for (i = 0; i < fromTimeList.getCount(); i++) {
            color[i] = this.dbManager.getColorCode(colorCodesList.getItemAtPosition(i)
                    .toString());
        }
    }

    private void createObjects() {
        // The database is opened here once and used for the whole life of this activity.
        dbManager = DatabaseManager.getInstance(this.context);
        dbManager.openDataBase();
        preferenceManager = SharedPreferenceManager
                .getPreferenceManagerInstance(this.context);
        // These formats use a fixed English locale, so month and day names do not follow the
        // device language; databaseDateFormat is the key format for every database lookup.
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.ENGLISH);
        databaseDateFormat = new SimpleDateFormat(GlobalConstants.DATABASE_DATE_FORMAT, Locale.ENGLISH);
        dayFormat = new SimpleDateFormat("EEE", Locale.ENGLISH);
        btnMonthLabel = (TextView) findViewById(R.id.month_label);
        imgNextButton = (ImageView) findViewById(R.id.next_month_button);
        imgPreviousButton = (ImageView) findViewById(R.id.prev_month_button);
        logo = (ImageView) findViewById(R.id.dateLogo);
        lnrCalendar = (LinearLayout) findViewById(R.id.lnrCalendar);
        lnrRowHeader = (LinearLayout) findViewById(R.id.lnr_row_container);
        txtShaastra = (TextView) findViewById(R.id.shaastraTextView);
        txtMaasa = (TextView) findViewById(R.id.maasaTextView);
        txtTithi = (TextView) findViewById(R.id.tithiTextView);
        txtTimeRange = (TextView) findViewById(R.id.timeTextView);
        txtDay = (TextView) findViewById(R.id.tv_day);
        txtDate = (TextView) findViewById(R.id.tv_date);
        txtMonth = (TextView) findViewById(R.id.tv_month);
        txtFavorableDay = (TextView) findViewById(R.id.tv_favorable);
        txtColorIndicator = (TextView) findViewById(R.id.tv_time_color_indicator);
        txtName = (TextView) findViewById(R.id.txtName);
        txtPlace = (TextView) findViewById(R.id.txtPlace);
        txtMiddle = (TextView) findViewById(R.id.txtMiddle);
        txtBhavishya = (TextView) findViewById(R.id.bhavishya_1);
        txtTimeSpan = (TextView) findViewById(R.id.time_range_1);
        txtReminders = (TextView) findViewById(R.id.reminder_1);
        txtEvents = (TextView) findViewById(R.id.calendar_1);
    }

    private void setTitle() {
        // Header text comes from the database; the place depends on current, which onCreate sets
        // before this call.
        txtName.setText(this.dbManager.getUserName());
        txtMiddle.setVisibility(View.GONE);
        txtPlace.setText(this.dbManager.getPlace(current));

    }

    private void getData(String date) {
        // The time list is fetched first; the other lists are only loaded when it has entries,
        // otherwise they keep the previous date's values.
        fromTimeArray = this.dbManager.getFromTime(date);
        if (fromTimeArray.size() > 0) {
            toTimeArray = this.dbManager.getToTime(date);
            colorCodesArray = this.dbManager.getPercentageCodes(date);
            endDateArray = this.dbManager.getEndDate(date);
            information = this.dbManager.getFullInfo(date);
            // New adapters are built on each call so positions follow the newly fetched lists.
            fromTimeList = new ListView(context);
            fromTimeList.setAdapter(new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, fromTimeArray));
            toTimeList = new ListView(context);
            toTimeList.setAdapter(new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, toTimeArray));
            colorCodesList = new ListView(context);
            colorCodesList.setAdapter(new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, colorCodesArray));
            endDateList = new ListView(context);
            endDateList.setAdapter(new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, endDateArray));
            infolist = new ListView(context);
            infolist.setAdapter(new ArrayAdapter<String>(
                    context, android.R.layout.simple_list_item_1, information));
            // Fields are taken from fixed positions of the full-info list: 2, 4, 5, 13 and 14.
            maasa = infolist.getItemAtPosition(2).toString();
            tithi = infolist.getItemAtPosition(4).toString();
            tithianta = infolist.getItemAtPosition(5).toString();
            try {
                // A null entry at position 13 makes toString throw, and the text then falls back
                // to empty.
                shastra = infolist.getItemAtPosition(13).toString();
            } catch (NullPointerException e) {
                shastra = "";
            }
            // Tithi is hidden first and shown again with maasa only when there is no shastra text;
            // otherwise the shastra text is shown and maasa's visibility is left as it was.
            txtTithi.setVisibility(View.GONE);
            if (this.shastra == null || this.shastra.isEmpty()) {
                txtMaasa.setVisibility(View.VISIBLE);
                txtTithi.setVisibility(View.VISIBLE);
                txtMaasa.setText(maasa);
                txtTithi.setText(tithi + " " + tithianta);
                txtShaastra.setText("");
            } else {
                txtShaastra.setText(this.shastra);
            }
            // refreshView may overwrite diwas with the personal result for some user types.
            diwas = infolist.getItemAtPosition(14).toString();
        }
    }

    /**
     * Rebuilds the whole grid for the stored month; dateToSelect is the day of month to highlight,
     * or -1 for none.
     */
    private void drawView(int dateToSelect) {
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context);
        Calendar cal = Calendar.getInstance();
        // Today's day of year and year are captured before cal is moved, to flag today's cell.
        int todayDayOfYear = cal.get(Calendar.DAY_OF_YEAR);
        int thisYear = cal.get(Calendar.YEAR);
        int currentMonth = preference.getInt(PREF_MONTH, cal.get(Calendar.MONTH));
        int currentYear = preference.getInt(PREF_YEAR, cal.get(Calendar.YEAR));
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, currentMonth);
        cal.set(Calendar.YEAR, currentYear);
        btnMonthLabel.setText(DateFormat.format("MMM yyyy", cal));
        // Move back to the first day of the week containing the 1st of the month
        cal.set(Calendar.DAY_OF_MONTH, 1);
        // DAY_OF_WEEK runs from Sunday as 1 to Saturday as 7. If the 1st is a Wednesday (4), cal
        // moves back 3 days, so the grid always starts on a Sunday and column 0 is Sunday.
        cal.add(Calendar.DAY_OF_MONTH, 1 - cal.get(Calendar.DAY_OF_WEEK));
        // Both containers are emptied so repeated calls do not stack grids; the header is added
        // back as the first child below.
        lnrCalendar.removeAllViews();
        lnrRowHeader.removeAllViews();
        // getShortWeekdays is indexed 1 to 7 from Sunday, with index 0 unused, which is why the
        // loop starts at 1; names follow the default locale.
        String[] strWeekDays = DateFormatSymbols.getInstance().getShortWeekdays();
        for (int i = 1; i <= 7; i++) {
            TextView txtWeekDay = new TextView(context);
            txtWeekDay.setGravity(Gravity.CENTER);
            txtWeekDay.setTextColor(getResources().getColor(R.color.white));
            txtWeekDay.setTextSize(16);
            txtWeekDay.setBackgroundColor(0xFF242424);
            LayoutParams params = new LayoutParams(0, LayoutParams.MATCH_PARENT);
            params.weight = 1;
            txtWeekDay.setLayoutParams(params);
            txtWeekDay.setText(strWeekDays[i].toUpperCase());
            lnrRowHeader.addView(txtWeekDay);
        }
        lnrCalendar.addView(lnrRowHeader);
        // Six rows of seven give 42 cells, enough for a 31-day month whose 1st falls on Saturday
        // (6 leading days plus 31).
        int numberOfRows = 6;
        for (int i = 0; i < numberOfRows; i++) {
            LinearLayout lnrRow = new LinearLayout(context);
            lnrRow.setOrientation(LinearLayout.HORIZONTAL);
            LayoutParams rowParams = new LayoutParams(LayoutParams.MATCH_PARENT,
                    0);
            rowParams.weight = 1;
            lnrRow.setLayoutParams(rowParams);
            for (int j = 0; j < 7; j++) {
                // Cells outside the shown month keep the semi color and stay disabled, so they
                // fire no clicks; only days of the shown month reach the listener.
                boolean currentMonthFlag = (cal.get(Calendar.MONTH) == currentMonth);
                boolean todaysFlag = (cal.get(Calendar.YEAR) == thisYear)
                        && currentMonthFlag
                        && (cal.get(Calendar.DAY_OF_YEAR) == todayDayOfYear);
                txtDayOfMonth = new TextView(context);
                txtDayOfMonth.setGravity(Gravity.CENTER);
                txtDayOfMonth.setTextColor(getResources().getColor(
                        R.color.foreground_semi));
                txtDayOfMonth.setEnabled(false);
                txtDayOfMonth.setTextSize(20);
                LayoutParams params2 = new LayoutParams(0, LayoutParams.MATCH_PARENT);
                params2.weight = 1;
                txtDayOfMonth.setLayoutParams(params2);

                if (todaysFlag) {
                    txtDayOfMonth.setTextColor(0xFF00BAFF);
                    txtDayOfMonth.setEnabled(true);
                } else if (currentMonthFlag) {
                    txtDayOfMonth.setEnabled(true);
                    txtDayOfMonth.setTextColor(getResources().getColor(
                            R.color.foreground_full));
                    // Sunday coloring applies only to current-month cells that are not today.
                    if (j == 0) {
                        txtDayOfMonth.setTextColor(getResources().getColor(
                                R.color.foreground_sunday));
                    }
                }
                // The selected-day color is applied last, so it overrides both today's and
                // Sunday's colors.
                if (dateToSelect == cal.get(Calendar.DAY_OF_MONTH)
                        && currentMonthFlag) {
                    txtDayOfMonth.setEnabled(true);
                    txtDayOfMonth.setTextColor(getResources().getColor(
                            R.color.foreground_selected_date));
                }
                txtDayOfMonth.setText(Integer.toString(cal.get(Calendar.DAY_OF_MONTH)));
                // The view id holds the day of month; the click listener reads it back through
                // v.getId().
                txtDayOfMonth.setId(cal.get(Calendar.DAY_OF_MONTH));

                txtDayOfMonth.setOnClickListener(new View.OnClickListener() {

                    @Override
                    public void onClick(View v) {

                        Calendar cldr = Calendar.getInstance();
                        // cal is read when the cell is tapped, after the grid loop has moved it
                        // past the last cell into the month after the one shown, so one month is
                        // taken off. Showing December 2024, cal sits in January 2025 and cldr
                        // comes out as December 2024; dateNo is therefore read from cldr.
                        cldr.set(Calendar.YEAR, cal.get(Calendar.YEAR));
                        cldr.set(Calendar.MONTH, cal.get(Calendar.MONTH) - 1);
                        cldr.set(Calendar.DAY_OF_MONTH, v.getId());
                        dateNo = databaseDateFormat.format(cldr.getTime());
                        Date curDate = new Date(cldr.getTimeInMillis());
                        // A tap only acts when the database has time slots for that date;
                        // otherwise a no-data toast is shown and the grid stays as it is.
                        if (dbManager.getFromTime(dateNo).size() > 0) {
                            // Redrawing first highlights the tapped day; refreshView then fills
                            // the panel for it.
                            drawView(v.getId());
                            refreshView(dateNo, curDate);
                        } else {
                            DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_DATA, context);
                        }
                    }
                });
                // A divider before the first cell and one after every cell give eight vertical
                // lines per row.
                if (j == 0) {
                    View line = new View(this);
                    LayoutParams lineParams = new LayoutParams(2,
                            LayoutParams.MATCH_PARENT);
                    line.setLayoutParams(lineParams);
                    line.setBackgroundColor(0xFF242424);
                    lnrRow.addView(line);
                }
                lnrRow.addView(txtDayOfMonth);
                View line = new View(this);
                LayoutParams lineParams = new LayoutParams(2,
                        LayoutParams.MATCH_PARENT);
                line.setLayoutParams(lineParams);
                line.setBackgroundColor(0xFF242424);
                lnrRow.addView(line);

                // cal steps one day per cell, moving through the trailing days of the next month.
                cal.add(Calendar.DAY_OF_MONTH, 1);
            }

            // A horizontal divider goes above each row, and one more goes below the last row.
            View line = new View(this);
            LayoutParams lineParams = new LayoutParams(
                    LayoutParams.MATCH_PARENT, 2);
            line.setLayoutParams(lineParams);
            line.setBackgroundColor(0xFF242424);
            lnrCalendar.addView(line);
            lnrCalendar.addView(lnrRow);
            if (i == numberOfRows - 1) {
                View line1 = new View(this);
                LayoutParams lineParams1 = new LayoutParams(
                        LayoutParams.MATCH_PARENT, 2);
                line1.setLayoutParams(lineParams1);
                line1.setBackgroundColor(0xFF242424);
                lnrCalendar.addView(line1);
            }
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        // Inflate the menu; this adds items to the action bar if it is present.
        this.getMenuInflater().inflate(R.menu.app_setting, menu);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        // Refresh clears the stored month and year, so drawView falls back to the current month,
        // and then fills the panel for today.
        if (item.getItemId() == R.id.action_refresh) {
            SharedPreferences preference = PreferenceManager
                    .getDefaultSharedPreferences(context);
            preference.edit().remove(PREF_MONTH).remove(PREF_YEAR)
                    .apply();
            drawView(-1);
            Date curDate = new Date();
            current = databaseDateFormat.format(curDate);
            this.refreshView(current, curDate);
        }
        return super.onOptionsItemSelected(item);
    }

    @Override
    public void onBackPressed() {
        // Clearing the stored month and year makes the next launch open on the current month.
        SharedPreferences preference = PreferenceManager.getDefaultSharedPreferences(context);
        preference.edit().remove(PREF_MONTH).remove(PREF_YEAR).apply();
        super.onBackPressed();
    }

    @Override
    public void onDateSet(DatePicker datePicker, int year, int month, int day) {
        // The picker month is 0-based, so 1 is added for the "d-M-yyyy" text: day 5, month 2, year
        // 2025 give "5-3-2025", then "Mar 2025" in the default locale.
        date_selected = String.valueOf(day) + "-" + String.valueOf(month + 1) + "-"
                + String.valueOf(year);
        if (date_selected != null) {
            SimpleDateFormat formatter = new SimpleDateFormat("d-M-yyyy",
                    Locale.getDefault());
            try {
                Date entry_date = formatter.parse(date_selected);
                SimpleDateFormat new_formatter = new SimpleDateFormat("MMM yyyy",
                        Locale.getDefault());
                date_selected = new_formatter.format(entry_date);
            } catch (ParseException e) {
                e.printStackTrace();
            }
        }
        // drawView below writes this label again from the stored month and year.
        btnMonthLabel.setText(date_selected);
        SharedPreferences preference = PreferenceManager
                .getDefaultSharedPreferences(context);
        Calendar cal = Calendar.getInstance();
        // Only the month and year are kept; the picked day is not stored or highlighted.
        cal.set(Calendar.DAY_OF_MONTH, 1);
        cal.set(Calendar.MONTH, month);
        cal.set(Calendar.YEAR, year);
        preference.edit().putInt(PREF_MONTH, cal.get(Calendar.MONTH))
                .putInt(PREF_YEAR, cal.get(Calendar.YEAR)).apply();
        drawView(-1);
    }
}
