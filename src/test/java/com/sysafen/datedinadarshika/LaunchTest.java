/*
 * Robolectric tests of the splash screen's first-launch language prompt, a later launch that skips
 * it, the first download of the year into the app's SQLite tables, and the launches where the
 * server answer is broken or there is no network. Every test starts from AppHost.setUp() and then
 * checks results by reading the "MyPrefs" preferences and the database file directly. The static
 * helpers database, count and thisSunday are package-visible, and MainScreenTest uses them for the
 * same checks.
 */
package com.sysafen.datedinadarshika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.AlertDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.ConnectivityManager;
import android.widget.TextView;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/** Jobs 1 and 2: the first launch, a later launch, and the main screen the first launch fills. */
@RunWith(RobolectricTestRunner.class)
public class LaunchTest {

    @Before
    public void setUp() {
        AppHost.setUp();
    }

    @Test
    public void firstLaunchAsksTheLanguageSavesItAndOpensTheMainScreen() {
        SplashScreen splash = AppHost.launchSplash();
        // On a first launch the splash shows a dialog; the test expects the positive button, with
        // nothing else chosen, to save ENGLISH.
        AlertDialog dialog = (AlertDialog) ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        dialog.getButton(AlertDialog.BUTTON_POSITIVE).performClick();
        // Runs the work the click posted to the main looper, so the saved preference and the
        // started activity exist before the asserts.
        shadowOf(android.os.Looper.getMainLooper()).idle();

        assertEquals("ENGLISH", prefs().getString("LANGUAGE_TYPE", null));
        assertEquals(StartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aLaterLaunchGoesStraightOn() {
        // A saved language together with LANGUAGE_FLAG true is the state that stands for an
        // earlier launch, so no dialog is expected.
        prefs().edit().putString("LANGUAGE_TYPE", "ENGLISH").putBoolean("LANGUAGE_FLAG", true).commit();
        SplashScreen splash = AppHost.launchSplash();

        assertNull(ShadowDialog.getLatestDialog());
        assertEquals(StartActivity.class.getName(),
                shadowOf(splash).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void aFirstLaunchDownloadsTheYearAndTheWeekAndShowsToday() {
        StartActivity start = AppHost.launch("ENGLISH");

        String year = String.valueOf(Calendar.getInstance().get(Calendar.YEAR));
        String today = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
        SQLiteDatabase db = database();
        // The LIKE pattern year-% matches every date of the current year; at least 365 rows means
        // at least one row per day.
        assertTrue(count(db, "SELECT COUNT(*) FROM tbPanchang WHERE Start_Date LIKE ?", year + "-%") >= 365);
        // 365 * 13 = 4745, so the year must hold at least thirteen muhoorta rows per day.
        assertTrue(count(db, "SELECT COUNT(*) FROM tbMuhoorta_DayView WHERE Start_Date LIKE ?", year + "-%") >= 365 * 13);
        assertTrue(count(db, "SELECT COUNT(*) FROM tbEventReminders WHERE event_from_date LIKE ?", year + "-%") > 0);
        // The tbAstro rows carry the week's Sunday in dd-MM-yyyy form, which thisSunday builds;
        // exactly twelve are expected.
        assertEquals(12, count(db, "SELECT COUNT(*) FROM tbAstro WHERE From_dt = ?", thisSunday()));

        Cursor c = db.rawQuery("SELECT Tithi_1 FROM tbPanchang WHERE Start_Date LIKE ?", new String[]{today + "%"});
        assertTrue(c.moveToFirst());
        // The stored tithi has '?' where the screen shows ':', so the test maps them before
        // comparing.
        String tithi = c.getString(0).replace('?', ':');
        c.close();
        String shown = ((TextView) start.findViewById(R.id.tvTithi)).getText().toString();
        assertTrue(shown + " / " + tithi, shown.startsWith(tithi));
        assertFalse(prefs().getBoolean("IS_NEXT_YEAR_DATA_DOWNLOADED", false));

        // A second launch downloads next year's days in December only, and only that sets the flag.
        AppHost.launch("ENGLISH");
        // The expected result depends on the month the test runs in: both checks below hold true
        // in December and false otherwise.
        boolean december = Calendar.getInstance().get(Calendar.MONTH) == Calendar.DECEMBER;
        int nextYear = Calendar.getInstance().get(Calendar.YEAR) + 1;
        assertEquals(december, prefs().getBoolean("IS_NEXT_YEAR_DATA_DOWNLOADED", false));
        assertEquals(december, count(db, "SELECT COUNT(*) FROM tbPanchang WHERE Start_Date LIKE ?", nextYear + "-%") >= 365);
    }

    @Test
    public void withTheNetworkOffNothingIsStoredAndTheScreenSaysSo() {
        // A server answer that is not JSON is reported too, and nothing is stored.
        String server = System.getProperty("almanac.server");
        // Points the server at its /broken path for this one launch; the finally block restores it
        // even if the launch throws, so the later launch and other tests use the normal server.
        System.setProperty("almanac.server", server + "/broken");
        StartActivity broken;
        try {
            broken = AppHost.launch("ENGLISH");
        } finally {
            System.setProperty("almanac.server", server);
        }
        assertTrue(ShadowToast.showedToast("Error in parsing data"));
        assertEquals("No data available", ((TextView) broken.findViewById(R.id.tvRashi)).getText().toString());
        assertEquals(0, count(database(), "SELECT COUNT(*) FROM tbPanchang"));

        ConnectivityManager cm = (ConnectivityManager) RuntimeEnvironment.getApplication()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        // Clearing both network types and the active network makes the device look offline.
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_MOBILE, null);
        shadowOf(cm).setNetworkInfo(ConnectivityManager.TYPE_WIFI, null);
        shadowOf(cm).setActiveNetworkInfo(null);

        StartActivity start = AppHost.launch("ENGLISH");

        assertNotNull(start);
        assertEquals(0, count(database(), "SELECT COUNT(*) FROM tbPanchang"));
        assertEquals("Information is not available", ShadowToast.getTextOfLatestToast());
        // With nothing stored, the Panchang screen finishes itself at once and shows a toast.
        start.findViewById(R.id.tvPanchang).performClick();
        assertTrue(AppHost.follow(start).isFinishing());
        assertEquals("No data available", ShadowToast.getTextOfLatestToast());
    }

    private static SharedPreferences prefs() {
        // Mode 0 is Context.MODE_PRIVATE.
        return RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0);
    }

    static SQLiteDatabase database() {
        return SQLiteDatabase.openDatabase("/data/data/com.sysafen.datedinadarshika/databases/dinadarshika_db.sqlite",
                null, SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * COUNT(*) always yields one row, so the cursor can be read without checking moveToFirst.
     */
    static int count(SQLiteDatabase db, String sql, String... args) {
        Cursor c = db.rawQuery(sql, args);
        c.moveToFirst();
        int n = c.getInt(0);
        c.close();
        return n;
    }

    /**
     * Setting DAY_OF_WEEK keeps the current week, whose first day follows the default locale;
     * where weeks start on Sunday, a Wednesday goes back three days to the Sunday before it.
     */
    static String thisSunday() {
        Calendar cal = Calendar.getInstance();
        cal.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        return new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH).format(cal.getTime());
    }
}
