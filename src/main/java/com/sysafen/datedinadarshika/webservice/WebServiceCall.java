/*
 * Sends requests from the app to its almanac and account servers, and to public geocoding and time
 * zone services, and hands each reply back to the caller as a raw string. Public methods build a
 * URL from their arguments and pass it to makeHttpGetRequest or makeHttpPostRequest. Those helpers
 * route the URL through atServer, run it with 60-second connect and read timeouts, and turn the
 * body into text with convertStreamToString. The location lookups also parse the JSON reply. A
 * single shared instance holds no request state, so the methods can be called in any order.
 */
package com.sysafen.datedinadarshika.webservice;

import android.content.Context;
import android.util.Log;

import com.sysafen.datedinadarshika.model.RegisteredUser;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UnsupportedEncodingException;
import java.net.URLEncoder;
import java.net.UnknownHostException;
import java.security.KeyStore;

import org.apache.http.HttpEntity;
import org.apache.http.HttpResponse;
import org.apache.http.HttpStatus;
import org.apache.http.StatusLine;
import org.apache.http.client.ClientProtocolException;
import org.apache.http.client.HttpClient;
import org.apache.http.client.methods.HttpGet;
import org.apache.http.client.methods.HttpPost;
import org.apache.http.conn.ConnectTimeoutException;
import org.apache.http.conn.scheme.PlainSocketFactory;
import org.apache.http.conn.scheme.Scheme;
import org.apache.http.conn.scheme.SchemeRegistry;
import org.apache.http.conn.ssl.SSLSocketFactory;
import org.apache.http.impl.client.DefaultHttpClient;
import org.apache.http.impl.conn.tsccm.ThreadSafeClientConnManager;
import org.apache.http.params.BasicHttpParams;
import org.apache.http.params.HttpConnectionParams;
import org.apache.http.params.HttpParams;
import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class WebServiceCall {

    private final String TAG = "WebServiceCall";
    /**
     * Lazily created shared instance; it stays null until the first getInstance call and is then
     * reused for the life of the process.
     */
    private static WebServiceCall webServiceCall;

    /**
     * There is no locking here, so two threads making the first call at the same moment can each
     * build an instance; nothing depends on which one is kept.
     */
    public static WebServiceCall getInstance(Context context) {
        if (webServiceCall == null) {
            webServiceCall = new WebServiceCall();
        }
        return webServiceCall;
    }

    // When the system property almanac.server (e.g. http://127.0.0.1:8080) is set, every URL goes to that server instead.
    private static String atServer(String url) {
        String server = System.getProperty("almanac.server");
        return server == null ? url : url.replaceFirst("^https?://[^/]+", server);
    }

    private String makeHttpGetRequest(String get_url) {

        // Starts empty so that every failure path, whether a status other than 200 or 400 or any
        // caught exception, returns "" rather than null.
        String responseBody = "";

        try {

            // Set up the parameter intiially.
            final KeyStore trustStore = KeyStore.getInstance(KeyStore.getDefaultType());
            // Loading with a null stream and null password creates an empty key store, which is
            // then passed to the HTTPS socket factory below.
            trustStore.load(null, null);

            SSLSocketFactory socketFactory = new SSLSocketFactory(trustStore);
            socketFactory.setHostnameVerifier(SSLSocketFactory.BROWSER_COMPATIBLE_HOSTNAME_VERIFIER);

            HttpParams params = new BasicHttpParams();
            // Both the connect timeout and the read timeout are 60000 ms, so one stalled call can
            // block its thread for about a minute per phase.
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 60000);

            SchemeRegistry schemeRegistry = new SchemeRegistry();
            schemeRegistry.register(new Scheme("http", PlainSocketFactory.getSocketFactory(), 80));
            schemeRegistry.register(new Scheme("https", socketFactory, 443));

            new ThreadSafeClientConnManager(params, schemeRegistry);

            // Create an HttpClient.
            HttpClient client = new DefaultHttpClient(params);

            // Set up HttpGet.
            final HttpGet httpGetRequest = new HttpGet(atServer(get_url));
            httpGetRequest.setParams(params);

            HttpResponse getResponse = client.execute(httpGetRequest);
            final StatusLine statusLine = getResponse.getStatusLine();
            Log.i("DATE_DINDARSHIKA_APP", "Status Code = " + statusLine.getStatusCode());

            // Read the body on 200 or 400; otherwise just close the content.
            if (statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                // A 400 body is returned just like a 200 body, so callers must read the JSON
                // itself to tell an error reply from a normal one.
                responseBody = convertStreamToString(getResponse.getEntity().getContent());
            } else {
                HttpEntity getResponseEntity = getResponse.getEntity();
                getResponseEntity.getContent().close();
            }
        } catch (UnknownHostException e) {
            Log.i(TAG, "Error Message in UnknownHostException :-" + e.getMessage());
        } catch (ConnectTimeoutException e) {
            Log.i(TAG, "Error Message in ConnectTimeoutException :-" + e.getMessage());
        } catch (ClientProtocolException e) {
            Log.i(TAG, "Error Message in ClientProtocolException :-" + e.getMessage());
        } catch (IOException e) {
            Log.i(TAG, "Error Message in IOException :-" + e.getMessage());
        } catch (Exception e) {
            Log.i(TAG, "Error Message in Exception :-" + e.getMessage());
        }

        return responseBody;
    }

    /**
     * Sends a POST with no request body; all parameters travel in the query string of post_url,
     * and the JSON Content-Type header only labels the request.
     */
    private String makeHttpPostRequest(String post_url) {
        String responseBody = "";
        try {

            HttpParams params = new BasicHttpParams();
            HttpConnectionParams.setConnectionTimeout(params, 60000);
            HttpConnectionParams.setSoTimeout(params, 60000);

            HttpClient client = new DefaultHttpClient(params);

            // Set up HttpPost.
            final HttpPost httpPostRequest = new HttpPost(atServer(post_url));
            httpPostRequest.setHeader("Content-Type", "application/json");
            httpPostRequest.setParams(params);

            HttpResponse postResponse = client.execute(httpPostRequest);
            final StatusLine statusLine = postResponse.getStatusLine();

            // Read the body on 200 or 400; otherwise close the content and return an empty string.
			if (statusLine.getStatusCode() == HttpStatus.SC_OK || statusLine.getStatusCode() == HttpStatus.SC_BAD_REQUEST) {
                responseBody = convertStreamToString(postResponse.getEntity().getContent());
            } else {// Server Error
                HttpEntity postResponseEntity = postResponse.getEntity();
                postResponseEntity.getContent().close();
                responseBody = "";
            }
        } catch (UnknownHostException e) {
            // Unlike the GET helper, each failure returns the simple name of the exception type
            // ("UnknownHostException", "IOException" and so on), so callers can tell an error from
            // an empty server reply.
            responseBody = "UnknownHostException";
            Log.i(TAG, "Error Message in UnknownHostException :-" + e.getMessage());
        } catch (ConnectTimeoutException e) {
            responseBody = "ConnectTimeoutException";
            Log.i(TAG, "Error Message in ConnectTimeoutException :-" + e.getMessage());
        } catch (ClientProtocolException e) {
            responseBody = "ClientProtocolException";
            Log.i(TAG, "Error Message in ClientProtocolException :-" + e.getMessage());
        } catch (IOException e) {
            responseBody = "IOException";
            Log.i(TAG, "Error Message in IOException :-" + e.getMessage());
        } catch (Exception e) {
            responseBody = "Exception";
            Log.i(TAG, "Error Message in Exception :-" + e.getMessage());
        }

        return responseBody;
    }

    /**
     * readLine drops each line terminator and the loop appends "\n", so "a\r\nb" comes back as
     * "a\nb\n" with a trailing newline. The reader uses the platform's default charset. If a read
     * fails midway, the text read so far is returned.
     */
    private String convertStreamToString(InputStream is) {

        BufferedReader reader = new BufferedReader(new InputStreamReader(is));
        StringBuilder sb = new StringBuilder();

        String line = null;
        try {
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
        } catch (IOException e) {
            e.printStackTrace();
        } finally {
            try {
                // The stream is closed in finally so the connection is released even when reading
                // fails.
                is.close();
            } catch (IOException e) {
                e.printStackTrace();
            }
        }
        return sb.toString();
    }

    public String getResponseFromServiceForFreeUser(Context context, String year, String language) {
        String url = null;
        try {
            // Place, time zone and coordinates are fixed to Mumbai. Only the time zone name is
            // encoded (it becomes "India+Standard+Time"), while year and language are appended as
            // given.
            url = "https://data.almanac.example/mobile/FreeData?placeName=Mumbai"
                    + "&placeTimeZone=" + URLEncoder.encode("India Standard Time", "UTF-8")
                    + "&placeLatitude=N18/58/00&placeLongitude=E072/50/00&year=" + year
                    + "&bhaashhaaName=" + language + "&format=json";
        } catch (UnsupportedEncodingException e) {
            Log.i("DATE_DINDARSHIKA_APP","WebServiceCall: Exception occured getResponseFromServiceForFreeUser" + e.getCause().toString());
            e.printStackTrace();
        }
        Log.d(TAG, "URL = " + url);
        String responseBody = makeHttpGetRequest(url);
        Log.d(TAG, "Whole data = " + responseBody);
        return responseBody;
    }

    public String getBhavishyaDataFromService(Context context, String dateTime, String language) {
        String url = null;
        try {
            // Uses plain http, unlike the other almanac calls; dateTime is URL-encoded so spaces
            // and colons survive in the query.
            url = "http://seva.almanac.example/api/bhavishya?" + "bhasha=" + language + "&date=" + URLEncoder.encode(dateTime, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            Log.i("DATE_DINDARSHIKA_APP","WebserviceCall: Exception occured  getBhavishyaDataFromService: " + e.getCause().toString());
            e.printStackTrace();
        }
        Log.d(TAG, "URL = " + url);
        String responseBody = makeHttpGetRequest(url);
        Log.d(TAG, "Whole data = " + responseBody);
        return responseBody;
    }

    public String getResponseForPanchangData(Context context, RegisteredUser registeredUser, String dateTime,String deviceID, String language) {

        // No value is URL-encoded here, so each one must already be valid in a query string; an
        // "&" in a value would split it into an extra parameter.
        String url = "https://data.almanac.example/mobile/EPanchangData?" + "Id=" + registeredUser.getMailId() + "&AppId=" + registeredUser.getPackageName() + "&CurrentDate=" + dateTime + "&Token=" + registeredUser.getPurchaseToken() + "&DeviceId=" + deviceID + "&ProductId=" + registeredUser.getProductId() + "&Bhasha=" + language;
        String responseBody = makeHttpGetRequest(url);
        Log.d(TAG, "Whole data = " + responseBody);
        return responseBody;
    }

    public String getResponseForUserRegistration(Context context, RegisteredUser user, String deviceId) {
        String url = null;
        try {
            // Free-text fields (name, subscription date, place names, time zones) are URL-encoded,
            // while ids, token, date, time, coordinates and language are appended as given.
            url = "https://data.almanac.example/mobile/mobileauth?" + "Id=" + user.getMailId() + "&DeviceId=" + deviceId + "&Token=" + user.getPurchaseToken()
                    + "&Name=" + URLEncoder.encode(user.getUserName(), "UTF-8") + "&AppId=" + user.getPackageName() + "&ProductId=" + user.getProductId()
                    + "&SubscriptionDate=" + URLEncoder.encode(user.getSubscriptionStartDate(), "UTF-8") + "&Date=" + user.getBirthDate() + "&Time=" + user.getBirthTime()
                    + "&Place=" + URLEncoder.encode(user.getBirthPlaceName(), "UTF-8") + "&Latitude=" + user.getConvertedBirthLatitude() + "&Longitude=" + user.getConvertedBirthLongitude()
                    + "&Timezone=" + URLEncoder.encode(user.getBirthTimeZone(), "UTF-8") + "&WPlace=" + URLEncoder.encode(user.getWorkPlaceName(), "UTF-8")
                    + "&WTimezone=" + URLEncoder.encode(user.getWorkTimeZone(), "UTF-8") + "&WLatitude=" + user.getConvertedWorkLatitude() + "&WLongitude=" + user.getConvertedWorkLongitude()
                    + "&language=" + user.getLanguage();
        } catch (UnsupportedEncodingException e) {
            Log.i("DATE_DINDARSHIKA_APP","WebServiceCall: Exception occured getResponseForUserRegistration" +e.getCause().toString());
            e.printStackTrace();
        }
        // Being a POST, this returns "" for a status other than 200 or 400, and an exception type
        // name if the request itself fails.
        String responseBody = makeHttpPostRequest(url);
        return responseBody;
    }

    public String getTimeZoneFromGoogleService(String latitude, String longitude) {
        String strTimezone = null;
        // The timestamp parameter is a fixed value, so the service answers for that single instant
        // rather than the current time.
        String url = "https://maps.googleapis.com/maps/api/timezone/json?location=" + latitude + "," + longitude
                + "&timestamp=1331161200&sensor=true&key=YOUR_GOOGLE_API_KEY";
        Log.d(TAG, "URL = " + url);
        String responseBody = makeHttpGetRequest(url);
        Log.d(TAG, "Response from google = " + responseBody);

        try {
            // An empty body from a failed request makes this constructor throw JSONException, as
            // does a reply without "timeZoneId"; both cases return null.
            JSONObject responseJson = new JSONObject(responseBody);
            strTimezone =  responseJson.getString("timeZoneId");
        } catch (JSONException e) {
            Log.i("DATE_DINDARSHIKA_APP","WebServiceCall: Exception occured getTimeZoneFromGoogleService " + e.getMessage());
            e.printStackTrace();
        }
        return strTimezone;
    }

    // Returns "latitude,longitude,state,country" for the given place name.
    public String getLatLongFromPlaceName(String placeName) {
        try {
            // If encoding fails, the unencoded name is used as is.
            placeName = URLEncoder.encode(placeName, "UTF-8");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        String uri = atServer("https://maps.google.com/maps/api/geocode/json");
        final HttpGet httpGetRequest = new HttpGet(uri+"?address=" + placeName + "&sensor=true&key=YOUR_GOOGLE_API_KEY");
        Log.i(TAG, "Url = "+uri+"?address=" + placeName + "&sensor=true&key=YOUR_GOOGLE_API_KEY");
        // This client is built without the shared parameters, so neither the 60-second timeouts
        // nor the custom scheme registry apply to this call.
        HttpClient client = new DefaultHttpClient();
        StringBuilder builder = new StringBuilder();
        HttpResponse response;
        try {
            response = client.execute(httpGetRequest);
            HttpEntity entity = response.getEntity();
            // The body is read as UTF-8 one character at a time, whatever the status code;
            // try-with-resources closes the stream afterwards.
            try (InputStreamReader stream = new InputStreamReader(entity.getContent(), "UTF-8")) {
                int b;
                while ((b = stream.read()) != -1) {
                    builder.append((char) b);
                }
            }
        } catch (ClientProtocolException e) {
            Log.i("DATE_DINDARSHIKA_APP","WebserviceCall: Exception occured  getLatLongFromPlaceName: " + e.getMessage());
        } catch (IOException e) {
            Log.i("DATE_DINDARSHIKA_APP","WebserviceCall: Exception occured  getLatLongFromPlaceName: " + e.getMessage());
        }
        Log.i(TAG, "Json Object received from url = " + builder.toString());
        JSONObject jsonObject = new JSONObject();
        // These defaults are what a failed lookup returns. For example, a non-OK status leaves
        // them untouched and the result is "0.0,0.0,null,null".
        double lng = 0;
        double lat = 0;
        String state = null;
        String country = null;
        try {
            jsonObject = new JSONObject(builder.toString());
            // Only read the results when the status is OK
            String status = jsonObject.getString("status");
            if(status != null && status.equalsIgnoreCase("OK")){
                JSONArray array = (JSONArray) jsonObject.get("results");
                // Only the first result is used. If "results" is empty, getJSONObject(0) throws
                // before either coordinate is set, and both stay 0.
                lng = array.getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lng");
                lat = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONObject("geometry").getJSONObject("location").getDouble("lat");
                JSONArray address_components = ((JSONArray) jsonObject.get("results")).getJSONObject(0).getJSONArray("address_components");

                for (int i = 0; i < address_components.length(); i++) {
                    JSONArray types = address_components.getJSONObject(i).getJSONArray("types");
                    // The check runs on the JSON text of the types array, such as
                    // ["country","political"]. If several components match, the last one wins.
                    if (types.toString().contains("country")) {
                        country = address_components.getJSONObject(i).optString("long_name");
                    }
                    if (types.toString().contains("administrative_area_level_1")) {
                        state = address_components.getJSONObject(i).optString("long_name");
                    }
                }
            }
        } catch (JSONException e) {
            Log.i("DATE_DINDARSHIKA_APP","WebserviceCall: Exception occured  getLatLongFromPlaceName: " + e.getMessage());
            e.printStackTrace();
        }
        // The values are joined with commas, for example "18.96,72.82,Maharashtra,India". A null
        // state or country appears as the word "null".
        return lat+","+lng+","+state+","+country;
    }

    public String getRegToken(Context context, String userID, String deviceID, String appID) {
        // The three ids are appended without URL encoding; the result follows the GET helper's
        // rules, returning "" on failure.
        String url = "https://data.almanac.example/mobile/mobileauth/getRegToken?" + "Id=" + userID + "&DeviceId=" + deviceID + "&AppId=" + appID;
        String responseBody = makeHttpGetRequest(url);
        return responseBody;
    }

    public String checkUserAuthentication(Context context, String userID, String deviceID, String appID,
                                          String token, String subscriptionDate, String methodType, String userName) {
        String url = "https://data.almanac.example/mobile/mobileauth?" + "Id=" + userID + "&DeviceId=" + deviceID + "&AppId=" + appID + "&Token=" + token;
        // Only "post" adds the subscription date (raw) and the encoded user name; a "get" request
        // sends just the four base parameters.
        if (methodType != null) {
            try {
                if (methodType.equals("post")) {
                    url = url + "&SubscriptionDate=" + subscriptionDate;
                    url = url + "&Name=" + URLEncoder.encode(userName, "UTF-8");
                }
            } catch (UnsupportedEncodingException e) {
                Log.i("DATE_DINDARSHIKA_APP","Exception occurred while encoding the user name in check user authentication " + e);
            }
        }
        String responseBody = null;
        // A methodType that is null or neither "get" nor "post" sends no request and returns null.
        if (methodType != null && methodType.equals("get")) {
            responseBody = makeHttpGetRequest(url);
        } else if (methodType != null && methodType.equals("post")){
            responseBody = makeHttpPostRequest(url);
        }
        return responseBody;
    }

    public String registerToken(Context context, RegisteredUser user, String deviceId) {
        // The subscription date is appended without encoding here, whereas the registration call
        // encodes it; a value containing spaces or "&" must be encoded before it is passed in.
        String url = "https://data.almanac.example/mobile/mobileauth/token?" + "appId=" + user.getPackageName() + "&id=" + user.getMailId()
                + "&productId=" + user.getProductId() + "&deviceId=" + deviceId + "&token=" + user.getPurchaseToken()
                + "&subscriptionDate=" + user.getSubscriptionStartDate();
        String responseBody = makeHttpPostRequest(url);
        return responseBody;
    }
}
