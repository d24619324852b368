// Stand-in for Google Play services' app indexing action (com.google.android.gms.appindexing.Action).
package com.google.android.gms.appindexing;

import android.net.Uri;

/**
 * An indexing action; nothing reads it.
 */
public final class Action {

    private Action() {
    }

    public static Action newAction(String type, String name, Uri webUrl, Uri appUri) {
        return new Action();
    }
}
