/*
 * Robolectric tests that drive the settings, user info, registration, map, purchase, feedback,
 * about and help screens through the real activities. Before each test, AppHost.setUp clears the
 * app's singletons and databases. A test launches the app, seeds database rows or preferences
 * through helpers such as paid and spans, and simulates the user with menu, tap and type. It then
 * starts each activity the app started through AppHost.follow, and checks views, preferences,
 * toasts, dialogs and the intents that were sent.
 */
package com.sysafen.datedinadarshika;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static com.sysafen.datedinadarshika.AppHost.confirm;
import static com.sysafen.datedinadarshika.AppHost.text;
import static org.robolectric.Shadows.shadowOf;

import android.accounts.Account;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.TimePickerDialog;
import android.content.Intent;
import android.location.Geocoder;
import android.database.sqlite.SQLiteDatabase;
import android.os.Looper;
import android.preference.PreferenceActivity;
import android.preference.PreferenceManager;
import android.support.v4.app.FragmentActivity;
import android.support.v4.view.ViewPager;
import android.view.MenuItem;
import android.view.View;
import android.widget.EditText;
import android.widget.ListView;

import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.Marker;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.view.AboutUsActivity;
import com.sysafen.datedinadarshika.view.PurchaseActivity;
import com.sysafen.datedinadarshika.view.RegistrationActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.annotation.Config;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowToast;

import java.text.SimpleDateFormat;
import java.time.Duration;
import java.util.Date;
import java.util.Locale;

import stubs.GeocoderStandIn;

/** Jobs 13 to 20: settings, user info, registration with the map, purchase, feedback, about us and help. */
@RunWith(RobolectricTestRunner.class)
public class AccountScreensTest {


    /**
     * Runs before every test, so database rows and manager singletons left by an earlier test are
     * gone.
     */
    @Before
    public void setUp() {
        AppHost.setUp();
    }

    @Test
    public void settingsPickTheRahuKaalTableForThePersonalSpansAndTheTimeColour() {
        StartActivity start = paid(0);
        spans("tbMuhoorta_DayView_Personal", "00", 0);
        spans("tbMuhoorta_DayView_Personal_With_Rahukaal", "30", 100);
        String[] choice = {"Without Rahu Kaal", "With Rahu Kaal"};
        String[] firstSpan = {"00:00-01:00", "00:00-01:30"};
        int[] colour = {R.drawable.zero_brush, R.drawable.hundred_brush};
        for (int i = 0; i < 2; i++) {
            // In this app the share item opens the settings screen, as the cast on the next line
            // requires.
            menu(start, R.id.menu_share);
            ((PreferenceActivity) AppHost.follow(start)).getListView().performItemClick(null, 0, 0);
            shadowOf(Looper.getMainLooper()).idle();
            // The tapped position is 1 - i, so pass 0 taps item 1 and pass 1 taps item 0.
            // choice[i] records which label each of those positions sets.
            ShadowAlertDialog.getLatestAlertDialog().getListView().performItemClick(null, 1 - i, 0);
            // The main looper clock moves forward three seconds, so work posted with a delay after
            // the choice has run before the preference and the time colour are read.
            shadowOf(Looper.getMainLooper()).idleFor(Duration.ofSeconds(3));
            assertEquals(choice[i], PreferenceManager.getDefaultSharedPreferences(start).getString("prefSyncFrequency", null));
            assertEquals(colour[i], shadowOf(start.findViewById(R.id.tvTime).getBackground()).getCreatedFromResId());

            tap(start, R.id.tvTimeRange);
            Activity spans = AppHost.follow(start);
            ((ViewPager) spans.findViewById(R.id.pager)).setCurrentItem(1);
            assertEquals(firstSpan[i], text(spans, R.id.tvFirstSpan_Personal));
        }
    }

