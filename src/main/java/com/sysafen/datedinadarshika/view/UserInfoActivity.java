/*
 * Displays the registered user's birth and work-place details loaded from the database, and starts
 * a work-place change. onCreate first reads the user type, which initUI uses to hide the counter
 * rows. It then loads the user record in getUserInfo before the two fill methods dereference it,
 * and translates labels once the views exist. The update button leads to RegistrationActivity, or,
 * once the stored change counter reaches 3 for non-AJEEVAN users, to a confirm dialog that opens
 * PurchaseActivity. Both launches use request code 101, and an OK result closes this screen.
 */
package com.sysafen.datedinadarshika.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;
import com.sysafen.datedinadarshika.model.RegisteredUser;

public class UserInfoActivity extends Activity {
	private Context myAppContext;
	private SharedPreferenceManager preferenceManager;
	private RegisteredUser registeredUser;
	private DatabaseManager dbManager;
	private LinearLayout lnrDeviceChangeCounter, lnrWorkPlaceChangeCounter;
	private TextView txtUserName, txtBirthPlaceAddress, txtWorkPlaceAddress,
			txtWorkPlaceChangeCounter, txtDeviceChangeCounter, txtBirthTimeZone,
			txtBirthLatitude, txtBirthLongitude, txtBirthDateTime,
			txtWorkTimeZone, txtWorkLatitude, txtWorkLongitude;

