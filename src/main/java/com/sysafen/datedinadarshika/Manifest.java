/*
 * Holds two custom permission name strings, built on this package's name, in the nested permission
 * class.
 */
package com.sysafen.datedinadarshika;

public final class Manifest {
    public static final class permission {
        public static final String C2D_MESSAGE = "com.sysafen.datedinadarshika.permission.C2D_MESSAGE";
        public static final String MAPS_RECEIVE = "com.sysafen.datedinadarshika.permission.MAPS_RECEIVE";
    }
}
