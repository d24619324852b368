package com.sysafen.datedinadarshika;

import android.os.Bundle;
import android.preference.PreferenceActivity;

/**
 * Settings screen. Its only setting, prefSyncFrequency ("With Rahu Kaal" / "Without Rahu Kaal"),
 * is kept in the default SharedPreferences.
 */
public class AppSettingActivity extends PreferenceActivity {

    @SuppressWarnings("deprecation")
    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        addPreferencesFromResource(R.xml.settings);
    }
}
