/*
 * Runs the app's home screen. It creates and opens the local database, reads today's rows by a
 * yyyy-MM-dd key into the day, tithi, paksha and shastra views, and asks the server for the
 * current year's free data when today has none. The stored user type decides the header and
 * whether a once-a-day server authentication runs first. While the activity is resumed, three
 * main-thread handlers flip the view flipper every 5 s, recolour the clock every 2 s and rotate a
 * weekly rashi text every 10 s. Server replies come back through the listener callbacks, which
 * rewrite preferences and database rows and then redraw.
 */
package com.sysafen.datedinadarshika;

import android.Manifest;
import android.accounts.AccountManager;
import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.ContentValues;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.content.res.Resources;
import android.database.Cursor;
import android.graphics.Color;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.support.v7.widget.PopupMenu;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Display;
import android.view.GestureDetector;
import android.view.KeyEvent;
import android.view.MenuItem;
import android.view.MotionEvent;
import android.view.View;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewFlipper;

import com.google.android.gms.appindexing.Action;
import com.google.android.gms.appindexing.AppIndex;
import com.google.android.gms.common.AccountPicker;
import com.google.android.gms.common.api.GoogleApiClient;
import com.sysafen.datedinadarshika.custom.managers.AlertDialogManager;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.NetworkManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.interfaces.AuthenticationCheckListener;
import com.sysafen.datedinadarshika.interfaces.SetUpdateUIListener;
import com.sysafen.datedinadarshika.interfaces.TokenRegisterListener;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.util.IabHelper;
import com.sysafen.datedinadarshika.util.IabResult;
import com.sysafen.datedinadarshika.util.Inventory;
import com.sysafen.datedinadarshika.util.Purchase;
import com.sysafen.datedinadarshika.view.AboutUsActivity;
import com.sysafen.datedinadarshika.view.AstroDeductionActivity;
import com.sysafen.datedinadarshika.view.CalendarActivity;
import com.sysafen.datedinadarshika.view.EventsActivity;
import com.sysafen.datedinadarshika.view.FeedbackActivity;
import com.sysafen.datedinadarshika.view.PanchangActivity;
import com.sysafen.datedinadarshika.view.RegistrationActivity;
import com.sysafen.datedinadarshika.view.ShubhTimeSpanActivity;
import com.sysafen.datedinadarshika.view.TithiActivity;
import com.sysafen.datedinadarshika.view.UserInfoActivity;

import java.io.IOException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Calendar;
import java.util.Date;
import java.util.List;
import java.util.Locale;
import java.util.Random;
import java.util.TimeZone;
import java.util.Timer;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * This is started at start of the app. Explains about privacy of information. Checks user type.
 * Downloads next year free data if the current month is December. Displays result from DB.
 */
