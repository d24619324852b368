// Stand-in for Google Maps' camera position (com.google.android.gms.maps.model.CameraPosition).
package com.google.android.gms.maps.model;

/**
 * A camera position for a map that draws nothing: built, then handed on.
 */
public final class CameraPosition {

    private CameraPosition() {
    }

    public static final class Builder {

        public Builder target(LatLng target) {
            return this;
        }

        public Builder zoom(float zoom) {
            return this;
        }

        public CameraPosition build() {
            return new CameraPosition();
        }
    }
}
