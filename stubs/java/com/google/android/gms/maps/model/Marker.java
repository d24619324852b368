// Stand-in for Google Maps' marker (com.google.android.gms.maps.model.Marker).
package com.google.android.gms.maps.model;

import android.view.View;

import com.google.android.gms.maps.GoogleMap;

/**
 * A marker on a map that draws nothing. showInfoWindow builds the window through the map's
 * adapter and keeps the view.
 */
public final class Marker {

    private final GoogleMap map;
    private final LatLng position;
    private final String title;
    private View infoWindow;

    public Marker(GoogleMap map, LatLng position, String title) {
        this.map = map;
        this.position = position;
        this.title = title;
    }

    public LatLng getPosition() {
        return position;
    }

    public String getTitle() {
        return title;
    }

    public void showInfoWindow() {
        GoogleMap.InfoWindowAdapter adapter = map.getInfoWindowAdapter();
        if (adapter == null) {
            return;
        }
        infoWindow = adapter.getInfoWindow(this);
        if (infoWindow == null) {
            infoWindow = adapter.getInfoContents(this);
        }
    }

    /** Stand-in only: the info window view last built, or null. */
    public View getInfoWindowView() {
        return infoWindow;
    }
}
