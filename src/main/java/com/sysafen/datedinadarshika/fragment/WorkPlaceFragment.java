/*
 * Collects work-place details in a registration flow hosted by RegistrationActivity and stores
 * them on that activity's shared registeredUser. The place name goes to a geocoding call on
 * ServiceCallerAndResponseHandler, and its reply arrives in onDataLoaded. That method fills the
 * coordinate, state and country fields, then chains a time-zone lookup whose reply copies every
 * work field into registeredUser and reveals the register row. Confirming registration either
 * submits a new user or, when screenType is "UserInfoActivity", merges the stored paid-user record
 * and submits it through the same call. A reply tagged "downLoadDataForPaidUser" ends the flow by
 * finishing the activity.
 */
package com.sysafen.datedinadarshika.fragment;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.Fragment;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.ServiceCallerAndResponseHandler;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.interfaces.SetUpdateUIListener;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.view.RegistrationActivity;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;
import java.util.StringTokenizer;

/**
 * Implements SetUpdateUIListener so that the response handler reports each service result back
 * through onDataLoaded.
 */
public class WorkPlaceFragment extends Fragment implements SetUpdateUIListener {

    private LinearLayout lnrRegister;
    private EditText edtWorkPlace,edtWorkState,edtWorkCountry,edtWorkTimeZone,edtWorkLatitude,edtWorkLongitude;
    private LinearLayout lnrWorkState,lnrWorkCountry,lnrWorkTimeZone,lnrWorkLatitude,lnrWorkLongitude;
    private TextView btnLink;
    private Button btnRegister,btnPrevious;
    /**
     * A new dialog is made for each lookup. It is dismissed in the no-internet, time-zone and
     * paid-download branches of onDataLoaded.
     */
    private ProgressDialog pDialog;
    private Context mAppContext;
    /**
     * registerNewUser replaces this with a fresh handler, so after submission the callbacks come
     * from that new instance.
     */
    private ServiceCallerAndResponseHandler responseHandler;
    private DatabaseManager dbManager;
    private Activity activity;
    /**
     * Snapshot of the stored paid user, used by updateWorkLocation to carry over fields this
     * screen does not edit.
     */
    private RegisteredUser oldRegisteredUser;

