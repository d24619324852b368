/*
 * Collects a user's birth place, date, time, mail id and language on one step of the registration
 * screen, and stores them on the host RegistrationActivity's registeredUser. A place is resolved
 * to coordinates, state, country and time zone in one of two ways. Typing it and tapping the link
 * chains a coordinates request and then a time-zone request through
 * ServiceCallerAndResponseHandler, whose replies arrive in onDataLoaded. Picking it on MapActivity
 * returns everything at once to onActivityResult. Either path replaces registeredUser with a fresh
 * object, fills and reveals the extra fields and shows Next; Next validates, then either moves to
 * the work-place step or, when opened from UserInfoActivity, merges stored paid-user data and
 * sends an update whose reply is saved before the activity finishes.
 */
package com.sysafen.datedinadarshika.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;

import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.ServiceCallerAndResponseHandler;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.interfaces.SetUpdateUIListener;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.view.MapActivity;
import com.sysafen.datedinadarshika.view.RegistrationActivity;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Must be hosted by RegistrationActivity: every path casts getActivity() to it and reads or writes
 * its screenType and registeredUser fields, so another host would throw ClassCastException.
 */
public class BirthPlaceFragment extends Fragment implements SetUpdateUIListener {

    /**
     * Application context set in onActivityCreated; used for toasts, the database manager and the
     * device id.
     */
    private Context mAppContext;
    /**
     * Host activity captured once in onActivityCreated and passed to dialogs, the service handler
     * and the map intent.
     */
    private Activity activity;

    private static final String TAG = "BirthPlaceFragment";

    private EditText edtBirthPlace;
    private Button btnNext;
    private TextView txtBirthDateValue;
    private TextView txtBirthTimeValue;
    private EditText edtBirthState;
    private EditText edtBirthTimeZone;
    private EditText edtBirthLatitude;
    private EditText edtBirthLongitude;
    private EditText edtBirthCountry;
    /**
     * Raw decimal coordinates as returned by the lookup or the map; parsed as doubles for display
     * conversion and sent unchanged to the time-zone request.
     */
    private String lat;
    private String longi;
    /**
     * Display form of the coordinates produced by DeviceUtilities.convertLatLongFormat; shown in
     * the latitude and longitude fields.
     */
    private String convertedLat;
    private String convertedLong;
    private TextView btnLink;
    /**
     * Rows that showHiddenLayouts makes visible once a place has been resolved by either path.
     */
    private LinearLayout lnrBirthState;
    private LinearLayout lnrBirthCountry;
    private LinearLayout lnrBirthTimeZone;
    private LinearLayout lnrBirthLatitude;
    private LinearLayout lnrBirthLongitude;
    private EditText edtUserName;
    private Spinner spnrMailIds;
    private Spinner spnrLanguage;
    /**
     * Created in onActivityCreated and replaced in updateBirthDetails; this fragment registers
     * itself as listener before each request so replies come back to onDataLoaded.
     */
    private ServiceCallerAndResponseHandler responseHandler;
    /**
     * Progress dialog for the current request; during a lookup it stays up across both the
     * coordinates and the time-zone requests.
     */
    private ProgressDialog pDialog;

    /**
     * Stored paid-user record read in setOtherDetails to carry over fields this screen does not
     * edit.
     */
    private RegisteredUser oldRegisteredUser;

    private DatabaseManager dbManager;
    /**
     * Updated by the spinner callbacks; stays "" until a selection callback arrives, for example
     * when the device has no synced mail ids.
     */
    private String mailId = "";
    private String language = "";

    /**
     * Only inflates and binds views; listeners are attached in onActivityCreated because they need
     * the host activity.
     */
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        Log.w(TAG, "onCreateView of BirthPlaceFragment called");

        final View view = inflater.inflate(R.layout.birth_place_fragment, container, false);