public class StartActivity extends Activity implements
        SetUpdateUIListener, AuthenticationCheckListener, TokenRegisterListener {
    /**
     * The Shared preference manager.
     */
    private SharedPreferenceManager preferenceManager;
    /**
     * Views looked up in initUI. setUserType shows or hides TVUpgrade and TVCalendar by user type.
     * displayResultsFromDb gives TVBhavishya, panchangT, timeRangeT and setReminderT half the
     * screen width each and wires them to open other screens. refreshRunnable rewrites timeT with
     * the current time and recolours its background to match the time span that contains now.
     */
    TextView dayT, dateT, timeT, tithiT, timeRangeT, panchangT, setReminderT, calendarT, rashiT, diwasaT, pakshaT,
            shaastraT, txtName, txtMiddle, txtPlace, flagT1, flagT2, flagT3, TVAboutUs, TVUpgrade, TVBhavishya, TVCalendar;
    /**
     * The Viewflipper.
     */
    private ViewFlipper viewFlipper;

    /**
     * The Context.
     */
    final Context context = this;

    /**
     * Today's date in database format.
     */
    String todayKey;

    /**
     * These ListViews are never added to the layout. displayResultsFromDb builds each one over an
     * ArrayAdapter only so values can be read back by index with getItemAtPosition. A list that
     * comes back empty leaves its ListView as it was after the previous call, or null on the first
     * call. refreshRunnable walks fromTimeList, toTimeList and percentageList in step.
     */
    ListView infolist, fromTimeList, toTimeList, percentageList, endDateList;
    /**
     * Backing lists for the ListViews above, replaced on each displayResultsFromDb call. fromTimes
     * starts empty, and refreshRunnable's free-user branch tests it before reading fromTimeList.
     */
    List<String> information = new ArrayList<String>();
    List<String> fromTimes = new ArrayList<String>();
    List<String> toTimes = new ArrayList<String>();
    List<String> percentageCodes = new ArrayList<String>();
    List<String> endDates = new ArrayList<String>();
    /**
     * Display and key formats built in initUI. The day-name, date and clock formats take the mr-IN
     * locale in Marathi mode. dayMonthYearFormat and isoDateFormat stay English in both modes, so
     * the strings they produce keep matching the database keys whatever the language.
     */
    SimpleDateFormat dayNameFormat;
    SimpleDateFormat timeFormat;
    SimpleDateFormat dateFormat;
    SimpleDateFormat dayMonthYearFormat;
    SimpleDateFormat isoDateFormat;
    /**
     * The moment shown as today. initUI sets it once, and refreshRunnable replaces it when the
     * date changes, so the day and date views always describe the day that todayKey names.
     */
    Date today;
    /**
     * Scratch span bounds, rebuilt on each refreshRunnable tick for free users.
     */
    String from, to;
    Date now;
    /**
     * Default display, read for its width when displayResultsFromDb halves the button widths.
     */
    Display display;
    /**
     * dd-MM-yyyy HH:mm format. The free-user branch of refreshRunnable uses it to turn the current
     * time and each span's bounds into values it can compare minute by minute.
     */
    SimpleDateFormat tdf;
    private DatabaseManager dbManager;
    /**
     * Billing helper shared through a static field. It is created when the user continues past
     * both upgrade dialogs, and onDestroy disposes it and sets it back to null. Every billing
     * callback checks for null first, so replies that arrive after disposal are dropped.
     */
    public static IabHelper mHelper;
    String TAG = "StartActivity";
    private ProgressDialog pDialog;

    /** The user language type */
    String language;
    /**
     * shastra holds position 13 of today's info list. It is reset to an empty string when the info
     * ListView could not be built.
     */
    String govtholisub = "", shastra = "";
    /**
     * mailId is filled from the account picker result (request 105) and read back through
     * getMailId for authentication and token registration. userType mirrors the USER_TYPE
     * preference; it is re-read at several points because server replies can rewrite that
     * preference.
     */
    String mailId, userType;
    /**
     * The Network manager.
     */
    public static NetworkManager networkManager;

    private Activity activityContext;
    /**
     * One handler serves every server call made here. Before each request the matching listener is
     * set on it (setListener, setAuthenticationListener or setTokenRegisterListener), so the reply
     * reaches onDataLoaded, onAuthenticationCheckComplete or onRegisterToken. Its registeredUser
     * field doubles as a shared slot for the user being downloaded or registered.
     */
    private ServiceCallerAndResponseHandler responseHandler;
    /**
     * Mail-id text view inside the inventory dialog. onActivityResult writes the picked account
     * into it, so it must be assigned before the result for request 105 arrives.
     */
    TextView tvMailId;

    /**
     * The constant myAppContext.
     */
    public static Context myAppContext;
    /**
     * Id of the app's own calendar.
     */
    public static long longDinadarshikaID;
    private static int MY_PERMISSIONS_REQUEST_READ_CONTACTS;
    /**
     * Purchase token read from the billing inventory, or the literal Abhyagat when the
     * personalized calendar product is not owned. The mail-id dialog's proceed button decides
     * whether to send it.
     */
    public String playStoreToken = "";
    /**
     * True when onDataLoaded started this instance with the RefreshStartActivity extra; onCreate
     * then skips creating and opening the database.
     */
    public boolean isPageRefresh = false;
    int PERMISSION_ALL = 1;
    /**
     * onCreate requests all four together under request code PERMISSION_ALL when any one is
     * missing. The calendar and account code below also checks and requests them one at a time.
     */
    String[] PERMISSIONS = {
            Manifest.permission.READ_PHONE_STATE,
            Manifest.permission.GET_ACCOUNTS,
            Manifest.permission.READ_CALENDAR,
            Manifest.permission.WRITE_CALENDAR
    };

    /**
     * Account name used to create the app's local calendar and, in getCalendarId, to find it
     * again. The same text serves as the calendar's name and display name.
     */
    String MY_ACCOUNT_NAME = "Date Dinadarshika";

    /**
     * The Next year data download status.
     */
    private boolean isNextYearDataDownloadRequired;

    /**
     * Order matters here. The preference manager must exist before setLanguage, and setLanguage
     * must run before setContentView so the changed locale applies to the inflated text. initUI
     * must run before any getFullInfo call because it sets todayKey and the formats. After that,
     * the code either draws from stored rows or requests the current year's data first.
     */
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Replaces the default window animation with a fade for this activity's entry.
        overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
        myAppContext = getApplicationContext();
        activityContext = this;
        preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(myAppContext);
        // Also sets the language field that initUI reads to choose locale-specific formats; after
        // this call, language is non-null.
        setLanguage();
        setContentView(R.layout.activity_start);
        // Ask for any permissions that are not granted yet
        if (!hasPermissions(this, PERMISSIONS)) {
            // The request is asynchronous and onCreate does not wait for it. On a first run the
            // calendar code below may be reached before the user answers; those methods then
            // request again and return without touching the calendar.
            ActivityCompat.requestPermissions(this, PERMISSIONS, PERMISSION_ALL);
        }
        // Used by refreshRunnable for paid users: databaseDateFormat builds the key for the
        // personal spans, and dateTimeFormat parses their bounds.
        dateTimeFormat = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
        databaseDateFormat = new SimpleDateFormat(GlobalConstants.DATABASE_DATE_FORMAT, Locale.ENGLISH);
        dbManager = DatabaseManager.getInstance(myAppContext);
        networkManager = NetworkManager.getNetworkManagerInstance();
        responseHandler = new ServiceCallerAndResponseHandler(activityContext);

        Intent intent = this.getIntent();
        if (intent != null) {
            // onDataLoaded sets this extra to true when it restarts the activity after a paid
            // user's download.
            String refresh = intent.getStringExtra("RefreshStartActivity");
            if (refresh != null && refresh.equals("true")) {
                isPageRefresh = true;
            }

        }

        // Only a normal launch creates and opens the database; a relaunch with the refresh extra
        // skips both steps. A failed create is logged, and openDataBase still runs.
        if (!isPageRefresh) {
            try {
                dbManager.createDataBase();
            } catch (IOException e) {
                Log.i(LOG_TAG, "StartActivity: Error occured while create Database");
                e.printStackTrace();
            }

            dbManager.openDataBase();
        }
        initUI();
        userType = preferenceManager.getStringValue("USER_TYPE");
        // Evaluated once per launch, so the December rule is checked only here.
        isNextYearDataDownloadRequired = isTimeToDownloadNextYearData();
        /*Download Next year's free data, if device time is December and for free user only*/
        if (userType != null && userType.equals(GlobalConstants.USER_TYPE.FREE.toString())
                && isNextYearDataDownloadRequired
                && !preferenceManager.getBooleanValue("IS_NEXT_YEAR_DATA_DOWNLOADED")) {
            // Next year's data is fetched only for a free user, in December, and while
            // IS_NEXT_YEAR_DATA_DOWNLOADED is not set. In the year argument the two ints are added
            // before the string is appended, so a current year Y gives the digits of Y + 1, not Y
            // followed by 1.
            Log.i(TAG, "Next Year data download start = " + true);
            // Assign listener to receive the update from response handler
            responseHandler.setListener(this);
            Calendar c = Calendar.getInstance();
            language = preferenceManager.getStringValue("LANGUAGE_TYPE");
            responseHandler.startDownloading(GlobalConstants.USER_TYPE.FREE, c.get(Calendar.YEAR) + 1 + "", null, language);
        }
        /*If today's data is downloaded in DB, shift to display results screen*/
        if (dbManager.getFullInfo(todayKey).size() > 0) {
            // Today's rows are already stored, so drawing goes through setUserType, which may
            // first authenticate a paid user once per day.
            setUserType();
        } else {
            /*Download today's data and shift to display results screen*/
            Log.i(TAG, "Next Year data download start = " + true);
            // Assign listener to receive the update from response handler
            responseHandler.setListener(this);
            // No rows exist for today. The current year's free data is requested, and the user
            // type is written as FREE before the reply arrives; onDataLoaded later calls
            // setUserType and draws the page.
            Calendar c = Calendar.getInstance();
            language = preferenceManager.getStringValue("LANGUAGE_TYPE");
            responseHandler.startDownloading(GlobalConstants.USER_TYPE.FREE, c.get(Calendar.YEAR) + "", null, language);
            preferenceManager.addStringValue("USER_TYPE", GlobalConstants.USER_TYPE.FREE.toString());
            preferenceManager.commitChanges();
            userType = GlobalConstants.USER_TYPE.FREE.toString();
            TVUpgrade.setVisibility(View.VISIBLE);
        }

        // Finds or creates the app's local calendar. This needs the calendar permissions, which
        // may still be pending from the request above.
        setDinadarshikaId(Build.VERSION.SDK_INT);

        /*Show privacy agreement*/
        SimpleEula eula = new SimpleEula(this);
        // Shows the privacy agreement dialog over whatever the steps above have drawn.
        eula.show();

        // App-indexing client; onStart connects it and onStop disconnects it.
        client = new GoogleApiClient.Builder(this).addApi(AppIndex.API).build();
        // Menu button. Each tap builds a fresh popup from startactivity_menu, anchored to the
        // button.
        TVMenu.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                PopupMenu popupMenu = new PopupMenu(StartActivity.this, TVMenu);
                popupMenu.getMenuInflater().inflate(R.menu.startactivity_menu, popupMenu.getMenu());
                popupMenu.setOnMenuItemClickListener(new PopupMenu.OnMenuItemClickListener() {
                    @Override
                    public boolean onMenuItemClick(MenuItem item) {
                        Intent intent;
                        // The menu ids do not match their actions by name. menu_bookmark opens the
                        // about screen, menu_info the user info screen, menu_save a message
                        // dialog, menu_search the feedback screen and menu_share the settings
                        // screen. Every branch returns true, so the popup treats each click as
                        // handled.
                        switch (item.getItemId()) {
                            case R.id.menu_bookmark:
                                intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.menu_info:
                                // Read again because server replies may have changed the stored
                                // type since onCreate. Only paid, abhyagat and ajeevan users get
                                // the info screen, and request 100 makes onActivityResult redraw
                                // when they return. Free users get a toast instead.
                                userType = preferenceManager.getStringValue("USER_TYPE");
                                if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
                                        || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
                                        || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
                                    intent = new Intent(getApplicationContext(), UserInfoActivity.class);
                                    startActivityForResult(intent, 100);
                                }
                                if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
                                    DeviceUtilities.showToast("Upgrade to avail this facility", myAppContext);
                                }
                                return true;
                            case R.id.menu_save:
                                AlertDialogManager.showCustomDialog(activityContext, getResources().getString(R.string.dialog_message_main));
                                return true;
                            case R.id.menu_search:
                                intent = new Intent(getApplicationContext(), FeedbackActivity.class);
                                startActivity(intent);
                                return true;
                            case R.id.menu_share:
                                // Same type gate as the info item. The settings screen is started
                                // with RESULT_SETTINGS, so its return runs showUserSettings.
                                userType = preferenceManager.getStringValue("USER_TYPE");
                                if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
                                        || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
                                        || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
                                    Intent i = new Intent(StartActivity.this, AppSettingActivity.class);
                                    startActivityForResult(i, RESULT_SETTINGS);
                                }
                                if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
                                    DeviceUtilities.showToast("Upgrade to avail this facility", myAppContext);
                                }
                                return true;
                        }
                        return true;
                    }
                });
                // A RuntimeException while showing the popup is printed and the tap is dropped.
                try {
                    popupMenu.show();
                } catch (RuntimeException e) {
                    e.printStackTrace();
                }


            }
        });
    }

    /** Checks whether the time to download next year's data is reached */
    private boolean isTimeToDownloadNextYearData() {
        // The day-of-month test holds on every day, because days start at 1, and December is the
        // largest month constant. So the result is true exactly when the current month is
        // December. For example, a November date gives month 10, below December's 11, and returns
        // false.
        Date today = new Date();
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(today);
        if (calendar.get(Calendar.DAY_OF_MONTH) >= 1 && calendar.get(Calendar.MONTH) >= Calendar.DECEMBER)
            return true;
        else
            return false;
    }

    /**
     * Stores the mail id picked in the account chooser. getMailId returns it for authentication
     * and token registration, and it is null until a pick happens.
     */
    public void setMailId(String InputMailId) {
        mailId = InputMailId;
        return;
    }

    public String getMailId() {
        return mailId;
    }

    /**
     * Inits the ui.
     */
    private void initUI() {

        // Must run after setLanguage, which guarantees language is non-null. It captures today
        // once, builds the formats, derives todayKey from today, and binds the views and the
        // gesture detector that displayResultsFromDb and the runnables use later.
        display = getWindowManager().getDefaultDisplay();
        today = new Date();
        // Only the day-name, date and clock formats follow the Marathi locale; the key formats are
        // the same in both branches.
        if (language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
            dayNameFormat = new SimpleDateFormat("EEEE", new Locale("mr", "IN"));
            dateFormat = new SimpleDateFormat("dd MMM yyyy", new Locale("mr", "IN"));
            timeFormat = new SimpleDateFormat("hh:mm aa", new Locale("mr", "IN"));
            dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            tdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
            hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        } else {
            dayNameFormat = new SimpleDateFormat("EEEE", Locale.ENGLISH);
            dateFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
            timeFormat = new SimpleDateFormat("hh:mm aa", Locale.ENGLISH);
            dayMonthYearFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
            isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
            tdf = new SimpleDateFormat("dd-MM-yyyy HH:mm", Locale.ENGLISH);
            hourMinuteFormat = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
        }
        // todayKey is the key for every lookup of today's rows, so it must be set before
        // onCreate's first getFullInfo call. For example, the fifth of March of a year Y gives
        // Y-03-05. refreshRunnable replaces it when the formatted current date differs, which is
        // how the page rolls over after midnight.
        todayKey = isoDateFormat.format(today);
        viewFlipper = (ViewFlipper) findViewById(R.id.ViewFlipper01);
        dayT = (TextView) findViewById(R.id.tvDay);
        dateT = (TextView) findViewById(R.id.tvDate);
        timeT = (TextView) findViewById(R.id.tvTime);
        setReminderT = (TextView) findViewById(R.id.tvSetReminders);
        calendarT = (TextView) findViewById(R.id.tvCalendar);
        panchangT = (TextView) findViewById(R.id.tvPanchang);
        timeRangeT = (TextView) findViewById(R.id.tvTimeRange);
        rashiT = (TextView) findViewById(R.id.tvRashi);
        diwasaT = (TextView) findViewById(R.id.tvDiwasa);
        pakshaT = (TextView) findViewById(R.id.tvPaksha);
        tithiT = (TextView) findViewById(R.id.tvTithi);
        shaastraT = (TextView) findViewById(R.id.tvShaastra);

        TVAboutUs = (TextView) findViewById(R.id.tv_about_us);
        TVUpgrade = (TextView) findViewById(R.id.tv_upgrade);
        TVBhavishya = (TextView) findViewById(R.id.tv_bhavishya);
        TVCalendar = (TextView) findViewById(R.id.tv_calendar);
        TVMenu = (TextView) findViewById(R.id.tv_menu);

        txtName = (TextView) findViewById(R.id.txtName);
        txtPlace = (TextView) findViewById(R.id.txtPlace);
        txtMiddle = (TextView) findViewById(R.id.txtMiddle);
        layout1 = (LinearLayout) findViewById(R.id.layout1);
        layout2 = (LinearLayout) findViewById(R.id.layout2);
        layout3 = (LinearLayout) findViewById(R.id.layout3);
        // mGestureListener is a field initializer, so it already exists here even though it is
        // declared near the end of the class.
        gDetector = new GestureDetector(myAppContext, mGestureListener);
    }

    /*Retrieves the language from Shared preferences and sets the same to the user.*/
    private void setLanguage() {
        // A missing or empty LANGUAGE_TYPE is stored as ENGLISH and committed, so later reads of
        // the preference find a value.
        language = preferenceManager.getStringValue("LANGUAGE_TYPE");
        if (DeviceUtilities.isNull(language)) {
            preferenceManager.addStringValue("LANGUAGE_TYPE", GlobalConstants.LANGUAGE_TYPE.ENGLISH.toString());
            preferenceManager.commitChanges();
            language = GlobalConstants.LANGUAGE_TYPE.ENGLISH.toString();
        }

        // Only Marathi changes the configuration; any other value keeps the device locale.
        if (language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
            String languageToLoad = "mr";

            Locale locale = new Locale(languageToLoad, "IN");
            Resources res = getResources();
            // Change locale settings in the app.
            DisplayMetrics dm = res.getDisplayMetrics();
            Configuration conf = res.getConfiguration();
            // Changing the default locale also affects every SimpleDateFormat built later without
            // an explicit locale, such as the yyyy-MM-dd formats in the authentication and
            // registration code.
            Locale.setDefault(locale);
            conf.locale = locale;
            // Applies the locale to this activity's resources before setContentView inflates the
            // layout.
            res.updateConfiguration(conf, dm);

        }
    }

    /** Sets the variable dinadarshikaId for android API level 14 and above */
    private void setDinadarshikaId(int apiLevel) {
        // CalendarContract exists from API 14, and below that longDinadarshikaID keeps its
        // previous value. The first lookup returns -1 if no calendar carries the account name or
        // read permission is missing. createDinadarshika then inserts one, and the second lookup
        // picks up its id. If permission is still missing, both lookups return -1 and no calendar
        // is inserted.
        if (apiLevel >= Build.VERSION_CODES.ICE_CREAM_SANDWICH) {
            longDinadarshikaID = getCalendarId();
            if (longDinadarshikaID == -1) {
                createDinadarshika();
                longDinadarshikaID = getCalendarId();
            }
        }
    }

    /*Sets user and calls responsible methods according to their activity status*/
    private void setUserType() {
        // A null or empty type is saved as FREE and treated as a free user. Free users get stored
        // rows drawn straight away. Paid, abhyagat and ajeevan users may be authenticated with the
        // server first. Any other stored value draws nothing here.
        if (DeviceUtilities.isNull(userType)){
            preferenceManager.addStringValue("USER_TYPE", GlobalConstants.USER_TYPE.FREE.toString());
            preferenceManager.commitChanges();
            userType = GlobalConstants.USER_TYPE.FREE.toString();
            displayResultsFromDb();
            TVUpgrade.setVisibility(View.VISIBLE);
            TVCalendar.setVisibility(View.GONE);
        } else if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
            displayResultsFromDb();
            TVUpgrade.setVisibility(View.VISIBLE);
            TVCalendar.setVisibility(View.GONE);
        } else if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
                || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
                || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
            TVUpgrade.setVisibility(View.GONE);
            TVCalendar.setVisibility(View.VISIBLE);
            // The token sent for authentication depends on the type. PAID sends the stored
            // purchase token for the personalized calendar product; abhyagat and ajeevan send the
            // literal Abhyagat.
            String deviceId = DeviceUtilities.getDeviceId(myAppContext);
            String mailId = dbManager.getMailId();
            String token = "Abhyagat";
            if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())) {
                token = dbManager.getPurchaseToken("inapp", "calendar.personalized.managed.test");
            }
            //Check the last authentication taken date, perform the user  authentication once every day , when application is launched first time on that day
            Date currentDate = new Date();
            Date lastAuthDate = null;
            try {
                // lastAuthDate stays null when the stored date is null, when a runtime failure
                // occurs, or when the text is not in yyyy-MM-dd form. A null lastAuthDate draws
                // the stored rows without authenticating.
                lastAuthDate = isoDateFormat.parse(dbManager.getLastAuthDate());
                Log.d(TAG, "lastAuthDate : " + lastAuthDate);
            } catch (NullPointerException e) {
                e.printStackTrace();
            } catch (RuntimeException e) {
                e.printStackTrace();
            } catch (ParseException e) {
                e.printStackTrace();
            }
            if (lastAuthDate != null) {
                // Comparing formatted day strings ignores the time of day. An authentication
                // earlier today matches and skips the server. One from yesterday differs and
                // starts a new check, and that check's reply draws the page.
                String lastAuthDateStr = isoDateFormat.format(lastAuthDate);
                String currentDateStr = isoDateFormat.format(currentDate);
                if (!lastAuthDateStr.equals(currentDateStr)) {
                    // The callFrom text Authentication while data available is the marker
                    // onAuthenticationCheckComplete uses to fall back to stored rows when the
                    // server cannot be reached or fails.
                    checkUserAuthentication(mailId, deviceId, getPackageName(), token, null, "Authentication while data available", "get", "");
                } else {
                    /**Display results from database**/
                    displayResultsFromDb();
                }
            } else {
                displayResultsFromDb();
            }
        }
    }

    /**
     * Check user authentication.
     *
     * @param mailId      the mail id
     * @param deviceId    the device id
     * @param packageName the package name
     * @param token       the token
     * @param callFrom    the call from
     * @param tag         the tag
     * @param userName    the user name
     */
    private void checkUserAuthentication(String mailId, String deviceId, String packageName, String token,
                                         String subscriptionStartDate, String callFrom, String tag, String userName) {
        /**Authenticate the user with token**/
        responseHandler.setAuthenticationListener(this);
        // mailId, deviceId, packageName and callFrom are trimmed without a null test, so callers
        // must pass non-null values; only token may be null. The authentication listener is set
        // first so the reply reaches onAuthenticationCheckComplete.
        if (token != null)
            token = token.trim();
        responseHandler.isUserAuthenticated(mailId.trim(), deviceId.trim(), packageName.trim(), token, subscriptionStartDate, callFrom.trim(), tag, userName);

    }

    /**
     * Display results from db.
     */
    private void displayResultsFromDb() {
        // Each of the four buttons gets half the display width, for example 540 px each on a
        // screen 1080 px wide.
        panchangT.setWidth(display.getWidth() / 2);
        timeRangeT.setWidth(display.getWidth() / 2);
        TVBhavishya.setWidth(display.getWidth() / 2);
        setReminderT.setWidth(display.getWidth() / 2);

        // Defaults to FREE for this drawing only; the preference is not written here.
        if (userType == null) {
            userType = GlobalConstants.USER_TYPE.FREE.toString();
            Log.i(LOG_TAG, "StartActivity: DisplayResultsInDB, Usertype is null, setting to free");
        }
        // Free users see a fixed city line. Paid types see their stored name and the place stored
        // for todayKey.
        if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString())) {
            txtMiddle.setText(R.string.free_user_city);
            txtPlace.setVisibility(View.GONE);
            txtName.setVisibility(View.GONE);

        } else if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
                || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
                || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
            txtName.setText(dbManager.getUserName());
            txtMiddle.setVisibility(View.GONE);
            txtPlace.setText(dbManager.getPlace(todayKey));
        }
        dayT.setText(dayNameFormat.format(today));
        dateT.setText(dateFormat.format(today));
        timeT.setText(timeFormat.format(today));
        // The info list is a fixed-order record for the day. Below, positions 0 to 13 are read as
        // day, shaka, maasa, paksha, tithi, tithi end, nakshatra, its end, yoga, its end, karana,
        // its end, rashi and shastra. Position 14 holds the free user's day note.
        information = dbManager.getFullInfo(todayKey);
        Log.d(TAG, "information str :" + information);
        int count = 0;
        for (Object value : information) {
            System.out.println(("information : " + value + " count : " + count));
            count++;
        }
        // fromTimes is tested before it is reloaded below. On the first call it is still the
        // initial empty list, so the info ListView is built only when the info list itself has
        // rows.
        if (information.isEmpty() && fromTimes.isEmpty()) {
            Toast.makeText(context, "Information is not available", Toast.LENGTH_SHORT).show();
        } else {
            infolist = new ListView(getApplicationContext());
            infolist.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, information));
        }

        // Each remaining list is reloaded for todayKey. An empty result shows a toast and leaves
        // the matching ListView from the previous call in place for refreshRunnable.
        fromTimes = dbManager.getFromTime(todayKey);
        if (!fromTimes.isEmpty()) {
            fromTimeList = new ListView(getApplicationContext());
            fromTimeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, fromTimes));
        } else
            Toast.makeText(context, "Information is not available", Toast.LENGTH_SHORT).show();

        toTimes = dbManager.getToTime(todayKey);
        if (!toTimes.isEmpty()) {
            toTimeList = new ListView(getApplicationContext());
            toTimeList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, toTimes));
        } else
            Toast.makeText(context, "Information is not available", Toast.LENGTH_SHORT).show();

        percentageCodes = dbManager.getPercentageCodes(todayKey);
        if (!percentageCodes.isEmpty()) {
            percentageList = new ListView(getApplicationContext());
            percentageList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, percentageCodes));
        } else
            Toast.makeText(context, "Information is not available", Toast.LENGTH_SHORT).show();

        endDates = dbManager.getEndDate(todayKey);
        if (!endDates.isEmpty()) {
            endDateList = new ListView(getApplicationContext());
            endDateList.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1, endDates));
        } else
            Toast.makeText(context, "Information is not available", Toast.LENGTH_SHORT).show();

        // The fields are filled in order until a position is missing. A short list throws
        // IndexOutOfBoundsException and leaves the remaining fields with their earlier values. A
        // null info ListView throws NullPointerException and clears shastra.
        try {
            day = infolist.getItemAtPosition(0).toString();
            shaka = infolist.getItemAtPosition(1).toString();
            maasa = infolist.getItemAtPosition(2).toString();
            paksha = infolist.getItemAtPosition(3).toString();
            tithi = infolist.getItemAtPosition(4).toString();
            tithianta = infolist.getItemAtPosition(5).toString();
            nakshtra = infolist.getItemAtPosition(6).toString();
            nakshatraanta = infolist.getItemAtPosition(7).toString();
            yoga = infolist.getItemAtPosition(8).toString();
            yogaanta = infolist.getItemAtPosition(9).toString();
            karana = infolist.getItemAtPosition(10).toString();
            karananta = infolist.getItemAtPosition(11).toString();
            rashi = infolist.getItemAtPosition(12).toString();
            shastra = infolist.getItemAtPosition(13).toString();
        } catch (NullPointerException e) {
            Log.i(LOG_TAG, "StartActivity: Exception occurred  " + String.valueOf(e.getCause()));
            shastra = "";
        } catch (IndexOutOfBoundsException e) {
            e.printStackTrace();
        }
        if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
                || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
                || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {


            // Paid types get a day note computed from personal data for todayKey. A
            // NumberFormatException during that leaves diwas unchanged.
            PersonalShubha personalShubha = new PersonalShubha(this, todayKey);
            try {
                diwas = personalShubha.getPersonalShubha();
            } catch (NumberFormatException e) {
                e.printStackTrace();
            }

        } else {
            Log.d(TAG, " infolist " + infolist);
            // Free users read the note from position 14 of the info list, or get an empty string
            // when the list was not built.
            if (infolist != null) {
                try {
                    Log.d(TAG, " diwas " + infolist.getItemAtPosition(14).toString());
                    diwas = infolist.getItemAtPosition(14).toString();
                } catch (IndexOutOfBoundsException e) {

                    e.printStackTrace();
                }
            } else {
                diwas = "";
            }
        }

        // A null note and the text null from the database both show as an empty view.
        if (diwas == null) {
            diwas = "";
        } else if (diwas != null) {
            if (diwas.equals("null")) {
                diwas = "";
            }
        }
        diwasaT.setText(diwas);
        pakshaT.setText(paksha);
        // Tithi and its end time share one view, separated by a space.
        tithiT.setText(tithi + " " + tithianta);
        shaastraT.setText(shastra);
        /**Find dates between the current week**/
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        // The rashi lookup uses week bounds: dd-MM-yyyy strings for a Sunday and the Saturday six
        // days later. The setTime call after the clears restores the current time of day. That has
        // no effect on the result, because only the date part is formatted.
        Calendar startDate = Calendar.getInstance();
        startDate.set(Calendar.HOUR_OF_DAY, 0);
        startDate.clear(Calendar.MINUTE);
        startDate.clear(Calendar.SECOND);
        startDate.clear(Calendar.MILLISECOND);
        startDate.setTime(new Date());
        // Setting Sunday moves within the calendar's own week, which depends on the locale's first
        // day. With Monday first, Sunday ends the week: on a Wednesday it lands four days ahead,
        // and the decrement brings it back to the Sunday three days earlier; on a Sunday nothing
        // moves. With Saturday first, on a Saturday the set lands on tomorrow, so it steps back to
        // the Sunday six days earlier.
        startDate.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        /*If the first day is Monday, decrement week of year by 1*/
        if (startDate.getFirstDayOfWeek() == Calendar.MONDAY
                && today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
            startDate.set(Calendar.WEEK_OF_YEAR, startDate.get(Calendar.WEEK_OF_YEAR) - 1);
        else if (startDate.getFirstDayOfWeek() == Calendar.SATURDAY
                && today.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            startDate.set(Calendar.WEEK_OF_YEAR, startDate.get(Calendar.WEEK_OF_YEAR) - 1);
        }
        String fromDate = dateFormat.format(startDate.getTime());

        // Adding six days gives the Saturday that closes the week, so the range runs from Sunday
        // to Saturday.
        startDate.add(Calendar.DAY_OF_YEAR, 6);
        String toDate = dateFormat.format(startDate.getTime());
        Log.i(TAG, "From Date For rashi = " + fromDate);
        Log.i(TAG, "To Date For rashi = " + toDate);

        /*Set weekly rashi result*/
        if (DeviceUtilities.isNull(dbManager.getDeductions(fromDate, toDate, "Mesha"))) {
            // Only Mesha is tested. When it has no text for the week, every rashi shows the
            // no-data message. Otherwise all twelve are read, including Mesha a second time.
            mesha = GlobalConstants.MSG_FOR_NO_DATA;
            vrush = GlobalConstants.MSG_FOR_NO_DATA;
            mithun = GlobalConstants.MSG_FOR_NO_DATA;
            karka = GlobalConstants.MSG_FOR_NO_DATA;
            sinha = GlobalConstants.MSG_FOR_NO_DATA;
            kanya = GlobalConstants.MSG_FOR_NO_DATA;
            tula = GlobalConstants.MSG_FOR_NO_DATA;
            vrushchik = GlobalConstants.MSG_FOR_NO_DATA;
            dhanu = GlobalConstants.MSG_FOR_NO_DATA;
            makara = GlobalConstants.MSG_FOR_NO_DATA;
            kumbha = GlobalConstants.MSG_FOR_NO_DATA;
            meena = GlobalConstants.MSG_FOR_NO_DATA;
        } else {
            mesha = dbManager.getDeductions(fromDate, toDate, "Mesha");
            vrush = dbManager.getDeductions(fromDate, toDate, "Vrishabha");
            mithun = dbManager.getDeductions(fromDate, toDate, "Mithuna");
            karka = dbManager.getDeductions(fromDate, toDate, "Karka");
            sinha = dbManager.getDeductions(fromDate, toDate, "Simha");
            kanya = dbManager.getDeductions(fromDate, toDate, "Kanya");
            tula = dbManager.getDeductions(fromDate, toDate, "Tula");
            vrushchik = dbManager.getDeductions(fromDate, toDate, "Vrishchika");
            dhanu = dbManager.getDeductions(fromDate, toDate, "Dhanu");
            makara = dbManager.getDeductions(fromDate, toDate, "Makara");
            kumbha = dbManager.getDeductions(fromDate, toDate, "Kumbha");
            meena = dbManager.getDeductions(fromDate, toDate, "Meena");
        }

        // The listeners below are set again on every call and each replaces the previous one, so
        // repeated redraws do not stack handlers.
        TVBhavishya.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AstroDeductionActivity.class);
                startActivity(intent);
            }
        });

        /*Button launch event */
        TVCalendar.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), CalendarActivity.class);
                startActivity(intent);
            }
        });

        /*Upgrade button listener to check for purchase flow launch*/
        TVUpgrade.setOnClickListener(new View.OnClickListener() {

            // Upgrading asks for confirmation twice. Continuing past the second dialog with a
            // connection creates the billing helper and starts its asynchronous setup. A failed
            // setup raises an error alert; a successful one queries the inventory.
            @Override
            public void onClick(View v) {
                AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(StartActivity.this);
                alertDialogBuilder.setTitle(R.string.warning_);
                alertDialogBuilder.setIcon(getResources().getDrawable(R.drawable.warning));
                alertDialogBuilder.setMessage("We are revamping mobile experience of our app. We will come up with new app by year end. Till then, please use our free app. New upgrades have been disabled. Customers already upgraded, can keep on using upgrade features.");
                alertDialogBuilder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        AlertDialog.Builder builder = new AlertDialog.Builder(StartActivity.this);
                        builder.setTitle(R.string.warning_);
                        builder.setIcon(getResources().getDrawable(R.drawable.warning));
                        builder.setMessage("1. If this app is an earlier installation updated recently, better to uninstall the app altogether and reinstall.\n2. Make sure that you have configured only one email id, by which you have purchased this App. You can add other email id's after upgradation.");
                        builder.setCancelable(false)
                                .setPositiveButton(R.string.continue_upgrade, new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog, int id) {
                                        if (networkManager.isConnectedToInternet(myAppContext)) {
                                            String base64EncodedPublicKey = GlobalConstants.getPublicKey();

                                            // Create the helper, passing it our context and the public key to verify signatures with
                                            Log.d(TAG, "Creating IAB helper.");
                                            mHelper = new IabHelper(StartActivity.this, base64EncodedPublicKey);

                                            // Debug logging is disabled
                                            mHelper.enableDebugLogging(false);

                                            // Start setup. This is asynchronous and the specified listener
                                            // will be called once setup completes.
                                            Log.d(TAG, "Starting setup.");
                                            mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
                                                public void onIabSetupFinished(IabResult result) {
                                                    Log.d(TAG, "Setup finished.");

                                                    if (!result.isSuccess()) {
                                                        // There was a problem.
                                                        complain("Problem setting up in-app billing: " + result);
                                                        return;
                                                    }
                                                    // Have we been disposed of in the meantime? If so, quit.
                                                    if (mHelper == null) return;

                                                    // IAB is fully set up. Now, let's get an inventory of stuff we own.
                                                    Log.d(TAG, "Setup successful. Querying inventory.");
                                                    // decisionCheck is set before the query so that
                                                    // mGotInventoryListener shows the mail-id dialog for
                                                    // an owned product rather than registering a new
                                                    // purchase.
                                                    decisionCheck = CHECK_FOR_ITEMS_OWNED;
                                                    mHelper.queryInventoryAsync(mGotInventoryListener);
                                                }
                                            });

                                        } else {
                                            DeviceUtilities.showToast("No Internet Connectivity available", myAppContext);
                                        }
                                    }
                                })
                                .setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog, int id) {
                                        dialog.cancel();
                                    }
                                });
                        AlertDialog alertDialog = builder.create();
                        alertDialog.show();
                        // Closes the first dialog once the second one is shown.
                        dialog.cancel();
                    }
                });
                alertDialogBuilder.setNegativeButton(R.string.cancel, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int id) {
                        dialog.cancel();
                    }
                });
                AlertDialog alertDialog = alertDialogBuilder.create();
                alertDialog.show();
            }
        });

        // Each layout forwards its touches to the shared gesture detector, whose fling handling
        // flips the view flipper. Before detection, the event's source field is overwritten with
        // the view id.
        layout1.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.setSource(v.getId());
                return gDetector.onTouchEvent(event);
            }
        });

        layout2.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.setSource(v.getId());
                return gDetector.onTouchEvent(event);
            }
        });
        layout3.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                event.setSource(v.getId());
                return gDetector.onTouchEvent(event);
            }
        });

        setReminderT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), TithiActivity.class);
                startActivity(intent);
            }
        });
        calendarT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), EventsActivity.class);
                startActivity(intent);
            }
        });

        panchangT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), PanchangActivity.class);
                startActivity(intent);
            }
        });

        timeRangeT.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), ShubhTimeSpanActivity.class);
                startActivity(intent);
            }
        });

        TVAboutUs.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                Intent intent = new Intent(getApplicationContext(), AboutUsActivity.class);
                startActivity(intent);
            }
        });
    }

    /**
     * Request codes handled here: RESULT_SETTINGS from the settings screen, 100 from the info or
     * registration screens, RC_REQUEST from the billing purchase flow, and 105 from the account
     * picker.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode,
                                    Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        switch (requestCode) {
            case RESULT_SETTINGS:
                showUserSettings();
                break;
            case 100:
                // On return from the info or registration screen the page is rebuilt. setUserType
                // may start an authentication whose reply draws the page again.
                runOnUiThread(new Runnable() {
                    public void run() {
                        setUserType();
                        displayResultsFromDb();
                    }
                });
                break;
            // The billing helper consumes its own result when it recognises it. The case then
            // falls into 105, so a non-null data intent is also read for an account name.
            case RC_REQUEST:
                Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
                if (mHelper == null) return;

                // Pass on the activity result to the helper for handling
                if (!mHelper.handleActivityResult(requestCode, resultCode, data)) {
                    // not handled, so handle it ourselves
                    super.onActivityResult(requestCode, resultCode, data);
                } else {
                    Log.d(TAG, "onActivityResult handled by IABUtil.");
                }
                // falls through to read the picked account
            case 105:
                if (data == null) {
                    break;
                }
                // The picked account name goes into the dialog's mail-id view and into mailId,
                // which the dialog's proceed button sends for authentication.
                String account = data.getStringExtra(AccountManager.KEY_ACCOUNT_NAME);
                tvMailId.setText(account);
                setMailId(account);
                break;

            default:
        }
    }

    /**
     * Show user settings.
     */
    private void showUserSettings() {
        // Reads the prefSyncFrequency value into a local string builder. refreshRunnable uses the
        // same preference to choose between personal spans with and without Rahu Kaal.
        SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(this);

        StringBuilder builder = new StringBuilder();

        builder.append("\nState: "
                + sharedPrefs.getString("prefSyncFrequency", null));
    }


    @Override
    protected void onResume() {
        super.onResume();
        Log.i(TAG, "onResume() called");
        // The three loops start only when today's rows exist; otherwise onDataLoaded starts them
        // once the download finishes. onPause removes them, so each resume schedules a single copy
        // of each.
        if(dbManager.getFullInfo(todayKey).size() > 0) {
            flipHandler.post(flipRunnable);
            rashiHandler.post(rashiRunnable);
            refreshHandler.post(refreshRunnable);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
        Log.i(TAG, "onPause() called");
        // Removing every pending callback stops the flip, rashi and clock loops while the activity
        // is not in front.
        flipHandler.removeCallbacks(flipRunnable);
        rashiHandler.removeCallbacks(rashiRunnable);
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        Log.i(TAG, "onDestroy() called");
        // destroy in-app billing helper
        Log.d(TAG, "Destroying helper.");

        // Disposing the static helper and setting it to null makes any late billing callback
        // return at its null check.
        if (mHelper != null) {
            mHelper.dispose();
            mHelper = null;
        }
        flipHandler.removeCallbacks(flipRunnable);
        rashiHandler.removeCallbacks(rashiRunnable);
        refreshHandler.removeCallbacks(refreshRunnable);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back opens the home screen in a new task instead of finishing, so this activity stays in
        // its task and comes back as it was.
        if (keyCode == KeyEvent.KEYCODE_BACK) {

            Intent i = new Intent(Intent.ACTION_MAIN);
            i.addCategory(Intent.CATEGORY_HOME);
            i.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            startActivity(i);
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    public void createDinadarshika() {
        // Create the values for the row you want to update
        ContentValues values = new ContentValues();

        // Builds a local calendar row for this app's account: local account type, owner access
        // level, red colour and the device's default time zone.
        values.put(CalendarContract.Calendars.ACCOUNT_NAME, MY_ACCOUNT_NAME);
        values.put(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        values.put(CalendarContract.Calendars.NAME, "Date Dinadarshika");
        values.put(CalendarContract.Calendars.CALENDAR_DISPLAY_NAME, "Date Dinadarshika");
        values.put(CalendarContract.Calendars.CALENDAR_COLOR, Color.RED);
        values.put(
                CalendarContract.Calendars.CALENDAR_ACCESS_LEVEL,
                CalendarContract.Calendars.CAL_ACCESS_OWNER);
        values.put(CalendarContract.Calendars.CALENDAR_TIME_ZONE, TimeZone.getDefault().getID());

        // The calendar provider accepts a new calendar only from a sync adapter, so the insert URI
        // carries the account name, the account type and CALLER_IS_SYNCADAPTER set to true.
        Uri.Builder builder = CalendarContract.Calendars.CONTENT_URI.buildUpon();
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_NAME, MY_ACCOUNT_NAME);
        builder.appendQueryParameter(CalendarContract.Calendars.ACCOUNT_TYPE, CalendarContract.ACCOUNT_TYPE_LOCAL);
        builder.appendQueryParameter(CalendarContract.CALLER_IS_SYNCADAPTER, "true");
        // A missing read permission is only requested. The insert runs only when write permission
        // is already granted; otherwise write permission is requested and no calendar is created
        // on this call.
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.READ_CALENDAR}, 0);
        }
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.WRITE_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[] {Manifest.permission.WRITE_CALENDAR}, 0);
        }
        else {
            getContentResolver().insert(builder.build(), values);
        }
    }

    /**
     * Looks up the calendar whose account name is MY_ACCOUNT_NAME and returns the id of the first
     * matching row. It returns -1 when no row matches, or when read permission is missing, after
     * requesting it. The cursor is closed on both query paths.
     */
    private long getCalendarId() {
        String[] projection = new String[]{
                CalendarContract.Calendars._ID};
        String accountName = MY_ACCOUNT_NAME;
        // Select the calendar that belongs to this app's account
        String selection = CalendarContract.Calendars.ACCOUNT_NAME + " = ? ";
        String[] selArgs = new String[]{accountName};

        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 0);
            return -1;
        }

        Cursor cur = getContentResolver().query(CalendarContract.Calendars.CONTENT_URI,
                projection, selection, selArgs, null);
        if (cur.moveToFirst()) {
            long id = cur.getLong(0);
            cur.close();
            return id;
        }
        cur.close();
        return -1;
    }

    /**
     * Returns a cursor over the id, start, end, recurrence rule and title of every event in the
     * given calendar, or null when read permission is missing. The caller owns the cursor and must
     * close it.
     */
    public Cursor selectAllEventsFromDinadarshika(long calendarId) {

        Cursor cur = null;
        String[] projection = new String[]{
                CalendarContract.Events._ID,
                CalendarContract.Events.DTSTART,
                CalendarContract.Events.DTEND,
                CalendarContract.Events.RRULE,
                CalendarContract.Events.TITLE
        };
        // Select the events of the given calendar
        String selection = CalendarContract.Events.CALENDAR_ID + " = ? ";
        String[] selArgs = new String[]{Long.toString(calendarId)};
        if (ActivityCompat.checkSelfPermission(this, Manifest.permission.READ_CALENDAR) != PackageManager.PERMISSION_GRANTED) {
            ActivityCompat.requestPermissions(this, new String[]{Manifest.permission.READ_CALENDAR}, 0);
        }
        else {
             cur = getContentResolver().query(CalendarContract.Events.CONTENT_URI,
                    projection, selection, selArgs, null);
        }

        return cur;

    }

    /**
     * Receives the reply to every download started with setListener(this). The progress dialog is
     * dismissed first, then runOnUiThread runs the redraw on the main thread whichever thread
     * delivers the reply. The action string picks one of three paths: the weekly rashi download,
     * the paid user's download, or any other download.
     */
    @Override
    public void onDataLoaded(final String result, final String action) {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        runOnUiThread(new Runnable() {
            public void run() {
                // ACTION_DOWNLOAD_BHAVISHYA_DATA marks the reply to the weekly rashi request made
                // by rashiRunnable or callForThisWeekRashiDataInUserLanguage.
                if (!DeviceUtilities.isNull(action) && action.equals(GlobalConstants.ACTION_DOWNLOAD_BHAVISHYA_DATA)) {
                    // An empty result is a failed request; like no connectivity it stops the
                    // ticker, which would otherwise ask for the week again at once.
                    if (!DeviceUtilities.isNull(result) && (result.equals(GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION) || result.isEmpty())) {

                        rashiHandler.removeCallbacks(rashiRunnable);
                        rashiT.setText(GlobalConstants.MSG_FOR_NO_DATA);
                    } else {
                        // On success, today's rashi data is deleted and the page is rebuilt. Each
                        // loop is removed before it is posted again, so exactly one copy of each
                        // runs afterwards.
                        setUserType();
                        deletePreviousRashiDataIfExists();
                        displayResultsFromDb();
                        flipHandler.removeCallbacks(flipRunnable);
                        flipHandler.post(flipRunnable);
                        rashiHandler.removeCallbacks(rashiRunnable);
                        rashiHandler.post(rashiRunnable);
                        refreshHandler.removeCallbacks(refreshRunnable);
                        refreshHandler.post(refreshRunnable);
                    }
                } else if (!DeviceUtilities.isNull(action) && action.equals("downLoadDataForPaidUser")) {
                    //Update to Paid user details
                    dbManager.updatePaidUserInfo(responseHandler.registeredUser);
                    // The reply's registeredUser has just been stored as the paid user. The page
                    // is then redrawn, this week's rashi data is requested, and the activity
                    // restarts with the refresh extra so the new instance skips database setup;
                    // finish removes this instance.
                    setUserType();
                    //Call for this week's rashi in user information
                    callForThisWeekRashiDataInUserLanguage();

                    displayResultsFromDb();
                    Log.i(LOG_TAG, "Refreshing the page after dataloaded method");
                    Intent refresh = new Intent(getApplicationContext(), StartActivity.class);
                    refresh.putExtra("RefreshStartActivity", "true");
                    startActivity(refresh);
                    finish();
                } else {
                    // Any other reply, such as the free year download started in onCreate,
                    // rebuilds the page and restarts a single copy of each loop.
                    setUserType();
                    displayResultsFromDb();
                    flipHandler.removeCallbacks(flipRunnable);
                    flipHandler.post(flipRunnable);
                    rashiHandler.removeCallbacks(rashiRunnable);
                    rashiHandler.post(rashiRunnable);
                    refreshHandler.removeCallbacks(refreshRunnable);
                    refreshHandler.post(refreshRunnable);
                }
            }
        });
    }

    /**
     * Logs the message as an error and shows it in an alert with a single OK button. Used for
     * billing setup, inventory, purchase and consume failures.
     */
    private void complain(String message) {
        Log.e(TAG, "**** TrivialDrive Error: " + message);
        alert("Error: " + message);
    }

    private void alert(String message) {
        AlertDialog.Builder bld = new AlertDialog.Builder(this);
        bld.setMessage(message);
        bld.setNeutralButton("OK", null);
        Log.d(TAG, "Showing alert dialog: " + message);
        bld.create().show();
    }

    /**
     * Called with the server's response to a token registration.
     * A "null" message opens the registration screen; any other message is shown to the user.
     *
     * @param purchaseToken the server response
     */
    @Override
    public void onRegisterToken(String purchaseToken, String action) {
        // The reply is parsed as JSON and its Message field read. A reply that is not JSON or has
        // no Message is printed and otherwise ignored.
        try {
            JSONObject jsonObject = new JSONObject(purchaseToken);
            String message = jsonObject.getString("Message");
            if (message.equals("null"))
                startActivityForResult(new Intent(myAppContext, RegistrationActivity.class), 100);
            else {
                Toast.makeText(myAppContext, message, Toast.LENGTH_SHORT).show();
            }
        } catch (JSONException e) {
            e.printStackTrace();
        }


    }

    /**
     * Receives the reply to checkUserAuthentication and to the token response request. callFrom
     * shows whether this was the daily check made while data was stored, the only case allowed to
     * fall back to stored rows. payLoad is compared with Abhyagat to choose the abhyagat path. An
     * offline reply during the daily check draws stored rows; every other reply is parsed as JSON
     * and handled by its Message.
     */
    @Override
    public void onAuthenticationCheckComplete(String result, final String action, String callFrom, String payLoad) {
        if (pDialog != null && pDialog.isShowing())
            pDialog.dismiss();
        if (result != null) {
            if (result.equals("No Internet Connectivity available")) {
                Log.i(LOG_TAG, "StartActivity:OnAuthenticationCheckComplete : No internet connection");
            }
            if (callFrom != null) {
                if (!callFrom.equals("Authentication while data available")) {
                    Log.i(LOG_TAG, "StartActivity:OnAuthenticationCheckComplete : No Data Available");
                }
            }
            // Offline during the daily check draws the stored rows. Offline in any other case
            // reaches the JSON parse below; the plain text is not JSON, so the JSONException
            // handler runs, and it draws only for the daily check.
            if (result.equals("No Internet Connectivity available") && callFrom != null && callFrom.equals("Authentication while data available")) {
                /*Display offline data*/
                displayResultsFromDb();
            } else {
                try {
                    JSONObject jsonObject = new JSONObject(result);
                    // The failure tests below use contains, so a Message that names several
                    // failures counts as invalid if any one of them is present. The branches
                    // further down test the combined failures first.
                    String message = jsonObject.getString("Message");
                    /*
                     * A successful message is received as "null"
                     */
                    boolean isInvalidMessage = message.contains("IdNotFound")
                            || message.contains("DeviceAuthorizationFailure")
                            || message.contains("DeviceCounterOverrun")
                            || message.contains("WorkPlaceCounterOverrun")
                            || message.contains("TokenAuthorizationFailure")
                            || message.contains("TokenRequired")
                            || message.contains("DeviceIdRequired")
                            || message.contains("SubscriptionExpired");
                    if (!isInvalidMessage) {
                        if (message.equals("null")) {
                            Log.i(TAG, "Call From = " + callFrom);
                            // A successful daily check records today as the last authentication
                            // date, so later launches on the same day skip the server in
                            // setUserType. It then draws the stored rows.
                            if (callFrom != null && callFrom.equals("Authentication while data available")) {
                                /*Display offline data*/
                                //Update last authentication date into DB
                                RegisteredUser user = dbManager.getPaidUserInfo();
                                SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
                                Date currentDate = new Date();
                                user.setLastAuthDate(isoDateFormat.format(currentDate));
                                dbManager.updateLastAuthDate(user);
                                displayResultsFromDb();
                            } else if (payLoad != null && payLoad.equals("Abhyagat")) {
                                // On the abhyagat path, a Date of null stores an empty purchase
                                // record and opens registration. Any other Date stores the
                                // server's user record and downloads that user's data.
                                Log.d(TAG, jsonObject.getString("Date").trim());
                                if (jsonObject.getString("Date").equals("null")) {
                                    Purchase purchase = new Purchase();
                                    dbManager.insertProductDetails(purchase);
                                    startActivityForResult(new Intent(myAppContext, RegistrationActivity.class), 100);
                                } else {
                                    RegisteredUser user = new RegisteredUser();
                                    user.setUserName(jsonObject.getString("Name"));
                                    user.setIsAbhyagat(jsonObject.getBoolean("Abhyagat"));
                                    user.setIsAjeevan(jsonObject.getBoolean("Ajeevan"));
                                    boolean abhyagat = jsonObject.getBoolean("Abhyagat");
                                    // Type rule on this path: Ajeevan true wins, Abhyagat alone
                                    // gives ABHYAGAT, and neither gives PAID. For example, with
                                    // both flags true this path stores AJEEVAN, while the later
                                    // non-abhyagat path stores ABHYAGAT for the same flags.
                                    if (abhyagat && !jsonObject.getBoolean("Ajeevan")) {
                                        preferenceManager.addStringValue("USER_TYPE", GlobalConstants.USER_TYPE.ABHYAGAT.toString());
                                        preferenceManager.commitChanges();
                                    } else if (jsonObject.getBoolean("Ajeevan")) {
                                        preferenceManager.addStringValue("USER_TYPE", GlobalConstants.USER_TYPE.AJEEVAN.toString());
                                        preferenceManager.commitChanges();
                                    } else {
                                        preferenceManager.addStringValue("USER_TYPE", GlobalConstants.USER_TYPE.PAID.toString());
                                        preferenceManager.commitChanges();
                                    }
                                    user.setBirthPlaceName(jsonObject.getString("Place"));
                                    user.setBirthDate(jsonObject.getString("Date"));
                                    user.setBirthTime(jsonObject.getString("Time"));
                                    user.setBirthDateTime(jsonObject.getString("Date") + " " + jsonObject.getString("Time"));
                                    user.setConvertedBirthLatitude(jsonObject.getString("Latitude"));
                                    user.setConvertedBirthLongitude(jsonObject.getString("Longitude"));
                                    user.setBirthTimeZone(jsonObject.getString("Timezone"));
                                    user.setWorkPlaceName(jsonObject.getString("WPlace"));
                                    user.setConvertedWorkLatitude(jsonObject.getString("WLatitude"));
                                    user.setConvertedWorkLongitude(jsonObject.getString("WLongitude"));
                                    user.setWorkTimeZone(jsonObject.getString("WTimezone"));
                                    user.setMailId(jsonObject.getString("Id"));
                                    user.setPackageName(jsonObject.getString("AppId"));
                                    user.setProductId(jsonObject.getString("ProductId"));
                                    user.setPurchaseToken(jsonObject.getString("Token"));
                                    user.setWorkPlaceCounter(jsonObject.getInt("WCounter"));
                                    user.setDeviceCounter(jsonObject.getInt("DeviceCounter"));
                                    // A lifetime user's subscription start is set to today,
                                    // formatted with the default locale, instead of the server's
                                    // SubscriptionDate.
                                    if (jsonObject.getBoolean("Ajeevan")) {
                                        String subscriptionDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                        Log.d(TAG, " subscriptionDate : " + subscriptionDate);
                                        user.setSubscriptionStartDate(subscriptionDate);
                                    } else {
                                        user.setSubscriptionStartDate(jsonObject.getString("SubscriptionDate"));
                                    }
                                    user.setLanguage(jsonObject.getString("Language"));
                                    // The server's language replaces the stored preference unless
                                    // it is the text null.
                                    if (!jsonObject.getString("Language").equals("null")) {
                                        preferenceManager.addStringValue("LANGUAGE_TYPE", jsonObject.getString("Language"));
                                        preferenceManager.commitChanges();
                                    }
                                    user.setLastAuthDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
                                    // Deleting before inserting keeps a single paid-user row.
                                    dbManager.deletePaidUserInfo();
                                    dbManager.insertPaidUserInfo(user);
                                    Purchase purchase = new Purchase();
                                    dbManager.insertProductDetails(purchase);
                                    // The download type follows the same rule as the stored
                                    // preference above. downloadPanchangData shows a progress
                                    // dialog that onDataLoaded dismisses.
                                    if (jsonObject.getBoolean("Abhyagat") && !jsonObject.getBoolean("Ajeevan")) {
                                        Log.i(LOG_TAG, "StartActivity: downloadPanchangData for Abhyagat user");
                                        downloadPanchangData(GlobalConstants.USER_TYPE.ABHYAGAT);
                                    } else if (jsonObject.getBoolean("Ajeevan")) {
                                        Log.i(LOG_TAG, "StartActivity: downloadPanchangData for Ajeevan user");
                                        downloadPanchangData(GlobalConstants.USER_TYPE.AJEEVAN);
                                    } else {
                                        Log.i(LOG_TAG, "StartActivity: downloadPanchangData for paid user");
                                        downloadPanchangData(GlobalConstants.USER_TYPE.PAID);
                                    }
                                }
                            } else if (jsonObject.getString("Date").equals("null")
                                    || jsonObject.getString("WPlace").equals("null")
                                    || jsonObject.getString("Name").equals("null")) {
                                // User details are incomplete, launch registration
                                startActivityForResult(new Intent(myAppContext, RegistrationActivity.class), 100);
                            } else {
                                // Reached when the server returned a date, a work place and a
                                // name. Unlike the abhyagat path, Abhyagat true wins over Ajeevan
                                // when choosing the stored type.
                                RegisteredUser user = new RegisteredUser();
                                user.setUserName(jsonObject.getString("Name"));
                                user.setIsAbhyagat(jsonObject.getBoolean("Abhyagat"));
                                user.setIsAjeevan(jsonObject.getBoolean("Ajeevan"));
                                boolean abhyagat = jsonObject.getBoolean("Abhyagat");
                                if (abhyagat) {
                                    preferenceManager.addStringValue("USER_TYPE", GlobalConstants.USER_TYPE.ABHYAGAT.toString());
                                    preferenceManager.commitChanges();
                                } else if (jsonObject.getBoolean("Ajeevan")) {
                                    preferenceManager.addStringValue("USER_TYPE", GlobalConstants.USER_TYPE.AJEEVAN.toString());
                                    preferenceManager.commitChanges();
                                } else {
                                    preferenceManager.addStringValue("USER_TYPE", GlobalConstants.USER_TYPE.PAID.toString());
                                    preferenceManager.commitChanges();
                                }
                                user.setBirthPlaceName(jsonObject.getString("Place"));
                                user.setBirthDate(jsonObject.getString("Date"));
                                user.setBirthTime(jsonObject.getString("Time"));
                                user.setBirthDateTime(jsonObject.getString("Date") + " " + jsonObject.getString("Time"));
                                user.setConvertedBirthLatitude(jsonObject.getString("Latitude"));
                                user.setConvertedBirthLongitude(jsonObject.getString("Longitude"));
                                user.setBirthTimeZone(jsonObject.getString("Timezone"));
                                user.setWorkPlaceName(jsonObject.getString("WPlace"));
                                user.setConvertedWorkLatitude(jsonObject.getString("WLatitude"));
                                user.setConvertedWorkLongitude(jsonObject.getString("WLongitude"));
                                user.setWorkTimeZone(jsonObject.getString("WTimezone"));
                                user.setMailId(jsonObject.getString("Id"));
                                user.setPackageName(jsonObject.getString("AppId"));
                                user.setProductId(jsonObject.getString("ProductId"));
                                user.setPurchaseToken(jsonObject.getString("Token"));
                                user.setWorkPlaceCounter(jsonObject.getInt("WCounter"));
                                user.setDeviceCounter(jsonObject.getInt("DeviceCounter"));
                                if (jsonObject.getBoolean("Ajeevan")) {
                                    String subscriptionDate = new SimpleDateFormat("yyyy-MM-dd").format(new Date());
                                    Log.d(TAG, " subscriptionDate : " + subscriptionDate);
                                    user.setSubscriptionStartDate(subscriptionDate);
                                } else {
                                    user.setSubscriptionStartDate(jsonObject.getString("SubscriptionDate"));
                                }
                                user.setLanguage(jsonObject.getString("Language"));
                                if (!jsonObject.getString("Language").equals("null")) {
                                    preferenceManager.addStringValue("LANGUAGE_TYPE", jsonObject.getString("Language"));
                                    preferenceManager.commitChanges();
                                }
                                user.setLastAuthDate(new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH).format(new Date()));
                                dbManager.deletePaidUserInfo();
                                dbManager.insertPaidUserInfo(user);
                                // With both flags true the purchase record is stored empty;
                                // otherwise it carries the server's token.
                                if (jsonObject.getBoolean("Abhyagat") && jsonObject.getBoolean("Ajeevan")) {
                                    Purchase purchase = new Purchase();
                                    dbManager.insertProductDetails(purchase);
                                } else {
                                    Purchase purchase = new Purchase(jsonObject.getString("Token"));
                                    dbManager.insertProductDetails(purchase);
                                }
                                // Here Ajeevan is checked before plain Abhyagat, so with both
                                // flags true the preference says ABHYAGAT while the download is
                                // made as AJEEVAN.
                                if (jsonObject.getBoolean("Abhyagat") && !jsonObject.getBoolean("Ajeevan")) {
                                    downloadPanchangData(GlobalConstants.USER_TYPE.ABHYAGAT);
                                } else if (jsonObject.getBoolean("Ajeevan")) {
                                    downloadPanchangData(GlobalConstants.USER_TYPE.AJEEVAN);
                                } else {
                                    downloadPanchangData(GlobalConstants.USER_TYPE.PAID);
                                }
                            }
                        } else if (message.equals("UnknownError")) {
                            /*
                             * Handle registration failure due to unknown error
                             */
                            responseHandler.getResponseForToken(getMailId(), "1234567890", getPackageName());
                        }
                    } else {//If the message contains any invalid occurrence

                        // A reply with both the device and the token failure only shows the notice
                        // dialog. Both buttons just close it, and nothing is drawn.
                        if (message.contains("DeviceAuthorizationFailure") && message.contains("TokenAuthorizationFailure")) {
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Authorization Failure");
                            builder.setMessage("We are revamping mobile experience of our app. We will come up with new app by year end. Till then, please use our free app. New upgrades have been disabled. Customers already upgraded, can keep on using upgrade features.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                        } else if (message.contains("SubscriptionExpired")) {
                            // An expired subscription shows the notice. During the daily check the
                            // stored rows are still drawn behind it.
                            AlertDialog.Builder builder = new AlertDialog.Builder(this);
                            builder.setTitle("Subscription Expired");
                            builder.setMessage("We are revamping mobile experience of our app. We will come up with new app by year end. Till then, please use our free app. New upgrades have been disabled. Customers already upgraded, can keep on using upgrade features.");
                            builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            builder.setNegativeButton("Cancel", new DialogInterface.OnClickListener() {
                                public void onClick(DialogInterface dialog, int id) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alertDialog = builder.create();
                            alertDialog.show();
                            if (callFrom != null && callFrom.equals("Authentication while data available")) {
                                displayResultsFromDb();
                            }
                        } else if (message.contains("DeviceAuthorizationFailure")) {
                            Log.i(LOG_TAG, "StartActivity:OnAuthenticationCheckComplete : Device auth failure  handle device authorization failure");
                            // The DeviceCounter value decides the next step: zero opens
                            // registration, and any other number asks whether to move
                            // authorization to this device.
                            String deviceCounter = jsonObject.getString("DeviceCounter");
                            if (deviceCounter == null) {
                                deviceCounter = "1";
                            }
                            int deviceCounterOverrun = Integer.parseInt(deviceCounter);
                            handleDeviceAuthorizationFailure(callFrom, payLoad, deviceCounterOverrun);
                        } else if (message.contains("DeviceCounterOverrun")) {
                            Log.i(LOG_TAG, "StartActivity:OnAuthenticationCheckComplete : key device counter overrun  handle device counter overrun");
                            handleDeviceCounterOverrun(callFrom);
                        } else if (message.contains("IdNotFound")) {
                            // For an unknown id, the Abhyagat payload shows the purchase-flow
                            // notice. Any other non-null payload starts a new token registration,
                            // and a null payload does nothing.
                            if (payLoad != null && payLoad.equals("Abhyagat")) {
                                Log.i(LOG_TAG, "StartActivity:OnAuthenticationCheckComplete : Id not found failure  and token is  abhyagat, launch purchase flow");
                                launchPurchaseFlow(true);
                            } else if (payLoad != null && !payLoad.equals("Abhyagat")) {
                                Log.i(LOG_TAG, "StartActivity:OnAuthenticationCheckComplete : Id not found failure  and token is not abhyagat, registering new user");
                                registerNewToken("newUserRegistration");
                            }
                        } else if (message.contains("TokenAuthorizationFailure")) {
                            // A real token from the server shows the purchase-flow notice. A
                            // missing token, given as the text null, asks the server again for the
                            // token response.
                            String token = jsonObject.getString("Token");
                            jsonObject.getBoolean("Abhyagat");
                            jsonObject.getBoolean("Ajeevan");
                            if (token != null && !token.equals("null")) {
                                launchPurchaseFlow(true);
                            } else {
                                //Handle registration failure due to unknown error
                                responseHandler.getResponseForToken(getMailId(), "1234567890", getPackageName());
                            }
                        } else {
                            Toast.makeText(myAppContext, message, Toast.LENGTH_SHORT).show();
                        }
                    }
                } catch (NullPointerException e) {
                    e.printStackTrace();
                } catch (JSONException e) {
                    // A reply that is not JSON or lacks an expected key ends here. Only the daily
                    // check falls back to drawing the stored rows.
                    Log.i(LOG_TAG, "StartActivity: Exception occured : " + String.valueOf(e.getCause()));
                    e.printStackTrace();
                    if (callFrom != null && callFrom.equals("Authentication while data available")) {
                        displayResultsFromDb();
                    }
                }
            }
        }

    }

    /**
     * Start download for the registered user; UserType is passed to fix the user type
     *
     * @param userType
     */
    private void downloadPanchangData(GlobalConstants.USER_TYPE userType) {
        // Loads the stored paid user into the handler's shared registeredUser slot, which the
        // download reads. Its subscription start date is sent in place of the year. The language
        // field is overwritten with ENGLISH for this request, and the progress dialog stays up
        // until onDataLoaded dismisses it.
        responseHandler.registeredUser = dbManager.getPaidUserInfo();
        pDialog = new ProgressDialog(this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage("Please wait while loading...");
        pDialog.show();
        // Assign listener to receive the update from response handler
        responseHandler.setListener(this);
        /*Download calendar data*/

        language = "ENGLISH";
        responseHandler.startDownloading(userType, null, responseHandler.registeredUser.getSubscriptionStartDate(),language);
    }

    private void registerNewToken(String callFrom) {
        // Builds the record sent for a new token registration: the stored purchase token, the
        // picked mail id, the package, the product id, and today as the subscription start in
        // default-locale yyyy-MM-dd. The reply reaches onRegisterToken.
        responseHandler.registeredUser = new RegisteredUser();
        responseHandler.registeredUser.setPurchaseToken(dbManager.getPurchaseToken("inapp", "calendar.personalized.managed.test"));
        responseHandler.registeredUser.setMailId(getMailId());
        responseHandler.registeredUser.setPackageName(getPackageName());
        responseHandler.registeredUser.setProductId("calendar.personalized.managed.test");
        SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date currentDate = new Date();
        String subscriptionStartDate = isoDateFormat.format(currentDate);
        responseHandler.registeredUser.setSubscriptionStartDate(subscriptionStartDate);
        responseHandler.setTokenRegisterListener(this);
        responseHandler.registerToken(DeviceUtilities.getDeviceId(this), callFrom);
    }

    /*
     * Handle a device authorization failure.
     * A device counter of zero launches the registration;
     * otherwise the user is asked whether to authorize this device.
     */
    private void handleDeviceAuthorizationFailure(final String callFrom, final String token, int deviceCounterOverrun) {
        if (deviceCounterOverrun == 0) {
            Log.i(LOG_TAG, "Device Authorization failure and device counter is o, user registration launched");
            startActivityForResult(new Intent(myAppContext, RegistrationActivity.class), 100);
        } else {
            Log.i(LOG_TAG, "Device Authorization failure and device counter is " + deviceCounterOverrun);
            // Yes re-authenticates when online, using the post tag, today's date, the stored user
            // name and the passed payload as token; offline it does nothing. No, during the daily
            // check, deletes, recreates and reopens the database, which drops the stored paid
            // data.
            AlertDialog.Builder builder = new AlertDialog.Builder(this);
            builder.setTitle("Device Authorization Failure");
            builder.setMessage("Your device has been changed. Do you want to proceed to change authorized device?")
                    .setCancelable(false)
                    .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (networkManager.isConnectedToInternet(myAppContext)) {
                                String userName = dbManager.getUserName();
                                SimpleDateFormat isoDateFormat = new SimpleDateFormat("yyyy-MM-dd");
                                Date currentDate = new Date();
                                String subscriptionStartDate = isoDateFormat.format(currentDate);
                                checkUserAuthentication(getMailId(), DeviceUtilities.getDeviceId(StartActivity.this), getPackageName(), token, subscriptionStartDate, callFrom, "post", userName);
                            }
                        }

                    })
                    .setNegativeButton("No", new DialogInterface.OnClickListener() {
                        public void onClick(DialogInterface dialog, int id) {
                            if (callFrom != null && callFrom.equals("Authentication while data available")) {
                                DeviceUtilities.showToast("Sorry downgrading to free version", myAppContext);
                                //Clear data in db
                                dbManager.deleteDataBase();
                                try {
                                    dbManager.createDataBase();
                                } catch (IOException e) {
                                    Log.i(LOG_TAG, "StartActivity: Exception occurred  " + String.valueOf(e.getCause()));
                                    e.printStackTrace();
                                }
                                dbManager.openDataBase();
                            }
                        }
                    });
            AlertDialog alert = builder.create();
            alert.show();
        }
    }

    /*
     * Handle device counter overrun
     */
    private void handleDeviceCounterOverrun(final String callFrom) {
        // Yes closes the dialog with no other action. No, during the daily check, resets the
        // database the same way as the device authorization dialog.
        AlertDialog.Builder builder = new AlertDialog.Builder(this);
        builder.setTitle("Device Counter Overrun");
        builder.setMessage("We are revamping mobile experience of our app. We will come up with new app by year end. Till then, please use our free app. New upgrades have been disabled. Customers already upgraded, can keep on using upgrade features.")
                .setCancelable(false)
                .setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                    }
                })
                .setNegativeButton("No", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        if (callFrom != null && callFrom.equals("Authentication while data available")) {
                            DeviceUtilities.showToast("Sorry downgrading to free version", myAppContext);
                            //Clear data in db
                            dbManager.deleteDataBase();
                            try {
                                dbManager.createDataBase();
                            } catch (IOException e) {
                                Log.i(LOG_TAG, "StartActivity: Exception occurred  " + String.valueOf(e.getCause()));
                                e.printStackTrace();
                            }
                            dbManager.openDataBase();
                        }
                    }
                });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /*
     * Returns false while a non-lifetime user's subscription end date is still in the future.
     */
    private boolean checkPurchaseFlowLaunch() {
        // Prefers the user held by the response handler and falls back to the stored paid user. It
        // returns false only for a non-lifetime user whose end date, parsed as MM/dd/yyyy, is
        // after now. A null user, a lifetime user, or a missing or unparsable date returns true.
        // For example, an end date one day ahead returns false, and one day past returns true.
        RegisteredUser user = null;
        boolean launchPurchase = true;
        if (responseHandler.registeredUser == null) {
            user = dbManager.getPaidUserInfo();
        } else {
            user = responseHandler.registeredUser;
        }

        if (user != null && !user.getIsAjeevan()) {
            String subscriptionEndDate = user.getSubscriptionEndDate();
            if (subscriptionEndDate != null) {
                Log.i(LOG_TAG, "The subscription end date for paid user is " + user.getSubscriptionEndDate());
                Date currentDate = new Date();
                Date endSubscriptionDate = null;
                try {
                    endSubscriptionDate = new SimpleDateFormat("MM/dd/yyyy").parse(user.getSubscriptionEndDate());
                    if (endSubscriptionDate != null && endSubscriptionDate.after(currentDate)) {
                        Log.i(LOG_TAG, "User has end subscription date, " + user.getSubscriptionEndDate() + "  still validity is not over , purchase flow launch cancelled");
                        launchPurchase = false;
                    }
                } catch (ParseException e) {
                    Log.i(LOG_TAG, "Exception occurred while checking if purchase flow to be launched");
                }
            }
        }
        return launchPurchase;
    }

    private void launchPurchaseFlow(boolean launch) {
        // Shows the long notice toast whatever the argument.
        Toast.makeText(getApplicationContext(), "We are revamping mobile experience of our app. We will come up with new app by year end. Till then, please use our free app. New upgrades have been disabled. Customers already upgraded, can keep on using upgrade features.", Toast.LENGTH_LONG).show();
    }

    /**
     * Delete the last displayed rashi data if present
     */
    private void deletePreviousRashiDataIfExists() {
        /*Clear the displayed rashi data if present for current week*/
        final Calendar calendar = Calendar.getInstance();
        // Passes today's date in yyyy-MM-dd form to deleteRashiData.
        final Date date = new Date(calendar.getTimeInMillis());
        SimpleDateFormat dateFormat = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        dbManager.deleteRashiData(dateFormat.format(date));
    }

    /**
     * Call for this week rashi data in user language
     */
    private void callForThisWeekRashiDataInUserLanguage() {
        /**Rashi - Personalized predictions**/
        final Calendar calendar = Calendar.getInstance(); // this takes current date
        // The week start here is decremented for Monday-first locales on every day, including
        // Sunday. For example, on a Sunday with Monday first, setting Sunday leaves today and the
        // decrement gives the Sunday a week earlier, whereas isDataAvailable keeps today.
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        /*If the first day is Monday, decrement week of year by 1*/
        if (calendar.getFirstDayOfWeek() == Calendar.MONDAY)
            calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1);
        final Date date = new Date(calendar.getTimeInMillis());
        SimpleDateFormat dmyDateTimeFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        pDialog = new ProgressDialog(this);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
        pDialog.show();
        // Assign listener to receive the update from response handler
        responseHandler.setListener(this);
        language = preferenceManager.getStringValue("LANGUAGE_TYPE");
        if (language == null) {
            language = GlobalConstants.LANGUAGE_TYPE.ENGLISH.toString();
        }
        // The week start is sent as dd MMM yyyy in English. The reply reaches onDataLoaded with
        // the rashi action.
        responseHandler.startDownloadingBhavishyaData(dmyDateTimeFormat.format(date), language);
    }

    /**
     * Check if the rashi data is downloaded and saved in db
     */
    private boolean isDataAvailable() {
        // Uses the same week-start rule as displayResultsFromDb and asks the database whether
        // rashi data exists for that Sunday, keyed dd-MM-yyyy.
        SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MM-yyyy", Locale.ENGLISH);
        final Calendar calendar = Calendar.getInstance(); // this takes current date
        Log.i(TAG, "Start Day in isDataAvailable Method = " + calendar.getFirstDayOfWeek());
        calendar.setTime(new Date());
        calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
        Calendar today = Calendar.getInstance();
        today.setTime(new Date());
        /*If the first day is Monday, decrement week of year by 1*/
        if (calendar.getFirstDayOfWeek() == Calendar.MONDAY && today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
            calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1);
        else if (calendar.getFirstDayOfWeek() == Calendar.SATURDAY && today.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
            calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1);
        }

        final Date date = new Date(calendar.getTimeInMillis());
        Log.i(TAG, "Formatted Start Date in isDataAvailable Method = " + dateFormat.format(date));
        boolean isDataAvailable = dbManager.isDataAvailable(dateFormat.format(date));
        Log.i(TAG, "isDataAvailable = " + isDataAvailable);
        return isDataAvailable;
    }

    /**
     * A null context or permission list counts as granted. Otherwise the first permission not
     * granted makes it return false.
     */
    public static boolean hasPermissions(Context context, String... permissions) {
        if (context != null && permissions != null) {
            for (String permission : permissions) {
                if (ActivityCompat.checkSelfPermission(context, permission) != PackageManager.PERMISSION_GRANTED) {
                    return false;
                }
            }
        }
        return true;
    }

    /**
     * The menu button.
     */
    TextView TVMenu;

    /**
     * The Layout 1.
     */
    LinearLayout layout1;
    /**
     * The Layout 2.
     */
    LinearLayout layout2;
    /**
     * The Layout 3.
     */
    LinearLayout layout3;
    /**
     * The Flip handler.
     */
    private Handler flipHandler = new Handler();
    /**
     * The Flip runnable.
     */
    Runnable flipRunnable = new Runnable() {
        // Shows the flipper's next child and reposts itself 5000 ms later. The loop ends only when
        // removeCallbacks is called, as in onPause, onDestroy, onDataLoaded and a fling.
        @Override
        public void run() {
            viewFlipper.showNext();
            flipHandler.postDelayed(flipRunnable, 5000);
        }
    };
    /**
     * The Refresh handler.
     */
    private Handler refreshHandler = new Handler();
    /**
     * The Refresh runnable.
     */
    Runnable refreshRunnable = new Runnable() {
        // Runs every 2000 ms. It rolls the page over when the date changes, updates the clock
        // text, and sets the clock background to the colour of the time span that contains the
        // current moment. Paid types use personal spans; free users use today's spans from the
        // ListViews.
        @Override
        public void run() {
            Calendar c = Calendar.getInstance();

            String currentDateStr = isoDateFormat.format(new Date());
            // A new formatted date means midnight has passed. today and todayKey move forward, the
            // page is redrawn for the new key, and the rashi loop is restarted.
            if (!currentDateStr.equals(todayKey)) {
                today = new Date();
                todayKey = currentDateStr;
                setUserType();
                displayResultsFromDb();
                rashiHandler.removeCallbacks(rashiRunnable);
                rashiHandler.post(rashiRunnable);
            }


            // Re-read on each tick because authentication replies can change the type while the
            // loop runs.
            userType = preferenceManager.getStringValue("USER_TYPE");
            if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString())
                    || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString())
                    || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {

                // Personal spans are keyed with the database date format. Each span ends on its
                // own stored end date, so a span running past midnight still compares correctly.
                String currentDateString = databaseDateFormat.format(new Date());
                SharedPreferences sharedPrefs = PreferenceManager.getDefaultSharedPreferences(context);
                String syncFrequency = sharedPrefs.getString("prefSyncFrequency", null);
                // The sync-frequency preference picks the span set. Unset or With Rahu Kaal loads
                // the set with Rahu Kaal, and Without Rahu Kaal loads the other. Any other value
                // keeps the lists from the previous tick.
                if (DeviceUtilities.isNull(syncFrequency) || (syncFrequency != null && syncFrequency.equals("With Rahu Kaal"))) {
                    startTime_Prsonal_array = dbManager.getFromTimeForPersonal_with_RahuKaal(currentDateString);
                    totalSpan = startTime_Prsonal_array.size();
                    EndTime_Prsonal_array = dbManager.getToTimeforPersonal_with_RahiKaal(currentDateString);
                    Percentage_personal_array = dbManager.getPercentageCodesForPersonal_with_RahuKaal(currentDateString);
                    endDate_personal_array = dbManager.getEndDateforPersonal_with_RahuKaal(currentDateString);
                }
                if (syncFrequency != null && syncFrequency.equals("Without Rahu Kaal")) {
                    startTime_Prsonal_array = dbManager.getFromTimeForPersonal(currentDateString);
                    totalSpan = startTime_Prsonal_array.size();
                    EndTime_Prsonal_array = dbManager.getToTimeforPersonal(currentDateString);
                    Percentage_personal_array = dbManager.getPercentageCodesForPersonal(currentDateString);
                    endDate_personal_array = dbManager.getEndDateforPersonal(currentDateString);
                }

                Date now = new Date();
                timeT.setText(timeFormat.format(now));
                // Spans are tested in order. The first one whose start and end strictly surround
                // now sets the colour, and the break after the switch leaves the loop. A span
                // whose bounds fail to parse is skipped.
                for (int i = 0; i < startTime_Prsonal_array.size(); i++) {
                    String from = currentDateString + " " + startTime_Prsonal_array.get(i).toString();
                    String to = endDate_personal_array.get(i) + " " + EndTime_Prsonal_array.get(i).toString();
                    try {
                        if (now.after(dateTimeFormat.parse(from))
                                && now.before(dateTimeFormat.parse(to))) {

                            // The percentage is rounded to the nearest multiple of 5 to pick one
                            // of 21 backgrounds. For example, 37 gives 7.4, which rounds to 7 and
                            // picks 35; 38 gives 7.6, which rounds to 8 and picks 40. Values below
                            // 0 or above 100 match no case and keep the current background.
                            switch (Math.round(Integer.parseInt(Percentage_personal_array.get(i).toString()) / 5f) * 5) {
                                case 0:
                                    timeT.setBackgroundResource(R.drawable.zero_brush);
                                    break;
                                case 5:
                                    timeT.setBackgroundResource(R.drawable.five_brush);
                                    break;
                                case 10:
                                    timeT.setBackgroundResource(R.drawable.ten_brush);
                                    break;
                                case 15:
                                    timeT.setBackgroundResource(R.drawable.fifteen_brush);
                                    break;
                                case 20:
                                    timeT.setBackgroundResource(R.drawable.twenty_brush);
                                    break;
                                case 25:
                                    timeT.setBackgroundResource(R.drawable.twentyfive_brush);
                                    break;
                                case 30:
                                    timeT.setBackgroundResource(R.drawable.thirty_brush);
                                    break;
                                case 35:
                                    timeT.setBackgroundResource(R.drawable.thirtyfive_brush);
                                    break;
                                case 40:
                                    timeT.setBackgroundResource(R.drawable.forty_brush);
                                    break;
                                case 45:
                                    timeT.setBackgroundResource(R.drawable.fortyfive_brush);
                                    break;
                                case 50:
                                    timeT.setBackgroundResource(R.drawable.fifty_brush);
                                    break;
                                case 55:
                                    timeT.setBackgroundResource(R.drawable.fiftyfive_brush);
                                    break;
                                case 60:
                                    timeT.setBackgroundResource(R.drawable.sixty_brush);
                                    break;
                                case 65:
                                    timeT.setBackgroundResource(R.drawable.sixtyfive_brush);
                                    break;
                                case 70:
                                    timeT.setBackgroundResource(R.drawable.seventy_brush);
                                    break;
                                case 75:
                                    timeT.setBackgroundResource(R.drawable.seventyfive_brush);
                                    break;
                                case 80:
                                    timeT.setBackgroundResource(R.drawable.eighty_brush);
                                    break;
                                case 85:
                                    timeT.setBackgroundResource(R.drawable.eightyfive_brush);
                                    break;
                                case 90:
                                    timeT.setBackgroundResource(R.drawable.ninety_brush);
                                    break;
                                case 95:
                                    timeT.setBackgroundResource(R.drawable.ninetyfive_brush);
                                    break;
                                case 100:
                                    timeT.setBackgroundResource(R.drawable.hundred_brush);
                                    break;
                            }

                            break;
                        }
                    } catch (ParseException e) {
                        e.printStackTrace();
                    }

                }
            } else {
                Date date = new Date();
                /**When time changes, update the current time**/
                timeT.setText(timeFormat.format(date));

                // Free users need today's span lists from displayResultsFromDb. The loop walks
                // fromTimeList and reads the matching rows of toTimeList and percentageList at the
                // same index.
                if (!fromTimes.isEmpty()) {
                    for (int i = 0; i < fromTimeList.getCount(); i++) {
                        now = new Date();

                        from = dayMonthYearFormat.format(now) + " " + fromTimeList.getItemAtPosition(i).toString();
                        to = todayKey + " " + toTimeList.getItemAtPosition(i).toString();
                        String endDate = null;
                        // An end time of 00:00 is taken as the midnight that ends the day, so its
                        // end date is moved one day ahead.
                        if (toTimeList.getItemAtPosition(i).toString().equals("00:00")) {
                            c.add(Calendar.DAY_OF_YEAR, 1);
                            date = new java.sql.Date(c.getTimeInMillis());
                            endDate = dayMonthYearFormat.format(date) + " " + toTimeList.getItemAtPosition(i).toString();
                        } else {
                            endDate = dayMonthYearFormat.format(date) + " " + toTimeList.getItemAtPosition(i).toString();
                        }


                        try {
                            // Formatting and reparsing now with tdf drops the seconds, so the test
                            // works to the minute and is strict at both ends. At exactly 10:30, a
                            // span starting at 10:30 does not yet contain now.
                            if (tdf.parse(tdf.format(now)).after(tdf.parse(from)) && tdf.parse(tdf.format(now)).before(tdf.parse(endDate))) {

                                // Unlike the paid branch, the percentage is not rounded here, so
                                // only exact multiples of 5 from 0 to 100 change the colour; 37
                                // leaves it unchanged.
                                switch (Integer.parseInt(percentageList.getItemAtPosition(i).toString())) {
                                    case 0:
                                        timeT.setBackgroundResource(R.drawable.zero_brush);
                                        break;
                                    case 5:
                                        timeT.setBackgroundResource(R.drawable.five_brush);
                                        break;
                                    case 10:
                                        timeT.setBackgroundResource(R.drawable.ten_brush);
                                        break;
                                    case 15:
                                        timeT.setBackgroundResource(R.drawable.fifteen_brush);
                                        break;
                                    case 20:
                                        timeT.setBackgroundResource(R.drawable.twenty_brush);
                                        break;
                                    case 25:
                                        timeT.setBackgroundResource(R.drawable.twentyfive_brush);
                                        break;
                                    case 30:
                                        timeT.setBackgroundResource(R.drawable.thirty_brush);
                                        break;
                                    case 35:
                                        timeT.setBackgroundResource(R.drawable.thirtyfive_brush);
                                        break;
                                    case 40:
                                        timeT.setBackgroundResource(R.drawable.forty_brush);
                                        break;
                                    case 45:
                                        timeT.setBackgroundResource(R.drawable.fortyfive_brush);
                                        break;
                                    case 50:
                                        timeT.setBackgroundResource(R.drawable.fifty_brush);
                                        break;
                                    case 55:
                                        timeT.setBackgroundResource(R.drawable.fiftyfive_brush);
                                        break;
                                    case 60:
                                        timeT.setBackgroundResource(R.drawable.sixty_brush);
                                        break;
                                    case 65:
                                        timeT.setBackgroundResource(R.drawable.sixtyfive_brush);
                                        break;
                                    case 70:
                                        timeT.setBackgroundResource(R.drawable.seventy_brush);
                                        break;
                                    case 75:
                                        timeT.setBackgroundResource(R.drawable.seventyfive_brush);
                                        break;
                                    case 80:
                                        timeT.setBackgroundResource(R.drawable.eighty_brush);
                                        break;
                                    case 85:
                                        timeT.setBackgroundResource(R.drawable.eightyfive_brush);
                                        break;
                                    case 90:
                                        timeT.setBackgroundResource(R.drawable.ninety_brush);
                                        break;
                                    case 95:
                                        timeT.setBackgroundResource(R.drawable.ninetyfive_brush);
                                        break;
                                    case 100:
                                        timeT.setBackgroundResource(R.drawable.hundred_brush);
                                        break;
                                }

                                break;
                            }
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                    }
                }

            }
            // Reposting at the end keeps the loop going even after a parse failure inside it.
            refreshHandler.postDelayed(this, 2000);
        }
    };
    /**
     * The Rashi handler.
     */
    private Handler rashiHandler = new Handler();
    /**
     * The Rashi runnable.
     */
    Runnable rashiRunnable = new Runnable() {
        // When this week's rashi data is stored, a randomly chosen rashi is shown and the loop
        // reposts 10000 ms later. Otherwise it requests the week's data and stops until
        // onDataLoaded starts it again.
        @Override
        public void run() {
            /*Display rashi if user data is available*/
            if (isDataAvailable()) {
                userType = preferenceManager.getStringValue("USER_TYPE");
                random = new Random();
                // nextInt(13) gives 0 to 12. Index 0 shows a paid-services prompt to free users
                // and Mesha to paid types, and 1 to 12 show the twelve rashis in order, so Mesha
                // has two of the thirteen chances.
                rashiIndex = random.nextInt(13);
                switch (rashiIndex) {
                    case 0:
                        if (userType.equals(GlobalConstants.USER_TYPE.FREE.toString()))
                            rashiT.setText("To get Detailed Information,Use Paid Services....Thanx....");
                        else if (userType.equals(GlobalConstants.USER_TYPE.PAID.toString()) || userType.equals(GlobalConstants.USER_TYPE.ABHYAGAT.toString()) || userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {

                            // In Marathi mode each rashi uses the escaped label written in the
                            // code; other languages use the English name. Either is followed by
                            // the week's text read in displayResultsFromDb.
                            if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                                rashiT.setText("\u092e\u0947\u0937" + " : " + mesha);
                            } else {
                                rashiT.setText("Mesha" + " : " + mesha);
                            }
                        }
                        break;
                    case 1:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u092e\u0947\u0937" + " : " + mesha);
                        } else {
                            rashiT.setText("Mesha" + " : " + mesha);
                        }
                        break;
                    case 2:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u0935\u0943\u0937\u092d" + " : " + vrush);
                        } else {
                            rashiT.setText("Vrishabha" + " : " + vrush);
                        }
                        break;
                    case 3:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u092e\u093f\u0925\u0941\u0928" + " : " + mithun);
                        } else {
                            rashiT.setText("Mithuna" + " : " + mithun);
                        }
                        break;
                    case 4:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u0915\u0930\u094d\u0915" + " : " + karka);
                        } else {
                            rashiT.setText("Karka" + " : " + karka);
                        }
                        break;
                    case 5:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u0938\u093f\u0902\u0939" + " : " + sinha);
                        } else {
                            rashiT.setText("Simha" + " : " + sinha);
                        }
                        break;
                    case 6:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u0915\u0928\u094d\u092f\u093e" + " : " + kanya);
                        } else {
                            rashiT.setText("Kanya" + " : " + kanya);
                        }
                        break;
                    case 7:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u0924\u0941\u0932\u093e" + " : " + tula);
                        } else {
                            rashiT.setText("Tula" + " : " + tula);
                        }
                        break;
                    case 8:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u0935\u0943\u0936\u094d\u091a\u093f\u0915" + " : " + vrushchik);
                        } else {
                            rashiT.setText("Vrishchika" + " : " + vrushchik);
                        }
                        break;
                    case 9:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u0927\u0928\u0941" + " : " + dhanu);
                        } else {
                            rashiT.setText("Dhanu" + " : " + dhanu);
                        }
                        break;
                    case 10:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u092e\u0915\u0930" + " : " + makara);
                        } else {
                            rashiT.setText("Makara" + " : " + makara);
                        }
                        break;
                    case 11:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u0915\u0941\u0902\u092d" + " : " + kumbha);
                        } else {
                            rashiT.setText("Kumbha" + " : " + kumbha);
                        }
                        break;
                    case 12:
                        if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                            rashiT.setText("\u092e\u0940\u0928" + " : " + meena);
                        } else {
                            rashiT.setText("Meena" + " : " + meena);
                        }
                        break;
                }
                rashiHandler.postDelayed(this, 10000);
            } else {
                /*Send a request to download rashi data in user's language and stop further executions until then*/
                final Calendar calendar = Calendar.getInstance(); // this takes current date
                calendar.setTime(new Date());
                calendar.set(Calendar.DAY_OF_WEEK, Calendar.SUNDAY);
                Calendar today = Calendar.getInstance();
                today.setTime(new Date());
                /*If the first day is Monday, decrement week of year by 1*/
                if (calendar.getFirstDayOfWeek() == Calendar.MONDAY && today.get(Calendar.DAY_OF_WEEK) != Calendar.SUNDAY)
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1);
                else if (calendar.getFirstDayOfWeek() == Calendar.SATURDAY && today.get(Calendar.DAY_OF_WEEK) == Calendar.SATURDAY) {
                    calendar.set(Calendar.WEEK_OF_YEAR, calendar.get(Calendar.WEEK_OF_YEAR) - 1);
                }
                // The week start is computed as in isDataAvailable but formatted dd MMM yyyy for
                // the request.
                final Date date = new Date(calendar.getTimeInMillis());
                SimpleDateFormat dmyDateTimeFormat = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
                pDialog = new ProgressDialog(StartActivity.this);
                pDialog.setCanceledOnTouchOutside(false);
                pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                pDialog.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
                pDialog.show();
                // Assign listener to receive the update from response handler
                responseHandler.setListener(StartActivity.this);
                language = preferenceManager.getStringValue("LANGUAGE_TYPE");
                if (language == null) {
                    language = GlobalConstants.LANGUAGE_TYPE.ENGLISH.toString();
                }
                responseHandler.startDownloadingBhavishyaData(dmyDateTimeFormat.format(date), language);
                // Clears any other pending post. This run does not repost, so the rashi loop stays
                // stopped until onDataLoaded posts it again.
                rashiHandler.removeCallbacks(rashiRunnable);
            }
        }
    };

    /**
     * Index of the rashi currently shown.
     */
    int rashiIndex;
    /**
     * The Random.
     */
    Random random;

    /**
     * Text for today's views and the week's rashi texts. displayResultsFromDb fills them, and
     * rashiRunnable reads the rashi ones.
     */
    String day, paksha, tithi, maasa, nakshtra, yoga, karana, rashi, tithianta, nakshatraanta, karananta, yogaanta,
            mesha, vrush, mithun, karka, sinha, kanya, tula, vrushchik, dhanu, makara, kumbha, meena, shaka, diwas;

    /**
     * The Database date time format.
     */
    private SimpleDateFormat databaseDateFormat, dateTimeFormat;
    SimpleDateFormat hourMinuteFormat;

    Timer timer;

    /**
     * The Totalspan.
     */
    int totalSpan;
    /**
     * The personal time span arrays.
     */
    List<String> startTime_Prsonal_array, EndTime_Prsonal_array, Percentage_personal_array, endDate_personal_array;

    public static final String LOG_TAG = "DATE_DINDARSHIKA_APP";
    /**
     * decisionCheck tells mGotInventoryListener why the inventory was queried:
     * CHECK_FOR_ITEMS_OWNED after billing setup, CHECK_FOR_AFTER_PURCHASE after a purchase. The
     * listener resets it to CHECK_DEFAULT when it finishes.
     */
    private static final int CHECK_DEFAULT = 0;
    private static final int CHECK_FOR_ITEMS_OWNED = 2;
    private static final int CHECK_FOR_AFTER_PURCHASE = 3;
    int decisionCheck = CHECK_DEFAULT;

    /**
     * Runs after each inventory query. It records the purchase token, or Abhyagat when the product
     * is not owned, and stops the three loops. It then either asks for the subscribed mail id and
     * authenticates, or registers the token of a purchase just made.
     */
    IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {

        public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
            Log.d(TAG, "Query inventory finished.");

            // Have we been disposed of in the meantime? If so, quit.
            if (mHelper == null) return;

            // Is it a failure?
            if (result.isFailure()) {
                complain("Failed to query inventory: " + result);
                return;
            }

            Log.d(TAG, "Query inventory was successful.");

            /*
             * Check whether the personalized calendar is owned.
             */

            Purchase calendarPurchase = inventory.getPurchase("calendar.personalized.managed.test");
            if (calendarPurchase != null) {
                playStoreToken = calendarPurchase.getToken();
            } else {
                playStoreToken = "Abhyagat";
            }

            Log.i(LOG_TAG, "StartActivity: Calender purchase received");

            Log.i(LOG_TAG, "Stopping UI threads");
            // The loops stay stopped while the dialog or account picker is up. They restart in
            // onResume when today's rows exist, or when onDataLoaded handles the next reply.
            rashiHandler.removeCallbacks(rashiRunnable);
            refreshHandler.removeCallbacks(refreshRunnable);
            flipHandler.removeCallbacks(flipRunnable);

            // verifyDeveloperPayload accepts every purchase, so this branch runs whenever the
            // product is owned.
            if (calendarPurchase != null && verifyDeveloperPayload(calendarPurchase)) {
                final String emailIdFromPayload = calendarPurchase.getDeveloperPayload();
                if (decisionCheck == CHECK_FOR_ITEMS_OWNED) {
                    Log.i(LOG_TAG, "StartActivity: decisionCheck : CHECK_FOR_ITEMS_OWNED");

                    final Dialog dia = new Dialog(activityContext);
                    dia.setContentView(R.layout.user_type_dialog_layout);
                    dia.setTitle(getResources().getString(R.string.ask_subscribed_mail_id));
                    Button btnProceed = (Button) dia.findViewById(R.id.btnProceed);
                    tvMailId = (TextView) dia.findViewById(R.id.txtMailId);
                    LinearLayout lnrFreeSubscribed = (LinearLayout) dia.findViewById(R.id.lnrFreeSubscribed);
                    LinearLayout lnrMailId = (LinearLayout) dia.findViewById(R.id.lnrMailId);
                    lnrMailId.setVisibility(View.VISIBLE);
                    lnrFreeSubscribed.setVisibility(View.GONE);
                    // The account picker opens only when account access is granted. Its result
                    // arrives as request 105, which fills tvMailId and mailId.
                    if (ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                        Intent googlePicker = AccountPicker.newChooseAccountIntent(null, null,
                                new String[]{"com.google", "com.google.android.legacyimap"},
                                false, null, null, null,
                                null);
                        startActivityForResult(googlePicker, 105);
                    }

                    btnProceed.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            if (networkManager.isConnectedToInternet(myAppContext)) {
                                String token = null;
                                String savedPlayToken = dbManager.getPurchaseToken("inapp", "calendar.personalized.managed.test");
                                Log.d(TAG, "Token :" + savedPlayToken);
                                // Token choice for the proceed button. A picked mail id that
                                // differs from the purchase payload sends Abhyagat. A matching
                                // mail id with a real inventory token stores that token and sends
                                // it. In every other case the stored token is sent.
                                if (getMailId() != null && emailIdFromPayload != null) {
                                    if (!getMailId().equals(emailIdFromPayload)) {
                                        token = "Abhyagat";
                                    } else if (playStoreToken != null && !playStoreToken.equals("Abhyagat") && !"sds".equals(playStoreToken)) {
                                        /* Update purchase token details into database */
                                        dbManager.updatePurchaseToken(playStoreToken, "inapp", "calendar.personalized.managed.test");
                                        token = playStoreToken;
                                    }

                                }
                                if (token == null) {
                                    token = dbManager.getPurchaseToken("inapp", "calendar.personalized.managed.test");
                                }
                                // This callFrom text is not the daily-check marker, so a failed or
                                // offline reply does not fall back to stored rows.
                                checkUserAuthentication(getMailId(), DeviceUtilities.getDeviceId(StartActivity.this), getPackageName(), token, null, "Authentication while no data available", "get", "");
                            } else {
                                DeviceUtilities.showToast("No Internet Connectivity available", myAppContext);
                            }
                            dia.dismiss();
                        }
                    });
                    // now that the dialog is set up, it's time to show it
                    dia.show();

                } else if (decisionCheck == CHECK_FOR_AFTER_PURCHASE) {
                    // A purchase just completed, so its token is registered with the server, and
                    // the reply reaches onRegisterToken.
                    Log.i(LOG_TAG, "StartActivity: decisionCheck : CHECK_FOR_AFTER_PURCHASE");
                    /*New purchase flow completes, hence registering the token with the server*/
                    registerNewToken("newUserRegistration");
                }
            } else if (calendarPurchase == null) {
                Log.i(LOG_TAG, "StartActivity: Calendar purchase is null and check for Abhyagat or Ajeevan");

                final Dialog dia = new Dialog(activityContext);
                dia.setContentView(R.layout.user_type_dialog_layout);
                dia.setTitle(getResources().getString(R.string.ask_subscribed_mail_id));
                Button btnProceed = (Button) dia.findViewById(R.id.btnProceed);
                tvMailId = (TextView) dia.findViewById(R.id.txtMailId);
                LinearLayout lnrFreeSubscribed = (LinearLayout) dia.findViewById(R.id.lnrFreeSubscribed);
                LinearLayout lnrMailId = (LinearLayout) dia.findViewById(R.id.lnrMailId);
                lnrMailId.setVisibility(View.VISIBLE);
                lnrFreeSubscribed.setVisibility(View.GONE);
                // The permission request is asynchronous. On a first request the check just after
                // it still fails, so the picker does not open this time.
                if (ActivityCompat.checkSelfPermission(StartActivity.this, Manifest.permission.GET_ACCOUNTS) != PackageManager.PERMISSION_GRANTED) {
                    ActivityCompat.requestPermissions(StartActivity.this, new String[]{Manifest.permission.GET_ACCOUNTS}, 0);
                }
                if (ActivityCompat.checkSelfPermission(context, Manifest.permission.GET_ACCOUNTS) == PackageManager.PERMISSION_GRANTED) {
                    Intent googlePicker = AccountPicker.newChooseAccountIntent(null, null,
                            new String[]{"com.google", "com.google.android.legacyimap"},
                            false, null, null, null,
                            null);
                    startActivityForResult(googlePicker, 105);
                }

                btnProceed.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (networkManager.isConnectedToInternet(myAppContext)) {
                            // With no owned product, the check is sent with the Abhyagat token.
                            checkUserAuthentication(getMailId(), DeviceUtilities.getDeviceId(StartActivity.this), getPackageName(), "Abhyagat", null, "Authentication while no data available", "get", "");
                        } else {
                            DeviceUtilities.showToast("No Internet Connectivity available", myAppContext);
                        }
                        dia.dismiss();
                    }
                });
                // now that the dialog is set up, it's time to show it
                dia.show();
            }

            // After the reset, a later query finding an owned product shows nothing until
            // decisionCheck is set again, while a query with the product unowned still shows the
            // dialog.
            decisionCheck = CHECK_DEFAULT;
        }
    };


    IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
        // Handles the purchase reply. A failure raises an alert. Success for the personalized
        // calendar product clears the old product details and queries the inventory again with
        // CHECK_FOR_AFTER_PURCHASE, which registers the new token. Other products are only logged.
        public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
            Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isFailure()) {
                complain("Error purchasing: " + result);
                return;
            }
            if (!verifyDeveloperPayload(purchase)) {
                return;
            }

            Log.d(TAG, "Purchase successful.");
            if (purchase.getSku().equals("calendar.personalized.managed.test")) {
                Log.d(TAG, "Personalized Calendar purchased.");

                //Delete the previous product details, so that the payload can be stored again
                dbManager.deletePreviousProductDetails();
                decisionCheck = CHECK_FOR_AFTER_PURCHASE;
                mHelper.queryInventoryAsync(mGotInventoryListener);
            }
        }
    };

    boolean verifyDeveloperPayload(Purchase p) {
        /*
         * The developer payload is not verified; every purchase is accepted.
         */

        return true;
    }

    IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
        // Logs the consume result and raises an alert on failure; nothing is provisioned here.
        public void onConsumeFinished(Purchase purchase, IabResult result) {
            Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

            // if we were disposed of in the meantime, quit.
            if (mHelper == null) return;

            if (result.isSuccess()) {
                Log.d(TAG, "Consumption successful. Provisioning.");
            } else {
                complain("Error while consuming: " + result);
            }
            Log.d(TAG, "End consumption flow.");
        }
    };
    private GoogleApiClient client;
    /**
     * Request code for the settings screen; onActivityResult handles the same value.
     */
    private static final int RESULT_SETTINGS = 1;
    /**
     * Request code for the purchase flow.
     */
    static final int RC_REQUEST = 10001;
    /**
     * Shared detector for the three layouts, built in initUI.
     */
    private GestureDetector gDetector;

    @Override
    public void onStart() {
        super.onStart();
        // Connects the indexing client and reports a view action for the start page. onStop ends
        // the same action and disconnects, so the two methods must stay paired.
        client.connect();
        Action viewAction = Action.newAction("http://schema.org/ViewAction", "Start Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.sysafen.datedinadarshika/http/host/path"));
        AppIndex.AppIndexApi.start(client, viewAction);
    }

    @Override
    public void onStop() {
        super.onStop();
        Action viewAction = Action.newAction("http://schema.org/ViewAction", "Start Page", Uri.parse("http://host/path"),
                Uri.parse("android-app://com.sysafen.datedinadarshika/http/host/path"));
        AppIndex.AppIndexApi.end(client, viewAction);
        client.disconnect();
    }

    private GestureDetector.SimpleOnGestureListener mGestureListener = new GestureDetector.SimpleOnGestureListener() {

        // Fling thresholds: more than 50 pixels of horizontal travel and a horizontal speed above
        // 10 pixels per second.
        int swipe_Min_Distance = 50;
        int swipe_Min_Velocity = 10;

        public boolean onSingleTapConfirmed(MotionEvent e) {
            return super.onSingleTapConfirmed(e);
        }

        public boolean onDoubleTap(MotionEvent e) {

            return super.onDoubleTap(e);
        }

        // Returning true for the down event makes the layouts' touch listeners report the gesture
        // as handled. The later move and up events then still reach the detector, so a fling can
        // be recognised.
        public boolean onDown(MotionEvent e) {

            return true;
        }

        public boolean onFling(MotionEvent e1, MotionEvent e2, float velocityX, float velocityY) {
            // The automatic flip is paused during a fling and reposted 5000 ms afterwards, so it
            // does not flip again right after a swipe. A right-to-left swipe shows the previous
            // child. For example, start x 300 and end x 200 at 800 px/s travels 100 px, passes
            // both thresholds and calls showPrevious.
            flipHandler.removeCallbacks(flipRunnable);

            float xDistance = Math.abs(e1.getX() - e2.getX());
            velocityX = Math.abs(velocityX);
            velocityY = Math.abs(velocityY);

            if (velocityX > swipe_Min_Velocity && xDistance > swipe_Min_Distance) {
                if (e1.getX() > e2.getX()) {
                    viewFlipper.showPrevious();
                } else {
                    viewFlipper.showNext();
                }
            }
            flipHandler.postDelayed(flipRunnable, 5000);
            return super.onFling(e1, e2, velocityX, velocityY);
        }

        public void onLongPress(MotionEvent e) {
            super.onLongPress(e);
        }

        public void onShowPress(MotionEvent e) {
            super.onShowPress(e);
        }

    };


}
