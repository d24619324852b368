/*
 * Drives the app under Robolectric from its start screen into the weekly Bhavishya screen, the
 * month calendar and the home-screen date widget, and checks what each shows against rows read
 * straight from the app's SQLite tables through LaunchTest.database(). Each test begins with
 * AppHost.setUp() and an English launch. makePaid() writes a paid user into both the database and
 * the MyPrefs preferences before the paid views are opened. The private helpers format dates in an
 * English locale, rebuild the expected week label and deduction for a week offset, fetch single
 * values by query, read whitespace-normalised view text and find day cells by number and colour
 * with a recursive view walk.
 */
package com.sysafen.datedinadarshika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlarmManager;
import android.app.Application;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.appwidget.AppWidgetManager;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.model.ShivaLikhit;
import com.sysafen.datedinadarshika.model.Span;
import com.sysafen.datedinadarshika.view.AstroDeductionActivity;
import com.sysafen.datedinadarshika.view.CalendarActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowAlarmManager;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Collections;
import java.util.Date;
import java.util.Locale;

/** Jobs 10 to 12: Bhavishya, the month calendar and the home-screen widget. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class AstroCalendarWidgetTest {

    /**
     * Paired index by index with RASHI_IDS, so tapping RASHI_IDS[i] must show RASHIS[i]'s
     * deduction; each spelling is used both as the expected label prefix and as the Rashi value
     * queried in tbAstro, so it has to match the stored rows exactly.
     */
    private static final String[] RASHIS = {"Mesha", "Vrishabha", "Mithuna", "Karka", "Simha", "Kanya", "Tula",
            "Vrishchika", "Dhanu", "Makara", "Kumbha", "Meena"};
    private static final int[] RASHI_IDS = {R.id.tvMesha, R.id.tvVrushabha, R.id.tvMithuna, R.id.tvKarka,
            R.id.tvSimha, R.id.tvKanya, R.id.tvTula, R.id.tvVrushchik, R.id.tvDhanu, R.id.tvMakara, R.id.tvKumbha,
            R.id.tvMeena};

    /**
     * Application context used for colours, preferences, the widget manager, the alarm service and
     * broadcasts.
     */
    private final Application app = RuntimeEnvironment.getApplication();

    @Before
    public void setUp() {
        AppHost.setUp();
    }

    @Test
    public void bhavishyaShowsThisWeekDownloadsTwoMoreAndAPaidUserStepsThroughThem() {
        StartActivity start = AppHost.launch("ENGLISH");
        // Counts the dialogs the launch already showed, so the loop below looks only at those
        // opened while Bhavishya loads.
        int dialogs = ShadowDialog.getShownDialogs().size();
        AstroDeductionActivity astro = bhavishya(start);
        Calendar sunday = Calendar.getInstance();
        // Moves back to this week's Sunday: DAY_OF_WEEK is 1 for Sunday, so on a Wednesday (4) it
        // adds 1 - 4 = -3 days, and on a Sunday it adds 0.
        sunday.add(Calendar.DAY_OF_MONTH, 1 - sunday.get(Calendar.DAY_OF_WEEK));

        assertEquals(week(sunday, 0), text(astro, R.id.tvWeek));
        boolean waited = false;
        // Every ProgressDialog opened while Bhavishya loaded must already be dismissed, and at
        // least one must have appeared.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            if (d instanceof ProgressDialog) {
                waited = true;
                assertFalse(d.isShowing());
            }
        }
        assertTrue(waited);
        // Before the user is made paid, the next-week button is hidden.
        assertEquals(View.GONE, astro.findViewById(R.id.bhavishyaNext).getVisibility());
        // With no Rashi tapped yet, the free view opens on Mesha.
        assertEquals("Mesha : " + deduction(sunday, 0, "Mesha"), text(astro, R.id.tvRaashi));
        for (int i = 0; i < 12; i++) {
            astro.findViewById(RASHI_IDS[i]).performClick();
            assertEquals(RASHIS[i] + " : " + deduction(sunday, 0, RASHIS[i]), text(astro, R.id.tvRaashi));
        }

        makePaid();
        astro = bhavishya(start);
        // After makePaid() the screen opens on the Rashi stored for the paid user, Simha, rather
        // than Mesha.
        assertEquals("Simha : " + deduction(sunday, 0, "Simha"), text(astro, R.id.tvRaashi));
        int shown = 0;
        // From week 0 the steps reach weeks 1 and 2, are refused at 3 with a toast while shown
        // stays 2, come back to 1 and 0, and are refused again at -1; after every click the week
        // label and Simha's deduction must match the tracked offset.
        for (int step : new int[]{1, 1, 1, -1, -1, -1}) {
            // Cleared so the toast check sees only the toast from this click.
            ShadowToast.reset();
            astro.findViewById(step > 0 ? R.id.bhavishyaNext : R.id.bhavishyaPrevious).performClick();
            if (shown + step < 0 || shown + step > 2) {
                assertEquals("No data available", ShadowToast.getTextOfLatestToast());
            } else {
                shown += step;
            }
            assertEquals(week(sunday, shown), text(astro, R.id.tvWeek));
            assertEquals("Simha : " + deduction(sunday, shown, "Simha"), text(astro, R.id.tvRaashi));
        }
        AppHost.screenshot(astro, "bhavishya");

        // This week and the next both missing: each download's dialog goes away.
        Calendar next = (Calendar) sunday.clone();
        // The following Sunday, whose rows are deleted together with this week's.
        next.add(Calendar.DAY_OF_MONTH, 7);
        SQLiteDatabase db = LaunchTest.database();
        // From_dt is stored as dd-MM-yyyy, the same form deduction() queries by, so both weeks'
        // rows for every Rashi go.
        db.execSQL("DELETE FROM tbAstro WHERE From_dt IN (?, ?)", new Object[]{format("dd-MM-yyyy", sunday), format("dd-MM-yyyy", next)});
        db.close();
        dialogs = ShadowDialog.getShownDialogs().size();
        astro = bhavishya(start);
        // Here every newly shown dialog, not only progress dialogs, must be closed.
        for (Dialog d : ShadowDialog.getShownDialogs().subList(dialogs, ShadowDialog.getShownDialogs().size())) {
            assertFalse(d.isShowing());
        }
    }

    @Test
    public void theCalendarShowsMonthsAndTheTappedDayAlsoInDecember() {
        StartActivity start = AppHost.launch("ENGLISH");
        makePaid();
        start = (StartActivity) AppHost.follow(AppHost.launchSplash());
        start.findViewById(R.id.tv_calendar).performClick();
        CalendarActivity screen = (CalendarActivity) AppHost.follow(start);
        ViewGroup grid = screen.findViewById(R.id.lnrCalendar);
        Calendar day = Calendar.getInstance();
        // Expected month label, a three-letter English month and the year.
        String today = format("MMM yyyy", day);

        assertEquals(today, text(screen, R.id.month_label));
        // Today's cell is found by its number and a highlight colour given as a literal ARGB
        // value.
        assertNotNull(cell(grid, day.get(Calendar.DAY_OF_MONTH), 0xFF00BAFF));
        int date = day.get(Calendar.DAY_OF_MONTH);
        day.set(Calendar.DAY_OF_MONTH, 1);
        // Day of month of the first Sunday: with d as the 1st's DAY_OF_WEEK (Sunday = 1) it is 1 +
        // (8 - d) % 7, so a month starting on a Tuesday (3) gives 1 + 5 = 6 and one starting on a
        // Sunday gives 1 + 0 = 1.
        int sunday = 1 + (8 - day.get(Calendar.DAY_OF_WEEK)) % 7;
        // If that Sunday is today, its cell carries today's colour instead, so the Sunday a week
        // later is checked.
        assertNotNull(cell(grid, sunday == date ? sunday + 7 : sunday, app.getColor(R.color.foreground_sunday)));
        day.add(Calendar.MONTH, 1);
        screen.findViewById(R.id.next_month_button).performClick();
        assertEquals(format("MMM yyyy", day), text(screen, R.id.month_label));
        screen.findViewById(R.id.prev_month_button).performClick();
        assertEquals(today, text(screen, R.id.month_label));

        // The month picker, to December of the downloaded year; its 15th gets a personal span.
        screen.findViewById(R.id.month_label).performClick();
        // The click on the month label opens a DatePickerDialog, taken as the latest shown dialog.
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        day = Calendar.getInstance();
        // day is the 15th of December of this year, used for the labels and the inserted span,
        // while the picker itself is set to the 1st.
        day.set(day.get(Calendar.YEAR), Calendar.DECEMBER, 15);
        picker.updateDate(day.get(Calendar.YEAR), Calendar.DECEMBER, 1);
        picker.getButton(DatePickerDialog.BUTTON_POSITIVE).performClick();
        AppHost.settle();
        assertEquals(format("MMM yyyy", day), text(screen, R.id.month_label));
        ShivaLikhit span = new ShivaLikhit();
        // The span covers that whole day, midnight start and end, from 00:00 to 23:59, with index
        // 60.
        span.setStartDate(format("yyyy-MM-dd'T'00:00:00", day));
        span.setEndDate(span.getStartDate());
        span.setIndex(60);
        span.setSpan(new Span());
        span.getSpan().setFrom("00:00");
        span.getSpan().setTo("23:59");
        // Written after the month is picked and before the tap on the 15th that has to show it.
        DatabaseManager.getInstance(app).insertMuhoortaDayViewForPersonalWithRahukaal(new ArrayList<>(Collections.singletonList(span)));

        cell(grid, 15, null).performClick();
        // The detail panel must reflect the tapped day and the inserted span: the weekday, 15,
        // Dec, Shubh till 23:59 and a Shivalikhit time line.
        assertEquals(format("EEE", day), text(screen, R.id.tv_day));
        assertEquals("15", text(screen, R.id.tv_date));
        assertEquals("Dec", text(screen, R.id.tv_month));
        assertEquals("Shubh till 23:59", text(screen, R.id.tv_favorable));
        assertTrue(text(screen, R.id.timeTextView).startsWith("(Shivalikhit "));
        // The shaastra text equals tbPanchang's Shaastraartha for that day, keyed by a yyyy-MM-dd
        // Start_Date.
        assertEquals(panchang("Shaastraartha", format("yyyy-MM-dd", day)), text(screen, R.id.shaastraTextView));
        assertNotNull(cell(grid, 15, app.getColor(R.color.foreground_selected_date)));
        AppHost.screenshot(screen, "calendar-december");

        // The next year has no data: its day says so and the details stay.
        screen.findViewById(R.id.next_month_button).performClick();
        ShadowToast.reset();
        // Next month from December is January of the following year; tapping its 15th gives the
        // no-data toast, and the panel still shows Dec from before.
        cell(grid, 15, null).performClick();
        assertEquals("No data available", ShadowToast.getTextOfLatestToast());
        assertEquals("Dec", text(screen, R.id.tv_month));

        // The refresh menu item brings the grid back to the current month and the panel back to
        // today's date.
        shadowOf(screen).clickMenuItem(R.id.action_refresh);
        assertEquals(today, text(screen, R.id.month_label));
        assertEquals(format("dd", new Date()), text(screen, R.id.tv_date));
    }

    @Test
    public void theWidgetShowsTheMonthAndTodayOpensTheAppAndWakesAtTheNextSpan() {
        AppHost.launch("ENGLISH");
        AppWidgetManager manager = AppWidgetManager.getInstance(app);
        // A host keeps only the last RemoteViews it was given: a new launcher process applies just those.
        shadowOf(manager).setAlwaysRecreateViewsDuringUpdate(true);
        shadowOf(manager).setAllowedToBindAppWidgets(true);
        Bundle size = new Bundle();
        // Both widgets are bound with the same 250 by 250 minimum-size options.
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_WIDTH, 250);
        size.putInt(AppWidgetManager.OPTION_APPWIDGET_MIN_HEIGHT, 250);
        ComponentName provider = new ComponentName(app, DateWidgetProvider.class);
        // Ids 7 and 8 are bound to the provider, and both binds must succeed because binding was
        // allowed just above.
        assertTrue(manager.bindAppWidgetIdIfAllowed(7, provider, size));
        assertTrue(manager.bindAppWidgetIdIfAllowed(8, provider, size));
        // An explicit update broadcast for both ids makes the provider build their views, and
        // settle() runs before they are read.
        app.sendBroadcast(new Intent(AppWidgetManager.ACTION_APPWIDGET_UPDATE).setComponent(provider)
                .putExtra(AppWidgetManager.EXTRA_APPWIDGET_IDS, new int[]{7, 8}));
        AppHost.settle();

        View widget = shadowOf(manager).getViewFor(7);
        AppHost.screenshotView(widget, "widget");
        Date now = new Date();
        String today = format("yyyy-MM-dd", now);
        assertEquals(7, ((ViewGroup) widget.findViewById(R.id.calendar)).getChildCount());
        // Today's cell is matched by the unpadded day number ("d") and the today colour.
        assertNotNull(cell(widget.findViewById(R.id.calendar), Integer.parseInt(format("d", now)), app.getColor(R.color.today)));
        assertEquals(format("EEE", now), text(widget, R.id.tv_day));
        assertEquals(format("dd", now), text(widget, R.id.tv_date));
        assertEquals(format("MMM", now), text(widget, R.id.tv_month));
        assertEquals(panchang("Shubhashubha_Diwasa", today), text(widget, R.id.tv_favorable));
        assertEquals(panchang("Shaastraartha", today), text(widget, R.id.shaastraTextView));
        // Strips the Shivalikhit prefix and splits on " to ", leaving the current span's start and
        // end; both are zero-padded HH:mm strings, so compareTo orders them as times and the
        // current minute must lie in [start, end).
        String[] span = text(widget, R.id.timeTextView).replace("(Shivalikhit ", "").split(" to ");
        String clock = format("HH:mm", now);
        assertTrue(span[0].compareTo(clock) <= 0 && clock.compareTo(span[1]) < 0);
        // Colour code of today's day-view row that starts at that time, joined to tbColor_Code
        // through Percent_Shubha.
        Cursor c = LaunchTest.database().rawQuery("SELECT Code FROM tbColor_Code JOIN tbMuhoorta_DayView USING (Percent_Shubha)"
                + " WHERE Start_Date = ? AND Start_Time = ?", new String[]{today, span[0]});
        assertTrue(c.moveToFirst());
        assertEquals(c.getInt(0) - 0x55000000,
                ((ColorDrawable) widget.findViewById(R.id.tv_time_color_indicator).getBackground()).getColor());
        c.close();

        ShadowAlarmManager alarms = shadowOf((AlarmManager) app.getSystemService(Context.ALARM_SERVICE));
        // The next scheduled alarm must fire at today's date with the span's end time, to the
        // minute.
        ShadowAlarmManager.ScheduledAlarm alarm = alarms.peekNextScheduledAlarm();
        assertEquals(today + " " + span[1], format("yyyy-MM-dd HH:mm", new Date(alarm.getTriggerAtMs())));

        // Tapping the root layout of either widget must start StartActivity;
        // getNextStartedActivity consumes one intent per tap.
        for (int id : new int[]{7, 8}) {
            shadowOf(manager).getViewFor(id).findViewById(R.id.layout).performClick();
            assertEquals(StartActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
        }
        // After the alarm fires and work settles, widget 7 is rebuilt and its calendar must still
        // hold 7 children.
        alarms.fireAlarm(alarm);
        AppHost.settle();
        assertEquals(7, ((ViewGroup) shadowOf(manager).getViewFor(7).findViewById(R.id.calendar)).getChildCount());
    }

    /**
     * Opens Bhavishya from the start screen and returns the activity the click started.
     */
    private static AstroDeductionActivity bhavishya(StartActivity start) {
        start.findViewById(R.id.tv_bhavishya).performClick();
        return (AstroDeductionActivity) AppHost.follow(start);
    }

    /** A paid user, as the app's registration stores one, checked today. */
    private void makePaid() {
        RegisteredUser user = new RegisteredUser();
        user.setId(1);
        user.setUserName("Asha");
        // Simha is the Rashi the paid Bhavishya view then opens on.
        user.setRashi("Simha");
        user.setLastAuthDate(format("yyyy-MM-dd", new Date()));
        DatabaseManager.getInstance(app).insertPaidUserInfo(user);
        // The USER_TYPE preference is written alongside the database row, and commit() stores it
        // before the next screen reads it.
        app.getSharedPreferences("MyPrefs", 0).edit().putString("USER_TYPE", "PAID").commit();
    }

    private static String format(String pattern, Object date) {
        // Takes a Calendar or a Date; the English locale keeps month and day names matching the
        // English labels the tests compare against.
        return new SimpleDateFormat(pattern, Locale.ENGLISH).format(date instanceof Calendar ? ((Calendar) date).getTime() : date);
    }

    /**
     * Expected week label, weeks after sunday: for example weeks = 1 gives the next Sunday to the
     * Saturday six days after it, both as dd/MM/yyyy.
     */
    private static String week(Calendar sunday, int weeks) {
        Calendar day = (Calendar) sunday.clone();
        day.add(Calendar.DAY_OF_MONTH, 7 * weeks);
        String from = format("dd/MM/yyyy", day);
        day.add(Calendar.DAY_OF_MONTH, 6);
        return from + " to " + format("dd/MM/yyyy", day);
    }

    /**
     * Expected deduction for a Rashi in the week that starts weeks after sunday, keyed by From_dt
     * as dd-MM-yyyy.
     */
    private static String deduction(Calendar sunday, int weeks, String rashi) {
        Calendar day = (Calendar) sunday.clone();
        day.add(Calendar.DAY_OF_MONTH, 7 * weeks);
        return query("SELECT Deduction FROM tbAstro WHERE From_dt = ? AND Rashi = ?", format("dd-MM-yyyy", day), rashi);
    }

    private static String panchang(String column, String date) {
        // column is joined into the SQL text, so it must be a column name of tbPanchang.
        return query("SELECT " + column + " FROM tbPanchang WHERE Start_Date = ?", date);
    }

    private static String query(String sql, String... args) {
        Cursor c = LaunchTest.database().rawQuery(sql, args);
        // Fails with the SQL as its message when no row matches; otherwise the first column of the
        // first row is returned.
        assertTrue(sql, c.moveToFirst());
        String value = c.getString(0);
        c.close();
        return value;
    }

    private static String text(Object screen, int id) {
        // Accepts either a View, such as the widget, or an Activity.
        View view = screen instanceof View ? ((View) screen).findViewById(id) : ((android.app.Activity) screen).findViewById(id);
        // Runs of whitespace, newlines included, collapse to a single space and the ends are
        // trimmed, so multi-line labels compare as one line.
        return ((TextView) view).getText().toString().replaceAll("\\s+", " ").trim();
    }

    /** The day cell under a grid with this number and text colour (null: any cell of the month shown). */
    private static TextView cell(View view, int day, Integer colour) {
        // Text must equal the day number exactly; with a colour the text colour must match it, and
        // with null the cell must be enabled.
        if (view instanceof TextView && ((TextView) view).getText().toString().equals("" + day)
                && (colour == null ? view.isEnabled() : ((TextView) view).getCurrentTextColor() == colour)) {
            return (TextView) view;
        }
        // Depth-first over children in order, returning the first match, or null when no
        // descendant matches.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            TextView found = cell(((ViewGroup) view).getChildAt(i), day, colour);
            if (found != null) {
                return found;
            }
        }
        return null;
    }
}
