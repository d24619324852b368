/*
 * Launch screen that forwards to StartActivity, first asking for a language when none has been
 * chosen. The LANGUAGE_FLAG preference decides the path. When the flag is set, StartActivity
 * starts after a short delay. When it is unset, a dialog stores the chosen LANGUAGE_TYPE and sets
 * the flag before starting StartActivity, so the dialog appears only until a choice has been
 * saved. On either path this activity finishes after starting the next one.
 */
package com.sysafen.datedinadarshika;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.widget.Toast;

import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.model.GlobalConstants;

public class SplashScreen extends Activity {

    // Splash screen timer
    private static int SPLASH_TIME_OUT = 30;

    private SharedPreferenceManager preferenceManager;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_splash_screen);
        preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(this);
        boolean languageFlag = preferenceManager.getBooleanValue("LANGUAGE_FLAG");

        if (languageFlag) {
            // Handler.postDelayed takes milliseconds, so StartActivity starts 30 ms after the
            // layout is set.
            new Handler().postDelayed(new Runnable() {

                @Override
                public void run() {

                    Intent i = new Intent(SplashScreen.this, StartActivity.class);
                    startActivityForResult(i, 0);
                    // close this activity
                    finish();
                }
            }, SPLASH_TIME_OUT);
        } else {
            setLanguage();
        }
    }

    private void setLanguage() {
        new AlertDialog.Builder(this)
                .setTitle("Set Language ")
                .setMessage("Please select language \n कृपया भाषा  निवडा ")
                .setPositiveButton("ENGLISH", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores the ENGLISH constant, one of the two values PersonalShubha
                        // accepts for English labels; setting the flag keeps later launches from
                        // showing this dialog.
                        preferenceManager.addStringValue("LANGUAGE_TYPE", GlobalConstants.LANGUAGE_TYPE.ENGLISH.toString());
                        preferenceManager.addBooleanValue("LANGUAGE_FLAG", true);
                        preferenceManager.commitChanges();

                        Toast.makeText(SplashScreen.this, "You have selected ENGLISH language", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(SplashScreen.this, StartActivity.class);
                        startActivityForResult(intent, 0);
                        finish();
                    }
                })
                .setNegativeButton("मराठी", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int which) {
                        // Stores Marathi, the value PersonalShubha matches to produce its Marathi
                        // labels.
                        preferenceManager.addStringValue("LANGUAGE_TYPE", GlobalConstants.LANGUAGE_TYPE.Marathi.toString());
                        preferenceManager.addBooleanValue("LANGUAGE_FLAG", true);
                        preferenceManager.commitChanges();

                        Toast.makeText(SplashScreen.this, "आपण मराठी भाषा निवडली आहे", Toast.LENGTH_LONG).show();
                        Intent intent = new Intent(SplashScreen.this, StartActivity.class);
                        startActivityForResult(intent, 0);
                        finish();
                    }
                })
                .setIcon(android.R.drawable.ic_dialog_alert)
                .show();
    }
}
