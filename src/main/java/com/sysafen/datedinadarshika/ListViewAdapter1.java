/*
 * Fills a list with one row per calendar event, taken from a list of maps keyed "id",
 * "eventTimeDate" and "eventName". Each row can be ticked, and the ticked events can be deleted or
 * one event opened. getView builds each row fresh, shows the event's date and clock time, and
 * stores the event id as the view id of both text views so the listeners can read it back. Ticks
 * collect event ids in the shared list field. The delete image passed to the constructor asks for
 * confirmation, removes each listed id from the calendar provider and then starts EventsActivity.
 * Tapping a row looks up the event's start and end and opens the event with an ACTION_VIEW intent.
 */
package com.sysafen.datedinadarshika;

import android.Manifest;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ContentUris;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.database.Cursor;
import android.net.Uri;
import android.os.Build;
import android.provider.CalendarContract;
import android.support.v4.app.ActivityCompat;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysafen.datedinadarshika.view.EventsActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.List;
import java.util.Locale;

public class ListViewAdapter1 extends BaseAdapter {

    Context context;
    CheckBox chk;
    LayoutInflater inflater;
    /**
     * One map per row, looked up by position in getView; each map needs "eventTimeDate" as epoch
     * milliseconds, "id" as an integer string and "eventName".
     */
    ArrayList<HashMap<String, String>> data;
    HashMap<String, String> resultp = new HashMap<String, String>();
    Date tempDate;
    Date lastDate;
    /**
     * Ids are added and removed by the checkbox listeners and walked by the delete confirmation;
     * the list lives as long as the adapter, so ticks survive rows being rebuilt.
     */
    List<Integer> list = new ArrayList<Integer>();
    /**
     * Supplied by the caller from outside the rows; the adapter only attaches its delete listener
     * to it.
     */
    ImageView accessImageFromCalender;
    Cursor cursor;
    int intVersion;
    View idHolderView;

    public ListViewAdapter1(Context context, ArrayList<HashMap<String, String>> arraylist, ImageView accessImageFromCalender) {
        this.context = context;
        data = arraylist;
        this.accessImageFromCalender = accessImageFromCalender;
    }

    @Override
    public int getCount() {
        return data.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }


    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        intVersion = Build.VERSION.SDK_INT;
        SimpleDateFormat newFormat = new SimpleDateFormat("dd MM yyyy", Locale.ENGLISH);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View itemView = inflater.inflate(R.layout.eventcalenderlist, parent, false);

        resultp = data.get(position);
        final TextView eventDateText = (TextView) itemView.findViewById(R.id.textView1);
        final TextView timeAndNameText = (TextView) itemView.findViewById(R.id.textView2);
        chk = (CheckBox) itemView.findViewById(R.id.deleteBtn);

        // eventTimeDate is parsed as epoch milliseconds; a missing key or a non-numeric value
        // throws here.
        Long timeStamp = Long.parseLong(resultp.get("eventTimeDate"));
        Date finaldate = new Date(timeStamp);
        String HourTime = finaldate.toString();
        // Date.toString gives "EEE MMM dd HH:mm:ss zzz yyyy" in the default time zone, so the
        // fourth space-separated token is the HH:mm:ss clock time, and a row reads like
        // "14:30:00:Meeting".
        String time = HourTime.split(" ")[3];
        timeAndNameText.setText(time + ":" + resultp.get("eventName"));
        // The pattern gives day, numeric month and year separated by spaces, with digits fixed by
        // Locale.ENGLISH.
        String EventDate = newFormat.format(finaldate);
        eventDateText.setText(EventDate);
        int idValue = Integer.parseInt(resultp.get("id"));
        // The event id becomes the view id so that the per-row checkbox and row listeners can
        // recover their event from eventDateText when they fire.
        eventDateText.setId(idValue);
        timeAndNameText.setId(idValue);
        idHolderView = new View(this.context.getApplicationContext());
        idHolderView.setId(idValue);
        Log.d("ID", "" + idValue);
        Log.d("EVENT NAME", resultp.get("eventName"));
        String Date = newFormat.format(finaldate) + " " + time;
        Log.d("Date", Date);
        // list is one field shared by every row, so it holds the ticked ids of the whole adapter,
        // not just this row. A rebuilt row shows the tick it had before the listener is set.
        chk.setChecked(list.contains(idValue));
        chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