	private TextView txtUserNameKey, txtBirthPlaceAddressKey,
			txtBirthTimeZoneKey, txtBirthLatitudeKey, txtBirthLongitudeKey,
			txtBirthDateTimeKey, txtWorkPlaceAddressKey,
			txtWorkPlaceChangeCounterKey, txtDeviceChangeCounterKey,
			txtWorkTimeZoneKey, txtWorkLatitudeKey, txtWorkLongitudeKey;
	private TextView txtBirthPlaceTitle, txtWorkPlaceTitle;
	private Button btnUpdateWorkPlace;
	private String userType;
	private String language;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_user_info);
		myAppContext = getApplicationContext();
		// Creating instance of database manager
		dbManager = DatabaseManager.getInstance(myAppContext);
		preferenceManager = SharedPreferenceManager
				.getPreferenceManagerInstance(myAppContext);
		userType = preferenceManager
				.getStringValue("USER_TYPE");
		// Order matters: initUI needs userType set above, the fill methods need registeredUser
		// from getUserInfo, and setLanguage needs the views from initUI.
		initUI();
		getUserInfo();
		setLanguage();
		fillBirthDetails();
		fillWorkDetails();

		btnUpdateWorkPlace.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				// Re-queries the database rather than using registeredUser, and tests for the
				// literal text "null", not a null reference; in that case only a warning is shown.
				if (!dbManager.getPaidUserInfo().getWorkPlaceName()
						.equals("null")) {

					// AJEEVAN users skip the change-counter limit entirely, matching initUI hiding
					// their counter rows.
					if (userType != null
							&& userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {

						Intent i = new Intent(myAppContext,
								RegistrationActivity.class);

						i.putExtra("com.sysafen.datedinadarshika.ScreenType",
								"UserInfoActivity");
						i.putExtra("com.sysafen.datedinadarshika.DetailsType",
								"WorkDetails");
						i.putExtra(
								"com.sysafen.datedinadarshika.WorkPlaceCounter",
								"WithinLimit");

						startActivityForResult(i, 101);
					} else {
						// The limit reads the counter from the database, not the displayed value:
						// with 2 the user goes straight to registration, and with 3 or more the
						// purchase confirmation appears.
						if (dbManager.getWorkPlaceCounter() >= 3) {
							final AlertDialog.Builder builder = new AlertDialog.Builder(
									UserInfoActivity.this);
							builder.setTitle("Confirm Updation");
							// setCancelable(false) means the dialog closes only through Yes or No,
							// not Back or an outside tap.
							builder.setMessage(
									"Your work place has been changed 3 times.Now you have to purchase calendar again. Do you want to proceed?")
									.setCancelable(false)
									.setPositiveButton("Yes",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													Intent i = new Intent(
															myAppContext,
															PurchaseActivity.class);
													// PurchaseActivity gets the same screen and detail
													// extras as registration, plus ChangedDetails, and
													// WorkPlaceCounter "Overrun" instead of
													// "WithinLimit", so the target can tell which path
													// led there.
													i.putExtra(
															"com.sysafen.datedinadarshika.ChangedDetails",
															"WorkDetails");
													i.putExtra(
															"com.sysafen.datedinadarshika.ScreenType",
															"UserInfoActivity");
													i.putExtra(
															"com.sysafen.datedinadarshika.DetailsType",
															"WorkDetails");
													i.putExtra(
															"com.sysafen.datedinadarshika.WorkPlaceCounter",
															"Overrun");
													startActivityForResult(i,
															101);
												}
											})
									.setNegativeButton("No",
											new DialogInterface.OnClickListener() {
												public void onClick(
														DialogInterface dialog,
														int id) {
													dialog.cancel();
												}
											});
							final AlertDialog alert = builder.create();
							alert.show();
						} else {
							Intent i = new Intent(myAppContext,
									RegistrationActivity.class);

							i.putExtra(
									"com.sysafen.datedinadarshika.ScreenType",
									"UserInfoActivity");
							i.putExtra("com.sysafen.datedinadarshika.DetailsType",
									"WorkDetails");
							i.putExtra(
									"com.sysafen.datedinadarshika.WorkPlaceCounter",
									"WithinLimit");
							startActivityForResult(i, 101);
						}
					}
				} else {
					DeviceUtilities.showWarning(
							UserInfoActivity.this,
							"If your work place details are showing null value, please go to application manager and clear data of this app.");
				}
			}
		});
	}

	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Results other than RESULT_OK leave this screen open, so a cancelled registration or
		// purchase returns here.
		if (resultCode == RESULT_OK) {
			Log.i("TAG", "request Code = " + requestCode);
			switch (requestCode) {
			// Case 101 has no break and falls into 102, so an OK result for either code ends in
			// finish(); other codes are ignored.
			case 101:
				finish();
			case 102:
				finish();
			}
		}
	}

	private void initUI() {
		txtUserName = (TextView) findViewById(R.id.txtUserNameValue);
		txtBirthPlaceAddress = (TextView) findViewById(R.id.txtBirthPlaceAddressValue);
		txtBirthTimeZone = (TextView) findViewById(R.id.txtBirthTimeZoneValue);
		txtBirthLatitude = (TextView) findViewById(R.id.txtBirthLatitudeValue);
		txtBirthLongitude = (TextView) findViewById(R.id.txtBirthLongitudeValue);
		txtBirthDateTime = (TextView) findViewById(R.id.txtBirthDateTimeValue);
		txtWorkPlaceAddress = (TextView) findViewById(R.id.txtWorkPlaceAddressValue);
		txtWorkPlaceChangeCounter = (TextView) findViewById(R.id.txtWorkPlaceChangeCounterValue);
		txtDeviceChangeCounter = (TextView) findViewById(R.id.txtDeviceChangeCounterValue);
		txtWorkTimeZone = (TextView) findViewById(R.id.txtWorkTimeZoneValue);
		txtWorkLatitude = (TextView) findViewById(R.id.txtWorkLatitudeValue);
		txtWorkLongitude = (TextView) findViewById(R.id.txtWorkLongitudeValue);
		// Key TextView IDs
		txtUserNameKey = (TextView) findViewById(R.id.txtUserName);
		txtBirthPlaceAddressKey = (TextView) findViewById(R.id.txtBirthPlaceAddress);
		txtBirthTimeZoneKey = (TextView) findViewById(R.id.txtBirthTimeZone);
		txtBirthLatitudeKey = (TextView) findViewById(R.id.txtBirthLatitude);
		txtBirthLongitudeKey = (TextView) findViewById(R.id.txtBirthLongitude);
		txtBirthDateTimeKey = (TextView) findViewById(R.id.txtBirthDateTime);
		txtWorkPlaceAddressKey = (TextView) findViewById(R.id.txtWorkPlaceAddress);
		txtWorkPlaceChangeCounterKey = (TextView) findViewById(R.id.txtWorkPlaceChangeCounter);
		txtDeviceChangeCounterKey = (TextView) findViewById(R.id.txtDeviceChangeCounter);
		txtWorkTimeZoneKey = (TextView) findViewById(R.id.txtWorkTimeZone);
		txtWorkLatitudeKey = (TextView) findViewById(R.id.txtWorkLatitude);
		txtWorkLongitudeKey = (TextView) findViewById(R.id.txtWorkLongitude);
		txtBirthPlaceTitle = (TextView) findViewById(R.id.txtBirthPlaceTitle);
		txtWorkPlaceTitle = (TextView) findViewById(R.id.txtWorkPlaceTitle);
		btnUpdateWorkPlace = (Button) findViewById(R.id.btnUpdateWorkPlace);
		lnrDeviceChangeCounter = (LinearLayout) findViewById(R.id.lnrDeviceChangeCounter);
		lnrWorkPlaceChangeCounter = (LinearLayout) findViewById(R.id.lnrWorkPlaceChangeCounter);

		// Must run after userType is read in onCreate; for AJEEVAN users both counter rows are
		// removed from the layout.
		if (userType != null
				&& userType.equals(GlobalConstants.USER_TYPE.AJEEVAN.toString())) {
			lnrDeviceChangeCounter.setVisibility(View.GONE);
			lnrWorkPlaceChangeCounter.setVisibility(View.GONE);
		}

	}

	private void fillBirthDetails() {
		txtUserName.setText(registeredUser.getUserName());
		// The name stands alone only when state and country are both null per
		// DeviceUtilities.isNull; otherwise all three are joined, e.g. name N, state S, country C
		// gives "N , S , C".
		if (DeviceUtilities.isNull(registeredUser.getBirthState())
				&& DeviceUtilities.isNull(registeredUser.getBirthCountry())) {
			txtBirthPlaceAddress.setText(registeredUser.getBirthPlaceName());
		} else {
			txtBirthPlaceAddress.setText(registeredUser.getBirthPlaceName()
					+ " , " + registeredUser.getBirthState() + " , "
					+ registeredUser.getBirthCountry());
		}

		txtBirthTimeZone.setText(registeredUser.getBirthTimeZone());
		txtBirthLatitude.setText(registeredUser.getConvertedBirthLatitude());
		txtBirthLongitude.setText(registeredUser.getConvertedBirthLongitude());
		txtBirthDateTime.setText(registeredUser.getBirthDateTime());
	}

	private void fillWorkDetails() {
		// The test is the reverse of the birth one: both state and country must be non-null to be
		// joined. So a state with no country shows the joined form for birth but only the name for
		// work.
		if (!DeviceUtilities.isNull(registeredUser.getWorkState())
				&& !DeviceUtilities.isNull(registeredUser.getWorkCountry())) {
			txtWorkPlaceAddress
					.setText(registeredUser.getWorkPlaceName()
							+ " , " + registeredUser.getWorkState() + " , "
							+ registeredUser.getWorkCountry());
		} else {
			txtWorkPlaceAddress.setText(registeredUser.getWorkPlaceName());
		}
		txtWorkTimeZone.setText(registeredUser.getWorkTimeZone());
		txtWorkLatitude.setText((registeredUser.getConvertedWorkLatitude()));
		txtWorkLongitude.setText((registeredUser.getConvertedWorkLongitude()));
		// Concatenating with "" turns the counter into a String, so setText shows it as text
		// whatever its numeric type.
		txtWorkPlaceChangeCounter.setText(""
				+ registeredUser.getWorkPlaceCounter());
		txtDeviceChangeCounter.setText("" + registeredUser.getDeviceCounter());
	}

	/**
	 * Loaded once per onCreate; the displayed details are not refreshed after returning from
	 * registration or purchase.
	 */
	private void getUserInfo() {
		registeredUser = dbManager.getPaidUserInfo();
	}

	/**
	 * Only Marathi replaces text; birth and work rows share the same labels, and the two
	 * change-counter labels keep their layout text.
	 */
	private void setLanguage() {
		language = preferenceManager
				.getStringValue("LANGUAGE_TYPE");
		if (language != null
				&& language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
			txtBirthPlaceTitle.setText("जन्म माहिती : ");
			txtWorkPlaceTitle.setText("निवास स्थान : ");
			txtUserNameKey.setText("नाव : ");
			txtBirthPlaceAddressKey.setText("स्थान : ");
			txtBirthDateTimeKey.setText("दिनांक : ");
			txtBirthLatitudeKey.setText("अक्षांश : ");
			txtBirthLongitudeKey.setText("रेखांश : ");
			txtBirthTimeZoneKey.setText("टाईम झोन : ");
			txtWorkPlaceAddressKey.setText("स्थान : ");
			txtWorkLatitudeKey.setText("अक्षांश : ");
			txtWorkLongitudeKey.setText("रेखांश : ");
			txtWorkTimeZoneKey.setText("टाईम झोन : ");
			btnUpdateWorkPlace.setText("निवास स्थान (गाव) बदल");

		}
	}
}
