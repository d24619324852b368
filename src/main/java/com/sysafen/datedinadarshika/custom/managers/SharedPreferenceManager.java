/*
 * Wraps one private preferences file for reading and writing flags and strings under the key
 * constants below. Writes go through a single editor held for the object's lifetime, so
 * addBooleanValue and addStringValue only stage values, and nothing reaches storage until
 * commitChanges runs; reads see the stored state, not staged edits.
 */
package com.sysafen.datedinadarshika.custom.managers;

import android.content.Context;
import android.content.SharedPreferences;

public class SharedPreferenceManager {

    /**
     * Key names used by callers of the get and add methods; changing a string makes previously
     * saved values unreachable.
     */
    public static final String SHARED_PREFERENCE_KEY_WORKPLACE = "WORKPLACE";
    public static final String SHARED_PREFERENCE_KEY_IS_DATA_DOWNLOADED = "IS_DATA_DOWNLOADED";
    public static final String SHARED_PREFERENCE_KEY_IS_NEXT_YEAR_DATA_DOWNLOADED = "IS_NEXT_YEAR_DATA_DOWNLOADED";
    public static final String SHARED_PREFERENCE_KEY_IS_NEXT_WEEK_RASHI_DATA_DOWNLOADED = "IS_NEXT_WEEK_RASHI_DATA_DOWNLOADED";
    public static final String SHARED_PREFERENCE_KEY_IS_NEXT_THREE_WEEK_RASHI_DATA_DOWNLOADED = "IS_NEXT_THREE_WEEK_RASHI_DATA_DOWNLOADED";
    public static final String SHARED_PREFERENCE_KEY_EVENTS_DATA_DOWNLOADED = "EVENTS_DATA_DOWNLOADED";
    public static final String SHARED_PREFERENCE_KEY_PANCHANG_DATA_DOWNLOADED = "PANCHANG_DATA_DOWNLOADED";
    public static final String SHARED_PREFERENCE_KEY_BIRTH_DETAILS_CHANGED = "BIRTH_DETAILS_CHANGED";
    public static final String SHARED_PREFERENCE_KEY_WORK_PLACE_DETAILS_CHANGED = "WORK_PLACE_DETAILS_CHANGED";
    public static final String SHARED_PREFERENCE_KEY_LANGUAGE_FLAG = "LANGUAGE_FLAG";
    public static final String SHARED_PREFERENCE_KEY_LANGUAGE_TYPE = "LANGUAGE_TYPE";
    public static final String SHARED_PREFERENCE_KEY_USER_TYPE = "USER_TYPE";

    public static final String MY_PREFS = "MyPrefs";
    private static SharedPreferenceManager sharedPreferenceManager = null;
    private SharedPreferences sharedPreferences;
    private SharedPreferences.Editor editor;

    private SharedPreferenceManager(Context context) {
        sharedPreferences = context.getSharedPreferences(MY_PREFS, Context.MODE_PRIVATE);
        editor = sharedPreferences.edit();
    }
    /**
     * The context is used only on the first call to open the file; later calls return the existing
     * instance and ignore their argument.
     */
    public static SharedPreferenceManager getPreferenceManagerInstance(Context context) {
        if(sharedPreferenceManager == null) {
            sharedPreferenceManager = new SharedPreferenceManager(context);
        }
        return sharedPreferenceManager;
    }
    /**
     * Missing keys read as false.
     */
    public boolean getBooleanValue(String valueName) {
        return sharedPreferences.getBoolean(valueName, false);
    }

    /**
     * Missing keys read as null.
     */
    public String getStringValue(String valueName) {
        return sharedPreferences.getString(valueName, null);
    }

    public void addBooleanValue(String valueName, boolean value) {
        editor.putBoolean(valueName, value);
    }

    public void addStringValue(String valueName, String value) {
        editor.putString(valueName, value);
    }

    /**
     * commit writes staged edits synchronously on the calling thread; the same editor stays usable
     * for further changes afterwards.
     */
    public void commitChanges() {
        editor.commit();
    }
}
