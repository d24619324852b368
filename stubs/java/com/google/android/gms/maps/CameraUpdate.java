// Stand-in for Google Maps' camera move (com.google.android.gms.maps.CameraUpdate).
package com.google.android.gms.maps;

/**
 * A camera move, for a map that draws nothing.
 */
public final class CameraUpdate {

    CameraUpdate() {
    }
}
