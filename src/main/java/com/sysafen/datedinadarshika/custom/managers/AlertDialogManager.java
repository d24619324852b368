/*
 * Shows an activity-owned dialog with a resource title, the caller's message and one OK button.
 */
package com.sysafen.datedinadarshika.custom.managers;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.DialogInterface;

import com.sysafen.datedinadarshika.R;

public class AlertDialogManager {
    public static void showCustomDialog(Activity activity, String message) {
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setMessage(message)
                .setTitle(R.string.how_to_use);
        // Empty listener: AlertDialog dismisses itself when any of its buttons is clicked, so OK
        // just closes it.
        builder.setPositiveButton(R.string.ok, new DialogInterface.OnClickListener() {
            public void onClick(DialogInterface dialog, int id) {
            }
        });
        AlertDialog dialog = builder.create();
        dialog.show();
    }
}
