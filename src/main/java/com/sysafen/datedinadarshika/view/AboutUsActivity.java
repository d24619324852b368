/*
 * Shows a fixed layout and nothing else, with no menu, input or data loading.
 */
package com.sysafen.datedinadarshika.view;

import android.app.Activity;
import android.os.Bundle;

import com.sysafen.datedinadarshika.R;

/**
 * Static "About us" screen.
 */
public class AboutUsActivity extends Activity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_about_us);
    }
}