        btnNext = (Button) view.findViewById(R.id.btnNext);
        edtBirthPlace = (EditText) view.findViewById(R.id.edtBirthPlace);
        edtUserName = (EditText) view.findViewById(R.id.edtUserName);
        edtBirthState = (EditText) view.findViewById(R.id.edtBirthState);
        edtBirthCountry = (EditText) view.findViewById(R.id.edtBirthCountry);
        edtBirthTimeZone = (EditText) view.findViewById(R.id.edtBirthTimeZone);
        edtBirthLatitude = (EditText) view.findViewById(R.id.edtBirthLatitude);
        edtBirthLongitude = (EditText) view.findViewById(R.id.edtBirthLongitude);
        txtBirthDateValue = (TextView) view.findViewById(R.id.txtBirthDateValue);
        txtBirthTimeValue = (TextView) view.findViewById(R.id.txtBirthTimeValue);
        // A TextView used as a clickable link, which is why it is cast to TextView despite the
        // field name.
        btnLink = (TextView) view.findViewById(R.id.btnClickToGetLatLong);
        spnrMailIds = (Spinner) view.findViewById(R.id.spnrMailId);
        spnrLanguage = (Spinner) view.findViewById(R.id.spnrLanguage);

        lnrBirthState = (LinearLayout) view.findViewById(R.id.lnrBirthState);
        lnrBirthCountry = (LinearLayout) view.findViewById(R.id.lnrBirthCountry);
        lnrBirthTimeZone = (LinearLayout) view.findViewById(R.id.lnrBirthTimeZone);
        lnrBirthLatitude = (LinearLayout) view.findViewById(R.id.lnrBirthLatitude);
        lnrBirthLongitude = (LinearLayout) view.findViewById(R.id.lnrBirthLongitude);

