/*
 * Robolectric tests with native graphics of the main screen: the privacy dialog, today's fields
 * checked against tbPanchang and tbMuhoorta_DayView, the timed flipper, ticker and date refresh,
 * the taps and popup menu that start other screens, the upgrade flow and the once-a-day check of a
 * paid user. Shared helpers find a showing dialog by its text, and open the tv_menu popup by
 * taking the last view added to the window manager. paidLaunch builds a paid user directly through
 * DatabaseManager and then relaunches from the splash, so the paid tests see StartActivity as a
 * later launch would.
 */
package com.sysafen.datedinadarshika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static com.sysafen.datedinadarshika.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.Intent;
import android.database.Cursor;
import android.os.Looper;
import android.os.SystemClock;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.ViewFlipper;

import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.model.GlobalConstants;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.model.ShivaLikhit;
import com.sysafen.datedinadarshika.model.Span;
import com.sysafen.datedinadarshika.view.AboutUsActivity;
import com.sysafen.datedinadarshika.view.AstroDeductionActivity;
import com.sysafen.datedinadarshika.view.CalendarActivity;
import com.sysafen.datedinadarshika.view.EventsActivity;
import com.sysafen.datedinadarshika.view.FeedbackActivity;
import com.sysafen.datedinadarshika.view.PanchangActivity;
import com.sysafen.datedinadarshika.view.ShubhTimeSpanActivity;
import com.sysafen.datedinadarshika.view.TithiActivity;
import com.sysafen.datedinadarshika.view.UserInfoActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.annotation.GraphicsMode;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;
import org.robolectric.shadows.ShadowWindowManagerImpl;
import org.robolectric.shadow.api.Shadow;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Date;
import java.util.List;
import java.util.Locale;

/** Jobs 2 to 5 of JOBS.md: the main screen, its taps and menu, the upgrade and the daily check. */
@RunWith(RobolectricTestRunner.class)
@GraphicsMode(GraphicsMode.Mode.NATIVE)
public class MainScreenTest {

    /**
     * Drawable name prefixes indexed by percent / 5, covering 0 to 100 in steps of five across 21
     * entries; for example 63 / 5 = 12 gives "sixty", so "sixty_brush".
     */
    private static final String[] BRUSH = {"zero", "five", "ten", "fifteen", "twenty", "twentyfive", "thirty",
            "thirtyfive", "forty", "fortyfive", "fifty", "fiftyfive", "sixty", "sixtyfive", "seventy",
            "seventyfive", "eighty", "eightyfive", "ninety", "ninetyfive", "hundred"};

    @Before
    public void setUp() {
        AppHost.setUp();
    }

    @Test
    public void thePrivacyAgreementShowsUntilAccepted() {
        AppHost.launch("ENGLISH");
        // Accepting the privacy dialog should close it, and a relaunch through the splash must not
        // show it again.
        button(dialogWith("Accept"), AlertDialog.BUTTON_POSITIVE);
        assertNull(dialogWith("Accept"));

        relaunch();
        assertNull(dialogWith("Accept"));
    }

    @Test
    public void theMainScreenShowsTodayColoursTheTimeAndMovesTheFlipperAndTicker() {
        StartActivity start = AppHost.launch("ENGLISH");
        AppHost.screenshot(start, "main");
        Date now = new Date();
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(now);
        // Unlike LaunchTest, this query matches Start_Date exactly, so today's row must hold a
        // bare yyyy-MM-dd date.
        Cursor c = LaunchTest.database().rawQuery("SELECT PaurnimantMaasa, Tithi_1, Tithi_2, Shaastraartha,"
                + " Shubhashubha_Diwasa FROM tbPanchang WHERE Start_Date = ?", new String[]{today});
        assertTrue(c.moveToFirst());
        assertEquals(new SimpleDateFormat("EEEE", Locale.ENGLISH).format(now), text(start, R.id.tvDay));
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(now), text(start, R.id.tvDate));
        // The clock is expected in 12-hour form with an AM or PM suffix.
        assertTrue(text(start, R.id.tvTime).matches("\\d\\d:\\d\\d [AP]M"));
        assertEquals(c.getString(0), text(start, R.id.tvPaksha));
        assertEquals(c.getString(1) + " " + c.getString(2), text(start, R.id.tvTithi));
        assertEquals(c.getString(3), text(start, R.id.tvShaastra));
        assertEquals(c.getString(4), text(start, R.id.tvDiwasa));
        c.close();

