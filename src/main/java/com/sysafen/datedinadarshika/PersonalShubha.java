/*
 * Works out whether the current moment on a given date falls in a favourable or unfavourable
 * personal time slot, and returns a short label for it. The constructor stores the context and a
 * yyyy-MM-dd date. getPersonalShubha chooses one of two sets of database queries from a saved
 * setting and loads four lists that run in parallel by index. It then scans for the first slot
 * that contains the current time. The label is in English or Marathi according to the saved
 * LANGUAGE_TYPE, and null when nothing matches.
 */
package com.sysafen.datedinadarshika;

import android.content.Context;
import android.content.SharedPreferences;
import android.database.SQLException;
import android.preference.PreferenceManager;
import android.util.Log;

import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.List;
import java.util.Locale;

public class PersonalShubha {

    private Context mContext;
    String diwas = null;
    SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
    /**
     * df2 parses every joined date-time string, so this.date must be yyyy-MM-dd and the slot times
     * HH:mm.
     */
    SimpleDateFormat df2 = new SimpleDateFormat("yyyy-MM-dd HH:mm", Locale.ENGLISH);
    SimpleDateFormat searchPercentageTime = new SimpleDateFormat("HH:mm", Locale.ENGLISH);
    DatabaseManager databaseManager;
    private String date;
    private SharedPreferenceManager preferenceManager;
    private String language;

    /**
     * The four lists run in parallel: slot i runs from the start time on this.date to the end time
     * on the end date, scored by its percentage.
     */
    List<String> startTime_Prsonal_array;
    int totalSpan;
    List<String> EndTime_Prsonal_array;
    List<String> Percentage_personal_array;
    List<String> endDate_personal_array;

    public PersonalShubha(Context mContext, String date) {
        this.mContext = mContext;
        this.date = date;
        this.preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(mContext);
    }

    public String getPersonalShubha() {

        language = preferenceManager.getStringValue("LANGUAGE_TYPE");
        diwas = null;
        try {
            databaseManager = DatabaseManager.getInstance(mContext);
        } catch (SQLException e) {
            e.printStackTrace();
        }
        SharedPreferences pref = PreferenceManager.getDefaultSharedPreferences(mContext);
        String rahuKaalSetting = pref.getString("prefSyncFrequency", null);
        // An unset setting or "With Rahu Kaal" selects the with-Rahu-Kaal queries, and "Without
        // Rahu Kaal" selects the plain ones; any other value leaves the lists as a previous call
        // left them.
        if (DeviceUtilities.isNull(rahuKaalSetting) || rahuKaalSetting != null && rahuKaalSetting.equals("With Rahu Kaal")) {
            Log.d("PERSONAL ARRAY START", "PERSONAL ARRAY START");
            startTime_Prsonal_array = databaseManager.getFromTimeForPersonal_with_RahuKaal(date);
            totalSpan = startTime_Prsonal_array.size();
            EndTime_Prsonal_array = databaseManager.getToTimeforPersonal_with_RahiKaal(date);
            Percentage_personal_array = databaseManager.getPercentageCodesForPersonal_with_RahuKaal(date);
            endDate_personal_array = databaseManager.getEndDateforPersonal_with_RahuKaal(date);

        }

        if (rahuKaalSetting != null && rahuKaalSetting.equals("Without Rahu Kaal")) {
            Log.d("PERSONAL ARRAY START", "PERSONAL ARRAY START");

            startTime_Prsonal_array = databaseManager.getFromTimeForPersonal(date);
            totalSpan = startTime_Prsonal_array.size();
            EndTime_Prsonal_array = databaseManager.getToTimeforPersonal(date);
            Percentage_personal_array = databaseManager.getPercentageCodesForPersonal(date);
            endDate_personal_array = databaseManager.getEndDateforPersonal(date);
        }


        Date date = new Date();
        // Today's clock time, to the minute, is put on this.date, so the search tests the current
        // time of day on the requested date rather than today's date.
        String currentDate = this.date + " " + searchPercentageTime.format(date);
        try {
            date = df2.parse(currentDate);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        if (!startTime_Prsonal_array.isEmpty() || !EndTime_Prsonal_array.isEmpty()) {
            for (int i = 0; i < startTime_Prsonal_array.size(); i++) {
                // The start time is joined to this.date and the end time to the slot's end date, so
                // a slot may run past midnight into the next day.
                String slotStart = this.date + " " + startTime_Prsonal_array.get(i).toString();
                String slotEnd = endDate_personal_array.get(i) + " " + EndTime_Prsonal_array.get(i).toString();

                Log.d("PANCHANG FROM", slotStart);
                Log.d("PANCHANG TO", slotEnd);
                Log.d("PANCHANG CURRENT", "" + date);
                Date slotStartDate = null;
                Date slotEndDate = null;
                try {
                    slotStartDate = df2.parse(slotStart);
                    // Both comparisons are strict and the times carry minutes only, so for a slot
                    // from 06:00 to 07:30 the label applies from 06:01 to 07:29.
                    if (date.after(slotStartDate)) {
                        slotEndDate = df2.parse(slotEnd);
                        if (date.before(slotEndDate)) {
                            int percent = Integer.parseInt(Percentage_personal_array.get(i));
                            if (language != null && (language.equals(GlobalConstants.LANGUAGE_TYPE.ENGLISH.toString()) || language.equals(GlobalConstants.LANGUAGE_TYPE.English.toString()))) {
                                // A percentage of 45 or more counts as Shubh, so 45 gives "Shubh
                                // till 07:30" and 44 gives "Ashubh till 07:30".
                                String diwasValue = percent >= 45 ? "Shubh" : "Ashubh";
                                diwas = diwasValue + " till " + EndTime_Prsonal_array.get(i);
                                Log.w("INSIDE IF", diwas);
                            } else if (language != null && language.equals(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
                                // Marathi puts the end time first, followed by one of two fixed
                                // phrases chosen by the same 45 threshold.
                                String diwasValueWithLanguage = percent >= 45 ? "\u092a\u0930\u094d\u092f\u0902\u0924 \u0936\u0941\u092d"
                                        : "\u092a\u0930\u094d\u092f\u0902\u0924 \u0905\u0936\u0941\u092d";
                                diwas = EndTime_Prsonal_array.get(i) + " " + diwasValueWithLanguage;
                                Log.w("INSIDE IF", diwas);
                            }
                            // The first slot that contains the time ends the search even when the
                            // language matched neither branch, and then null is returned.
                            break;
                        }
                    }

                } catch (ParseException e) {
                    e.printStackTrace();
                }
            }
        }

        return diwas;
    }

}