    /**
     * Only binds views here. Listeners are attached in onActivityCreated because they need the
     * host activity.
     */
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View workPlaceFragmentView = inflater.inflate(R.layout.work_place_fragment, container, false);
        btnPrevious = (Button)workPlaceFragmentView.findViewById(R.id.btnPrevious);
        btnRegister = (Button)workPlaceFragmentView.findViewById(R.id.btnRegister);
        edtWorkPlace = (EditText) workPlaceFragmentView.findViewById(R.id.edtWorkPlace);
        edtWorkPlace.requestFocus();
        edtWorkState = (EditText) workPlaceFragmentView.findViewById(R.id.edtWorkState);
        edtWorkCountry = (EditText) workPlaceFragmentView.findViewById(R.id.edtWorkCountry);
        edtWorkTimeZone = (EditText) workPlaceFragmentView.findViewById(R.id.edtWorkTimeZone);
        edtWorkLatitude = (EditText) workPlaceFragmentView.findViewById(R.id.edtWorkLatitude);
        edtWorkLongitude = (EditText) workPlaceFragmentView.findViewById(R.id.edtWorkLongitude);
        btnLink = (TextView)workPlaceFragmentView.findViewById(R.id.btnClickToGetLatLong);
        // These rows are made visible by showHiddenLayouts once a geocoding result arrives.
        lnrWorkState = (LinearLayout) workPlaceFragmentView.findViewById(R.id.lnrWorkState);
        lnrWorkCountry = (LinearLayout) workPlaceFragmentView.findViewById(R.id.lnrWorkCountry);         
        lnrWorkTimeZone = (LinearLayout) workPlaceFragmentView.findViewById(R.id.lnrWorkTimeZone);
        lnrWorkLatitude = (LinearLayout) workPlaceFragmentView.findViewById(R.id.lnrWorkLatitude);
        lnrWorkLongitude = (LinearLayout) workPlaceFragmentView.findViewById(R.id.lnrWorkLongitude);
        // Made visible only after the time-zone reply, so registration can start only after both
        // lookups succeed.
        lnrRegister = (LinearLayout) workPlaceFragmentView.findViewById(R.id.lnrRegister);
        return workPlaceFragmentView;
    }
    @Override
    public void onActivityCreated(Bundle savedInstanceState) {
        super.onActivityCreated(savedInstanceState);
        activity = getActivity();
        // When the fragment has no activity, no listeners are attached and the buttons do nothing.
        if(activity != null){
        	// Casts the host to RegistrationActivity. In update mode the button reads "update" and
        	// the Previous button is hidden.
        	if(((RegistrationActivity)activity).screenType!= null && ((RegistrationActivity)activity).screenType.equals("UserInfoActivity")){
    			btnRegister.setText(activity.getResources().getString(R.string.update));
    			btnPrevious.setVisibility(View.GONE);
    		}
            // The application context is kept for toasts so that they do not hold the activity.
            mAppContext = activity.getApplicationContext();
            responseHandler = new ServiceCallerAndResponseHandler(activity);
            dbManager = DatabaseManager.getInstance(activity);
            btnRegister.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    // All six fields must be non-empty, so coordinates, state, country and time
                    // zone come either from the lookups or from manual entry.
                    if (isValidationSuccess()){
                    	AlertDialog.Builder alertDialogBuilder = new AlertDialog.Builder(activity);
                    	if(((RegistrationActivity)getActivity()).screenType!=null && ((RegistrationActivity)getActivity()).screenType.equals("UserInfoActivity")){
                    		alertDialogBuilder.setTitle("Confirm Updation");
                    		alertDialogBuilder.setMessage("Are you sure you want to change work place details now?");
                    	}else{
                    		alertDialogBuilder.setTitle("Confirm Registration");
                    		alertDialogBuilder.setMessage("Are you sure you want to register now?");
                    	}
                    	alertDialogBuilder.setCancelable(false).setPositiveButton("Yes",new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog,int id) {
                            	// Mode is checked again at confirm time. Update mode attaches the
                            	// stored purchase token and goes through updateWorkLocation, not
                            	// the new-user path.
                            	if(((RegistrationActivity)getActivity()).screenType!=null && ((RegistrationActivity)getActivity()).screenType.equals("UserInfoActivity")){
                            		// The token is looked up in the database by purchase type
                            		// "inapp" and the fixed product id.
                            		String purchaseToken = dbManager.getPurchaseToken("inapp","calendar.personalized.managed.test");
                            		((RegistrationActivity)getActivity()).registeredUser.setPurchaseToken(purchaseToken);
                            		updateWorkLocation();
                            	}else{
	                        	// Formatted with an English locale so the digits stay ASCII. The
	                        	// same day is used for the subscription start, current and
	                        	// last-auth dates.
	                        	String today = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new Date());
	                            ((RegistrationActivity)getActivity()).registeredUser.setSubscriptionStartDate(today);
	                            ((RegistrationActivity)getActivity()).registeredUser.setCurrentDate(today);
	                            ((RegistrationActivity)getActivity()).registeredUser.setLastAuthDate(today);
	                            ((RegistrationActivity)getActivity()).registeredUser.setProductId("calendar.personalized.managed.test");
	                            ((RegistrationActivity)getActivity()).registeredUser.setPackageName(activity.getPackageName());
	                            String purchaseToken = dbManager.getPurchaseToken("inapp","calendar.personalized.managed.test");
	                            ((RegistrationActivity)getActivity()).registeredUser.setPurchaseToken(purchaseToken);
	                            registerNewUser();
                            	}
                            }
                        }).setNegativeButton("No", new DialogInterface.OnClickListener() {
                            public void onClick(DialogInterface dialog, int id) {
                                // Cancelling only closes the dialog. Nothing is sent.
                                dialog.cancel();
                            }
                        });
                        // create alert dialog
                        AlertDialog alertDialog = alertDialogBuilder.create();
                        // show it
                        alertDialog.show();
                    }else
                        DeviceUtilities.showToast("Validaton fails, Try again",mAppContext);
                }
            });
            btnLink.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                	// Commas become spaces, so "A, B" is sent as "A  B". This keeps commas out of
                	// the name, and commas also separate the fields of the geocoding reply.
                	String workPlaceName = edtWorkPlace.getText().toString().trim().replace(",", " ");
                	// An empty name shows an error on the field and sends no request.
                	if(workPlaceName == null || workPlaceName.equals("")){
                		edtWorkPlace.setError("Place Required");
                	}else{
                		edtWorkPlace.setError(null);
                		btnRegister.setEnabled(true);
	                    pDialog = new ProgressDialog(activity);
	                    pDialog.setCanceledOnTouchOutside(false);
	                    pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
	                    pDialog.setMessage(GlobalConstants.TITLE_FOR_PROGRESS_DIALOG);
	                    pDialog.show();
	                    // The listener is set before the call so that the reply is delivered to
	                    // this fragment.
	                    responseHandler.setListener(WorkPlaceFragment.this);
	                    responseHandler.callGoogleServiceForLatLong(workPlaceName);
                	}
                }
            });
            btnPrevious.setOnClickListener(new View.OnClickListener() {
                public void onClick(View v) {
                    moveToPreviousTab();
                }
            });
        }
    }
    private void showHiddenLayouts(){
        lnrWorkState.setVisibility(View.VISIBLE);
        lnrWorkCountry.setVisibility(View.VISIBLE);
        lnrWorkTimeZone.setVisibility(View.VISIBLE);
        lnrWorkLatitude.setVisibility(View.VISIBLE);
        lnrWorkLongitude.setVisibility(View.VISIBLE);
    }
    /**
     * Returns false as soon as any of the six trimmed fields is empty, and true otherwise.
     */
    private boolean isValidationSuccess() {
        if((edtWorkPlace.getText().toString().trim().equals("")) 
        		|| (edtWorkPlace.getText().toString().trim()=="") 
        		|| (edtWorkCountry.getText().toString().trim().equals("")) 
        		|| (edtWorkCountry.getText().toString().trim()=="") 
        		|| (edtWorkState.getText().toString().trim().equals("")) 
        		|| (edtWorkState.getText().toString().trim()=="") 
        		|| (edtWorkTimeZone.getText().toString().trim().equals("")) 
        		|| (edtWorkTimeZone.getText().toString().trim()=="")
        		|| (edtWorkLatitude.getText().toString().trim().equals("")) 
        		|| (edtWorkLatitude.getText().toString().trim()=="")
        		|| (edtWorkLongitude.getText().toString().trim().equals("")) 
        		|| (edtWorkLongitude.getText().toString().trim()==""))
            return false;
        return true;
    }
    private void moveToPreviousTab() {
        ((RegistrationActivity)getActivity()).goToBirthPlaceFragment();
    }
    /**
     * Dispatches on result and movementType. A null result matches no branch and is ignored.
     */
    @Override
    public void onDataLoaded(String result ,String movementType) {
    	// A no-internet message triggers this branch for every movement type except the paid-user
    	// download, which has its own branch with its own messages.
    	if((result!= null) && (result.equalsIgnoreCase(GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION)) && (!movementType.equals("downLoadDataForPaidUser"))){
                btnLink.setEnabled(true);
                if(pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
                DeviceUtilities.showToast(GlobalConstants.MSG_FOR_NO_INTERNET_CONNECTION,mAppContext);
            }else if((result!= null) && (movementType.equals(GlobalConstants.ACTION_GET_LAT_LONG_FROM_GOOGLE))){
                showHiddenLayouts();
                // The reply is read as "lat,lng,place,country". A reply with fewer than four
                // tokens makes nextToken throw NoSuchElementException.
                StringTokenizer st = new StringTokenizer(result,",");
                String lat = st.nextToken();
                String lng = st.nextToken();
                String place = st.nextToken();
                String country = st.nextToken();
                // The converted value is expected to hold latitude and longitude separated by a
                // space. The raw numbers are kept for the time-zone call.
                String convertedLatLong = DeviceUtilities.convertLatLongFormat(Double.parseDouble(lat),Double.parseDouble(lng));
                StringTokenizer stLatLong = new StringTokenizer(convertedLatLong," ");
                String cLat = stLatLong.nextToken();
                String cLng = stLatLong.nextToken();
                edtWorkLatitude.setText(cLat);
                edtWorkLongitude.setText(cLng);
                edtWorkCountry.setText(country);
                edtWorkState.setText(place);
                // Chains the second lookup with the raw coordinates. Its reply comes back through
                // the ACTION_GET_TIMEZONE_FOR_GOOGLE branch.
                responseHandler.callGoogleServiceForTimeZone(lat, lng);
            }
            else if((result!= null) && (movementType.equals(GlobalConstants.ACTION_GET_TIMEZONE_FOR_GOOGLE))){
                btnLink.setEnabled(true);
                String convertedTimeZone = DeviceUtilities.getConvertedTimeZone(result);
                edtWorkTimeZone.setText(convertedTimeZone);
                // In update mode the activity's user object is replaced with a new one. It then
                // holds only the work fields set here, until updateWorkLocation copies the rest
                // from storage.
                if((((RegistrationActivity)getActivity()).screenType != null) && (((RegistrationActivity)getActivity()).screenType.equals("UserInfoActivity")))
                	((RegistrationActivity)getActivity()).registeredUser = new RegisteredUser();
                String workPlaceName = edtWorkPlace.getText().toString().trim().replace(",", " ");
                ((RegistrationActivity)getActivity()).registeredUser.setWorkPlaceName(workPlaceName);
                String workState = edtWorkState.getText().toString().trim();
                String workCountry = edtWorkCountry.getText().toString().trim();
                ((RegistrationActivity)getActivity()).registeredUser.setWorkState(workState);
                ((RegistrationActivity)getActivity()).registeredUser.setWorkCountry(workCountry);
                ((RegistrationActivity)getActivity()).registeredUser.setWorkAddress(workPlaceName + workState + workCountry);
                String workTimeZone = edtWorkTimeZone.getText().toString().trim();
                ((RegistrationActivity)getActivity()).registeredUser.setWorkTimeZone(workTimeZone);
                // The converted coordinate strings are read back from the fields, so any manual
                // edits made after the lookup are kept.
                String lat = edtWorkLatitude.getText().toString().trim();
                String lng = edtWorkLongitude.getText().toString().trim();
                ((RegistrationActivity)getActivity()).registeredUser.setConvertedWorkLatitude(lat);
                ((RegistrationActivity)getActivity()).registeredUser.setConvertedWorkLongitude(lng);
                lnrRegister.setVisibility(View.VISIBLE);
                if(pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            }else if((result != null) && (movementType.equals("downLoadDataForPaidUser"))){
            	// Every outcome of the paid-user download closes the dialog and finishes the
            	// activity with RESULT_OK. Only "success" writes the handler's user to the
            	// database.
            	if(result.equalsIgnoreCase("Error in parsing data"))
            		DeviceUtilities.showToast("Error in parsing data",mAppContext);
            	else if(result.equalsIgnoreCase("No Internet Connectivity available"))
            		DeviceUtilities.showToast("No Internet Connectivity available",mAppContext);
            	else if(result.equalsIgnoreCase("success")){
            		dbManager.updatePaidUserInfo(responseHandler.registeredUser);
            	}else
            		DeviceUtilities.showToast(result,mAppContext);
            	if(pDialog != null && pDialog.isShowing())
                    pDialog.dismiss();
            	getActivity().setResult(Activity.RESULT_OK);
            	getActivity().finish();
            }
    }
    /**
     * Each submission uses a new handler that carries the activity's user object and reports back
     * to this fragment.
     */
    private void registerNewUser() {
        responseHandler = new ServiceCallerAndResponseHandler(activity);
        responseHandler.registeredUser = ((RegistrationActivity)getActivity()).registeredUser;
        responseHandler.setListener(this);
        // The device id is the only argument. All other data travels on
        // responseHandler.registeredUser.
        String getDeviceId = DeviceUtilities.getDeviceId(mAppContext);
        responseHandler.registerNewUser(getDeviceId);
    }
    /**
     * Fills every non-work field of the activity's user from the stored paid-user record, so an
     * update resubmits a complete user through registerNewUser.
     */
    private void updateWorkLocation() {
    	oldRegisteredUser = dbManager.getPaidUserInfo();
    	((RegistrationActivity)getActivity()).registeredUser.setUserName(oldRegisteredUser.getUserName());
    	((RegistrationActivity)getActivity()).registeredUser.setBirthPlaceName(oldRegisteredUser.getBirthPlaceName());
    	((RegistrationActivity)getActivity()).registeredUser.setBirthState(oldRegisteredUser.getBirthState());
    	((RegistrationActivity)getActivity()).registeredUser.setBirthCountry(oldRegisteredUser.getBirthCountry());
    	((RegistrationActivity)getActivity()).registeredUser.setBirthAddress(oldRegisteredUser.getBirthPlaceName()+oldRegisteredUser.getBirthState()+oldRegisteredUser.getBirthCountry());
    	((RegistrationActivity)getActivity()).registeredUser.setBirthDateTime(oldRegisteredUser.getBirthDateTime());
    	// The stored birth date-time is split on a space into date and time. A value without a
    	// space makes the second nextToken throw.
    	StringTokenizer st = new StringTokenizer(oldRegisteredUser.getBirthDateTime(), " ");
    	String date = st.nextToken();
    	String time = st.nextToken();
    	((RegistrationActivity)getActivity()).registeredUser.setBirthDate(date);
    	((RegistrationActivity)getActivity()).registeredUser.setBirthTime(time);
    	((RegistrationActivity)getActivity()).registeredUser.setBirthTimeZone(oldRegisteredUser.getBirthTimeZone());
    	((RegistrationActivity)getActivity()).registeredUser.setConvertedBirthLatitude(oldRegisteredUser.getConvertedBirthLatitude());
    	((RegistrationActivity)getActivity()).registeredUser.setConvertedBirthLongitude(oldRegisteredUser.getConvertedBirthLongitude());
    	// "WithinLimit" keeps the stored subscription dates. "Overrun" restarts the start date
    	// today and leaves the end date unset. A null or any other value sets neither date.
    	if(((RegistrationActivity)getActivity()).wCounter!=null && ((RegistrationActivity)getActivity()).wCounter.equals("WithinLimit")){
    		((RegistrationActivity)getActivity()).registeredUser.setSubscriptionStartDate(oldRegisteredUser.getSubscriptionStartDate());
    		((RegistrationActivity)getActivity()).registeredUser.setSubscriptionEndDate(oldRegisteredUser.getSubscriptionEndDate());
    	}else if(((RegistrationActivity)getActivity()).wCounter!=null && ((RegistrationActivity)getActivity()).wCounter.equals("Overrun")){
    		String today = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new Date());
    		((RegistrationActivity)getActivity()).registeredUser.setSubscriptionStartDate(today);
    	}
    	// The current date here uses "dd MMM yyyy", unlike the "yyyy-MM-dd" form set on the
    	// new-user path.
    	String currentDate = new SimpleDateFormat("dd MMM yyyy",Locale.ENGLISH).format(new Date());
    	((RegistrationActivity)getActivity()).registeredUser.setCurrentDate(currentDate);
    	String lastAuthDate = new SimpleDateFormat("yyyy-MM-dd",Locale.ENGLISH).format(new Date());
    	((RegistrationActivity)getActivity()).registeredUser.setLastAuthDate(lastAuthDate);
    	((RegistrationActivity)getActivity()).registeredUser.setId(oldRegisteredUser.getId());
    	((RegistrationActivity)getActivity()).registeredUser.setMailId(oldRegisteredUser.getMailId());
    	((RegistrationActivity)getActivity()).registeredUser.setLanguage(oldRegisteredUser.getLanguage());
    	((RegistrationActivity)getActivity()).registeredUser.setPackageName(oldRegisteredUser.getPackageName());
    	((RegistrationActivity)getActivity()).registeredUser.setProductId(oldRegisteredUser.getProductId());
    	// The update goes through the same registration call as a new user, so its reply is
    	// handled by onDataLoaded as well.
    	registerNewUser();
    }
}
