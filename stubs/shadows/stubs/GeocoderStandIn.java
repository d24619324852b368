// Stand-in for the device's geocoder (android.location.Geocoder), as a Robolectric shadow.
package stubs;

import android.location.Address;
import android.location.Geocoder;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;
import org.robolectric.annotation.Implementation;
import org.robolectric.annotation.Implements;

import java.io.IOException;
import java.io.InputStream;
import java.net.URL;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Answers name look-ups by asking the stand-in server's geocode (the system property almanac.server)
 * and fills each Address as the device's geocoder does: latitude, longitude, one formatted address
 * line, admin area, country name and country code. Registered for every run in robolectric.properties.
 */
@Implements(Geocoder.class)
public class GeocoderStandIn {

    @Implementation
    protected static boolean isPresent() {
        // This is always true here, whereas Android's Geocoder.isPresent reports whether the
        // device has a geocoding backend.
        return true;
    }

    @Implementation
    protected List<Address> getFromLocationName(String locationName, int maxResults) throws IOException {
        // A null locationName is not checked here, unlike Android's Geocoder, which throws
        // IllegalArgumentException for it.
        String server = System.getProperty("almanac.server");
        if (server == null) {
            throw new IOException("no geocoding server (almanac.server is not set)");
        }
        URL url = new URL(server + "/maps/api/geocode/json?address=" + URLEncoder.encode(locationName, "UTF-8"));
        String body;
        try (InputStream in = url.openStream()) {
            body = new String(in.readAllBytes(), StandardCharsets.UTF_8);
        }
        List<Address> addresses = new ArrayList<>();
        try {
            JSONArray results = new JSONObject(body).getJSONArray("results");
            for (int i = 0; i < results.length() && i < maxResults; i++) {
                JSONObject result = results.getJSONObject(i);
                JSONObject location = result.getJSONObject("geometry").getJSONObject("location");
                Address address = new Address(Locale.getDefault());
                address.setLatitude(location.getDouble("lat"));
                address.setLongitude(location.getDouble("lng"));
                JSONArray components = result.getJSONArray("address_components");
                StringBuilder line = new StringBuilder();
                for (int c = 0; c < components.length(); c++) {
                    JSONObject component = components.getJSONObject(c);
                    String type = component.getJSONArray("types").getString(0);
                    if (type.equals("administrative_area_level_1")) {
                        address.setAdminArea(component.getString("long_name"));
                    } else if (type.equals("country")) {
                        address.setCountryName(component.getString("long_name"));
                        address.setCountryCode(component.getString("short_name"));
                    }
                    line.append(c == 0 ? "" : ", ").append(component.getString("long_name"));
                }
                address.setAddressLine(0, line.toString());
                addresses.add(address);
            }
        } catch (JSONException e) {
            throw new IOException("unreadable geocode reply", e);
        }
        return addresses;
    }
}
