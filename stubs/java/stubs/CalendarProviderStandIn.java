// Stand-in for the device's calendar provider (authority com.android.calendar, android.provider.CalendarContract).
package stubs;

import android.content.ContentProvider;
import android.content.ContentUris;
import android.content.ContentValues;
import android.database.Cursor;
import android.database.sqlite.SQLiteDatabase;
import android.net.Uri;
import android.provider.CalendarContract;
import android.provider.CalendarContract.Calendars;
import android.provider.CalendarContract.Events;
import android.provider.CalendarContract.Reminders;
import android.text.TextUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

/**
 * Keeps the calendars, events and reminders tables in an in-memory database, with the
 * CalendarContract columns the app uses. URIs are content://com.android.calendar/TABLE[/ID];
 * query parameters such as caller_is_syncadapter are ignored. Values for columns the tables do not
 * have are dropped on insert and update. The host registers it, e.g.
 * Robolectric.setupContentProvider(CalendarProviderStandIn.class, CalendarContract.AUTHORITY).
 */
public class CalendarProviderStandIn extends ContentProvider {

    private static final List<String> TABLES = Arrays.asList("calendars", "events", "reminders");

    private SQLiteDatabase db;

    @Override
    public boolean onCreate() {
        db = SQLiteDatabase.create(null);
        db.execSQL("CREATE TABLE calendars (" + Calendars._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Calendars.ACCOUNT_NAME + " TEXT, " + Calendars.ACCOUNT_TYPE + " TEXT, "
                + Calendars.NAME + " TEXT, " + Calendars.CALENDAR_DISPLAY_NAME + " TEXT, "
                + Calendars.CALENDAR_COLOR + " INTEGER, " + Calendars.CALENDAR_ACCESS_LEVEL + " INTEGER, "
                + Calendars.CALENDAR_TIME_ZONE + " TEXT)");
        // Unlike the device's calendar provider, which rejects an event without a calendar id,
        // start time or time zone, insert here accepts any subset of these columns.
        db.execSQL("CREATE TABLE events (" + Events._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Events.CALENDAR_ID + " INTEGER, " + Events.TITLE + " TEXT, " + Events.DESCRIPTION + " TEXT, "
                + Events.EVENT_LOCATION + " TEXT, " + Events.DTSTART + " INTEGER, " + Events.DTEND + " INTEGER, "
                + Events.RRULE + " TEXT, " + Events.EVENT_TIMEZONE + " TEXT)");
        db.execSQL("CREATE TABLE reminders (" + Reminders._ID + " INTEGER PRIMARY KEY AUTOINCREMENT, "
                + Reminders.EVENT_ID + " INTEGER, " + Reminders.METHOD + " INTEGER, "
                + Reminders.MINUTES + " INTEGER)");
        return true;
    }

    @Override
    public Cursor query(Uri uri, String[] projection, String selection, String[] selectionArgs, String sortOrder) {
        return db.query(table(uri), projection, where(uri, selection), selectionArgs, null, null, sortOrder);
    }

    @Override
    public Uri insert(Uri uri, ContentValues values) {
        String table = table(uri);
        long id = db.insert(table, null, known(table, values));
        if (id == -1) {
            return null;
        }
        return ContentUris.withAppendedId(Uri.parse("content://" + CalendarContract.AUTHORITY + "/" + table), id);
    }

    @Override
    public int update(Uri uri, ContentValues values, String selection, String[] selectionArgs) {
        String table = table(uri);
        return db.update(table, known(table, values), where(uri, selection), selectionArgs);
    }

    @Override
    public int delete(Uri uri, String selection, String[] selectionArgs) {
        return db.delete(table(uri), where(uri, selection), selectionArgs);
    }

    @Override
    public String getType(Uri uri) {
        // This stub always gives null, while the device's calendar provider returns MIME types for
        // event URIs.
        return null;
    }

    private String table(Uri uri) {
        List<String> segments = uri.getPathSegments();
        if (segments.isEmpty() || !TABLES.contains(segments.get(0))) {
            throw new IllegalArgumentException("Unknown URI " + uri);
        }
        return segments.get(0);
    }

    /** A URI ending in an id narrows the selection to that row. */
    private String where(Uri uri, String selection) {
        if (uri.getPathSegments().size() < 2) {
            return selection;
        }
        String byId = "_id=" + ContentUris.parseId(uri);
        return TextUtils.isEmpty(selection) ? byId : byId + " AND (" + selection + ")";
    }

    /** A copy of the values without the columns the table does not have. */
    private ContentValues known(String table, ContentValues values) {
        Cursor c = db.rawQuery("SELECT * FROM " + table + " LIMIT 0", null);
        List<String> columns = Arrays.asList(c.getColumnNames());
        c.close();
        ContentValues copy = new ContentValues(values);
        for (String key : new ArrayList<String>(values.keySet())) {
            if (!columns.contains(key)) {
                copy.remove(key);
            }
        }
        return copy;
    }
}