    @Test
    public void userInfoShowsTheDetailsAndSendsAWorkPlaceChangeToRegistrationOrPastTheLimitToPurchase() {
        StartActivity start = paid(1);
        menu(start, R.id.menu_info);
        Activity info = AppHost.follow(start);
        String shown = AppHost.texts(info.getWindow().getDecorView());
        for (String detail : new String[]{"Asha Patil", "Pune , Maharashtra , India", "1990-01-15 10:30:00", "N18/31/48",
                "E073/51/07", "Mumbai , Maharashtra , India", "N19/04/21", "E072/52/57", "Asia/Kolkata"}) {
            assertTrue(shown, shown.contains(detail));
        }
        // The 1 comes from paid(1), and the 2 is the device count that paid always seeds.
        assertEquals("1 2", text(info, R.id.txtWorkPlaceChangeCounterValue) + " " + text(info, R.id.txtDeviceChangeCounterValue));

        tap(info, R.id.btnUpdateWorkPlace);
        RegistrationActivity registration = (RegistrationActivity) AppHost.follow(info);
        assertTrue(registration.findViewById(R.id.edtWorkPlace).isShown());
        assertEquals("WithinLimit", registration.wCounter);

        SQLiteDatabase db = LaunchTest.database();
        // The count is changed directly in the table, so the next tap reads 3 without any screen
        // having been updated.
        db.execSQL("UPDATE tbPaid_User_Info SET work_place_counter = 3");
        db.close();
        tap(info, R.id.btnUpdateWorkPlace);
        assertEquals("Confirm Updation", shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getTitle().toString());
        confirm();
        // Only the intent is checked here; PurchaseActivity is not created.
        Intent purchase = shadowOf(info).getNextStartedActivity();
        assertEquals(PurchaseActivity.class.getName(), purchase.getComponent().getClassName());
        assertEquals("Overrun", purchase.getStringExtra("com.sysafen.datedinadarshika.WorkPlaceCounter"));
    }