        return view;
    }

    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        Log.w(TAG, "onActivityCreated of BirthPlaceFragment called");

        //get the activity to pass as a argument to another class that maintains the service calls
        activity = getActivity();

        // When the fragment is not attached, all setup is skipped and the views keep no listeners.
        if (null != activity) {
            // Opened from UserInfoActivity means editing an existing paid user, so Next is
            // relabelled Update; the same check later selects the update path in the Next handler.
            if (((RegistrationActivity) activity).screenType != null && ((RegistrationActivity) activity).screenType.equals("UserInfoActivity")) {
                btnNext.setText(activity.getResources().getString(R.string.update));
            }

            //get Application Context to use for creating toast messages and the database manager
            mAppContext = activity.getApplicationContext();

            //instantiate the service calling class by passing activity
            responseHandler = new ServiceCallerAndResponseHandler(activity);

            // Used only in the update path: reading the stored paid user and purchase token, and
            // saving the update reply.
            dbManager = DatabaseManager.getInstance(mAppContext);

            /********************************************************************************
             * gets the mail ids of people registered on device
             */
            setMailIds();

            /********************************************************************************
             * gets the languages supported by the app
             */
            setLanguages();

            /********************************************************************************
             * listen to events when user select an item
             */
            spnrMailIds.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Both spinners are backed by String adapters, so the item is cast straight to
                    // String.
                    mailId = (String) spnrMailIds.getItemAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            spnrLanguage.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    language = (String) spnrLanguage.getItemAtPosition(position);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {

                }
            });

            /***********************************************************************************************************
             * listen to click events on birth date and show the date picker
             ***********************************************************************************************************/
            txtBirthDateValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // The picker receives the target TextView; validation treats the literal texts
                    // Date and Time as not yet picked, so a chosen value must replace them before
                    // Next can succeed.
                    CustomDialogFragment birthDatePicker = new CustomDialogFragment(getActivity(), CustomDialogFragment.DATE_PICKER, txtBirthDateValue);
                    birthDatePicker.show(getChildFragmentManager(), "Date Picker");
                }
            });

            /**************************************************************************************************************
             * listen to click events on birth time and show the time picker
             **************************************************************************************************************/
            txtBirthTimeValue.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    CustomDialogFragment birthTimePicker = new CustomDialogFragment(getActivity(), CustomDialogFragment.TIME_PICKER, txtBirthTimeValue);
                    birthTimePicker.show(getChildFragmentManager(), "Time Picker");
                }
            });

            /**************************************************************************
             * listen to click events or get triggered in case of click on button
             **************************************************************************/
            btnNext.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {

                    // Full validation happens only here; the place lookup itself needs only a
                    // non-empty place.
                    if (isValidationSuccess()) {
                        // The user name is taken only here, never by the lookup paths; those
                        // replace registeredUser with a new object, so a lookup repeated after
                        // Next drops it until Next is pressed again.
                        String userName = edtUserName.getText().toString().trim();
                        ((RegistrationActivity) getActivity()).registeredUser.setUserName(userName);
                        // Date and time are read again here, since they may be picked after the place lookup.
                        ((RegistrationActivity) getActivity()).registeredUser.setBirthDate(txtBirthDateValue.getText().toString().trim());
                        ((RegistrationActivity) getActivity()).registeredUser.setBirthTime(txtBirthTimeValue.getText().toString().trim());

                        // Update mode asks for confirmation first; only Yes reaches
                        // setOtherDetails, while No closes the dialog and leaves the form as it
                        // is.
                        if (((RegistrationActivity) activity).screenType != null && ((RegistrationActivity) activity).screenType.equals("UserInfoActivity")) {
                            //show alert dialog and if user confirms then update the details
                            AlertDialog.Builder builder = new AlertDialog.Builder(activity);
                            builder.setTitle("Confirm Updation");
                            builder.setMessage("Are you sure you want to change birth details now?");
                            // Not cancelable, so back or an outside touch cannot close it; the
                            // user has to choose Yes or No.
                            builder.setCancelable(false).
                                    setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                                        public void onClick(DialogInterface dialog, int id) {
                                            setOtherDetails();
                                        }
                                    });
                            builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

                                @Override
                                public void onClick(DialogInterface dialog, int which) {
                                    dialog.cancel();
                                }
                            });
                            AlertDialog alert = builder.create();
                            alert.show();
                        } else {
                            // Registration mode goes through moveToNextTab's own confirmation
                            // rather than advancing directly.
                            moveToNextTab();
                        }
                    } else {
                        DeviceUtilities.showToast("Validation fails, can't move to next tab", mAppContext);
                    }
                }
            });

            /**************************************************************************
             * listen to click events or get triggered in case of click on link
             **************************************************************************/
            btnLink.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    // Trimming happens before commas become spaces, so "Town, Region" is sent as
                    // "Town  Region" with two spaces, and a trailing comma leaves a trailing
                    // space.
                    String address = edtBirthPlace.getText().toString().trim().replace(",", " ");
                    if (address != null && !address.equals("")) {
                        edtBirthPlace.setError(null);
                        // A new dialog per tap; the coordinates branch of onDataLoaded leaves it
                        // showing, and it is dismissed on the time-zone reply or a no-internet
                        // reply.
                        pDialog = new ProgressDialog(activity);
                        pDialog.setCanceledOnTouchOutside(false);
                        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
                        pDialog.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
                        pDialog.show();
                        // Set before the call so this reply, and the chained time-zone reply that
                        // reuses the same handler, reach onDataLoaded.
                        responseHandler.setListener(BirthPlaceFragment.this);
                        responseHandler.callGoogleServiceForLatLong(address);
                    } else {
                        edtBirthPlace.setError("Place Required");
                    }
                }
            });
            // The map button has no field, so it is looked up through getView(), which here
            // returns the view built in onCreateView.
            getView().findViewById(R.id.btnPickOnMap).setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    Intent map = new Intent(activity, MapActivity.class);
                    // Passes the current place text to MapActivity under this key; it may be
                    // empty.
                    map.putExtra("com.sysafen.datedinadarshika.fragment.BirthPlaceFragment.place", edtBirthPlace.getText().toString().trim());
                    // Started from the fragment, so the result returns to this fragment's
                    // onActivityResult with the same request code.
                    startActivityForResult(map, GlobalConstants.REQUEST_CODE_FOR_DISPLAYING_GOOGLE_MAP);
                }
            });
        }
    }

    /******************************************************************************
     * gets the mailIds on device and set them in spinner to allow user to
     * select one of them as his mailId
     ******************************************************************************/
    private void setMailIds() {
        // The adapter is attached before it is filled; ArrayAdapter.add notifies the spinner, so
        // items added afterwards still appear.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity, android.R.layout.simple_spinner_item,android.R.id.text1);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnrMailIds.setAdapter(spinnerAdapter);
        // An empty list leaves the spinner without items and mailId at "".
        ArrayList<String> mailIds = DeviceUtilities.getSyncedMailIds(activity);
        if (mailIds.size() > 0) {
            for (int k = 0; k < mailIds.size(); k++) {
                spinnerAdapter.add(mailIds.get(k));
            }
        }
    }

    /******************************************************************************
     * sets the languages and allows the user to choose one of them
     *******************************************************************************/
    private void setLanguages() {
        // English is the only entry offered, so it is the only language value a selection can
        // produce.
        ArrayAdapter<String> spinnerAdapter = new ArrayAdapter<>(activity,android.R.layout.simple_spinner_item,android.R.id.text1);
        spinnerAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);

        spnrLanguage.setAdapter(spinnerAdapter);
        spinnerAdapter.add("English");
    }

    /**********************************************************************************
     * check if validation of all mandatory fields are filled or not
     * if yes, then return true otherwise false
     **********************************************************************************/
    private boolean isValidationSuccess() {
        // Checks return false at the first failure: place, country, state, time zone, latitude and
        // longitude must be non-empty after trimming, and date and time must differ from their
        // placeholders.
        if (edtBirthPlace.getText().toString().trim().equals("") || edtBirthPlace.getText().toString().trim() == "")
            return false;
        // Exact, case-sensitive match against the placeholder text the picker target shows before
        // a date is chosen.
        if (txtBirthDateValue.getText().toString().trim().equals("Date"))
            return false;
        if (txtBirthTimeValue.getText().toString().trim().equals("Time"))
            return false;

        if (edtBirthCountry.getText().toString().trim().equals("") || edtBirthCountry.getText().toString().trim() == "")
            return false;
        if (edtBirthState.getText().toString().trim().equals("") || edtBirthState.getText().toString().trim() == "")
            return false;
        if (edtBirthTimeZone.getText().toString().trim().equals("") || edtBirthTimeZone.getText().toString().trim() == "")
            return false;
        if (edtBirthLatitude.getText().toString().trim().equals("") || edtBirthLatitude.getText().toString().trim() == "")
            return false;
        if (edtBirthLongitude.getText().toString().trim().equals("") || edtBirthLongitude.getText().toString().trim() == "")
            return false;
        return true;
    }

    /*******************************************************************************
     * make all hidden layouts visible
     ******************************************************************************/
    private void showHiddenLayouts() {
        // Reveals all five rows together; both resolution paths call this before filling the
        // fields.
        lnrBirthState.setVisibility(View.VISIBLE);
        lnrBirthCountry.setVisibility(View.VISIBLE);
        lnrBirthTimeZone.setVisibility(View.VISIBLE);
        lnrBirthLatitude.setVisibility(View.VISIBLE);
        lnrBirthLongitude.setVisibility(View.VISIBLE);
    }

    /*********************************************************************************************************
     * show alert dialog and if user confirms then move to next tab otherwise just return
     *********************************************************************************************************/
    private void moveToNextTab() {
        // Warns that the details are final; Yes calls the host's goToWorkPlaceFragment, while No
        // closes the dialog and stays on this tab.
        AlertDialog.Builder builder = new AlertDialog.Builder(activity);
        builder.setTitle("Confirm Details");
        builder.setMessage("Once you proceed, you can't edit information. Do you still want to proceed?");
        builder.setCancelable(false).
                setPositiveButton("Yes", new DialogInterface.OnClickListener() {
                    public void onClick(DialogInterface dialog, int id) {
                        ((RegistrationActivity) getActivity()).goToWorkPlaceFragment();
                    }
                });
        builder.setNegativeButton("No", new DialogInterface.OnClickListener() {

            @Override
            public void onClick(DialogInterface dialog, int which) {
                dialog.cancel();
            }
        });
        AlertDialog alert = builder.create();
        alert.show();
    }

    /**
     * One callback for every request this fragment starts; requestType picks the branch, except
     * that the no-internet message is checked first whatever the request was. A null object
     * matches no branch and nothing happens.
     */
    @Override
    public void onDataLoaded(String object, String requestType) {
        // No-internet reply: the link is enabled, any dialog is dismissed and a toast shown;
        // registeredUser is left untouched.
        if (object != null && object.equalsIgnoreCase(GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION)) {
            btnLink.setEnabled(true);
            if (null != pDialog && pDialog.isShowing()) {
                pDialog.dismiss();
            }
            DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION, mAppContext);
        } else if (object != null && requestType.equals(GlobalConstants.ACTION_GET_LAT_LONG_FROM_GOOGLE)) {

            showHiddenLayouts();
            ((RegistrationActivity) getActivity()).registeredUser = new RegisteredUser();

            // The reply must hold at least four comma-separated tokens: latitude, longitude,
            // state, country, e.g. "12.5,77.5,S,C". StringTokenizer skips empty tokens, so
            // "12.5,77.5,,C" yields three and the fourth nextToken throws NoSuchElementException.
            StringTokenizer st = new StringTokenizer(object, ",");
            lat = st.nextToken();
            longi = st.nextToken();
            String state = st.nextToken();
            String country = st.nextToken();

            // Throws NumberFormatException if the first two tokens are not numbers; the converted
            // string must split on spaces into latitude first, then longitude.
            String latLang = DeviceUtilities.convertLatLongFormat(Double.parseDouble(lat), Double.parseDouble(longi));

            StringTokenizer st1 = new StringTokenizer(latLang, " ");
            convertedLat = st1.nextToken();
            convertedLong = st1.nextToken();

            edtBirthLatitude.setText(convertedLat);
            edtBirthLongitude.setText(convertedLong);
            edtBirthCountry.setText(country);
            edtBirthState.setText(state);

            // Chains the second request with the raw decimals; the dialog stays up and the reply
            // returns as the time-zone branch below.
            responseHandler.callGoogleServiceForTimeZone(lat, longi);
        } else if (object != null && requestType.equals(GlobalConstants.ACTION_GET_TIMEZONE_FOR_GOOGLE)) {

            btnLink.setEnabled(true);
            // The raw time-zone reply is passed through DeviceUtilities.getConvertedTimeZone
            // before it is shown and stored.
            String timeZone = DeviceUtilities.getConvertedTimeZone(object);
            edtBirthTimeZone.setText(timeZone);


            // Values are read back from the fields just filled rather than from the reply, so
            // registeredUser holds exactly what the user sees.
            String place = edtBirthPlace.getText().toString().trim().replace(",", " ");
            String birthState = edtBirthState.getText().toString().trim();
            String birthCountry = edtBirthCountry.getText().toString().trim();

            ((RegistrationActivity) getActivity()).registeredUser.setBirthPlaceName(place);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthState(birthState);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthCountry(birthCountry);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthAddress(place + birthState + birthCountry);

            // Date and time may still be the placeholders here; the Next handler reads them again
            // before moving on.
            String birthDate = txtBirthDateValue.getText().toString().trim();
            String birthTime = txtBirthTimeValue.getText().toString().trim();

            ((RegistrationActivity) getActivity()).registeredUser.setBirthDateTime(birthDate + " " + birthTime);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthDate(birthDate);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthTime(birthTime);
            ((RegistrationActivity) getActivity()).registeredUser.setMailId(mailId);
            ((RegistrationActivity) getActivity()).registeredUser.setLanguage(language);

            timeZone = edtBirthTimeZone.getText().toString().trim();
            ((RegistrationActivity) getActivity()).registeredUser.setBirthTimeZone(timeZone);
            String latitdue = edtBirthLatitude.getText().toString().trim();
            String longitude = edtBirthLongitude.getText().toString().trim();
            ((RegistrationActivity) getActivity()).registeredUser.setConvertedBirthLatitude(latitdue);
            ((RegistrationActivity) getActivity()).registeredUser.setConvertedBirthLongitude(longitude);

            // Next becomes visible only after a complete resolution, here or in onActivityResult.
            btnNext.setVisibility(View.VISIBLE);
            if (null != pDialog && pDialog.isShowing()) {
                pDialog.dismiss();
            }
        } else if (object != null && requestType.equals("downLoadDataForPaidUser")) {
            if (object.equalsIgnoreCase("Error in parsing data")) {
                DeviceUtilities.showToast("Error in parsing data", mAppContext);
            } else if (object.equalsIgnoreCase("No Internet Connectivity available")) {
                DeviceUtilities.showToast("No Internet Connectivity available", mAppContext);
            } else if (object.equalsIgnoreCase("success")) {
                // Saves the handler's registeredUser, which updateBirthDetails set to the host's
                // object.
                dbManager.updatePaidUserInfo(responseHandler.registeredUser);
            } else {
                DeviceUtilities.showToast(object, mAppContext);
            }
            //dismiss the dialog after doing task
            if (null != pDialog && pDialog.isShowing()) {
                pDialog.dismiss();
            }

            // RESULT_OK is set even when an error toast was shown.
            getActivity().setResult(Activity.RESULT_OK);
            getActivity().finish();
        }
    }

    /*******************************************************************************************************************
     * set other details like workPlace, name etc and call updateBirthDetails to update the user details
     ******************************************************************************************************************/
    private void setOtherDetails() {
        // Reached only after Yes in update mode. Starts from the user object built by the last
        // lookup and copies over stored work place, work time zone and coordinates, subscription
        // end date, id, mail id, package name and product id, so fields not editable here survive
        // the update.
        oldRegisteredUser = dbManager.getPaidUserInfo();
        // The purchase token is looked up with fixed type and product strings and attached to the
        // user.
        String purchaseToken = dbManager.getPurchaseToken("inapp", "calendar.personalized.managed.test");
        ((RegistrationActivity) getActivity()).registeredUser.setPurchaseToken(purchaseToken);
        ((RegistrationActivity) getActivity()).registeredUser.setWorkPlaceName(oldRegisteredUser.getWorkPlaceName());
        ((RegistrationActivity) getActivity()).registeredUser.setWorkState(oldRegisteredUser.getWorkState());
        ((RegistrationActivity) getActivity()).registeredUser.setWorkCountry(oldRegisteredUser.getWorkCountry());
        ((RegistrationActivity) getActivity()).registeredUser.setWorkAddress(oldRegisteredUser.getWorkPlaceName() + oldRegisteredUser.getWorkState() + oldRegisteredUser.getWorkCountry());

        ((RegistrationActivity) getActivity()).registeredUser.setWorkTimeZone(oldRegisteredUser.getWorkTimeZone());

        ((RegistrationActivity) getActivity()).registeredUser.setConvertedWorkLatitude(oldRegisteredUser.getConvertedWorkLatitude());
        ((RegistrationActivity) getActivity()).registeredUser.setConvertedWorkLongitude(oldRegisteredUser.getConvertedWorkLongitude());

        ((RegistrationActivity) getActivity()).registeredUser.setSubscriptionEndDate(oldRegisteredUser.getSubscriptionEndDate());

        // Current date as day, abbreviated month and four-digit year; Locale.ENGLISH keeps the
        // month names independent of the device language.
        SimpleDateFormat sdf = new SimpleDateFormat("dd MMM yyyy", Locale.ENGLISH);
        String date = sdf.format(new Date());
        ((RegistrationActivity) getActivity()).registeredUser.setCurrentDate(date);

        // Last-auth and subscription-start dates use the year-month-day pattern, each formatted
        // from its own new Date() call.
        sdf = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
        String lastAuthDate = sdf.format(new Date());

        String subscriptionStartDate = sdf.format(new Date());

        ((RegistrationActivity) getActivity()).registeredUser.setLastAuthDate(lastAuthDate);
        ((RegistrationActivity) getActivity()).registeredUser.setSubscriptionStartDate(subscriptionStartDate);

        ((RegistrationActivity) getActivity()).registeredUser.setId(oldRegisteredUser.getId());
        ((RegistrationActivity) getActivity()).registeredUser.setMailId(oldRegisteredUser.getMailId());
        ((RegistrationActivity) getActivity()).registeredUser.setPackageName(oldRegisteredUser.getPackageName());
        ((RegistrationActivity) getActivity()).registeredUser.setProductId(oldRegisteredUser.getProductId());

        //update the updated details
        updateBirthDetails();
    }

    /**
     * Builds a fresh handler, gives it the host's user object, shows a progress dialog, registers
     * this fragment as listener, then sends the request with the device id; the reply comes back
     * through onDataLoaded.
     */
    private void updateBirthDetails() {
        //instantiate the service calling class by passing activity
        responseHandler = new ServiceCallerAndResponseHandler(activity);
        //pass the regUser to srvc call handler so that it sends this object to update the details
        responseHandler.registeredUser = ((RegistrationActivity) getActivity()).registeredUser;

        // Dismissed by onDataLoaded once the reply arrives.
        pDialog = new ProgressDialog(activity);
        pDialog.setCanceledOnTouchOutside(false);
        pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
        pDialog.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
        pDialog.show();
        //set listener to the srvc call handler class
        responseHandler.setListener(this);

        //get the device id and pass it to register the user details
        String deviceId = DeviceUtilities.getDeviceId(mAppContext);
        // The request goes out through registerNewUser with this device's id, carrying the merged
        // user object.
        responseHandler.registerNewUser(deviceId);
    }

    /************************************************************************************************
     * get the activity results and check for the proper result then get the specific info from it
     * like selected place name, its address, its lat long, timezone etc. Set these info to custom
     * edittexts or textviews
     ***********************************************************************************************/
    @Override
    public void onActivityResult(int requestCode, int resultCode, Intent data) {
        // Ignored unless data is present, the result is RESULT_OK and the request code is the
        // map's; a cancelled map leaves the form untouched.
        super.onActivityResult(requestCode, resultCode, data);
        if (data != null && resultCode == Activity.RESULT_OK && requestCode == GlobalConstants.REQUEST_CODE_FOR_DISPLAYING_GOOGLE_MAP) {
            Log.i(TAG, "in proper condition = "+requestCode);
            //get the values in string to get the info whether it will be null or have some value
            String latLng = data.getStringExtra("com.sysafen.datedinadarshika.view.MapActivity.latLng");
            String place = data.getStringExtra("com.sysafen.datedinadarshika.view.MapActivity.place");
            // Same result as the lookup path but in one step: state, country and time zone come as
            // extras, so no second request is made.
            showHiddenLayouts();
            ((RegistrationActivity) getActivity()).registeredUser = new RegisteredUser();

            StringTokenizer st = new StringTokenizer(latLng, ",");
            lat = st.nextToken();
            longi = st.nextToken();
            String birthState = data.getStringExtra("com.sysafen.datedinadarshika.view.MapActivity.state");
            String birthCountry = data.getStringExtra("com.sysafen.datedinadarshika.view.MapActivity.country");

            String latLang = DeviceUtilities.convertLatLongFormat(Double.parseDouble(lat), Double.parseDouble(longi));

            StringTokenizer st1 = new StringTokenizer(latLang, " ");
            convertedLat = st1.nextToken();
            convertedLong = st1.nextToken();

            // Unlike the lookup path, the place field is overwritten with the place name returned
            // by the map.
            edtBirthPlace.setText(place);
            edtBirthLatitude.setText(convertedLat);
            edtBirthLongitude.setText(convertedLong);
            edtBirthCountry.setText(birthCountry);
            edtBirthState.setText(birthState);
            btnLink.setEnabled(true);

            String timeZone = data.getStringExtra("com.sysafen.datedinadarshika.view.MapActivity.timeZone");
            // The time-zone extra goes through the same conversion helper as the time-zone reply.
            edtBirthTimeZone.setText(DeviceUtilities.getConvertedTimeZone(timeZone));

            // From here the steps mirror the time-zone branch of onDataLoaded; both paths must
            // fill registeredUser the same way for Next and the update to see consistent fields.
            String birthPlace = edtBirthPlace.getText().toString().trim().replace(",", " ");
            String state = edtBirthState.getText().toString().trim();
            String country = edtBirthCountry.getText().toString().trim();

            ((RegistrationActivity) getActivity()).registeredUser.setBirthPlaceName(birthPlace);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthState(state);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthCountry(country);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthAddress(birthPlace + state + country);

            String bDate = txtBirthDateValue.getText().toString().trim();
            String bTime = txtBirthTimeValue.getText().toString().trim();

            ((RegistrationActivity) getActivity()).registeredUser.setBirthDateTime(bDate + " " + bTime);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthDate(bDate);
            ((RegistrationActivity) getActivity()).registeredUser.setBirthTime(bTime);
            ((RegistrationActivity) getActivity()).registeredUser.setMailId(mailId);
            ((RegistrationActivity) getActivity()).registeredUser.setLanguage(language);

            timeZone = edtBirthTimeZone.getText().toString().trim();
            ((RegistrationActivity) getActivity()).registeredUser.setBirthTimeZone(timeZone);
            String latitdue = edtBirthLatitude.getText().toString().trim();
            String longitude = edtBirthLongitude.getText().toString().trim();
            ((RegistrationActivity) getActivity()).registeredUser.setConvertedBirthLatitude(latitdue);
            ((RegistrationActivity) getActivity()).registeredUser.setConvertedBirthLongitude(longitude);

            // No progress dialog was shown on this path, so none is dismissed here.
            btnNext.setVisibility(View.VISIBLE);
        }
    }
}