            @Override
            public void onCheckedChanged(CompoundButton buttonView,
                                         boolean isChecked) {
                if (isChecked == true) {
                    int idHolder = eventDateText.getId();
                    list.add(idHolder);
                    Log.d("EVENT NAME", eventDateText.getText() + list.toString());

                } else if (isChecked == false) {
                    int idHolder = eventDateText.getId();
                    // indexOf returns an int, so this calls remove(int) and removes by position,
                    // i.e. the first entry equal to this id. A row starts ticked only when its id
                    // is in list, so it is only unticked after it was ticked and added.
                    list.remove(list.indexOf(idHolder));
                    Log.d("EVENT NAME", eventDateText.getText() + list.toString());

                }
            }
        });


        // Each getView call replaces the shared image's listener, but every version reads the same
        // list field, so the delete acts on all ticked ids whichever row set it last.
        accessImageFromCalender.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                AlertDialog.Builder alert = new AlertDialog.Builder(context);
                alert.setTitle("Confirm Delete");
                alert
                        .setMessage("Are you sure want to delete?")
                        .setCancelable(false)
                        .setPositiveButton("Yes",
                                new DialogInterface.OnClickListener() {
                                    @Override
                                    public void onClick(DialogInterface dialog,
                                                        int which) {
                                        // Deletes one calendar event per ticked id, choosing
                                        // between the CalendarContract path and a raw content URI
                                        // by API level.
                                        for (int i = 0; i < list.size(); i++) {
                                            int version = Build.VERSION.SDK_INT;
                                            if (version > Build.VERSION_CODES.ICE_CREAM_SANDWICH)

                                            {
                                                String[] selArgs = new String[]{Long.toString(list.get(i))};
                                                // The single-type import of android.Manifest shadows
                                                // this package's own Manifest class, so this is the
                                                // platform WRITE_CALENDAR permission.
                                                int permissionCheck = ActivityCompat.checkSelfPermission(context,
                                                        Manifest.permission.WRITE_CALENDAR);

                                                // requestPermissions returns at once, so this pass
                                                // deletes nothing and the ticked rows stay ticked
                                                // for the user to confirm again after granting. The
                                                // cast needs context to be an Activity.
                                                if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                                                    ActivityCompat.requestPermissions((Activity) context,
                                                            new String[]{Manifest.permission.WRITE_CALENDAR},
                                                            1);
                                                    return;

                                                }

                                                // Deletes the Events rows whose _id equals the
                                                // ticked id; an id with no event deletes nothing.
                                                context.getContentResolver().
                                                        delete(CalendarContract.Events.CONTENT_URI, "_id =? ", selArgs);

                                            } else {
                                                Uri eventsUri = Uri.parse("content://com.android.calendar/events");
                                                Log.d("ID CHECK", String.valueOf(list.get(i)));
                                                Uri eventUri = ContentUris.withAppendedId(eventsUri, list.get(i));
                                                context.getContentResolver().delete(eventUri, null, null);
                                            }

                                        }

                                        // Starting EventsActivity again reloads the event list
                                        // after the deletes; the list field itself is not cleared
                                        // here.
                                        Intent rfresh = new Intent(context, EventsActivity.class);
                                        context.startActivity(rfresh);

                                    }
                                })
                        .setNegativeButton("No",
                                new DialogInterface.OnClickListener() {
                                    public void onClick(DialogInterface dialog,
                                                        int id) {
                                        // Choosing No starts EventsActivity just as Yes does, but
                                        // deletes nothing.
                                        Intent rfresh = new Intent(context, EventsActivity.class);
                                        context.startActivity(rfresh);
                                        dialog.cancel();

                                    }
                                });

                AlertDialog alertDialog = alert.create();
                alertDialog.show();
            }
        });

        // Tapping the row itself opens its event in whichever app handles ACTION_VIEW for an event
        // URI.
        itemView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                Uri eventsUri = Uri.parse("content://com.android.calendar/events");
                int id = eventDateText.getId();
                Log.d("OnClickID", "" + id);
                Uri eventUri = ContentUris.withAppendedId(eventsUri, id);
                Intent intent = new Intent(Intent.ACTION_VIEW, eventUri);
                // Asks only for this event's id, start and end; the URI already names a single
                // event.
                Cursor cursor = context.getContentResolver()
                        .query(eventUri,
                                new String[]{
                                        CalendarContract.Events._ID,
                                        CalendarContract.Events.DTSTART,
                                        CalendarContract.Events.DTEND}, null,
                                null,
                                "DTSTART ASC");

                // With no matching row the intent is still started, only without the begin and end
                // extras.
                if (cursor.getCount() > 0) {
                    cursor.moveToFirst();
                    intent.putExtra("_id", cursor.getInt(cursor
                            .getColumnIndex(CalendarContract.Events._ID)));
                    // Both extras are epoch milliseconds read straight from DTEND and DTSTART.
                    intent.putExtra(CalendarContract.EXTRA_EVENT_END_TIME, cursor.getLong(cursor.
                            getColumnIndex(CalendarContract.Events.DTEND)));
                    intent.putExtra(CalendarContract.EXTRA_EVENT_BEGIN_TIME, cursor.getLong(cursor.
                            getColumnIndex(CalendarContract.Events.DTSTART)));
                }
                cursor.close();
                context.startActivity(intent);

            }
        });

        return itemView;
    }
}