    @Test
    public void registrationLooksUpBothPlacesRefusesMissingFieldsAndShowsTheLicenceServersRefusal() {
        shadowOf(AccountManager.get(RuntimeEnvironment.getApplication())).addAccount(new Account("asha@example.com", "com.google"));
        Activity registration = registration();
        tap(registration, R.id.btnClickToGetLatLong);
        // A lookup with the birth place empty sets an error on the field instead of searching.
        assertEquals("Place Required", ((EditText) registration.findViewById(R.id.edtBirthPlace)).getError().toString());

        type(registration, R.id.edtUserName, "Asha Patil");
        type(registration, R.id.edtBirthPlace, "Pune");
        tap(registration, R.id.btnClickToGetLatLong);
        // Waits for the background lookup and the messages it posts, so the filled fields can be
        // read.
        AppHost.settle();
        assertEquals("N18/31/48 E073/51/00 Maharashtra India Asia/Kolkata", text(registration, R.id.edtBirthLatitude) + " "
                + text(registration, R.id.edtBirthLongitude) + " " + text(registration, R.id.edtBirthState) + " "
                + text(registration, R.id.edtBirthCountry) + " " + text(registration, R.id.edtBirthTimeZone));
        tap(registration, R.id.btnNext);
        // Next is refused here because the birth date and time have not been set yet.
        assertEquals("Validation fails, can't move to next tab", ShadowToast.getTextOfLatestToast());

        tap(registration, R.id.txtBirthDateValue);
        DatePickerDialog date = (DatePickerDialog) ShadowAlertDialog.getLatestDialog();
        // DatePicker months count from 0, so month 0 becomes 01 in the stored date 1990-01-15.
        date.updateDate(1990, 0, 15);
        confirm();
        tap(registration, R.id.txtBirthTimeValue);
        ((TimePickerDialog) ShadowAlertDialog.getLatestDialog()).updateTime(10, 30);
        confirm();
        tap(registration, R.id.btnNext);
        // Next now passes but shows a dialog first; this confirm answers it, which brings up the
        // work place step.
        confirm();

        View workPlace = registration.findViewById(R.id.fragment_WorkPlace);
        type(registration, R.id.edtWorkPlace, "Mumbai");
        // The tap is scoped to the work place fragment's view because it reuses the button id; a
        // search from the activity root could reach the birth step's button first.
        tap(workPlace, R.id.btnClickToGetLatLong);
        AppHost.settle();
        assertEquals("N19/01/01 Asia/Kolkata", text(registration, R.id.edtWorkLatitude) + " " + text(registration, R.id.edtWorkTimeZone));
        tap(registration, R.id.btnRegister);
        confirm();
        AppHost.settle();

        // The server's refusal only arrives as this toast; registeredUser still holds the details
        // that were sent, as the next check shows.
        assertEquals("SubscriptionExpired", ShadowToast.getTextOfLatestToast());
        RegisteredUser sent = ((RegistrationActivity) registration).registeredUser;
        assertEquals("asha@example.com Asha Patil 1990-01-15 10:30:00 Pune Mumbai", sent.getMailId() + " " + sent.getUserName()
                + " " + sent.getBirthDate() + " " + sent.getBirthTime() + " " + sent.getBirthPlaceName() + " " + sent.getWorkPlaceName());
        // After the refusal, the user type in MyPrefs is FREE.
        assertEquals("FREE", RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).getString("USER_TYPE", null));
    }

    @Test
    public void registrationsDatePickerOutlivesARotation() {
        // The app is launched first so that the first-launch language choice is already stored
        // before registration opens by itself.
        AppHost.launch("ENGLISH");
        ActivityController<RegistrationActivity> registration = Robolectric.buildActivity(RegistrationActivity.class).setup();
        tap(registration.get(), R.id.txtBirthDateValue);
        // The activity is recreated while the date dialog is open; the date picked afterwards must
        // still appear on the new instance's view.
        registration.recreate();
        ((DatePickerDialog) ShadowAlertDialog.getLatestDialog()).updateDate(1990, 0, 15);
        confirm();
        assertEquals("1990-01-15", text(registration.get(), R.id.txtBirthDateValue));
    }

    @Test
    public void theMapFindsTheTypedPlaceAndSelectFillsTheBirthPlaceForm() {
        Activity registration = registration();
        type(registration, R.id.edtBirthPlace, "Pune");
        tap(registration, R.id.btnPickOnMap);
        // The request intent is kept so that receiveResult can later be given the same intent the
        // registration started for its result.
        Intent request = shadowOf(registration).peekNextStartedActivityForResult().intent;
        FragmentActivity map = (FragmentActivity) AppHost.follow(registration);
        assertEquals("Pune", text(map, R.id.et_location));
        type(map, R.id.et_location, "Hobart");
        tap(map, R.id.btn_find);
        AppHost.settle();
        // A one-element array lets the anonymous callback hand the map out. The callback is reused
        // for the second map, where it replaces the first one.
        final GoogleMap[] shown = new GoogleMap[1];
        OnMapReadyCallback keep = new OnMapReadyCallback() {
            public void onMapReady(GoogleMap googleMap) {
                shown[0] = googleMap;
            }
        };
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(keep);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(1, shown[0].getMarkers().size());
        assertEquals("Hobart, Tasmania, Australia, Australia", shown[0].getMarkers().get(0).getTitle());
        String window = AppHost.texts(shown[0].getMarkers().get(0).getInfoWindowView());
        assertTrue(window, window.contains("Address : Hobart, Tasmania, Australia,Australia\n")
                && window.contains("S42/51/00") && window.contains("Country Code : AU"));

        tap(map, R.id.btn_select);
        AppHost.settle();
        assertTrue(map.isFinishing());
        // The finished map's result is handed over explicitly, which runs the registration's
        // result handling.
        shadowOf(registration).receiveResult(request, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        assertEquals("Hobart S42/51/00 E147/17/42 Tasmania Australia Australia/Hobart", text(registration, R.id.edtBirthPlace) + " "
                + text(registration, R.id.edtBirthLatitude) + " " + text(registration, R.id.edtBirthLongitude) + " "
                + text(registration, R.id.edtBirthState) + " " + text(registration, R.id.edtBirthCountry) + " "
                + text(registration, R.id.edtBirthTimeZone));
        // English comes from the launch("ENGLISH") answer given in registration().
        assertEquals("English", ((RegistrationActivity) registration).registeredUser.getLanguage());
        assertTrue(registration.findViewById(R.id.btnNext).isShown());

        // Several matches: the tapped marker's match is shown and selected.
        type(registration, R.id.edtBirthPlace, "Springfield");
        tap(registration, R.id.btnPickOnMap);
        request = shadowOf(registration).peekNextStartedActivityForResult().intent;
        map = (FragmentActivity) AppHost.follow(registration);
        ((SupportMapFragment) map.getSupportFragmentManager().findFragmentById(R.id.map)).getMapAsync(keep);
        shadowOf(Looper.getMainLooper()).idle();
        // No search button is tapped this time: opening the map with Springfield carried over
        // already gives three matches.
        assertEquals(3, shown[0].getMarkers().size());
        Marker tapped = shown[0].getMarkers().get(1);
        assertEquals("Springfield, Missouri, United States of America, United States of America", tapped.getTitle());
        tapped.showInfoWindow();
        // The expected latitude is built from the marker's own position, so the check does not
        // depend on exact coordinates.
        assertTrue(AppHost.texts(tapped.getInfoWindowView()).contains("Latitude : " + tapped.getPosition().latitude + "\n"));
        tap(map, R.id.btn_select);
        AppHost.settle();
        shadowOf(registration).receiveResult(request, Activity.RESULT_OK, shadowOf(map).getResultIntent());
        // Missouri belongs to marker 1, so selecting returned the tapped match and not the first
        // one.
        assertEquals("Missouri", text(registration, R.id.edtBirthState));
    }

    @Test
    @Config(shadows = NoGeocoder.class)
    public void withoutAGeocoderTheMapSaysSoAndSelectWaitsForAMatch() {
        Activity registration = registration();
        type(registration, R.id.edtBirthPlace, "Pune");
        tap(registration, R.id.btnPickOnMap);
        Activity map = AppHost.follow(registration);
        assertTrue(ShadowToast.showedToast("No Geocoder found"));
        tap(map, R.id.btn_select);
        assertFalse(map.isFinishing());
    }

    /** The device's geocoder, absent. */
    @Implements(Geocoder.class)
    public static class NoGeocoder extends GeocoderStandIn {
        /**
         * Only isPresent is overridden; every other geocoder call behaves as in the parent class.
         */
        @Implementation
        protected static boolean isPresent() {
            return false;
        }
    }

    @Test
    public void purchaseShowsTheUnpaidFailureAndFillDetailsOpensTheWorkPlaceStep() {
        StartActivity start = paid(3);
        Activity purchase = AppHost.start(new Intent(start, PurchaseActivity.class)
                .putExtra("com.sysafen.datedinadarshika.ChangedDetails", "WorkDetails"));
        tap(purchase, R.id.txtPurchase);
        AppHost.settle();
        assertEquals("Billing is not available on this device", ShadowToast.getTextOfLatestToast());
        tap(purchase, R.id.txtConsume);
        AppHost.settle();
        assertTrue(shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString().startsWith("Error: Error while consuming"));
        tap(purchase, R.id.txtFillDetails);
        RegistrationActivity registration = (RegistrationActivity) AppHost.follow(purchase);
        assertTrue(registration.findViewById(R.id.edtWorkPlace).isShown());
        assertEquals("Overrun", registration.wCounter);
    }

    @Test
    public void feedbackHandsTheMessageToAnEmailChooser() {
        StartActivity start = AppHost.launch("ENGLISH");
        menu(start, R.id.menu_search);
        Activity feedback = AppHost.follow(start);
        type(feedback, R.id.editTextMessage, "Please add Nagpur.");
        tap(feedback, R.id.buttonSend);
        Intent chooser = shadowOf(feedback).getNextStartedActivity();
        assertEquals(Intent.ACTION_CHOOSER, chooser.getAction());
        // The send intent is nested in the chooser as its EXTRA_INTENT.
        Intent send = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(Intent.ACTION_SEND, send.getAction());
        assertEquals("support@feedback.example", send.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);
        assertEquals("Google Play App Feedback", send.getStringExtra(Intent.EXTRA_SUBJECT));
        assertEquals("Please add Nagpur.", send.getStringExtra(Intent.EXTRA_TEXT));
    }

    @Test
    public void aboutUsOpensFromTheMenusAndItsLinkAndEachScreensHelpIsItsOwn() {
        StartActivity start = AppHost.launch("ENGLISH");
        menu(start, R.id.menu_bookmark);
        assertTrue(AppHost.texts(AppHost.follow(start).getWindow().getDecorView()).contains("Date Dinadarshika is a Marathi almanac"));
        tap(start, R.id.tv_about_us);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(start).getNextStartedActivity().getComponent().getClassName());
        tap(start, R.id.tvPanchang);
        Activity panchang = AppHost.follow(start);
        shadowOf(panchang).clickMenuItem(R.id.menu_bookmark);
        assertEquals(AboutUsActivity.class.getName(), shadowOf(panchang).getNextStartedActivity().getComponent().getClassName());

        menu(start, R.id.menu_save);
        assertEquals(start.getString(R.string.dialog_message_main), shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getMessage().toString());
        int[] help = {R.string.dialog_message_main, R.string.dialog_message_panchang, R.string.dialog_message_timespan,
                R.string.dialog_message_rashi, R.string.dialog_message_set_reminders, R.string.dialog_message_events};
        String[] screen = {"colour behind the time", "panchang of one day", "time spans", "Tap a rashi", "coming festivals",
                "reminders you have added"};
        // Six help strings are checked against six phrases, which makes 36 checks: string j must
        // contain phrase i only when i equals j. The message "i j" names the pair that failed.
        for (int i = 0; i < help.length; i++) {
            for (int j = 0; j < help.length; j++) {
                assertEquals(i + " " + j, i == j, start.getString(help[j]).contains(screen[i]));
            }
        }
    }

    /** Launches the app, then makes the paid state behind the subscription check. */
    private static StartActivity paid(int workPlaceChanges) {
        // The app is launched first so that its database exists before the paid row is inserted.
        StartActivity start = AppHost.launch("ENGLISH");
        RegisteredUser user = new RegisteredUser();
        user.setUserName("Asha Patil");
        user.setMailId("asha@example.com");
        user.setBirthPlaceName("Pune");
        user.setBirthState("Maharashtra");
        user.setBirthCountry("India");
        user.setBirthDateTime("1990-01-15 10:30:00");
        user.setConvertedBirthLatitude("N18/31/48");
        user.setConvertedBirthLongitude("E073/51/07");
        user.setBirthTimeZone("Asia/Kolkata");
        user.setWorkPlaceName("Mumbai");
        user.setWorkState("Maharashtra");
        user.setWorkCountry("India");
        user.setConvertedWorkLatitude("N19/04/21");
        user.setConvertedWorkLongitude("E072/52/57");
        user.setWorkTimeZone("Asia/Kolkata");
        // The only variable detail: a test chooses the work place change count, and the device
        // count is always 2.
        user.setWorkPlaceCounter(workPlaceChanges);
        user.setDeviceCounter(2);
        // The last check date is today, in the same format as the span rows.
        user.setLastAuthDate(today());
        DatabaseManager.getInstance(start).insertPaidUserInfo(user);
        // commit() writes synchronously, so USER_TYPE is PAID before this helper returns.
        RuntimeEnvironment.getApplication().getSharedPreferences("MyPrefs", 0).edit().putString("USER_TYPE", "PAID").commit();
        return start;
    }

    /** Launches the app, then opens registration's first step as StartActivity does for a user to register. */
    private static Activity registration() {
        // Launched first so the first-launch language step is finished before registration starts
        // on its own intent.
        AppHost.launch("ENGLISH");
        return AppHost.start(new Intent(RuntimeEnvironment.getApplication(), RegistrationActivity.class));
    }

    /** Fourteen personal spans over the whole of today: hh:minute to the next hour's, the last to 24:00. */
    private static void spans(String table, String minute, int percent) {
        SQLiteDatabase db = LaunchTest.database();
        String today = today();
        // For example, with minute "30" the rows are 00:00-01:30, 01:30-02:30 and so on up to
        // 12:30-13:30, then 13:30-24:00. Every row has the same percent, and Is_Rahukaal is 0.
        for (int i = 0; i < 14; i++) {
            // The values are bound as parameters; only the table name is joined into the SQL, and
            // it comes from the tests' fixed names.
            db.execSQL("INSERT INTO " + table + " (Start_Date, End_Date, Start_Time, End_Time, Percent_Shubha, Is_Rahukaal)"
                    + " VALUES (?, ?, ?, ?, ?, 0)", new Object[]{today, today, i == 0 ? "00:00" : String.format("%02d:%s", i, minute),
                    i == 13 ? "24:00" : String.format("%02d:%s", i + 1, minute), percent});
        }
        db.close();
    }

    private static String today() {
        // Locale.ENGLISH keeps the digits ASCII whatever the default locale, so the yyyy-MM-dd
        // text matches the Start_Date values.
        return new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date());
    }

    /** Taps the main screen's menu, then the item with the given id. */
    private static void menu(StartActivity start, int item) {
        tap(start, R.id.tv_menu);
        // The menu is a popup list; its items are MenuItems, and they are matched by id.
        ListView list = (ListView) shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().getContentView();
        for (int i = 0; i < list.getCount(); i++) {
            // Every matching position is clicked, and the loop does not stop early. If nothing
            // matches, nothing is clicked, and the test fails at a later step.
            if (((MenuItem) list.getItemAtPosition(i)).getItemId() == item) {
                list.performItemClick(null, i, 0);
            }
        }
        shadowOf(Looper.getMainLooper()).idle();
    }

    private static void tap(Activity activity, int id) {
        tap(activity.getWindow().getDecorView(), id);
    }

    /** Taps a view the user can see. */
    private static void tap(View root, int id) {
        View view = root.findViewById(id);
        // This fails the test for a hidden view, which performClick would otherwise still fire.
        assertTrue(view.isShown());
        view.performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    /**
     * Sets the text directly, with no key events and, unlike tap, no visibility check.
     */
    private static void type(Activity activity, int id, String text) {
        ((EditText) activity.findViewById(id)).setText(text);
    }
}