        String hm = new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date());
        // Finds the span that holds the current minute; zero-padded HH:mm strings compare in time
        // order, so <= and < work as text.
        c = LaunchTest.database().rawQuery("SELECT Percent_Shubha FROM tbMuhoorta_DayView WHERE Start_Date = ?"
                + " AND Start_Time <= ? AND ? < End_Time", new String[]{today, hm, hm});
        assertTrue(c.moveToFirst());
        int brush = start.getResources().getIdentifier(BRUSH[c.getInt(0) / 5] + "_brush", "drawable", start.getPackageName());
        c.close();
        // The time's background must be the drawable built from the resource the span's percent
        // selects.
        assertEquals(brush, shadowOf(start.findViewById(R.id.tvTime).getBackground()).getCreatedFromResId());

        ViewFlipper flipper = start.findViewById(R.id.ViewFlipper01);
        int shown = flipper.getDisplayedChild();
        // Five idle seconds must move the flipper on by itself.
        idle(5);
        assertTrue(shown != flipper.getDisplayedChild());
        shown = flipper.getDisplayedChild();
        View panel = flipper.getCurrentView();
        long t = SystemClock.uptimeMillis();
        // A swipe from x 600 to x 100 on the current panel; with three children (shown + 2) % 3 is
        // one step back, for example 0 becomes 2.
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t, MotionEvent.ACTION_DOWN, 600, 50, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 20, MotionEvent.ACTION_MOVE, 400, 50, 0));
        panel.dispatchTouchEvent(MotionEvent.obtain(t, t + 40, MotionEvent.ACTION_UP, 100, 50, 0));
        assertEquals((shown + 2) % 3, flipper.getDisplayedChild());

        // Polls up to 30 times, 10 s each, until the ticker text splits on " : " into a rashi and
        // its deduction.
        String[] rashi = {""};
        for (int i = 0; i < 30 && rashi.length < 2; i++) {
            idle(10);
            rashi = text(start, R.id.tvRashi).split(" : ");
        }
        assertEquals(1, LaunchTest.count(LaunchTest.database(), "SELECT COUNT(*) FROM tbAstro WHERE Rashi = ?"
                + " AND Deduction = ? AND From_dt = ?", rashi[0], rashi[1], LaunchTest.thisSunday()));

        // At the date change the screen moves to the new day and the refresh goes on every 2 s.
        start.today = new Date(now.getTime() - 86400000L);
        // Setting today and its key to yesterday and blanking the date makes the next refresh see
        // a date change.
        start.todayKey = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(start.today);
        ((TextView) start.findViewById(R.id.tvDate)).setText("");
        // Runs queued main-looper tasks one at a time while they fall due within the next 4 s; the
        // 200 cap stops a task that keeps posting itself with no delay, which the assert below
        // then reports.
        ShadowLooper looper = shadowOf(Looper.getMainLooper());
        long end = SystemClock.uptimeMillis() + 4000;
        int tasks = 0;
        for (; tasks < 200 && looper.getNextScheduledTaskTime().toMillis() <= end; tasks++) {
            looper.runOneTask();
        }
        assertTrue(tasks + " tasks in 4 s", tasks < 200);
        assertEquals(today, start.todayKey);
        assertEquals(new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH).format(new Date()), text(start, R.id.tvDate));
    }

    @Test
    public void eachTapOpensItsScreen() {
        StartActivity start = AppHost.launch("ENGLISH");
        // For a free user the calendar entry is hidden; the paid launch below shows it.
        assertEquals(View.GONE, start.findViewById(R.id.tv_calendar).getVisibility());
        // taps and screens are parallel arrays: each view id is paired with the activity its click
        // must start.
        int[] taps = {R.id.tv_bhavishya, R.id.tvSetReminders, R.id.tvCalendar, R.id.tvPanchang, R.id.tvTimeRange,
                R.id.tv_about_us};
        Class<?>[] screens = {AstroDeductionActivity.class, TithiActivity.class, EventsActivity.class,
                PanchangActivity.class, ShubhTimeSpanActivity.class, AboutUsActivity.class};
        for (int i = 0; i < taps.length; i++) {
            start.findViewById(taps[i]).performClick();
            assertEquals(screens[i].getName(), next(start));
        }

        start = paidLaunch(true);
        assertEquals(View.VISIBLE, start.findViewById(R.id.tv_calendar).getVisibility());
        start.findViewById(R.id.tv_calendar).performClick();
        assertEquals(CalendarActivity.class.getName(), next(start));
    }

    @Test
    public void theMenuOffersHelpToAllAndPaidItemsToPaidUsers() {
        StartActivity start = AppHost.launch("ENGLISH");
        menu(start, "About Us");
        assertEquals(AboutUsActivity.class.getName(), next(start));
        menu(start, "Feedback");
        assertEquals(FeedbackActivity.class.getName(), next(start));
        menu(start, "How to use?");
        // The help dialog is found by its message text, and its texts must begin with the
        // how-to-use string.
        Dialog help = dialogWith(start.getString(R.string.dialog_message_main));
        assertTrue(AppHost.texts(help.getWindow().getDecorView()).startsWith(start.getString(R.string.how_to_use)));
        help.dismiss();
        for (String item : new String[]{"Info", "Settings"}) {
            // Clearing toasts first ensures the checked toast comes from this item's tap.
            ShadowToast.reset();
            menu(start, item);
            assertEquals("Upgrade to avail this facility", ShadowToast.getTextOfLatestToast());
            assertNull(shadowOf(start).getNextStartedActivity());
        }

        start = paidLaunch(true);
        menu(start, "Info");
        assertEquals(UserInfoActivity.class.getName(), next(start));
        menu(start, "Settings");
        assertEquals(AppSettingActivity.class.getName(), next(start));
    }

    @Test
    public void anUpgradeAsksTheMailIdAndShowsTheLicenceServersRefusal() {
        StartActivity start = AppHost.launch("ENGLISH");
        start.findViewById(R.id.tv_upgrade).performClick();
        // Two notice dialogs come first, in this order, and each is confirmed before the mail id
        // is asked.
        button(dialogWith("New upgrades have been disabled"), AlertDialog.BUTTON_POSITIVE);
        button(dialogWith("configured only one email id"), AlertDialog.BUTTON_POSITIVE);

        Dialog ask = dialogWith(start.getString(R.string.ask_subscribed_mail_id));
        // The mail prompt starts a chooser for a result; receiveResult returns a chosen account
        // name as AccountManager would.
        Intent chooser = shadowOf(start).getNextStartedActivityForResult().intent;
        shadowOf(start).receiveResult(chooser, Activity.RESULT_OK,
                new Intent().putExtra(AccountManager.KEY_ACCOUNT_NAME, "user@example.com"));
        assertTrue(AppHost.texts(ask.getWindow().getDecorView()).contains("user@example.com"));
        AppHost.screenshot(ask, "upgrade");
        // After Proceed, the licence server's refusal leaves the user FREE with the upgrade entry
        // still shown.
        ask.findViewById(R.id.btnProceed).performClick();
        AppHost.settle();

        assertNotNull(dialogWith("Subscription Expired"));
        assertEquals("FREE", start.getSharedPreferences("MyPrefs", 0).getString("USER_TYPE", null));
        assertEquals(View.VISIBLE, start.findViewById(R.id.tv_upgrade).getVisibility());
    }

    @Test
    public void aPaidUserIsCheckedOnceADayAndOtherwiseSeesThePaidDisplay() {
        // With the old last-auth date left by paidLaunch, the launch runs the daily check, which
        // is refused; the screen still shows today, a tithi and the user's name.
        StartActivity refused = paidLaunch(false);
        assertNotNull(dialogWith("Subscription Expired"));
        assertEquals(new SimpleDateFormat("EEEE dd MMM yyyy", Locale.ENGLISH).format(new Date()),
                text(refused, R.id.tvDay) + " " + text(refused, R.id.tvDate));
        assertTrue(text(refused, R.id.tvTithi).startsWith("Tithi "));
        assertEquals("Test User", text(refused, R.id.txtName));

        // A last-auth date of today skips the check, and the paid display shows the name, the
        // place and the end of the inserted full-day span.
        StartActivity start = paidLaunch(true);
        assertNull(dialogWith("Subscription Expired"));
        assertEquals("Test User", text(start, R.id.txtName));
        assertEquals("Mumbai", text(start, R.id.txtPlace));
        assertEquals("Shubh till 23:59", text(start, R.id.tvDiwasa));

        // A span that runs past midnight holds the time until its end on the next day.
        long now = System.currentTimeMillis();
        // Rewrites every personal span to start a minute ago and end at 02:00 the next day, so the
        // current span crosses midnight.
        LaunchTest.database().execSQL("UPDATE tbMuhoorta_DayView_Personal_With_Rahukaal SET Start_Time = ?, End_Date = ?,"
                + " End_Time = '02:00'", new Object[]{new SimpleDateFormat("HH:mm", Locale.ENGLISH).format(new Date(now - 60000)),
                new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date(now + 86400000L))});
        start = relaunch();
        assertEquals("Shubh till 02:00", text(start, R.id.tvDiwasa));
        // The brush follows the span's index 60 set in paidLaunch: BRUSH[60 / 5] = BRUSH[12] =
        // "sixty".
        assertEquals(R.drawable.sixty_brush, shadowOf(start.findViewById(R.id.tvTime).getBackground()).getCreatedFromResId());

        // The paid download refused with the device failure closes its progress dialog.
        ServiceCallerAndResponseHandler download = new ServiceCallerAndResponseHandler(start);
        // The download is driven directly with the stored paid user and the activity as its
        // listener.
        download.registeredUser = DatabaseManager.getInstance(start).getPaidUserInfo();
        download.setListener(start);
        download.startDownloading(GlobalConstants.USER_TYPE.PAID, null, "2020-01-01", "ENGLISH");
        AppHost.settle();
        // The latest dialog is the download's progress dialog, which must be closed once the
        // download fails.
        assertFalse(ShadowDialog.getLatestDialog().isShowing());
    }

    /** The first launch downloads the year; the test then makes a paid user behind the check and relaunches. */
    private static StartActivity paidLaunch(boolean checkedToday) {
        // A null USER_TYPE means nothing has launched yet in this test, so a first launch runs to
        // download the year.
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        if (RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).getString("USER_TYPE", null) == null) {
            AppHost.launch("ENGLISH");
        }
        DatabaseManager dm = DatabaseManager.getInstance(RuntimeEnvironment.getApplication());
        // A stored mail id shows the paid user was already built in this test, so repeat calls do
        // not insert a second user or span.
        if (dm.getMailId() == null) {
            RegisteredUser user = new RegisteredUser();
            user.setUserName("Test User");
            user.setMailId("user@example.com");
            user.setLastAuthDate("2020-01-01");
            dm.insertPaidUserInfo(user);
            ShivaLikhit span = new ShivaLikhit();
            // One span covering all of today, 00:00 to 23:59, with index 60.
            span.setStartDate(today + "T00:00:00");
            span.setEndDate(today + "T00:00:00");
            span.setIndex(60);
            span.setSpan(new Span());
            span.getSpan().setFrom("00:00");
            span.getSpan().setTo("23:59");
            ArrayList<ShivaLikhit> spans = new ArrayList<>();
            spans.add(span);
            dm.insertMuhoortaDayViewForPersonalWithRahukaal(spans);
            // commit writes synchronously, so the relaunch below reads PAID.
            RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit()
                    .putString("USER_TYPE", "PAID").commit();
        }
        // Moving the last-auth date to today is what lets a launch skip the daily check.
        if (checkedToday) {
            RegisteredUser user = dm.getPaidUserInfo();
            user.setLastAuthDate(today);
            dm.updateLastAuthDate(user);
        }
        // Clears earlier dialogs so dialogWith and getLatestDialog only see those from the
        // relaunch.
        ShadowDialog.reset();
        return relaunch();
    }

    private static StartActivity relaunch() {
        // Launches the splash and follows the activity it starts, which a later launch expects to
        // be StartActivity.
        return (StartActivity) AppHost.follow(AppHost.launchSplash());
    }

    private static void idle(int seconds) {
        shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(seconds));
    }

    private static String next(Activity activity) {
        return shadowOf(activity).getNextStartedActivity().getComponent().getClassName();
    }

    private static void button(Dialog dialog, int which) {
        ((AlertDialog) dialog).getButton(which).performClick();
        // Idles the looper so the click's posted work has run before the caller checks.
        shadowOf(Looper.getMainLooper()).idle();
    }

    /** The showing dialog with this text, or null. */
    private static Dialog dialogWith(String text) {
        // getShownDialogs also returns dismissed dialogs, hence the isShowing check; the first
        // match in shown order wins.
        for (Dialog d : ShadowDialog.getShownDialogs()) {
            if (d.isShowing() && AppHost.texts(d.getWindow().getDecorView()).contains(text)) {
                return d;
            }
        }
        return null;
    }

    /** Opens the tv_menu popup and taps the item with this title. */
    private static void menu(StartActivity start, String title) {
        ListView list = popup(start);
        for (int i = 0; i < list.getCount(); i++) {
            // Items are matched by their toString against the title; an absent title fails the
            // test with the error below.
            if (list.getItemAtPosition(i).toString().equals(title)) {
                list.performItemClick(list.getChildAt(i), i, list.getItemIdAtPosition(i));
                shadowOf(Looper.getMainLooper()).idle();
                return;
            }
        }
        throw new AssertionError(title + " is not in the menu");
    }

    /** Taps tv_menu and returns the list of the popup it shows. */
    private static ListView popup(StartActivity start) {
        start.findViewById(R.id.tv_menu).performClick();
        shadowOf(Looper.getMainLooper()).idle();
        // The popup is taken as the last view added to the activity's window manager.
        List<View> windows = ((ShadowWindowManagerImpl) Shadow.extract(start.getWindowManager())).getViews();
        return find(windows.get(windows.size() - 1), ListView.class);
    }

    /**
     * Depth-first search that returns the first view of the given type, the root included, or null
     * if none matches.
     */
    private static <T extends View> T find(View view, Class<T> type) {
        if (type.isInstance(view)) {
            return type.cast(view);
        }
        if (view instanceof android.view.ViewGroup) {
            for (int i = 0; i < ((android.view.ViewGroup) view).getChildCount(); i++) {
                T found = find(((android.view.ViewGroup) view).getChildAt(i), type);
                if (found != null) {
                    return found;
                }
            }
        }
        return null;
    }
}
