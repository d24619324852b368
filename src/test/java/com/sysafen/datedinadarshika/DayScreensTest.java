/*
 * Walks the Panchang, Shubh time spans, Set reminders and Events screens from a start screen that
 * is launched in English before each test, checking shown values against tbPanchang,
 * tbMuhoorta_DayView and tbEventReminders rows and against the calendar provider's events and
 * reminders tables. Screens are reached with tap(), which clicks a view and follows the activity
 * it starts, and dates are changed with pickDate() on the screen's DatePickerDialog. Each calendar
 * write is first tried with WRITE_CALENDAR denied, where a permission request must be made and
 * nothing written, and then with it granted. becomePaid() stores a paid user row and the USER_TYPE
 * preference so that screens opened afterwards show paid content.
 */
package com.sysafen.datedinadarshika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sysafen.datedinadarshika.AppHost.confirm;
import static com.sysafen.datedinadarshika.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.DatePickerDialog;
import android.content.ContentValues;
import android.content.Intent;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.view.ViewPager;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CheckBox;
import android.widget.ListView;
import android.widget.TextView;

import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.model.EventReminder;
import com.sysafen.datedinadarshika.model.GlobalConstants;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.model.ShivaLikhit;
import com.sysafen.datedinadarshika.model.Span;
import com.sysafen.datedinadarshika.view.AboutUsActivity;
import com.sysafen.datedinadarshika.view.AstroDeductionActivity;
import com.sysafen.datedinadarshika.view.EventsActivity;
import com.sysafen.datedinadarshika.view.FeedbackActivity;
import com.sysafen.datedinadarshika.view.TithiActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Jobs 6 to 9: Panchang, Shubh time spans, Set reminders and Events, each reached from the main screen. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class DayScreensTest {

    /**
     * Icon base names for each five-percent step of Percent_Shubha: the index is the percent
     * divided by 5, so 0 gives zero, 47 gives index 9, forty_five, and 100 gives hundred; each
     * spelling must match a drawable name.
     */
    private static final String[] ICONS = {"zero", "five", "ten", "fifteen", "twenty", "twenty_five", "thirty",
            "thirty_five", "forty", "forty_five", "fifty", "fifty_five", "sixty", "sixty_five", "seventy",
            "seventy_five", "eighty", "eighty_five", "ninty", "ninty_five", "hundred"};

    /**
     * ymd matches Start_Date and event dates, minute parses a day together with an HH:mm span
     * time, and shown is the date label the screens display.
     */
    private final SimpleDateFormat ymd = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    private final SimpleDateFormat minute = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    private final SimpleDateFormat shown = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
    /**
     * Start screen launched fresh for each test by setUp().
     */
    private StartActivity start;

    @Before
    public void setUp() {
        AppHost.setUp();
        start = AppHost.launch("ENGLISH");
    }

    @Test
    public void panchangShowsTheDayStepsPicksOpensTabsAndActsOnItsMenu() {
        Activity panchang = tap(start, R.id.tvPanchang);
        look(panchang, "panchang");
        // The screen opens on today's tbPanchang row.
        assertPanchang(panchang, new Date());

        Calendar jan15 = jan15();
        // Confirming the picked date starts a new Panchang activity, which is followed before
        // checking.
        pickDate(panchang, R.id.tvCurrentDate, jan15);
        Activity picked = AppHost.follow(panchang);
        assertPanchang(picked, jan15.getTime());
        // Next and previous each start another activity, one day forward or back.
        Activity next = tap(picked, R.id.next);
        jan15.add(Calendar.DATE, 1);
        assertPanchang(next, jan15.getTime());
        jan15.add(Calendar.DATE, -1);
        assertPanchang(tap(next, R.id.previous), jan15.getTime());
        // A date without stored rows shows the no-data toast and starts no activity.
        pickDate(picked, R.id.tvCurrentDate, year2000());
        assertEquals("No data available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picked).getNextStartedActivity());

        // The time-range tab opens Shubh spans on the date picked here.
        assertEquals(shown.format(jan15.getTime()),
                text(tap(picked, R.id.time_range_1), R.id.tvShubTimeSpanCurrentDate));
        // The three tabs map, index by index, to the screens they must start.
        int[] tabs = {R.id.bhavishya_1, R.id.calendar_1, R.id.reminder_1};
        Class<?>[] screens = {AstroDeductionActivity.class, EventsActivity.class, TithiActivity.class};
        for (int i = 0; i < tabs.length; i++) {
            assertEquals(screens[i], tap(picked, tabs[i]).getClass());
        }

        // Info and share each show a toast for this unpaid user, and the latest one is the upgrade
        // message.
        ShadowToast.reset();
        shadowOf(picked).clickMenuItem(R.id.menu_info);
        shadowOf(picked).clickMenuItem(R.id.menu_share);
        assertEquals(2, ShadowToast.shownToastCount());
        assertEquals("Upgrade to avail this facility", ShadowToast.getTextOfLatestToast());
        // The test pins which screen each menu id opens: search to FeedbackActivity, bookmark to
        // AboutUsActivity, and save to a help dialog.
        shadowOf(picked).clickMenuItem(R.id.menu_search);
        assertEquals(FeedbackActivity.class, AppHost.follow(picked).getClass());
        shadowOf(picked).clickMenuItem(R.id.menu_bookmark);
        assertEquals(AboutUsActivity.class, AppHost.follow(picked).getClass());
        shadowOf(picked).clickMenuItem(R.id.menu_save);
        AlertDialog help = (AlertDialog) ShadowDialog.getLatestDialog();
        // The help dialog's message must be the Panchang help string.
        assertEquals(picked.getString(R.string.dialog_message_panchang), shadowOf(help).getMessage().toString());
    }

    @Test
    public void shubhTimeSpansShowTheDaysSpansTheirIconsThePersonalPageAndSetAReminder() throws Exception {
        String today = ymd.format(new Date());
        becomePaid();
        // Three times give two rows, 06:00-09:00 and 09:00-13:00, and the second is flagged as
        // Rahu Kaal because personal() flags i == 1.
        DatabaseManager.getInstance(start)
                .insertMuhoortaDayViewForPersonalWithRahukaal(personal(today, "06:00", "09:00", "13:00"));
        // Seventeen times give sixteen rows from 07:00-11:00 to 18:00-18:30, inserted through the
        // call without Rahu Kaal in its name.
        DatabaseManager.getInstance(start).insertMuhoortaDayViewForPersonal(personal(today, "07:00", "11:00", "11:30",
                "12:00", "12:30", "13:00", "13:30", "14:00", "14:30", "15:00", "15:30", "16:00", "16:30", "17:00", "17:30",
                "18:00", "18:30"));

        Activity spans = tap(start, R.id.tvTimeRange);
        look(spans, "shubh_time_spans");
        assertEquals(shown.format(new Date()), text(spans, R.id.tvShubTimeSpanCurrentDate));
        Cursor c = LaunchTest.database().rawQuery("SELECT Start_Time, End_Time, Percent_Shubha FROM tbMuhoorta_DayView"
                + " WHERE Start_Date = ?", new String[]{today});
        // The screen has sixteen general span views, so today must have exactly sixteen day-view
        // rows.
        assertEquals(16, c.getCount());
        int[] views = {R.id.tvFirstSpan, R.id.tvSecondSpan, R.id.tvThirdSpan, R.id.tvForthSpan, R.id.tvFifthSpan,
                R.id.tvSixthSpan, R.id.tvSeventhSpan, R.id.tvEighthSpan, R.id.tvNinthSpan, R.id.tvTenthSpan,
                R.id.tvEleventhSpan, R.id.tvTwelthSpan, R.id.tvThirteenthSpan, R.id.tvForteenthSpan,
                R.id.tvFifteenthSpan, R.id.tvSixteenthSpan};
        // Rows match views in cursor order: each shows start-end, an ICONS icon chosen by
        // Percent_Shubha / 5 with _light once its end has passed and _dark before, and stays
        // enabled only while not over.
        for (int i = 0; c.moveToNext(); i++) {
            TextView span = spans.findViewById(views[i]);
            assertEquals(c.getString(0) + "-" + c.getString(1), span.getText().toString());
            // The end time parses to the whole minute, so a span ending 09:00 counts as over from
            // just after 09:00:00.
            boolean over = new Date().after(minute.parse(today + " " + c.getString(1)));
            assertEquals(ICONS[c.getInt(2) / 5] + (over ? "_light" : "_dark"), spans.getResources()
                    .getResourceEntryName(shadowOf(span.getCompoundDrawables()[0]).getCreatedFromResId()));
            assertEquals(!over, span.isEnabled());
        }
        c.moveToLast();
        // The last span sets the expected event: the title is Shubh when Percent_Shubha is at
        // least 45, otherwise Ashubh, and it begins at the span's start time.
        String title = (c.getInt(2) >= 45 ? "Shubh" : "Ashubh") + " time-span reminder";
        long begin = minute.parse(today + " " + c.getString(0)).getTime();
        c.close();

        ViewPager pager = spans.findViewById(R.id.pager);
        // Page 1 of the pager is the personal page, and idling the main looper lets it lay out.
        pager.setCurrentItem(1);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("06:00-09:00", text(spans, R.id.tvFirstSpan_Personal));
        TextView rahuKaal = spans.findViewById(R.id.tvSecondSpan_Personal);
        assertEquals("09:00-13:00", rahuKaal.getText().toString());
        // The Rahu Kaal row, 09:00-13:00, is drawn in red.
        assertEquals(spans.getResources().getColor(R.color.red), rahuKaal.getCurrentTextColor());
        // With prefSyncFrequency set to Without Rahu Kaal, a newly opened screen's personal page
        // runs from 07:00-11:00 in its first view to 18:00-18:30 in its sixteenth.
        PreferenceManager.getDefaultSharedPreferences(start).edit()
                .putString("prefSyncFrequency", "Without Rahu Kaal").commit();
        Activity sixteen = tap(start, R.id.tvTimeRange);
        assertEquals("07:00-11:00 18:00-18:30", text(sixteen, R.id.tvFirstSpan_Personal) + " "
                + text(sixteen, R.id.tvSixteenthSpan_Personal));

        pager.setCurrentItem(0);
        shadowOf(Looper.getMainLooper()).idle();
        // Without the calendar write permission a tap asks for it and writes nothing; the user taps again.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        // While denied, both the personal Rahu Kaal span and the last general span are tapped and
        // confirmed.
        rahuKaal.performClick();
        confirm();
        spans.findViewById(R.id.tvSixteenthSpan).performClick();
        confirm();
        // No event exists anywhere in the calendar provider after the denied taps.
        assertEquals(0, calendar("events", null).getCount());
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(spans).getLastRequestedPermission().requestedPermissions[0]);
        // Started activities from the denied taps are cleared before the granted tap.
        shadowOf(spans).clearNextStartedActivities();
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        spans.findViewById(R.id.tvSixteenthSpan).performClick();
        confirm();
        // The granted tap writes the event into the calendar that appCalendar() finds.
        Cursor event = calendar("events", "calendar_id = " + appCalendar());
        assertTrue(event.moveToFirst());
        assertEquals(title, event.getString(event.getColumnIndex("title")));
        // dtstart is cut to the whole minute before it is compared with the span's start.
        assertEquals(begin, event.getLong(event.getColumnIndex("dtstart")) / 60000 * 60000);
        // Exactly one alert reminder is set five minutes before the event.
        Cursor alert = calendar("reminders", "event_id = " + event.getLong(0) + " AND minutes = 5 AND method = "
                + CalendarContract.Reminders.METHOD_ALERT);
        assertEquals(1, alert.getCount());
        rahuKaal.performClick();
        confirm();
        // With permission granted, the Rahu Kaal tap adds a second event, two in total.
        assertEquals(2, calendar("events", null).getCount());

        // A day of 13 spans leaves the fourteenth view blank, and a tap there does nothing.
        Calendar jan15 = jan15();
        SQLiteDatabase db = LaunchTest.database();
        // Deletes three of that day's rows, chosen by _id through a subquery with LIMIT 3.
        db.execSQL("DELETE FROM tbMuhoorta_DayView WHERE _id IN (SELECT _id FROM tbMuhoorta_DayView WHERE Start_Date = ?"
                + " LIMIT 3)", new Object[]{ymd.format(jan15.getTime())});
        db.close();
        pickDate(spans, R.id.tvShubTimeSpanCurrentDate, jan15);
        Activity picked = AppHost.follow(spans);
        View blank = picked.findViewById(R.id.tvForteenthSpan);
        // A raw down and up touch at (1, 1) on the empty fourteenth view, then the looper is
        // idled; the screen is then still used for the next and previous taps.
        blank.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 1, 1, 0));
        blank.dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_UP, 1, 1, 0));
        shadowOf(Looper.getMainLooper()).idle();
        // Next and previous each start a new activity, one day forward or back.
        Activity next = tap(picked, R.id.shubTimeSpanNext);
        jan15.add(Calendar.DATE, 1);
        assertEquals(shown.format(jan15.getTime()), text(next, R.id.tvShubTimeSpanCurrentDate));
        jan15.add(Calendar.DATE, -1);
        assertEquals(shown.format(jan15.getTime()),
                text(tap(next, R.id.shubTimeSpanPrevious), R.id.tvShubTimeSpanCurrentDate));
        // A date without stored rows shows the no-data toast and starts nothing.
        pickDate(picked, R.id.tvShubTimeSpanCurrentDate, year2000());
        assertEquals("No data available", ShadowToast.getTextOfLatestToast());
        assertNull(shadowOf(picked).getNextStartedActivity());
        // The Panchang tab carries the picked date over to its own date label.
        assertEquals(shown.format(jan15.getTime()), text(tap(picked, R.id.panchang_2), R.id.tvCurrentDate));

        // A closed screen's spans are no longer refreshed.
        TextView[] closed = {spans.findViewById(R.id.tvFirstSpan), spans.findViewById(R.id.tvFirstSpan_Personal)};
        // recreate() replaces the activity while closed keeps the old screen's views.
        spans.recreate();
        for (TextView span : closed) {
            // Clearing the drawables and then letting three seconds of posted main-looper work run
            // shows whether anything still draws on the old views; both must stay empty.
            span.setCompoundDrawables(null, null, null, null);
        }
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertNull(closed[0].getCompoundDrawables()[0]);
        assertNull(closed[1].getCompoundDrawables()[0]);
    }

    @Test
    public void setRemindersListsTheUpcomingEventsAndPutsOnesRemindersIntoTheCalendar() throws Exception {
        int next = Calendar.getInstance().get(Calendar.YEAR) + 1;
        // A first launch stores this year only. Two days of next year, stored as a paid download stores them
        // (with the work place), keep an event ahead on any day; the name puts it first.
        ArrayList<EventReminder> adhik = new ArrayList<EventReminder>();
        EventReminder span = new EventReminder(); // a time span ahead of the days must not lend them its end
        span.setDescription("Vrat");
        span.setEventGroup("TS");
        // Each row sets both the string group and the enum type.
        span.setEventGroupEnumType(GlobalConstants.EVENT_GROUP.TS);
        span.setFrom(next + "-03-01T06:00:00");
        span.setTo(next + "-03-02T07:00:00");
        adhik.add(span);
        // Two DE rows share the description Adhik Maas and the place Pune, falling on the 13th of
        // months 01 and 02 of next year.
        for (String month : new String[]{"01", "02"}) {
            EventReminder day = new EventReminder();
            day.setDescription("Adhik Maas");
            day.setEventGroup("DE");
            day.setEventGroupEnumType(GlobalConstants.EVENT_GROUP.DE);
            day.setEventPlace("Pune");
            day.setDate(next + "-" + month + "-13T00:00:00");
            adhik.add(day);
        }
        DatabaseManager.getInstance(start).insertEventReminders(adhik);

        Activity tithi = tap(start, R.id.tvSetReminders);
        look(tithi, "set_reminders");
        ListView list = tithi.findViewById(R.id.listView1);
        // The list length equals the number of distinct event names dated from today on, so the
        // two Adhik Maas days count once.
        assertEquals(LaunchTest.count(LaunchTest.database(), "SELECT COUNT(DISTINCT event_name) FROM tbEventReminders"
                + " WHERE event_from_date >= ?", ymd.format(new Date())), list.getCount());
        // For an unpaid user the row shows only the name; once paid it adds "-Pune city".
        assertEquals("Adhik Maas\n", AppHost.texts(list.getChildAt(0)));

        // Without write access to the calendar, the app asks for it and puts nothing in; granted, it does.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        list.getChildAt(0).performClick();
        confirm();
        // Nothing titled Adhik Maas is written while the permission is denied, and no Done toast
        // appears.
        assertEquals(0, calendar("events", "title = 'Adhik Maas'").getCount());
        assertFalse(ShadowToast.showedToast("Done..!"));
        assertEquals(Manifest.permission.WRITE_CALENDAR,
                shadowOf(tithi).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        list.getChildAt(0).performClick();
        confirm();
        assertEquals("Done..!", ShadowToast.getTextOfLatestToast());
        Cursor events = calendar("events", "calendar_id = " + appCalendar() + " AND title = 'Adhik Maas'");
        // Granted, one tap writes both Adhik Maas days as two events in the app calendar, each
        // with a five-minute reminder.
        assertEquals(2, events.getCount());
        assertEquals(2, calendar("reminders", "minutes = 5").getCount());
        events.moveToFirst();
        // The first event starts at midnight on the 13th of month 01, compared after truncation to
        // the minute, and lasts five minutes.
        assertEquals(ymd.parse(next + "-01-13").getTime(),
                events.getLong(events.getColumnIndex("dtstart")) / 60000 * 60000);
        assertEquals(5, events.getLong(events.getColumnIndex("dtend")) / 60000
                - events.getLong(events.getColumnIndex("dtstart")) / 60000);

        becomePaid();
        ListView paid = tap(start, R.id.tvSetReminders).findViewById(R.id.listView1);
        assertEquals("Adhik Maas-Pune city\n", AppHost.texts(paid.getChildAt(0)));
    }

    @Test
    public void eventsListsTheAppCalendarOpensOneAndDeletesTheTickedOnes() {
        Activity none = tap(start, R.id.tvCalendar);
        // With no events in the app calendar, the empty-state text is visible.
        assertEquals(View.VISIBLE, none.findViewById(R.id.txtNoEvents).getVisibility());
        assertEquals("No reminders added", text(none, R.id.txtNoEvents));

        Calendar at = Calendar.getInstance();
        // Seconds are set to zero, but the milliseconds stay as they were, which is why the
        // begin-time check below compares whole seconds.
        at.set(2026, Calendar.MARCH, 5, 9, 30, 0);
        long first = addEvent(appCalendar(), "Gudi Padwa", at.getTimeInMillis());
        addEvent(appCalendar(), "Diwali", at.getTimeInMillis() + 86400000L);
        // An event in a different calendar id must not be listed, so the list shows two rows.
        addEvent(appCalendar() + 1, "Someone else's", at.getTimeInMillis());

        Activity events = tap(start, R.id.tvCalendar);
        look(events, "events");
        ListView list = events.findViewById(R.id.listView11);
        assertEquals(2, list.getCount());
        // Row text is the date as dd MM yyyy, then a line with the time as HH:mm:ss, a colon and
        // the title.
        assertEquals("05 03 2026\n09:30:00:Gudi Padwa\n", AppHost.texts(list.getChildAt(0)));

        list.getChildAt(0).performClick();
        // Tapping a row starts ACTION_VIEW on that event's calendar URI, with its begin time as an
        // extra.
        Intent view = shadowOf(events).getNextStartedActivity();
        assertEquals(Intent.ACTION_VIEW, view.getAction());
        assertEquals(Uri.parse("content://com.android.calendar/events/" + first), view.getData());
        assertEquals(at.getTimeInMillis() / 1000, view.getLongExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, 0) / 1000);

        ((ViewGroup) list.getChildAt(0)).findViewById(R.id.deleteBtn).performClick();
        // The row rebuilt when it scrolls back into view still shows its tick.
        assertTrue(((CheckBox) list.getAdapter().getView(0, null, list).findViewById(R.id.deleteBtn)).isChecked());
        // Without the right to write the calendar the delete asks for it and deletes nothing; once granted it deletes.
        shadowOf(RuntimeEnvironment.getApplication()).denyPermissions(Manifest.permission.WRITE_CALENDAR);
        // The ticked row is deleted through the delete image, and each click is followed by
        // confirm().
        events.findViewById(R.id.delete_Image).performClick();
        confirm();
        assertEquals(1, calendar("events", "_id = " + first).getCount());
        assertEquals(Manifest.permission.WRITE_CALENDAR, shadowOf(events).getLastRequestedPermission().requestedPermissions[0]);
        shadowOf(RuntimeEnvironment.getApplication()).grantPermissions(Manifest.permission.WRITE_CALENDAR);
        events.findViewById(R.id.delete_Image).performClick();
        confirm();
        assertEquals(0, calendar("events", "_id = " + first).getCount());
        // The followed activity lists only the remaining event, without Gudi Padwa.
        ListView after = AppHost.follow(events).findViewById(R.id.listView11);
        assertEquals(1, after.getCount());
        assertFalse(AppHost.texts(after.getChildAt(0)).contains("Gudi Padwa"));
    }

    private void assertPanchang(Activity panchang, Date date) {
        // Reads the day's tbPanchang row; its first eleven columns line up with views, and the
        // last two are the Rahu Kaal start and end.
        Cursor c = LaunchTest.database().rawQuery("SELECT Day, Shaka, Maasa, PaurnimantMaasa, Tithi_1, Nakshatra_1,"
                + " Yoga_1, Karana_1, Chandra_Raashi, Shubhashubha_Diwasa, Shaastraartha, Rahukaal_From, Rahukaal_To"
                + " FROM tbPanchang WHERE Start_Date = ?", new String[]{ymd.format(date)});
        assertTrue(c.moveToFirst());
        int[] views = {R.id.daytv1, R.id.shakatv1, R.id.maasatv1, R.id.pakshatv1, R.id.tithitv1, R.id.nakshtratv1,
                R.id.yogatv1, R.id.karanatv1, R.id.rashitv1, R.id.diwasatv1, R.id.shastratv1};
        for (int i = 0; i < views.length; i++) {
            // Each '?' in a stored value is replaced by ':' before the view's text is checked to
            // start with it.
            String value = c.getString(i).replace('?', ':');
            assertTrue(text(panchang, views[i]) + " / " + value, text(panchang, views[i]).startsWith(value));
        }
        // Rahu Kaal shows as start " to " end, and the date label uses dd MMM yyyy.
        assertEquals(c.getString(11) + " to " + c.getString(12), text(panchang, R.id.rahuKallFrom1));
        assertEquals(shown.format(date), text(panchang, R.id.tvCurrentDate));
        c.close();
    }

    /**
     * One row per consecutive pair of times, so n times give n - 1 rows, each at the day's
     * midnight with index 50; only the second row (i == 1) is flagged Rahu Kaal, and fewer than
     * two times give an empty list.
     */
    private static ArrayList<ShivaLikhit> personal(String day, String... times) {
        ArrayList<ShivaLikhit> rows = new ArrayList<ShivaLikhit>();
        for (int i = 0; i + 1 < times.length; i++) {
            ShivaLikhit row = new ShivaLikhit();
            row.setStartDate(day + "T00:00:00");
            row.setEndDate(day + "T00:00:00");
            row.setIndex(50);
            row.setIsRahuKaal(i == 1);
            Span span = new Span();
            span.setFrom(times[i]);
            span.setTo(times[i + 1]);
            row.setSpan(span);
            rows.add(row);
        }
        return rows;
    }

    private static void becomePaid() {
        // Unlike makePaid() in the widget test, no id, Rashi or last-auth date is set.
        RegisteredUser user = new RegisteredUser();
        user.setUserName("Asha");
        DatabaseManager.getInstance(RuntimeEnvironment.getApplication()).insertPaidUserInfo(user);
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit()
                .putString("USER_TYPE", "PAID").commit();
    }

    /** The calendar StartActivity made in the calendar stand-in. */
    private static long appCalendar() {
        Cursor c = calendar("calendars", "name = 'Date Dinadarshika'");
        assertTrue(c.moveToFirst());
        // The provider's id must equal the static StartActivity.longDinadarshikaID.
        assertEquals(StartActivity.longDinadarshikaID, c.getLong(0));
        return c.getLong(0);
    }

    /** A screenshot at a phone's height, so that the lists and pages that fill the screen by weight show. */
    private static void look(Activity activity, String name) {
        ((ViewGroup) activity.findViewById(android.R.id.content)).getChildAt(0).setMinimumHeight(1800);
        AppHost.screenshot(activity, name);
    }

    private static Activity tap(Activity from, int id) {
        // Clicks the view and returns the activity the click started, through AppHost.follow().
        from.findViewById(id).performClick();
        return AppHost.follow(from);
    }

    private static void pickDate(Activity activity, int id, Calendar date) {
        // Clicks the date view, sets the picker that appears to the given day and confirms it;
        // callers then follow the new activity or check for a toast.
        activity.findViewById(id).performClick();
        DatePickerDialog picker = (DatePickerDialog) ShadowDialog.getLatestDialog();
        picker.updateDate(date.get(Calendar.YEAR), date.get(Calendar.MONTH), date.get(Calendar.DAY_OF_MONTH));
        confirm();
    }

    private static Calendar jan15() {
        // The 15th of January of the current year, with the time of day left as now.
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.MONTH, Calendar.JANUARY);
        cal.set(Calendar.DAY_OF_MONTH, 15);
        return cal;
    }

    private static Calendar year2000() {
        // The same day in 2000, a year with no stored rows in these tests.
        Calendar cal = jan15();
        cal.set(Calendar.YEAR, 2000);
        return cal;
    }

    /**
     * where is passed as a raw selection without arguments, and null lists every row of the table.
     */
    private static Cursor calendar(String table, String where) {
        return RuntimeEnvironment.getApplication().getContentResolver()
                .query(Uri.parse("content://com.android.calendar/" + table), null, where, null, null);
    }

    /**
     * Inserts a one-hour event (3600000 ms) and returns the id parsed from the last segment of the
     * returned URI.
     */
    private static long addEvent(long calendarId, String title, long start) {
        ContentValues event = new ContentValues();
        event.put(CalendarContract.Events.CALENDAR_ID, calendarId);
        event.put(CalendarContract.Events.TITLE, title);
        event.put(CalendarContract.Events.DTSTART, start);
        event.put(CalendarContract.Events.DTEND, start + 3600000L);
        Uri uri = RuntimeEnvironment.getApplication().getContentResolver()
                .insert(CalendarContract.Events.CONTENT_URI, event);
        return Long.parseLong(uri.getLastPathSegment());
    }
}
