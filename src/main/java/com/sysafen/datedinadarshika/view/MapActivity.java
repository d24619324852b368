package com.sysafen.datedinadarshika.view;

import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.location.Address;
import android.location.Geocoder;
import android.os.AsyncTask;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import com.google.android.gms.maps.CameraUpdateFactory;
import com.google.android.gms.maps.GoogleMap;
import com.google.android.gms.maps.OnMapReadyCallback;
import com.google.android.gms.maps.SupportMapFragment;
import com.google.android.gms.maps.model.CameraPosition;
import com.google.android.gms.maps.model.LatLng;
import com.google.android.gms.maps.model.Marker;
import com.google.android.gms.maps.model.MarkerOptions;
import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.ServiceCallerAndResponseHandler;
import com.sysafen.datedinadarshika.interfaces.SetUpdateUIListener;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;

import java.io.IOException;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.StringTokenizer;

/**
 * Lets the user search a place name, pick among up to three geocoded matches on the map, then
 * returns time zone, coordinates, state, country and place text to the caller.
 */
public class MapActivity extends FragmentActivity implements SetUpdateUIListener, OnMapReadyCallback {

	private Button btn_find, btn_select, btn_cancel;
	private EditText etLocation;
	private GoogleMap map;
	private Context mAppContext;
	private MarkerOptions markerOptions;
	private LatLng latLng;
	private String placeName, timeZone, fullAddress, countryCode, country,
			state;
	private ProgressDialog pDialog;
	private ServiceCallerAndResponseHandler responseHandler;
	private GoogleMap.InfoWindowAdapter infoWindowAdapter;
	// The match each marker stands for.
	private Map<Marker, Address> matches = new HashMap<Marker, Address>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_map);

		mAppContext = getApplicationContext();
		placeName = getIntent().getStringExtra(
				"com.sysafen.datedinadarshika.fragment.BirthPlaceFragment.place");
		responseHandler = new ServiceCallerAndResponseHandler(
				MapActivity.this);
		initUI();
		setListeners();

		String str_location = etLocation.getText().toString();
		// The place name passed in the intent is searched at once, so the map opens on it without
		// a tap on Find.
		if (str_location != null && !str_location.equals("")) {// Check any
																// location
			// entered.
			// Get instance of Geocoder & call a background thread of
			// Asynchronously task
			new GeocoderTask().execute(str_location);
		}
	}

	/*
	 * Method to decleare view variables and UI components initialization.
	 */
	private void initUI() {
		// The map comes later, in onMapReady, so the views do not wait for it.
		((SupportMapFragment) getSupportFragmentManager().findFragmentById(
				R.id.map)).getMapAsync(this);

		btn_find = (Button) findViewById(R.id.btn_find);
		btn_select = (Button) findViewById(R.id.btn_select);
		btn_cancel = (Button) findViewById(R.id.btn_cancel);

		etLocation = (EditText) findViewById(R.id.et_location);
		etLocation.setText(placeName);
	}

	/*
	 * Method to add action listeners to the UI components.
	 */
	private void setListeners() {
		btn_select.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				// Nothing to return until a search has found a match.
				if (latLng == null)
					return;
				pDialog = new ProgressDialog(MapActivity.this);
				// Touching outside does not dismiss the dialog; it is dismissed in onDataLoaded.
				pDialog.setCanceledOnTouchOutside(false);
				pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
				pDialog.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
				pDialog.show();
				responseHandler.setListener(MapActivity.this);
				// latLng holds the match whose info window was opened last. Coordinates are sent
				// as plain decimal strings.
				responseHandler.callGoogleServiceForTimeZone(
						"" + latLng.latitude, "" + latLng.longitude);
			}
		});

		btn_cancel.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View view) {
				finish();
			}
		});

		View.OnClickListener clickListener = new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				String str_location = etLocation.getText().toString();
				if (str_location != null && !str_location.equals("")) {
					new GeocoderTask().execute(str_location);
				}
			}
		};
		btn_find.setOnClickListener(clickListener);

		// onMapReady hands this adapter to the map.
		infoWindowAdapter = new GoogleMap.InfoWindowAdapter() {

			@Override
			public View getInfoWindow(Marker marker) {
				// Returning null keeps the default window frame and uses getInfoContents for the
				// body.
				return null;
			}

			@Override
			public View getInfoContents(Marker marker) {
				// The window opens on a tapped marker (or the first match), so that marker's match
				// is shown and is the one Select returns.
				Address address = matches.get(marker);
				latLng = marker.getPosition();
				fullAddress = address.getAddressLine(0) + "," + address.getCountryName();
				countryCode = address.getCountryCode();
				state = address.getAdminArea();
				country = address.getCountryName();

				// Inflating the info window layout
				View v = getLayoutInflater().inflate(
						R.layout.activity_map_info_window, null);

				// Getting reference to the TextView to set latitude
				TextView tvLat = (TextView) v.findViewById(R.id.txtLatitude);

				// Getting reference to the TextView to set longitude
				TextView tvLng = (TextView) v.findViewById(R.id.txtLongitude);

				TextView txtConvLat = (TextView) v
						.findViewById(R.id.txtConvertedLatitude);

				TextView txtConvLong = (TextView) v
						.findViewById(R.id.txtConvertedLongitude);

				TextView txtFullAddress = (TextView) v
						.findViewById(R.id.txtFullAddress);
				TextView txtCountryCode = (TextView) v
						.findViewById(R.id.txtCountryCode);

				// Setting the latitude
				tvLat.setText("Latitude : " + latLng.latitude);

				// Setting the longitude
				tvLng.setText("Longitude : " + latLng.longitude);

				String convertedLatLong = DeviceUtilities.convertLatLongFormat(
						latLng.latitude, latLng.longitude);

				// The converted text is split on spaces. The first token is read as latitude and
				// the second as longitude, so it must hold at least two tokens or nextToken
				// throws.
				StringTokenizer stringTokenizer = new StringTokenizer(
						convertedLatLong, " ");

				txtConvLat.setText("DD/MM/SS : " + stringTokenizer.nextToken());

				txtConvLong.setText("DDD/MM/SS : "
						+ stringTokenizer.nextToken());

				// Setting the address
				txtFullAddress.setText("Address : " + fullAddress);
				txtCountryCode.setText("Country Code : " + countryCode);

				// Returning the view containing InfoWindow contents
				return v;
			}
		};
	}

	/**
	 * Stores the map once it is ready, enables the my-location layer and sets the info window adapter.
	 */
	@Override
	public void onMapReady(GoogleMap googleMap) {
		map = googleMap;
		map.setMyLocationEnabled(true);
		map.setInfoWindowAdapter(infoWindowAdapter);
	}

	@Override
	public void onDataLoaded(String serviceResponse, String serviceName) {
		// A connectivity failure dismisses the dialog and keeps the screen open so the user can
		// retry.
		if (serviceResponse != null
				&& serviceResponse
						.equalsIgnoreCase(GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION)) {
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			DeviceUtilities.showToast(
					GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION,
					mAppContext);
		} else if (serviceResponse != null
				&& serviceName.equals(GlobalConstants.ACTION_GET_TIMEZONE_FOR_GOOGLE)) {
			timeZone = DeviceUtilities.getConvertedTimeZone(serviceResponse);
			if (pDialog != null && pDialog.isShowing())
				pDialog.dismiss();
			Intent intent = new Intent();
			intent.putExtra(
					"com.sysafen.datedinadarshika.view.MapActivity.timeZone", timeZone);
			intent.putExtra(
					"com.sysafen.datedinadarshika.view.MapActivity.latLng",
					(latLng.latitude + "," + latLng.longitude));
			intent.putExtra(
					"com.sysafen.datedinadarshika.view.MapActivity.state", state);
			intent.putExtra(
					"com.sysafen.datedinadarshika.view.MapActivity.country", country);
			intent.putExtra(
					"com.sysafen.datedinadarshika.view.MapActivity.place",etLocation.getText().toString());
			setResult(RESULT_OK, intent);
			finish();
		}
	}

	// An AsyncTask class for accessing the GeoCoding Web Service
	private class GeocoderTask extends AsyncTask<String, Void, List<Address>> {

		@Override
		protected List<Address> doInBackground(String... locationName) {
			List<Address> addresses = null;
			if (Geocoder.isPresent()) {
				// Creating an instance of Geocoder class
				Geocoder geocoder = new Geocoder(MapActivity.this);
				try {
					// Getting a maximum of 3 Address that matches the input
					// text
					addresses = geocoder.getFromLocationName(locationName[0], 3);
				} catch (IOException e) {
					e.printStackTrace();
				}
			} else
				// This runs on a worker thread, so the toast is shown on the main thread.
				runOnUiThread(new Runnable() {
					public void run() {
						Toast.makeText(getBaseContext(), "No Geocoder found",
								Toast.LENGTH_SHORT).show();
					}
				});
			return addresses;
		}

		@Override
		protected void onPostExecute(List<Address> addresses) {
			String addressText;
			if (addresses == null || addresses.size() == 0) {
				Toast.makeText(getBaseContext(), "No Location found",
						Toast.LENGTH_SHORT).show();
			} else {
				// Clearing first leaves only the markers from this search on the map.
				map.clear();// Clears all markers and others currently on the
							// map.
				matches.clear();
				Marker first = null;

				for (int i = 0; i < addresses.size(); i++) {
					Address address = addresses.get(i);
					// These fields are overwritten for every match; opening a marker's info window
					// sets them back to that marker's match.
					latLng = new LatLng(address.getLatitude(),
							address.getLongitude());
					// fullAddress is reassigned whenever the address has a line (max index >= 0),
					// and the country is appended to it below.
					addressText = String.format("%s, %s",
							address.getMaxAddressLineIndex() >= 0 ? fullAddress = address
									.getAddressLine(0) : "",
							address.getCountryName());

					countryCode = address.getCountryCode();
					state = address.getAdminArea();
					country = address.getCountryName();

					fullAddress += ("," + address.getCountryName());
					markerOptions = new MarkerOptions();
					markerOptions.position(latLng);
					markerOptions.title(addressText);
					Marker marker = map.addMarker(markerOptions);
					matches.put(marker, address);

					CameraPosition cameraPosition = new CameraPosition.Builder()
							.target(latLng).zoom(13.0F).build();

					// Only the first match moves the camera and opens its info window. The other
					// matches just get markers.
					if (i == 0) {
						map.animateCamera(CameraUpdateFactory
								.newCameraPosition(cameraPosition));
						first = marker;
					}
				}
				// Opened after the loop, so the fields end on the first match, the one shown.
				first.showInfoWindow();
			}
		}
	}
}
