/*
 * Wraps a prebuilt SQLite file for a calendar app. createDataBase copies the file from the app's
 * assets into DB_PATH on first run, and openDataBase opens it read-write into the shared db field.
 * The insert, query and delete methods below all go through db, so getInstance, createDataBase and
 * openDataBase must run first, or those methods throw NullPointerException. Writers reformat each
 * model object's date text, put the fields into ContentValues and insert them in one transaction
 * through insertRecord. Readers run parameterized queries keyed by date and collect one column
 * into a list. onCreate and onUpgrade are empty, so every table must already exist in the copied
 * file.
 */
package com.sysafen.datedinadarshika.custom.managers;

import android.content.ContentValues;
import android.content.Context;
import android.database.Cursor;
import android.database.sqlite.SQLiteConstraintException;
import android.database.sqlite.SQLiteDatabase;
import android.database.sqlite.SQLiteException;
import android.database.sqlite.SQLiteOpenHelper;
import android.util.Log;

import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.EventReminder;
import com.sysafen.datedinadarshika.model.Panchang;
import com.sysafen.datedinadarshika.model.RashiBhavishya;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.model.ShivaLikhit;
import com.sysafen.datedinadarshika.model.Span;
import com.sysafen.datedinadarshika.util.Purchase;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class DatabaseManager extends SQLiteOpenHelper {

    /**
     * Several of these statements are extended by appending a WHERE clause (deletePreviousData,
     * deletePreviousYearData), so they must stay bare "DELETE FROM table" text. DELETE_RASHI_DATA
     * already carries its own placeholder, which deleteRashiData binds.
     */
    private final String DELETE_PANCHANG_TABLE_DATA = "DELETE FROM tbPanchang";
    private final String DELETE_MUHOORTA_TABLE_DATA = "DELETE FROM tbMuhoorta_DayView";
    private final String DELETE_MUHOORTA_PERSONAL_TABLE_DATA = "DELETE FROM tbMuhoorta_DayView_Personal";
    private final String DELETE_MUHOORTA_PERSONAL_WITH_RAHUKAAL_TABLE_DATA = "DELETE FROM tbMuhoorta_DayView_Personal_With_Rahukaal";
    private final String DELETE_EVENT_REMINDERS_TABLE_DATA = "DELETE FROM tbEventReminders";
    private final String DELETE_PRODUCT_DETAILS_TABLE_DATA = "DELETE FROM tbProduct_Details";
    private final String DELETE_RASHI_DATA = "DELETE FROM tbAstro WHERE From_dt = ?";
    private final String DELETE_ASTRO_TABLE_DATA = "DELETE FROM tbAstro";
    private final String DELETE_PAID_USER_INFO_TABLE_DATA = "DELETE FROM tbPaid_User_Info";

    /**
     * Static and set by the one-argument constructor: the path of the directory holding the
     * database file, with a trailing slash. The four-argument constructor sets neither this nor
     * context, so isDbExist, createDataBase, copyDataBase, getDatabase, openDataBase and
     * deleteDataBase rely on the one-argument constructor having run.
     */
    private static String DB_PATH = "";
    private static final String TAG = "DatabaseManager";
    /**
     * Passed to SQLiteOpenHelper. onUpgrade is empty, so raising this number records the new
     * version without changing any table.
     */
    private static final int DATABASE_VERSION = 1;

    /**
     * The same name is used for the asset that copyDataBase reads and for the file it writes under
     * DB_PATH.
     */
    private static final String DATABASE_NAME = "dinadarshika_db.sqlite";

    private static final String TABLE_PAID_USER_INFO =  "tbPaid_User_Info";
    private static final String TABLE_PRODUCT_DETAILS = "tbProduct_Details";
    private static final String TABLE_PANCHANG = "tbPanchang";
    private static final String TABLE_MUHOORTA_DAY_VIEW = "tbMuhoorta_DayView";
    private static final String TABLE_MUHOORTA_DAY_VIEW_PERSONAL = "tbMuhoorta_DayView_Personal";
    private static final String TABLE_MUHOORTA_DAY_VIEW_PERSONAL_WITH_RAHUKAAL = "tbMuhoorta_DayView_Personal_With_Rahukaal";
    private static final String TABLE_EVENT_REMINDERS = "tbEventReminders";
    private static final String TABLE_ASTRO = "tbAstro";


    /**
     * Primary key of tbPaid_User_Info. The paid-user writers insert it explicitly and, when the
     * insert returns -1, update the row whose _id equals it. tbAstro rows are read by the same
     * column name in getIdFromAstro.
     */
    private static final String KEY_ID = "_id";

    /**
     * Integer counters kept in tbPaid_User_Info and read back with getInt by getWorkPlaceCounter,
     * getDeviceCounter and getPaidUserInfo.
     */
    private static final String KEY_DEVICE_COUNTER = "device_counter";
    private static final String KEY_WORK_PLACE_COUNTER = "work_place_counter";
    private static final String KEY_IS_ABHYAGAT = "is_abhyagat";
    private static final String KEY_IS_AJEEVAN = "is_ajeevan";

    /**
     * Columns of tbEventReminders. The dates hold yyyy-MM-dd text and the times hold either HH:mm
     * or HH:mm:ss text, depending on the event group handled in insertEventReminders.
     */
    private static final String KEY_EVENT_NAME = "event_name";
    private static final String KEY_EVENT_GROUP = "event_group";
    private static final String KEY_EVENT_FROM_DATE = "event_from_date";
    private static final String KEY_EVENT_TO_DATE = "event_to_date";
    private static final String KEY_EVENT_FROM_TIME = "from_time";
    private static final String KEY_EVENT_TO_TIME = "to_time";

    /**
     * Lower-case rashi column of tbPaid_User_Info. It is distinct from KEY_RASHI_NAME ("Rashi"),
     * which belongs to tbAstro.
     */
    private static final String KEY_RASHI = "rashi";

    /**
     * Rahu kaal span columns of tbPanchang, filled from the panchang's span in insertPanchang and
     * returned as the last two entries of getFullInfo.
     */
    private static final String KEY_RAHUKAAL_FROM = "Rahukaal_From";
    private static final String KEY_RAHUKAAL_TO = "Rahukaal_To";

    /**
     * KEY_PRODUCT_ID, KEY_PACKAGE_NAME and KEY_PURCHASE_TOKEN are written both to
     * tbProduct_Details (insertProductDetails) and to tbPaid_User_Info (insertPaidUserInfo).
     */
    private static final String KEY_LAST_AUTHENTICATION_DATE = "last_authentication_date";
    private static final String KEY_PRODUCT_ID = "product_id";
    private static final String KEY_PAID_USER_NAME = "user_name";
    private static final String KEY_MAIL_ID = "mail_id";
    private static final String KEY_PACKAGE_NAME = "package_name";
    private static final String KEY_PURCHASE_STATE = "purchase_state";
    private static final String KEY_PURCHASE_TOKEN = "purchase_token";
    private static final String KEY_PURCHASE_TIME = "purchase_time";
    private static final String KEY_ORDER_ID = "order_id";
    private static final String KEY_TYPE = "type";

    /**
     * Columns of tbAstro. From_dt and To_dt hold dd-MM-yyyy text, and Deduction holds the
     * description text returned by getDeductions.
     */
    private static final String KEY_RASHI_NAME = "Rashi";
    private static final String KEY_RASHI_FROM_DATE = "From_dt";
    private static final String KEY_RASHI_TO_DATE = "To_dt";
    private static final String KEY_DEDUCTION = "Deduction";

    /**
     * The birth and work columns below all belong to tbPaid_User_Info. They are written together
     * by insertPaidUserInfo and read together by getPaidUserInfo.
     */
    private static final String KEY_WORK_TIMEZONE = "work_timezone";
    private static final String KEY_BIRTH_TIMEZONE = "birth_timezone";
    private static final String KEY_BIRTH_DATETIME = "birth_datetime";

    private static final String KEY_SUBSCRIPTION_START_DATE = "subscription_start_date";
    private static final String KEY_SUBSCRIPTION_END_DATE = "subscription_end_date";

    private static final String KEY_BIRTH_LATITUDE = "birth_latitude";
    private static final String KEY_BIRTH_LONGITUDE = "birth_longitude";
    private static final String KEY_WORK_LATITUDE = "work_latitude";
    private static final String KEY_WORK_LONGITUDE = "work_longitude";

    private static final String KEY_BIRTH_COUNTRY = "birth_country";
    private static final String KEY_BIRTH_STATE = "birth_state";
    private static final String KEY_WORK_STATE = "work_state";
    private static final String KEY_WORK_COUNTRY = "work_country";

    private static final String KEY_BIRTH_PLACE = "birth_place";
    private static final String KEY_WORK_PLACE = "work_place";

    private static final String KEY_LANGUAGE = "language";

    // Panchang Columns
    private static final String KEY_START_DATE = "Start_Date";
    private static final String KEY_END_DATE = "End_Date";
    /**
     * Start_Time and End_Time of the three muhoorta tables hold the span's from and to values.
     * getFromTime and getToTime strip a prefix that is separated by two spaces; their other
     * readers return the stored text unchanged.
     */
    private static final String KEY_START_TIME = "Start_Time";
    private static final String KEY_END_TIME = "End_Time";

    /**
     * Place is a column of both tbPanchang and tbEventReminders, so the panchang and event code
     * share this key.
     */
    private static final String KEY_PLACE = "Place";
    private static final String KEY_DAY = "Day";
    private static final String KEY_AYANA = "Ayana";
    private static final String KEY_SHAKA = "Shaka";
    private static final String KEY_MAASA = "Maasa";
    private static final String KEY_PAURNIMANT_MAASA = "PaurnimantMaasa";
    private static final String KEY_SANVAT = "Sanvat";
    private static final String KEY_RITU = "Ritu";
    /**
     * The _1 columns always get a value from the model, while the _2 columns may be null.
     * getFullInfo writes "" for a null _2 value so that every position in its result list stays
     * fixed.
     */
    private static final String KEY_TITHI = "Tithi_1";
    private static final String KEY_SECOND_TITHI = "Tithi_2";
    private static final String KEY_NAKSHATRA = "Nakshatra_1";
    private static final String KEY_SECOND_NAKSHATRA = "Nakshatra_2";
    private static final String KEY_YOGA = "Yoga_1";
    private static final String KEY_SECOND_YOGA = "Yoga_2";
    private static final String KEY_KARANA = "Karana_1";
    private static final String KEY_SECOND_KARANA = "Karana_2";
    private static final String KEY_CHANDRA_RASHI = "Chandra_Raashi";
    private static final String KEY_SURYODAY = "Suryoday";
    private static final String KEY_SURYAST = "Suryast";
    private static final String KEY_CHANDRODAY = "Chandroday";
    private static final String KEY_CHANDRAST = "Chandrast";
    private static final String KEY_SHAASTRAARTHA = "Shaastraartha";
    private static final String KEY_SHUBHA_ASHUBHA_DIWASA = "Shubhashubha_Diwasa";

    /**
     * Is_Rahukaal is read as an integer by getIsRahukaalForPersonal_with_RahuKaal, while
     * Percent_Shubha is read as a string and matched against tbColor_Code by getColorCode.
     */
    private static final String KEY_IS_RAHUKAAL = "Is_Rahukaal";
    private static final String KEY_PERCENT_SHUBHA = "Percent_Shubha";

    /**
     * The connection that almost every method here uses. It stays null until openDataBase runs,
     * and close() closes it; openDataBase then reopens it because isOpen() is false.
     */
    private SQLiteDatabase db;
    private Context context;
    /**
     * Process-wide instance returned by getInstance. The first context passed is the one kept, and
     * later calls ignore their argument.
     */
    private static DatabaseManager dbManager = null;

    public static DatabaseManager getInstance(Context context){
        if (dbManager == null){
            dbManager = new DatabaseManager(context);
        }
        return dbManager;
    }

    /**
     * Stores the context and computes DB_PATH. The path is the text of a string resource, then the
     * package name, then "/databases/".
     */
    public DatabaseManager(Context context) {
        super(context, DATABASE_NAME, null, DATABASE_VERSION);
        this.context = context;
        DB_PATH = context.getString(R.string._data_data_) + this.context.getPackageName() + "/databases/";
        Log.i(TAG,"DATABASE, DatabaseManager constructor");
    }

    /**
     * Passes its arguments to SQLiteOpenHelper and leaves context null and DB_PATH unchanged.
     */
    public DatabaseManager(final Context context,
                            final String name,
                            final SQLiteDatabase.CursorFactory factory,
                            final int version){
        super(context,name,factory,version);

    }

    /**
     * The schema comes only from the copied asset file, so nothing is created here.
     */
    @Override
    public void onCreate(SQLiteDatabase database) {

    }

    @Override
    public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

    }

	/**
	 * Checks whether DB_PATH plus the file name exists, resolving the path through
	 * getDatabasePath. createDataBase copies only when this returns false.
	 */
	public boolean isDbExist(){
		String dbPath = DB_PATH + DATABASE_NAME;
		File dbFile = context.getDatabasePath(dbPath);
		return dbFile.exists();
	}

    /**
     * When the file is missing, getWritableDatabase makes the helper create its own database file,
     * including its parent directory. close() then releases the file before copyDataBase
     * overwrites DB_PATH plus the name with the asset. An IOException from the copy is caught and
     * printed, so the method returns normally even when the copy failed.
     */
    public void createDataBase() throws IOException {
        if (!isDbExist()) {
            this.getWritableDatabase();
            this.close();
            try {
                copyDataBase();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Streams the asset into the target file in 1024-byte chunks and replaces any existing file
     * there. The try-with-resources block closes both streams, even when read or write throws.
     */
    private void copyDataBase() throws IOException{
        String outFileName = DB_PATH + DATABASE_NAME;

        try (InputStream myInput = context.getAssets().open(DATABASE_NAME);
             OutputStream myOutput = new FileOutputStream(outFileName)) {

            byte[] buffer = new byte[1024];

            int length;
            // read returns -1 at the end of the stream, so the "> 0" test ends the loop there.
            while ((length = myInput.read(buffer))>0){
                myOutput.write(buffer, 0, length);
            }

            myOutput.flush();
        }
    }

    /**
     * Opens a new read-write connection on every call without storing it in db. The caller owns
     * the returned object and must close it.
     */
    public SQLiteDatabase getDatabase() {
        String dbPath = DB_PATH + DATABASE_NAME;
        return SQLiteDatabase.openDatabase(dbPath, null,
                SQLiteDatabase.OPEN_READWRITE);
    }

    /**
     * Opens only when db is null or has been closed, so repeated calls reuse the open connection.
     */
    public void openDataBase() {
        if ((db == null) || (!db.isOpen())) {
            String dbPath = DB_PATH + DATABASE_NAME;
            db = SQLiteDatabase.openDatabase(dbPath, null, SQLiteDatabase.OPEN_READWRITE);
            // Turns off write-ahead logging on this connection, so writes use SQLite's rollback
            // journal rather than a separate -wal file.
            db.disableWriteAheadLogging();
        }
    }

    /**
     * A separate helper class that declares version 2 and has empty callbacks. Opening a file
     * through it records version 2 and changes no table.
     */
    class MySQLiteOpenHelper extends SQLiteOpenHelper {


        MySQLiteOpenHelper(Context ctx,
                           String databaseName) {
            super(ctx, databaseName, null, 2);
        }

        @Override
        public void onCreate(SQLiteDatabase db) {

        }

        @Override
        public void onUpgrade(SQLiteDatabase db, int oldVersion, int newVersion) {

        }


    }


    /**
     * Runs only after openDataBase has set db; otherwise it returns false without touching the
     * file. close() closes both db and the helper's connection before
     * SQLiteDatabase.deleteDatabase removes the file and its journal files. db keeps referring to
     * the closed connection afterwards.
     */
    public boolean deleteDataBase(){
        boolean result = false;
        if(db != null){
            String dbPath = DB_PATH + DATABASE_NAME;
            File file = new File(dbPath);
            this.getWritableDatabase();
            this.close();
            result = SQLiteDatabase.deleteDatabase(file);
        }
        return result;
    }


    @Override
    public synchronized void close() {
        if(db != null){
            db.close();
        }
        super.close();
    }

    /**
     * Returns the new row id, or -1 on any SQLite failure. The nullColumnHack argument is ignored
     * and null is always passed on. Constraint violations, such as a duplicate _id, are dropped
     * without a log, while other SQLite errors are logged. Because the exception is caught here,
     * an enclosing transaction keeps going. The paid-user methods treat -1 as the signal to update
     * instead.
     */
    public long insertRecord(String table, String nullColumnHack,
                             ContentValues values) {

        long result = -1;

        try {
            // insertOrThrow is used instead of insert so that a failure raises an exception, which
            // the catches below turn into -1.
            result = db.insertOrThrow(table, null, values);
        } catch (SQLiteConstraintException e) {
        } catch (SQLiteException e) {
            Log.i("DATE_DINDARSHIKA_APP", "EXCEPTION, getLocalizedMessage= " + e.getLocalizedMessage());
            Log.i("DATE_DINDARSHIKA_APP", "EXCEPTION, getMessage= " + e.getMessage());
            Log.i("DATE_DINDARSHIKA_APP", "EXCEPTION, getCause= " + e.getCause());
            Log.i("DATE_DINDARSHIKA_APP", "EXCEPTION, getStackTrace= " + e.toString());
        }
        return result;
    }

    /**
     * Inserts all rows in a single transaction. A failing row only yields -1 from insertRecord, so
     * the transaction is still marked successful and every other row is committed. Start_Date is
     * reformatted from yyyy-MM-dd'T'HH:mm:ss to yyyy-MM-dd (2020-03-15T00:00:00 becomes
     * 2020-03-15), which is the form that every panchang reader and delete compares against.
     */
    public void insertPanchang(ArrayList<Panchang> panchangList){

        db.beginTransaction();
        // A single ContentValues is reused for every row. Every key is put again on each pass, so
        // no value from the previous row survives.
        ContentValues values = new ContentValues();

        for (Panchang panchang: panchangList){
            values.put(KEY_START_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd",panchang.getDate()));
            values.put(KEY_PLACE,panchang.getPlace());
            values.put(KEY_DAY,panchang.getDay());
            values.put(KEY_AYANA,panchang.getAyana());
            values.put(KEY_SHAKA,panchang.getShaka());
            values.put(KEY_MAASA,panchang.getMaasa());
            values.put(KEY_PAURNIMANT_MAASA,panchang.getPaurnimantMaasa());
            values.put(KEY_SANVAT,panchang.getSanvat());
            values.put(KEY_RITU,panchang.getRitu());
            values.put(KEY_SHUBHA_ASHUBHA_DIWASA,panchang.getCommonShubha());
            values.put(KEY_TITHI,panchang.getTithi());
            values.put(KEY_SECOND_TITHI,panchang.getSecondTithi());
            values.put(KEY_NAKSHATRA,panchang.getNakshatra());
            values.put(KEY_SECOND_NAKSHATRA,panchang.getSecondNakshatra());
            values.put(KEY_YOGA,panchang.getYoga());
            values.put(KEY_SECOND_YOGA,panchang.getSecondYoga());
            values.put(KEY_KARANA,panchang.getKarana());
            values.put(KEY_SECOND_KARANA,panchang.getSecondKarana());
            values.put(KEY_CHANDRA_RASHI,panchang.getChandraRashi());
            values.put(KEY_SHAASTRAARTHA,panchang.getShastrartha());
            values.put(KEY_SURYODAY,panchang.getSuryodaya());
            values.put(KEY_SURYAST,panchang.getSuryasta());
            values.put(KEY_CHANDRODAY,panchang.getChandrodaya());
            values.put(KEY_CHANDRAST, panchang.getChandrasta());
            // getRahuKaalSpan must return a span; a null span would throw at getFrom.
            Span span = panchang.getRahuKaalSpan();
            values.put(KEY_RAHUKAAL_FROM,span.getFrom());
            values.put(KEY_RAHUKAAL_TO,span.getTo());

            long database_result = insertRecord(TABLE_PANCHANG, null, values);
            Log.i(TAG, "PANCHANG, database result = " + database_result);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }



    /**
     * Event dates are stored as yyyy-MM-dd, so the >= filters in the reminder readers compare them
     * in date order. The ContentValues object is reused, so the to date that only TS rows set is
     * removed for each row before its group's values are put.
     */
    public void insertEventReminders(ArrayList<EventReminder> eventReminderList){


        db.beginTransaction();
        ContentValues values = new ContentValues();


        for (EventReminder eventReminder : eventReminderList){

            values.put(KEY_EVENT_NAME,eventReminder.getDescription());
            values.put(KEY_EVENT_GROUP,eventReminder.getEventGroup());
            values.put(KEY_PLACE, eventReminder.getEventPlace());
            // Only TS rows set the to date. Removing it here keeps a DE or TE row from inheriting
            // the previous TS row's value. getMultiReminderDetails then falls back to the from
            // date when the to date is null or empty.
            values.remove(KEY_EVENT_TO_DATE);

            // A group that matches none of the cases puts no date or time, so the row is inserted
            // with whatever event_from_date and times the previous row left in the reused values.
            switch (eventReminder.getEventGroupEnumType()){
                case DE:
                    // DE rows become all-day entries. The times are written as HH:mm, while TE and
                    // TS rows use HH:mm:ss, so ordering by from_time compares text of different
                    // lengths.
                    values.put(KEY_EVENT_FROM_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd", eventReminder.getDate()));
                    values.put(KEY_EVENT_FROM_TIME, "00:00");
                    values.put(KEY_EVENT_TO_TIME,"23:59");
                    break;
                case TE:
                    values.put(KEY_EVENT_FROM_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd", eventReminder.getTime()));
                    values.put(KEY_EVENT_FROM_TIME, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm:ss", eventReminder.getTime()));
                    // A TE row has a single point in time. The empty to time is reported as
                    // "ToTimeIsNULL" by getMultiReminderDetails.
                    values.put(KEY_EVENT_TO_TIME,"");
                    break;
                case TS:
                    // TS rows take both ends from the model's from and to values, each split into
                    // a yyyy-MM-dd date and an HH:mm:ss time.
                    values.put(KEY_EVENT_FROM_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd", eventReminder.getFrom()));
                    values.put(KEY_EVENT_FROM_TIME, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm:ss", eventReminder.getFrom()));
                    values.put(KEY_EVENT_TO_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            "yyyy-MM-dd", eventReminder.getTo()));
                    values.put(KEY_EVENT_TO_TIME, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                            "HH:mm:ss", eventReminder.getTo()));
                    break;
            }

            long database_result = insertRecord(TABLE_EVENT_REMINDERS, null, values);
            Log.i(TAG, "EVENT REMINDERS, database result = " + database_result);
        }

        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Fills tbMuhoorta_DayView in one transaction, using the same per-row steps and commit rules
     * as insertPanchang. Start and end dates become yyyy-MM-dd, and Percent_Shubha takes the
     * model's index value. The readers select by Start_Date alone, so a span that ends on a later
     * day is still found under its start date.
     */
    public void insertMuhoortaDayView(ArrayList<ShivaLikhit> shivaLikhitList){
        db.beginTransaction();
        ContentValues values = new ContentValues();

        for (ShivaLikhit shivaLikhit : shivaLikhitList){

            values.put(KEY_START_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd", shivaLikhit.getStartDate()));
            values.put(KEY_END_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd", shivaLikhit.getEndDate()));

            values.put(KEY_PERCENT_SHUBHA,shivaLikhit.getIndex());
            values.put(KEY_IS_RAHUKAAL, shivaLikhit.getIsRahuKaal());

            Span span = shivaLikhit.getSpan();
            values.put(KEY_START_TIME,span.getFrom());
            values.put(KEY_END_TIME,span.getTo());

            long database_result = insertRecord(TABLE_MUHOORTA_DAY_VIEW, null, values);
            Log.i(TAG, "MUHOORTA DAY VIEW, database result = " + database_result);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Same steps as insertMuhoortaDayView, but the rows go to tbMuhoorta_DayView_Personal, which
     * the ForPersonal readers query.
     */
    public void insertMuhoortaDayViewForPersonal(ArrayList<ShivaLikhit> shivaLikhitList){
        db.beginTransaction();
        ContentValues values = new ContentValues();

        for (ShivaLikhit shivaLikhit : shivaLikhitList){

            values.put(KEY_START_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd", shivaLikhit.getStartDate()));
            values.put(KEY_END_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd", shivaLikhit.getEndDate()));

            values.put(KEY_PERCENT_SHUBHA,shivaLikhit.getIndex());
            values.put(KEY_IS_RAHUKAAL, shivaLikhit.getIsRahuKaal());

            Span span = shivaLikhit.getSpan();
            values.put(KEY_START_TIME,span.getFrom());
            values.put(KEY_END_TIME,span.getTo());

            long database_result = insertRecord(TABLE_MUHOORTA_DAY_VIEW_PERSONAL, null, values);
            Log.i(TAG, "MUHOORTA DAY VIEW FOR PERSONAL, database result = " + database_result);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Same steps again, targeting tbMuhoorta_DayView_Personal_With_Rahukaal, which is read by the
     * _with_RahuKaal methods, including the Is_Rahukaal reader.
     */
    public void insertMuhoortaDayViewForPersonalWithRahukaal(ArrayList<ShivaLikhit> shivaLikhitList){
        db.beginTransaction();
        ContentValues values = new ContentValues();

        for (ShivaLikhit shivaLikhit : shivaLikhitList){

            values.put(KEY_START_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd", shivaLikhit.getStartDate()));
            values.put(KEY_END_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    "yyyy-MM-dd", shivaLikhit.getEndDate()));

            values.put(KEY_PERCENT_SHUBHA,shivaLikhit.getIndex());
            values.put(KEY_IS_RAHUKAAL, shivaLikhit.getIsRahuKaal());

            Span span = shivaLikhit.getSpan();
            values.put(KEY_START_TIME,span.getFrom());
            values.put(KEY_END_TIME,span.getTo());

            long database_result = insertRecord(TABLE_MUHOORTA_DAY_VIEW_PERSONAL_WITH_RAHUKAAL, null, values);
            Log.i(TAG, "MUHOORTA DAY VIEW FOR PERSONAL WITH RAHUKAAL, database result = " + database_result);
        }
        db.setTransactionSuccessful();
        db.endTransaction();
    }

    /**
     * Unlike every other table, tbAstro dates are stored as dd-MM-yyyy text. The exact tbAstro
     * lookups, isDataAvailable and deleteRashiData compare the stored strings directly, and the
     * range lookups compare them reordered by yearMonthDay. Callers must therefore pass dates in
     * this same dd-MM-yyyy form, or nothing matches.
     */
    public void insertRaashiBhavishya(ArrayList<RashiBhavishya> rashiBhavishyaList){
        db.beginTransaction();
        ContentValues values = new ContentValues();

        for (RashiBhavishya rashiBhavishya : rashiBhavishyaList){

            // As an example, a from date of 2020-03-15T00:00:00 is stored as 15-03-2020, and
            // yearMonthDay turns it back into 20200315 inside the range queries.
            values.put(KEY_RASHI_FROM_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MM-yyyy", rashiBhavishya.getFromDate()));
            values.put(KEY_RASHI_TO_DATE, DeviceUtilities.convertDateFormat("yyyy-MM-dd'T'HH:mm:ss",
                    "dd-MM-yyyy", rashiBhavishya.getToDate()));

            values.put(KEY_DEDUCTION, rashiBhavishya.getDescription());
            values.put(KEY_RASHI_NAME, rashiBhavishya.getRashiName());


            long database_result = insertRecord(TABLE_ASTRO, null, values);
            Log.i(TAG, "RASHI BHAVISHYA, database result = " + database_result);
        }
        db.setTransactionSuccessful();
        db.endTransaction();


    }

    /**
     * Writes the full profile. It first tries an insert that includes _id. If insertRecord returns
     * -1, for example because a row with that _id exists, it updates the row with the same _id
     * using every column. The logged result is the insert's result, so it reads -1 even when the
     * update succeeded.
     */
    public void insertPaidUserInfo(RegisteredUser registeredUser){

        ContentValues values = new ContentValues();

        values.put(KEY_BIRTH_PLACE, registeredUser.getBirthPlaceName());
        values.put(KEY_BIRTH_STATE, registeredUser.getBirthState());
        values.put(KEY_BIRTH_COUNTRY, registeredUser.getBirthCountry());
        values.put(KEY_BIRTH_TIMEZONE, registeredUser.getBirthTimeZone());
        values.put(KEY_BIRTH_DATETIME, registeredUser.getBirthDateTime());

        values.put(KEY_BIRTH_LATITUDE,registeredUser.getConvertedBirthLatitude());
        values.put(KEY_BIRTH_LONGITUDE, registeredUser.getConvertedBirthLongitude());

        values.put(KEY_WORK_PLACE, registeredUser.getWorkPlaceName());
        values.put(KEY_WORK_STATE, registeredUser.getWorkState());
        values.put(KEY_WORK_COUNTRY, registeredUser.getWorkCountry());
        values.put(KEY_WORK_TIMEZONE, registeredUser.getWorkTimeZone());

        values.put(KEY_WORK_LATITUDE, registeredUser.getConvertedWorkLatitude());
        values.put(KEY_WORK_LONGITUDE, registeredUser.getConvertedWorkLongitude());

        values.put(KEY_SUBSCRIPTION_START_DATE, registeredUser.getSubscriptionStartDate());
        values.put(KEY_SUBSCRIPTION_END_DATE, registeredUser.getSubscriptionEndDate());

        values.put(KEY_PAID_USER_NAME,registeredUser.getUserName());
        values.put(KEY_ID, registeredUser.getId());

        values.put(KEY_RASHI,registeredUser.getRashi());

        values.put(KEY_LAST_AUTHENTICATION_DATE,registeredUser.getLastAuthDate());
        values.put(KEY_PRODUCT_ID, registeredUser.getProductId());
        values.put(KEY_MAIL_ID, registeredUser.getMailId());

        values.put(KEY_LANGUAGE,registeredUser.getLanguage());

        values.put(KEY_PACKAGE_NAME, registeredUser.getPackageName());
        values.put(KEY_PURCHASE_TOKEN, registeredUser.getPurchaseToken());
        values.put(KEY_WORK_PLACE_COUNTER, registeredUser.getWorkPlaceCounter());
        values.put(KEY_DEVICE_COUNTER, registeredUser.getDeviceCounter());

        values.put(KEY_IS_ABHYAGAT, registeredUser.getIsAbhyagat());
        values.put(KEY_IS_AJEEVAN, registeredUser.getIsAjeevan());

        long database_result = insertRecord(TABLE_PAID_USER_INFO, null, values);

        if(database_result == -1){
            // The WHERE text is built by appending the id to "_id = " instead of binding it as an
            // argument.
            String valueStr = KEY_ID +" = "+registeredUser.getId();
            db.update(TABLE_PAID_USER_INFO,values,valueStr,null);
        }

        Log.i(TAG, "PAID USER, database result = " + database_result);
    }

    /**
     * Logs the _id, end date and rashi of every paid-user row, then applies an insert-or-update of
     * only those three columns, leaving the other columns of an existing row as they are. If no
     * row with that _id exists, a new row is inserted with only these three columns set. The
     * insert runs on the shared db field, while the log query and the update run on the helper's
     * connection held in the local db, which hides the field.
     */
    public void updatePaidUserInfo(RegisteredUser registeredUser){

        SQLiteDatabase db = this.getReadableDatabase();

        String getAll = "select "+KEY_ID+","+KEY_SUBSCRIPTION_END_DATE+","+KEY_RASHI+" from "+TABLE_PAID_USER_INFO;
        Cursor cursor = db.rawQuery(getAll, null);
        if (cursor.moveToFirst()) {
            do {
                Log.i(TAG,"KEY_IS : "+cursor.getString(0)+
                        " Subcription end date : "+cursor.getString(1)+
                        " rathi : "+cursor.getString(2));
            } while (cursor.moveToNext());
        }

        ContentValues values = new ContentValues();

        values.put(KEY_ID, registeredUser.getId());
        values.put(KEY_SUBSCRIPTION_END_DATE, registeredUser.getSubscriptionEndDate());
        values.put(KEY_RASHI,registeredUser.getRashi());


        long database_result = insertRecord(TABLE_PAID_USER_INFO, null, values);

        if(database_result == -1){
            String valueStr = KEY_ID +" = "+registeredUser.getId();
            db.update(TABLE_PAID_USER_INFO,values,valueStr,null);
        }

        Log.i(TAG, "PAID USER, database result = " + database_result);
    }

    /**
     * Empties tbProduct_Details in its own transaction before inserting, so a successful call
     * leaves only this purchase in the table. If the insert then fails, the table stays empty.
     */
    public void insertProductDetails(Purchase purchase){

        deletePreviousProductDetails();
        ContentValues values = new ContentValues();

        values.put(KEY_PRODUCT_ID,purchase.getSku());
        values.put(KEY_PACKAGE_NAME,purchase.getPackageName());
        values.put(KEY_PURCHASE_TOKEN, purchase.getToken());
        values.put(KEY_TYPE,purchase.getItemType());
        values.put(KEY_ORDER_ID,purchase.getOrderId());
        values.put(KEY_PURCHASE_TIME,purchase.getPurchaseTime());
        values.put(KEY_PURCHASE_STATE,purchase.getPurchaseState());

        long database_result = insertRecord(TABLE_PRODUCT_DETAILS, null, values);

        Log.i(TAG, "PRODUCT DETAILS, database result = " + database_result);
    }


    /**
     * Every row overwrites the same object, so the result reflects the last row, and an empty
     * table returns a freshly constructed RegisteredUser. Rashi, last authentication date and the
     * is_abhyagat and is_ajeevan flags are not copied here; getUserRashi and getLastAuthDate read
     * the first two separately. getColumnIndex returns -1 for a missing column, and reading index
     * -1 throws, so every named column must exist.
     */
    public RegisteredUser getPaidUserInfo(){

        RegisteredUser registeredUser = new RegisteredUser();

        String getAll = "SELECT * FROM "+TABLE_PAID_USER_INFO;
        Cursor cursor = db.rawQuery(getAll, null);
        if (cursor != null && cursor.moveToFirst()) {
            do {
                registeredUser.setBirthPlaceName(cursor.getString(cursor.getColumnIndex(KEY_BIRTH_PLACE)));
                registeredUser.setUserName(cursor.getString(cursor.getColumnIndex(KEY_PAID_USER_NAME)));
                registeredUser.setBirthState(cursor.getString(cursor.getColumnIndex(KEY_BIRTH_STATE)));
                registeredUser.setBirthCountry(cursor.getString(cursor.getColumnIndex(KEY_BIRTH_COUNTRY)));
                registeredUser.setBirthTimeZone(cursor.getString(cursor.getColumnIndex(KEY_BIRTH_TIMEZONE)));

                registeredUser.setConvertedBirthLatitude(cursor.getString(cursor.getColumnIndex(KEY_BIRTH_LATITUDE)));
                registeredUser.setConvertedBirthLongitude(cursor.getString(cursor.getColumnIndex(KEY_BIRTH_LONGITUDE)));

                registeredUser.setBirthDateTime(cursor.getString(cursor.getColumnIndex(KEY_BIRTH_DATETIME)));
                registeredUser.setWorkPlaceName(cursor.getString(cursor.getColumnIndex(KEY_WORK_PLACE)));
                registeredUser.setWorkState(cursor.getString(cursor.getColumnIndex(KEY_WORK_STATE)));
                registeredUser.setWorkCountry(cursor.getString(cursor.getColumnIndex(KEY_WORK_COUNTRY)));
                registeredUser.setWorkTimeZone(cursor.getString(cursor.getColumnIndex(KEY_WORK_TIMEZONE)));

                registeredUser.setConvertedWorkLatitude(cursor.getString(cursor.getColumnIndex(KEY_WORK_LATITUDE)));
                registeredUser.setConvertedWorkLongitude(cursor.getString(cursor.getColumnIndex(KEY_WORK_LONGITUDE)));

                registeredUser.setSubscriptionStartDate(cursor.getString(cursor.getColumnIndex(KEY_SUBSCRIPTION_START_DATE)));
                registeredUser.setSubscriptionEndDate(cursor.getString(cursor.getColumnIndex(KEY_SUBSCRIPTION_END_DATE)));
                registeredUser.setMailId(cursor.getString(cursor.getColumnIndex(KEY_MAIL_ID)));

                registeredUser.setPackageName(cursor.getString(cursor.getColumnIndex(KEY_PACKAGE_NAME)));

                registeredUser.setProductId(cursor.getString(cursor.getColumnIndex(KEY_PRODUCT_ID)));
                registeredUser.setId(cursor.getInt(cursor.getColumnIndex(KEY_ID)));

                registeredUser.setWorkPlaceCounter(cursor.getInt(cursor.getColumnIndex(KEY_WORK_PLACE_COUNTER)));
                registeredUser.setDeviceCounter(cursor.getInt(cursor.getColumnIndex(KEY_DEVICE_COUNTER)));

                registeredUser.setPurchaseToken(cursor.getString(cursor.getColumnIndex(KEY_PURCHASE_TOKEN)));

                registeredUser.setLanguage(cursor.getString(cursor.getColumnIndex(KEY_LANGUAGE)));

            } while (cursor.moveToNext());
        }

        cursor.close();
        return registeredUser;
    }


    /**
     * Updates the token on every tbProduct_Details row whose type and product id both match. When
     * no row matches, nothing changes.
     */
    public void updatePurchaseToken(String purchase_token, String type, String product_id) {
        String query = "UPDATE "+TABLE_PRODUCT_DETAILS+" SET "+KEY_PURCHASE_TOKEN+" = ? WHERE "+KEY_TYPE
                +" = ? AND "+KEY_PRODUCT_ID+" = ?";
        db.execSQL(query, new String[]{purchase_token,type,product_id});
    }

    /**
     * Returns the token of the first row that matches both type and product id, or null when no
     * row matches.
     */
    public String getPurchaseToken(String type, String product_id){

        String purchase_token = null;
        String query = "SELECT "+KEY_PURCHASE_TOKEN+" FROM " +TABLE_PRODUCT_DETAILS+" WHERE "+
                KEY_TYPE+" = ? AND "+KEY_PRODUCT_ID+" = ?";
        Cursor cursor = db.rawQuery(query, new String[]{type,product_id});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                purchase_token = cursor.getString(cursor.getColumnIndex(KEY_PURCHASE_TOKEN));
            }
        }

        cursor.close();
        return purchase_token;
    }


    /**
     * The date must be yyyy-MM-dd text to equal the stored Start_Date. The list has one sunrise
     * entry per panchang row for that date, and it is empty when no row matches.
     */
    public List<String> getSunriseFrmPanchang(String date){
        ArrayList<String> sunrise = new ArrayList<>();

        String query = "SELECT "+KEY_SURYODAY+" FROM "+TABLE_PANCHANG+" WHERE "+
                KEY_START_DATE+"=?";

        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    sunrise.add(cursor.getString(cursor.getColumnIndex(KEY_SURYODAY)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return sunrise;
    }


    /**
     * Returns the stored start times unchanged; getFromTime runs the same query but strips a
     * two-space prefix. Start times, end times, percent codes and end dates of one muhoorta table
     * come from separate queries with the same WHERE clause and no ORDER BY. Lining those lists up
     * by index depends on SQLite returning the rows in the same order each time.
     */
    public List<String> getFromTimeNew(String date) {

        String query = "SELECT "+KEY_START_TIME+" FROM "+TABLE_MUHOORTA_DAY_VIEW+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }



    /**
     * Same query as getFromTimeNew, against tbMuhoorta_DayView_Personal, with the same date format
     * and the same index-alignment rule.
     */
    public List<String> getFromTimeForPersonal(String date){

        String query = "SELECT "+KEY_START_TIME+" FROM "+TABLE_MUHOORTA_DAY_VIEW_PERSONAL+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Same query against the personal table with rahu kaal, whose rows also carry the Is_Rahukaal
     * flag read by the next method.
     */
    public List<String> getFromTimeForPersonal_with_RahuKaal(String date){

        String query = "SELECT "+KEY_START_TIME+" FROM "+TABLE_MUHOORTA_DAY_VIEW_PERSONAL_WITH_RAHUKAAL+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_START_TIME)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Returns one flag per row, in the same scan order as the other _with_RahuKaal readers for
     * that date.
     */
    public List<Integer> getIsRahukaalForPersonal_with_RahuKaal(String date){

        String query = "SELECT "+KEY_IS_RAHUKAAL+" FROM "+TABLE_MUHOORTA_DAY_VIEW_PERSONAL_WITH_RAHUKAAL+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<Integer> integers = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    integers.add(cursor.getInt(cursor.getColumnIndex(KEY_IS_RAHUKAAL)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return integers;

    }


    public List<String> getFromTime(String date) {

        String query = "SELECT "+KEY_START_TIME+" FROM "+TABLE_MUHOORTA_DAY_VIEW+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String time = cursor.getString(cursor.getColumnIndex(KEY_START_TIME));

                    // When the value holds two parts separated by two spaces, keep the second one
                    String[] timeParts = time.split("  ");
                    // A value with two double-space separators, such as "a  b  c", splits into
                    // three parts and keeps "a". A trailing double space ("a  ") leaves one part,
                    // because split drops trailing empty strings.
                    if (timeParts.length == 2) {
                        strings.add(timeParts[1]);
                    } else {
                        strings.add(timeParts[0]);
                    }

                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Returns the From_dt of every tbAstro row, unfiltered, as stored dd-MM-yyyy text (for example
     * "15-03-2020"). getToDateAstro returns the matching To_dt list from its own query.
     */
    public List<String> getFromDateAstro(){

        ArrayList<String> strings = new ArrayList<>();
        String query = "SELECT "+KEY_RASHI_FROM_DATE+" FROM "+TABLE_ASTRO;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_RASHI_FROM_DATE)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Separate query from getFromDateAstro, with no ORDER BY, so pairing the two lists by index
     * assumes the same scan order.
     */
    public List<String> getToDateAstro(){

        ArrayList<String> strings = new ArrayList<>();
        String query = "SELECT "+KEY_RASHI_TO_DATE+" FROM "+TABLE_ASTRO;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_RASHI_TO_DATE)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Stored end times of tbMuhoorta_DayView for a yyyy-MM-dd start date, unchanged. getToTime
     * strips the two-space prefix from the same values.
     */
    public List<String> getToTimeNew(String date) {

        String query = "SELECT "+KEY_END_TIME+" FROM "+TABLE_MUHOORTA_DAY_VIEW+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<String>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * End times of the personal table, matched by Start_Date.
     */
    public List<String> getToTimeforPersonal(String date){

        String query = "SELECT "+KEY_END_TIME+" FROM "+TABLE_MUHOORTA_DAY_VIEW_PERSONAL+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<String>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * End times of the personal table with rahu kaal, matched by Start_Date.
     */
    public List<String> getToTimeforPersonal_with_RahiKaal(String date){

        String query = "SELECT "+KEY_END_TIME+" FROM "+TABLE_MUHOORTA_DAY_VIEW_PERSONAL_WITH_RAHUKAAL+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<String>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_END_TIME)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Strips the prefix the same way getFromTime does: "a  b" yields "b", and a value without a
     * double space is returned whole.
     */
    public List<String> getToTime(String date) {

        String query = "SELECT "+KEY_END_TIME+" FROM "+TABLE_MUHOORTA_DAY_VIEW+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<String>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    String time = cursor.getString(cursor.getColumnIndex(KEY_END_TIME));
                    // When the value holds two parts separated by two spaces, keep the second one
                    String[] timeParts = time.split("  ");

                    if (timeParts.length == 2) {
                        strings.add(timeParts[1]);
                    } else {
                        strings.add(timeParts[0]);
                    }
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Requires an exact text match on from date, to date and rashi name, so both dates must be
     * dd-MM-yyyy exactly as stored. The last matching row wins, and the method returns null when
     * none matches.
     */
    public String getDeductions(String fromDate,String toDate, String rashiName){


        String query = null;
        String deduction=null;

        query = "SELECT "+KEY_DEDUCTION+" FROM "+TABLE_ASTRO+" WHERE";
        query += " "+KEY_RASHI_FROM_DATE+"=? AND "+KEY_RASHI_TO_DATE+"=? AND "+KEY_RASHI_NAME+"=?";

        Cursor cursor = db.rawQuery(query,new String[]{fromDate,toDate, rashiName});

        if(cursor != null){
            if(cursor.moveToFirst()){
                do{
                    deduction=cursor.getString(cursor.getColumnIndex(KEY_DEDUCTION));
                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        return deduction;
    }

    /**
     * Reorders a dd-MM-yyyy text (a column or a parameter) in SQL to yyyyMMdd, whose text order is
     * date order.
     */
    private static String yearMonthDay(String ddMMyyyy) {
        // As an example, with "15-03-2020" substr(…,7,4) gives "2020", substr(…,4,2) gives "03"
        // and substr(…,1,2) gives "15", so the result is "20200315". The method only works when
        // the day and month are two digits each.
        return "substr(" + ddMMyyyy + ",7,4)||substr(" + ddMMyyyy + ",4,2)||substr(" + ddMMyyyy + ",1,2)";
    }

    /**
     * The two "? >= From_dt" and "? <= To_dt" tests pick the rows whose stored range includes
     * fromDate at both ends, comparing the dates as yyyyMMdd. The last match wins, and the method
     * returns -1 when there is none.
     */
    public int getIdFromAstro(String fromDate, String rashiName){

        int _id=-1;
        String query = null;
        query = "SELECT * FROM "+TABLE_ASTRO+" WHERE ";
        // ?1 and ?2 are numbered placeholders that both receive fromDate. For example, fromDate
        // 20-03-2020 against a row with From_dt 15-03-2020 and To_dt 21-03-2020 compares 20200320
        // >= 20200315 and 20200320 <= 20200321, so the row matches.
        query += yearMonthDay("?1")+">="+yearMonthDay(KEY_RASHI_FROM_DATE)+" AND "+yearMonthDay("?2")+"<="
                +yearMonthDay(KEY_RASHI_TO_DATE)+" AND "+KEY_RASHI_NAME+"=?3";

        // The three values bind to ?1, ?2 and ?3 in order.
        Cursor cursor = db.rawQuery(query,new String[]{fromDate, fromDate, rashiName});

        if(cursor != null){
            if(cursor.moveToFirst()){
                do{
                    _id=cursor.getInt(cursor.getColumnIndex(KEY_ID));
                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        return _id;
    }


    /**
     * Uses the same range test as getIdFromAstro and returns the stored From_dt (dd-MM-yyyy) of
     * the last matching row. It returns "" rather than null when no row covers the date.
     */
    public String getFromDt(String date,String rashiName){

        String from = "";
        String query = null;
        query = "SELECT "+KEY_RASHI_FROM_DATE+" FROM "+TABLE_ASTRO+" WHERE";
        query += " "+yearMonthDay("?1")+">="+yearMonthDay(KEY_RASHI_FROM_DATE)+" AND "+yearMonthDay("?2")+"<="
                +yearMonthDay(KEY_RASHI_TO_DATE)+" AND "+KEY_RASHI_NAME+"=?3";

        Cursor cursor = db.rawQuery(query,new String[]{date, date, rashiName});

        if(cursor != null){
            if(cursor.moveToFirst()){
                do{
                    from = cursor.getString(cursor.getColumnIndex(KEY_RASHI_FROM_DATE));
                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        return from;
    }

    /**
     * Same range test, returning the last matching row's To_dt, or "" when no row covers the date.
     */
    public String getToDt(String date,String rashiName){

        String to = "";
        String query = null;
        query = "SELECT "+KEY_RASHI_TO_DATE+" FROM "+TABLE_ASTRO+" WHERE";
        query += " "+yearMonthDay("?1")+">="+yearMonthDay(KEY_RASHI_FROM_DATE)+" AND "+yearMonthDay("?2")+"<="
                +yearMonthDay(KEY_RASHI_TO_DATE)+" AND "+KEY_RASHI_NAME+"=?3";

        Cursor cursor = db.rawQuery(query,new String[]{date, date, rashiName});

        if(cursor != null){
            if(cursor.moveToFirst()){
                do{
                    to = cursor.getString(cursor.getColumnIndex(KEY_RASHI_TO_DATE));
                }while (cursor.moveToNext());
            }
        }
        cursor.close();
        return to;
    }

    /**
     * Selects all columns but collects only Percent_Shubha, one per row for the yyyy-MM-dd start
     * date. Each value can be passed to getColorCode, which matches it against
     * tbColor_Code.Percent_Shubha.
     */
    public List<String> getPercentageCodes(String date) {

        String query = "SELECT * FROM "+TABLE_MUHOORTA_DAY_VIEW+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_PERCENT_SHUBHA)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Percent codes of tbMuhoorta_DayView_Personal, one per row for the start date.
     */
    public List<String> getPercentageCodesForPersonal(String date) {

        String query = "SELECT * FROM "+TABLE_MUHOORTA_DAY_VIEW_PERSONAL+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_PERCENT_SHUBHA)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Percent codes of the personal table with rahu kaal, one per row for the start date.
     */
    public List<String> getPercentageCodesForPersonal_with_RahuKaal(String date) {

        String query = "SELECT * FROM "+TABLE_MUHOORTA_DAY_VIEW_PERSONAL_WITH_RAHUKAAL+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_PERCENT_SHUBHA)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * Stored End_Date values (yyyy-MM-dd) of rows that start on the given date. An entry differs
     * from date when the span runs past midnight.
     */
    public List<String> getEndDate(String date) {

        String query = "SELECT "+KEY_END_DATE+" FROM "+TABLE_MUHOORTA_DAY_VIEW+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<String>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_END_DATE)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * End dates of the personal table, matched by Start_Date.
     */
    public List<String> getEndDateforPersonal(String date){

        String query = "SELECT "+KEY_END_DATE+" FROM "+TABLE_MUHOORTA_DAY_VIEW_PERSONAL+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<String>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_END_DATE)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }


    /**
     * End dates of the personal table with rahu kaal, matched by Start_Date.
     */
    public List<String> getEndDateforPersonal_with_RahuKaal(String date){

        String query = "SELECT "+KEY_END_DATE+" FROM "+TABLE_MUHOORTA_DAY_VIEW_PERSONAL_WITH_RAHUKAAL+" WHERE "+
                KEY_START_DATE+"=?";
        ArrayList<String> strings = new ArrayList<String>();
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_END_DATE)));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }


    /**
     * No method of this class writes tbColor_Code. The method returns the Code of the last row
     * whose Percent_Shubha equals the argument, or -1 when none does.
     */
    public int getColorCode(String percent_shubha) {

        int code = -1;

        String query = "SELECT * FROM tbColor_Code WHERE Percent_Shubha=?";

        Cursor cursor = db.rawQuery(query, new String[]{percent_shubha});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    code = cursor.getInt(cursor.getColumnIndex("Code"));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return code;
    }

    /**
     * Returns the Date column of every tbGovt_Holi row, unordered. No method of this class writes
     * that table.
     */
    public List<String> getGovtHolidayDates() {

        ArrayList<String> strings = new ArrayList<String>();
        String query = "SELECT Date FROM tbGovt_Holi ";
        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    strings.add(cursor.getString(cursor.getColumnIndex("Date")));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }




    /**
     * Returns a flat list with 17 strings per matching tbPanchang row, in this order: Day, Shaka,
     * Maasa, PaurnimantMaasa, Tithi_1, Tithi_2, Nakshatra_1, Nakshatra_2, Yoga_1, Yoga_2,
     * Karana_1, Karana_2, Chandra_Raashi, Shaastraartha, Shubhashubha_Diwasa, Rahukaal_From,
     * Rahukaal_To. Two rows for one date give 34 entries. Place, Ayana, Sanvat, Ritu and the sun
     * and moon times are not included.
     */
    public List<String> getFullInfo(String date) {

        Log.d("getFullInfo = ",date);

        List<String> strings = new ArrayList<String>();
        String query = "SELECT * FROM "+TABLE_PANCHANG+" WHERE "+
                KEY_START_DATE+"=?";
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    Log.i(TAG,"Day : "+DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_DAY)))+
                            " ddate : "+date);

                    strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_DAY))));
                    strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_SHAKA))));
                    strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_MAASA))));

                    // Optional columns become "" when null, so later entries keep their positions.
                    // Required columns go straight to questionMarkReplacer.
                    if(cursor.getString(cursor.getColumnIndex(KEY_PAURNIMANT_MAASA)) == null){
                        strings.add("");
                    }else {
                        strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_PAURNIMANT_MAASA))));
                    }

                    strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_TITHI))));

                    if(cursor.getString(cursor.getColumnIndex(KEY_SECOND_TITHI)) == null){
                        strings.add("");
                    }else {
                        strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_SECOND_TITHI))));
                    }

                    strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_NAKSHATRA))));

                    if(cursor.getString(cursor.getColumnIndex(KEY_SECOND_NAKSHATRA)) == null){
                        strings.add("");
                    }else {
                        strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_SECOND_NAKSHATRA))));
                    }

                    strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_YOGA))));

                    if(cursor.getString(cursor.getColumnIndex(KEY_SECOND_YOGA)) == null){
                        strings.add("");
                    }else {
                        strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_SECOND_YOGA))));
                    }

                    strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_KARANA))));

                    if(cursor.getString(cursor.getColumnIndex(KEY_SECOND_KARANA)) == null){
                        strings.add("");
                    }else {
                        strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_SECOND_KARANA))));
                    }

                    strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_CHANDRA_RASHI))));

                    if(cursor.getString(cursor.getColumnIndex(KEY_SHAASTRAARTHA)) == null){
                        strings.add("");
                    }else {
                        strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_SHAASTRAARTHA))));
                    }

                    strings.add(DeviceUtilities.questionMarkReplacer(cursor.getString(cursor.getColumnIndex(KEY_SHUBHA_ASHUBHA_DIWASA))));

                    if (cursor.getString(cursor.getColumnIndex(KEY_RAHUKAAL_FROM)) == null) {
                        strings.add("");
                    } else {
                        strings.add(DeviceUtilities.questionMarkReplacer(
                                cursor.getString(cursor.getColumnIndex(KEY_RAHUKAAL_FROM))));
                    }

                    if (cursor.getString(cursor.getColumnIndex(KEY_RAHUKAAL_TO)) == null) {
                        strings.add("");
                    } else {
                        strings.add(DeviceUtilities.questionMarkReplacer(
                                cursor.getString(cursor.getColumnIndex(KEY_RAHUKAAL_TO))));
                    }

                } while (cursor.moveToNext());
            }
        }

        Log.i(TAG,"Information String = "+strings.toString());

        if (cursor != null) {
            cursor.close();
        }
        return strings;
    }

    /**
     * Returns the last matching row's Shaastraartha. A null value becomes a single space, unlike
     * the "" that getFullInfo uses, and the method returns "" when no row matches the date.
     */
    public String getShaastra(String date) {

        String shastra = "";

        String query = "SELECT Shaastraartha FROM tbPanchang WHERE Start_Date=?";
        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    cursor.getString(cursor.getColumnIndex(KEY_SHAASTRAARTHA));

                    shastra = cursor.getString(cursor.getColumnIndex(KEY_SHAASTRAARTHA))
                            == null ? " " : cursor.getString(cursor.getColumnIndex(KEY_SHAASTRAARTHA));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return shastra;
    }

    /**
     * Returns "" when no panchang row has the date, and null when the matching row's column is
     * null.
     */
    public String getDiwasa(String date) {

        String divasa = "";

        String query = "SELECT Shubhashubha_Diwasa FROM tbPanchang WHERE Start_Date=?";

        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    divasa = cursor.getString(cursor.getColumnIndex(KEY_SHUBHA_ASHUBHA_DIWASA));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return divasa;
    }

    /**
     * Returns the last row's user name, or "" when tbPaid_User_Info is empty.
     */
    public String getUserName(){

        String userName = "";

        String query = "SELECT "+KEY_PAID_USER_NAME+" FROM "+TABLE_PAID_USER_INFO;

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {

                    userName = cursor.getString(cursor.getColumnIndex(KEY_PAID_USER_NAME));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return userName;
    }

    /**
     * Reads User_Id from tbUserId_Info, which no method here writes. The last row wins, and the
     * method returns "" when the table is empty.
     */
    public String getUserId() {

        String userId = "";

        String query = "SELECT * FROM tbUserId_Info";

        Cursor cursor = db.rawQuery(query, null);

        if (cursor != null) {
            if (cursor.moveToFirst()) {
                do {
                    userId = cursor.getString(cursor.getColumnIndex("User_Id"));
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return userId;
    }

    /**
     * Lists each event name once, sorted by name, for events starting on or after the date.
     * Appending "" turns a null name into the text "null".
     */
    public List<String> getEventReminderDetails(String date) {
        List<String> strings = new ArrayList<String>();
        String query = "SELECT DISTINCT "+KEY_EVENT_NAME+" FROM "+TABLE_EVENT_REMINDERS+" WHERE "+
                KEY_EVENT_FROM_DATE+">= ?"
                +" ORDER BY "+KEY_EVENT_NAME+"  ASC";

        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_EVENT_NAME)) + "");
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }

    /**
     * DISTINCT applies to the name and place pair, so one event held in two places gives two
     * entries, each formatted as "name-place city". A null place appears as "null".
     */
    public List<String> getEventReminderDetailsForPaidUser(String date) {
        List<String> strings = new ArrayList<String>();
        String query = "SELECT DISTINCT "+KEY_EVENT_NAME+","+KEY_PLACE+" FROM "+TABLE_EVENT_REMINDERS+" WHERE "+
                KEY_EVENT_FROM_DATE+">= ?"
                +" ORDER BY "+KEY_EVENT_NAME+"  ASC";

        Cursor cursor = db.rawQuery(query, new String[]{date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {
                    strings.add(cursor.getString(cursor.getColumnIndex(KEY_EVENT_NAME))
                            +"-"+cursor.getString(cursor.getColumnIndex(KEY_PLACE))+" city");
                } while (cursor.moveToNext());
            }
        }

        cursor.close();
        return strings;
    }


    /**
     * Builds one "~"-separated entry per row of the named event starting on or after the date,
     * ordered by from date and then from time. Each entry has six fields: group, from date, to
     * date, name, from time and to time. For a TE row at 2020-03-15 09:30:00 the entry is
     * "group~2020-03-15~2020-03-15~name~09:30:00~ToTimeIsNULL". A name containing "~" adds fields
     * for anyone splitting the entry.
     */
    public List<String> getMultiReminderDetails(String eventName, String date){
        List<String> returnList = new ArrayList<>();
        String eventReminderDetails= "";
        String query = "SELECT * FROM "+TABLE_EVENT_REMINDERS+" WHERE "+KEY_EVENT_NAME+"=? AND "
                +KEY_EVENT_FROM_DATE+">=? "+
                "ORDER BY "+KEY_EVENT_FROM_DATE+", "+KEY_EVENT_FROM_TIME+" ASC";

        Cursor cursor = db.rawQuery(query, new String[]{eventName,date});

        if (cursor != null) {
            if (cursor.moveToFirst()) {

                do {

                    String reminderEntry= "";

                    reminderEntry = "" + cursor.getString(cursor.getColumnIndex(KEY_EVENT_GROUP));
                    reminderEntry = reminderEntry +"~"+cursor.getString(cursor.getColumnIndex(KEY_EVENT_FROM_DATE));

                    // Only TS rows store a to date, so DE and TE rows repeat their from date here
                    // and every entry keeps six fields.
                    if((cursor.getString(cursor.getColumnIndex(KEY_EVENT_TO_DATE)) != null) &&
                            (!cursor.getString(cursor.getColumnIndex(KEY_EVENT_TO_DATE)).isEmpty())){
                        reminderEntry= reminderEntry+"~"+cursor.getString(cursor.getColumnIndex(KEY_EVENT_TO_DATE));
                    }else {
                        reminderEntry= reminderEntry+"~"+cursor.getString(cursor.getColumnIndex(KEY_EVENT_FROM_DATE));
                    }

                    reminderEntry = reminderEntry + "~"+cursor.getString(cursor.getColumnIndex(KEY_EVENT_NAME));

                    if((cursor.getString(cursor.getColumnIndex(KEY_EVENT_FROM_TIME)).toString() != null) &&
                            (!cursor.getString(cursor.getColumnIndex(KEY_EVENT_FROM_TIME)).isEmpty())){
                        reminderEntry= reminderEntry+"~" + cursor.getString(cursor.getColumnIndex(KEY_EVENT_FROM_TIME));
                    }else{
                        reminderEntry= reminderEntry+"~" +"FromTimeIsNULL";
                    }

                    // TE rows store "" as their to time, which becomes the marker text
                    // "ToTimeIsNULL".
                    if((cursor.getString(cursor.getColumnIndex(KEY_EVENT_TO_TIME)).toString()!= null) &&
                            (!cursor.getString(cursor.getColumnIndex(KEY_EVENT_TO_TIME)).isEmpty())){
                        reminderEntry= reminderEntry+"~"+ cursor.getString(cursor.getColumnIndex(KEY_EVENT_TO_TIME));
                    }else{
                        reminderEntry= reminderEntry+"~"+ "ToTimeIsNULL";
                    }

                    returnList.add(reminderEntry);

                    eventReminderDetails = eventReminderDetails + reminderEntry;
                } while (cursor.moveToNext());
            }
        }
        cursor.close();
        return returnList;
    }


    /**
     * Returns the last tb_eula row's flag, or 0 when the table has no rows.
     */
    public int getEULAFlag(){
        int flag=0;
        Cursor cursor = db.rawQuery("SELECT * FROM tb_eula",null);

        if(cursor != null){
            if(cursor.moveToFirst()){
                do {
                   flag =  cursor.getInt(cursor.getColumnIndex("eula_flag"));
                }while(cursor.moveToNext());
            }
        }
        cursor.close();
        return flag;
    }

    /**
     * Sets the flag to 1 on every tb_eula row. With no rows nothing changes, and getEULAFlag keeps
     * returning 0.
     */
    public void updateEULAFlag(){

        String [] strArr = new String []{"1"};
        db.execSQL("UPDATE tb_eula SET eula_flag=?",strArr);
    }

    /**
     * Deletes rows dated on or after curDate from tbPanchang, the three muhoorta tables and
     * tbEventReminders in one transaction. The >= test compares text, so curDate must be
     * yyyy-MM-dd. An exception skips setTransactionSuccessful, so endTransaction rolls back all
     * five deletes and only a log line remains. tbAstro is not touched.
     */
    public void deletePreviousData(String curDate){

        try {
            db.beginTransaction();

            db.execSQL(DELETE_PANCHANG_TABLE_DATA + " WHERE " + KEY_START_DATE + " >= ?", new Object[]{curDate});

            db.execSQL(DELETE_MUHOORTA_TABLE_DATA + " WHERE " + KEY_START_DATE + " >= ?", new Object[]{curDate});

            db.execSQL(DELETE_MUHOORTA_PERSONAL_TABLE_DATA + " WHERE " + KEY_START_DATE + " >= ?", new Object[]{curDate});

            db.execSQL(DELETE_MUHOORTA_PERSONAL_WITH_RAHUKAAL_TABLE_DATA + " WHERE " + KEY_START_DATE + " >= ?", new Object[]{curDate});

            db.execSQL(DELETE_EVENT_REMINDERS_TABLE_DATA + " WHERE " + KEY_EVENT_FROM_DATE + " >= ?", new Object[]{curDate});

            db.setTransactionSuccessful();
        } catch (Exception e) {
            Log.i("DATE_DINDARSHIKA_APP", "Database Manager: Exception occured  while deleting previous data: " +
                    e.toString());
        } finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes rows dated on or before the given yyyy-MM-dd date, but only from tbPanchang,
     * tbMuhoorta_DayView and tbEventReminders; the two personal muhoorta tables keep their rows.
     * Any exception is swallowed without a log and rolls back all three deletes.
     */
    public void deletePreviousYearData(String date){
        try{

            db.beginTransaction();

            String deletePanchangTable = DELETE_PANCHANG_TABLE_DATA +" WHERE "+KEY_START_DATE+" <= ?";
            db.execSQL(deletePanchangTable, new Object[]{date});

            String deleteMuhoortaTable = DELETE_MUHOORTA_TABLE_DATA + " WHERE " + KEY_START_DATE + " <= ?";
            db.execSQL(deleteMuhoortaTable, new Object[]{date});

            String deleteEventReminderTable = DELETE_EVENT_REMINDERS_TABLE_DATA + " WHERE " + KEY_EVENT_FROM_DATE + " <= ?";
            db.execSQL(deleteEventReminderTable, new Object[]{date});

            db.setTransactionSuccessful();
        }catch (Exception ex){

        }finally {
            db.endTransaction();
        }
    }

    /**
     * Checks for any tbAstro row whose From_dt text equals the date exactly, so the date must be
     * dd-MM-yyyy. String.valueOf turns a null date into the text "null", which matches nothing.
     * Any exception is logged and the method returns false.
     */
    public boolean isDataAvailable(String date){
        boolean isDataAvailable = false;
        Cursor c = null;

        try{

            String isDataAvailable_query = "select "+KEY_RASHI_FROM_DATE+ " from "+TABLE_ASTRO
                    +" where "+KEY_RASHI_FROM_DATE+" = ?";

            c = db.rawQuery(isDataAvailable_query,new String[]{String.valueOf(date)});
            if(c.getCount() == 0){
                isDataAvailable = false;
            }else {
                isDataAvailable = true;
            }
        }catch (Exception e){
            Log.i("DATE_DINDARSHIKA_APP", "Database Manager: Exception occured  while checking is data available: " +
                    e.toString());
            e.printStackTrace();
        }finally {
            if(c != null){
                c.close();
            }
        }

        return isDataAvailable;
    }

    /**
     * Returns the rashi of the first paid-user row, or null when the table is empty.
     */
    public String getUserRashi(){

        String rashi = null;
        Cursor rashiCursor = db.rawQuery("select "+ KEY_RASHI +" from "+TABLE_PAID_USER_INFO,null);
        if(rashiCursor != null && rashiCursor.moveToFirst()){
            rashi = rashiCursor.getString(rashiCursor.getColumnIndex(KEY_RASHI));
        }
        rashiCursor.close();
        return rashi;
    }

    /**
     * Looks for an exact yyyy-MM-dd Start_Date in tbPanchang. It returns false when no row matches
     * and also when the query throws.
     */
    public boolean isDateAvailableInPanchang(String date){

        boolean isDateAvailable = false;
        Cursor panchangCursor = null;

        try{
            String isDateAvailableQuery = "select "+KEY_START_DATE +" from "+TABLE_PANCHANG
                    +" where "+KEY_START_DATE+" = ?";

            panchangCursor = db.rawQuery(isDateAvailableQuery,new String[]{String.valueOf(date)});

            if(panchangCursor.getCount() == 0){
                isDateAvailable = false;
            }else {
                isDateAvailable = true;
            }

        }catch (Exception e){
            Log.i("DATE_DINDARSHIKA_APP", "Database Manager: Exception occured  while is data available in panchang: " +
                    e.toString());
            e.printStackTrace();
        }finally {
            if(panchangCursor != null){
                panchangCursor.close();
            }
        }

        return isDateAvailable;
    }


    /**
     * Checks only tbMuhoorta_DayView, not the two personal tables. A query error is printed and
     * reported as false.
     */
    public boolean isDateAvailableInMuhoorta(String date){

        boolean isDateAvailable = false;
        Cursor muhoortaCursor = null;

        try{
            String isDateAvailableQuery = "select "+KEY_START_DATE +" from "+TABLE_MUHOORTA_DAY_VIEW
                    +" where "+KEY_START_DATE+" = ?";

            muhoortaCursor = db.rawQuery(isDateAvailableQuery,new String[]{String.valueOf(date)});

            if(muhoortaCursor.getCount() == 0){
                isDateAvailable = false;
            }else {
                isDateAvailable = true;
            }

        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(muhoortaCursor != null){
                muhoortaCursor.close();
            }
        }

        return isDateAvailable;
    }

    /**
     * Returns the first panchang row's Place for the date, or null when no row matches or the
     * query fails.
     */
    public String getPlace(String date){
        Cursor cursor = null;
        String place = null;

        try{
            String query = "select "+KEY_PLACE +" from "+TABLE_PANCHANG
                    +" where "+KEY_START_DATE+" = ?";

            cursor = db.rawQuery(query, new String[]{String.valueOf(date)});
            if(cursor != null && cursor.moveToFirst()){
                place = cursor.getString(cursor.getColumnIndex(KEY_PLACE));
            }
        }catch (Exception e){
            Log.i("DATE_DINDARSHIKA_APP", "Database Manager: Exception occured  while get place: " +
                    e.toString());
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return place;
    }

    /**
     * Returns the mail id of the first paid-user row, or null when the table is empty or the query
     * fails.
     */
    public String getMailId(){
        Cursor cursor = null;
        String mai_id = null;
        try{

            String isDateAvailableQuery = "select "+KEY_MAIL_ID+" from "+TABLE_PAID_USER_INFO;
            cursor = db.rawQuery(isDateAvailableQuery,null);
            if(cursor != null && cursor.moveToFirst()){
                mai_id = cursor.getString(cursor.getColumnIndex(KEY_MAIL_ID));
            }

        }catch (Exception e){
            Log.i("DATE_DINDARSHIKA_APP", "Database Manager: Exception occured  while get mail id: " +
                    e.toString());
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return mai_id;
    }

    /**
     * Returns the stored last authentication date of the first paid-user row, or null.
     */
    public String getLastAuthDate(){
        Cursor cursor = null;
        String last_auth_date = null;
        try{
            String isDateAvailableQuery = "select "+KEY_LAST_AUTHENTICATION_DATE+ " from "+TABLE_PAID_USER_INFO;
            cursor = db.rawQuery(isDateAvailableQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                last_auth_date = cursor.getString(cursor.getColumnIndex(KEY_LAST_AUTHENTICATION_DATE));
            }
        }catch (Exception e){
            Log.i("DATE_DINDARSHIKA_APP", "Database Manager: Exception occured  while get last auth date " +
                    e.toString());
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }
        return last_auth_date;
    }

    /**
     * Insert-or-update of only _id and the last authentication date. When no row with that _id
     * exists, a new row is inserted with just these two columns.
     */
    public void updateLastAuthDate(RegisteredUser registeredUser){

        ContentValues values = new ContentValues();

        values.put(KEY_ID, registeredUser.getId());
        values.put(KEY_LAST_AUTHENTICATION_DATE, registeredUser.getLastAuthDate());

        long database_result = insertRecord(TABLE_PAID_USER_INFO, null, values);

        if(database_result == -1){
            String valueStr = KEY_ID +" = "+registeredUser.getId();
            db.update(TABLE_PAID_USER_INFO, values, valueStr, null);
        }

        Log.i(TAG, "PAID USER, database result = "+database_result);

    }

    /**
     * Runs in its own transaction. insertProductDetails calls it before each insert, so the table
     * never holds more than the newest purchase inserted through that method.
     */
    public void deletePreviousProductDetails(){

        try{
            db.beginTransaction();
            db.execSQL(DELETE_PRODUCT_DETAILS_TABLE_DATA);
            db.setTransactionSuccessful();
        }catch (Exception ex){
            Log.i("DATE_DINDARSHIKA_APP", "Database Manager: Exception occured  while deleting previous product details: " +
                    ex.toString());
        }finally {
            db.endTransaction();
        }
    }

    /**
     * Removes every paid-user row. A failure is swallowed and rolled back.
     */
    public void deletePaidUserInfo(){
        try{
            db.beginTransaction();
            db.execSQL(DELETE_PAID_USER_INFO_TABLE_DATA);
            db.setTransactionSuccessful();
        }catch (Exception ex){

        }finally {
            db.endTransaction();
        }
    }

    /**
     * Deletes every tbAstro row, for every rashi, whose From_dt equals the date text exactly, so
     * the date must be dd-MM-yyyy. Errors are swallowed and rolled back.
     */
    public void deleteRashiData(String date){

        try{
            db.beginTransaction();
            db.execSQL(DELETE_RASHI_DATA, new String[]{date});
            db.setTransactionSuccessful();
        }catch (Exception ex){

        }finally {
            db.endTransaction();
        }
    }


    /**
     * Returns -1 when there is no paid-user row or the query fails, which sets that case apart
     * from a stored counter of 0.
     */
    public int getWorkPlaceCounter(){
        int workPlaceCounter = -1;
        Cursor cursor = null;

        try{
            String isDateAvailableQuery = "select "+KEY_WORK_PLACE_COUNTER+" from "+TABLE_PAID_USER_INFO;
            cursor = db.rawQuery(isDateAvailableQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                workPlaceCounter = cursor.getInt(cursor.getColumnIndex(KEY_WORK_PLACE_COUNTER));
            }
        }catch (Exception e){
            Log.i("DATE_DINDARSHIKA_APP", "Database Manager: Exception occured  while fetching work place counter: " +
                    e.toString());
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return workPlaceCounter;
    }


    /**
     * Same as getWorkPlaceCounter for device_counter, except that a failure is printed rather than
     * logged.
     */
    public int getDeviceCounter(){
        int deviceCounter = -1;
        Cursor cursor = null;

        try{
            String isDateAvailableQuery = "select "+KEY_DEVICE_COUNTER+" from "+TABLE_PAID_USER_INFO;
            cursor = db.rawQuery(isDateAvailableQuery, null);
            if (cursor != null && cursor.moveToFirst()) {
                deviceCounter = cursor.getInt(cursor.getColumnIndex(KEY_DEVICE_COUNTER));
            }
        }catch (Exception e){
            e.printStackTrace();
        }finally {
            if(cursor != null){
                cursor.close();
            }
        }

        return deviceCounter;
    }

    /**
     * Empties eight tables in one transaction: product details, event reminders, the three
     * muhoorta tables, panchang, paid user info and tbAstro. If any delete throws, the whole set
     * rolls back without a log. tbColor_Code, tbGovt_Holi, tbUserId_Info and tb_eula are left
     * unchanged.
     */
    public void clearData(){
        try{
            db.beginTransaction();
            db.execSQL(DELETE_PRODUCT_DETAILS_TABLE_DATA);
            db.execSQL(DELETE_EVENT_REMINDERS_TABLE_DATA);
            db.execSQL(DELETE_MUHOORTA_PERSONAL_TABLE_DATA);
            db.execSQL(DELETE_MUHOORTA_PERSONAL_WITH_RAHUKAAL_TABLE_DATA);
            db.execSQL(DELETE_MUHOORTA_TABLE_DATA);
            db.execSQL(DELETE_PANCHANG_TABLE_DATA);
            db.execSQL(DELETE_PAID_USER_INFO_TABLE_DATA);
            db.execSQL(DELETE_ASTRO_TABLE_DATA);
            db.setTransactionSuccessful();
        }catch (Exception ex){

        }finally {
            db.endTransaction();
        }
    }
}
