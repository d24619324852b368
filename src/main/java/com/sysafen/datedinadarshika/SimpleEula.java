/*
 * Shows the privacy dialog only while the stored agreement flag is zero, fetching DatabaseManager
 * through the application context. Accept records the flag and closes the dialog. Decline closes
 * the dialog and finishes the host activity, leaving the flag at zero so the dialog appears again
 * on the next call.
 */
package com.sysafen.datedinadarshika;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;

/**
 * Privacy agreement shown by StartActivity until the user accepts it. The accepted state is the
 * tb_eula flag, read through the shared DatabaseManager that StartActivity has already opened.
 */
public class SimpleEula {
    /**
     * The host activity: the dialog is built on it, and Decline finishes it.
     */
    private Activity activity;

    public SimpleEula(Activity activity) {
        this.activity = activity;
    }

    public void show() {
        final DatabaseManager dbManager = DatabaseManager.getInstance(activity.getApplicationContext());
        // Any nonzero flag counts as accepted, so only a stored zero leads to the dialog.
        if (dbManager.getEULAFlag() != 0) {
            return;
        }
        // Not cancelable, so the back key cannot dismiss the dialog without a choice being made.
        new AlertDialog.Builder(activity)
                .setTitle("Privacy agreement")
                .setMessage("This app stores your details (name, e-mail, birth and work place) on this device. "
                        + "They are sent to the almanac server only to check your subscription.")
                .setCancelable(false)
                .setPositiveButton("Accept", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        // The flag is written before dismissing, so a later show() returns at the
                        // flag check.
                        dbManager.updateEULAFlag();
                        dialog.dismiss();
                    }
                })
                .setNegativeButton("Decline", new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        dialog.dismiss();
                        // Finishing the activity is the only effect of declining; nothing is
                        // stored.
                        activity.finish();
                    }
                })
                .show();
    }
}
