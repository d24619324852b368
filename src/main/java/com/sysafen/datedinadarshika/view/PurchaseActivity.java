/*
 * Lets the user buy or consume one managed in-app product and then fetch the user's paid profile
 * and data from the server. onCreate reads the intent extras and starts billing setup without
 * blocking; setup then fills appInventory through an inventory query. A completed purchase clears
 * the stored product details and queries the inventory again. The fill-details button either opens
 * RegistrationActivity or sends an authentication request. A matching authentication reply
 * replaces the local paid-user record and starts a download, and the download callback closes the
 * screen with RESULT_OK.
 */
package com.sysafen.datedinadarshika.view;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.TextView;
import android.widget.Toast;

import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.ServiceCallerAndResponseHandler;
import com.sysafen.datedinadarshika.custom.managers.DatabaseManager;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.interfaces.AuthenticationCheckListener;
import com.sysafen.datedinadarshika.interfaces.SetUpdateUIListener;
import com.sysafen.datedinadarshika.interfaces.TokenRegisterListener;
import com.sysafen.datedinadarshika.model.DeviceUtilities;
import com.sysafen.datedinadarshika.model.GlobalConstants;
import com.sysafen.datedinadarshika.model.RegisteredUser;
import com.sysafen.datedinadarshika.util.IabHelper;
import com.sysafen.datedinadarshika.util.IabResult;
import com.sysafen.datedinadarshika.util.Inventory;
import com.sysafen.datedinadarshika.util.Purchase;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Implements the three server callbacks itself and registers this with responseHandler before each
 * call, so each server reply comes back to one of the on… methods below.
 */
public class PurchaseActivity extends Activity implements TokenRegisterListener,AuthenticationCheckListener,SetUpdateUIListener{

	
	/**
	 * All billing callbacks check this for null and return early, so a reply that arrives after
	 * the helper is gone does nothing.
	 */
	IabHelper mHelper;

	private static final String TAG = "PurchaseActivity";

	/**
	 * onActivityResult forwards only this code to the helper, so results from the
	 * RegistrationActivity launches (codes 101 and 102) do nothing here.
	 */
	static final int RC_REQUEST = 10001; // request code for the purchase flow

	/**
	 * Assigned on every inventory reply, including failed ones. The consume button needs it to be
	 * non-null, which happens only after the first query has returned.
	 */
	private Inventory appInventory;
	
	private TextView txtConsume;
	
	private TextView txtPurchase;
	
	private TextView txtFillDetails;
	
	private SharedPreferenceManager preferenceManager;
	
	private ProgressDialog pDialog;
	
	/**
	 * Decides the fill-details action: "BirthDetails", "WorkDetails" or "DeviceCounterOverrun".
	 * Any other value, including null, makes that button do nothing.
	 */
	private String changedDetails;
	
	String language;
	
	private String callFrom;
	
	private String mailId;
	
	private DatabaseManager dbManager;
	
	private ServiceCallerAndResponseHandler responseHandler;
	
	private Context myAppContext;
	
	/**
	 * Holds the phase of the inventory query: FIRST_CALL before the query that follows setup,
	 * AFTER_PURCHASE before the query that follows a purchase, and back to DEFAULT once a query
	 * succeeds.
	 */
	private int check=CHECK_DEFAULT;
	
	private static final int CHECK_DEFAULT=0;
	
	private static final int CHECK_FOR_FIRST_CALL=1;
	
	private static final int CHECK_FOR_AFTER_PURCHASE=2;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_purchase);
		
		myAppContext = getApplicationContext();	
		dbManager = DatabaseManager.getInstance(myAppContext);
		responseHandler = new ServiceCallerAndResponseHandler(PurchaseActivity.this);
		// Each extra is null when the caller did not set it. The fill-details paths test
		// changedDetails for null, but checkUserAuthentication trims mailId and callFrom without
		// testing them.
		changedDetails = getIntent().getStringExtra("com.sysafen.datedinadarshika.ChangedDetails");
		callFrom = getIntent().getStringExtra("com.sysafen.datedinadarshika.callFrom");
		mailId = getIntent().getStringExtra("com.sysafen.datedinadarshika.mailId");
		preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(myAppContext);
		initUI();
		// Setup runs after initUI, so views exist by the time any billing callback changes their
		// visibility.
		startHelperSetUp();		
	}

	private void initUI() {
		txtConsume = (TextView)findViewById(R.id.txtConsume);
		txtPurchase = (TextView)findViewById(R.id.txtPurchase);
		txtFillDetails = (TextView)findViewById(R.id.txtFillDetails);		
		
		//when this consume button is pressed it will consume owned item.
		txtConsume.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Consume your item before you can buy it next time
				Log.d(TAG, "We have personalized calendar. Consuming it.");
				DeviceUtilities.showToast("Consuming personalized calendar", myAppContext);
				// Looks up the owned purchase for the product id in the last queried inventory and
				// consumes it. The result comes to mConsumeFinishedListener.
				mHelper.consumeAsync(appInventory.getPurchase("calendar.personalized.managed.test"), mConsumeFinishedListener);
			}
		});
		
		//when this purchase button is pressed it will start purchase flow.
		//here it will be used to make the user as paid user.
		txtPurchase.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				Log.d(TAG, "Launching purchase flow for personalized calendar.");

				// the stored mail id is used as developer payload, falling back to the one passed in
				String mId = dbManager.getMailId();		
				String subId;
				// Example: if the database returns "" or null and the intent carried a mail id,
				// that intent value becomes the payload sent with the purchase flow.
				if(mId == null || mId.equals(""))
				{
					mId = mailId;
				}
				subId = mId;
				
				mHelper.launchPurchaseFlow(PurchaseActivity.this, "calendar.personalized.managed.test", RC_REQUEST,mPurchaseFinishedListener,subId);
			}
		});
		
		txtFillDetails.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Birth and work details open the same RegistrationActivity with different
				// DetailsType extras, and RegistrationActivity uses that extra to pick which
				// fragment to show.
				if(changedDetails != null && changedDetails.equals("BirthDetails"))
				{		
					Intent getBasicInfo = new Intent(myAppContext, RegistrationActivity.class);
					getBasicInfo.putExtra("com.sysafen.datedinadarshika.ScreenType", "UserInfoActivity");
					getBasicInfo.putExtra("com.sysafen.datedinadarshika.DetailsType", "BirthDetails");
					startActivityForResult(getBasicInfo,102);
				}
				else if(changedDetails != null && changedDetails.equals("WorkDetails"))
				{
					Intent getWorkInfo = new Intent(myAppContext, RegistrationActivity.class);
					// get all the work place details here
					getWorkInfo.putExtra("com.sysafen.datedinadarshika.ScreenType", "UserInfoActivity");
					getWorkInfo.putExtra("com.sysafen.datedinadarshika.DetailsType", "WorkDetails");
					// Passed through as a string; RegistrationActivity stores it in wCounter.
					getWorkInfo.putExtra("com.sysafen.datedinadarshika.WorkPlaceCounter", "Overrun");
					startActivityForResult(getWorkInfo,101);
				}
				else if(changedDetails != null && changedDetails.equals("DeviceCounterOverrun"))
				{
					// Gathers the stored token, user name and today's date (yyyy-MM-dd in the
					// default locale) for a "post" authentication call.
					String tokenFromDb = dbManager.getPurchaseToken("inapp", "calendar.personalized.managed.test");
					String appId = dbManager.getUserName();
					SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");				
					String date1 = sdf1.format(new Date());	
					checkUserAuthentication(mailId,
							DeviceUtilities.getDeviceId(myAppContext), getPackageName(), tokenFromDb, date1, callFrom, "post", appId);										
				}
			}
		});
	}
	
	private void checkUserAuthentication(String mailId,String deviceId,String packageName,String purchaseToken,
			String currentDate,String callFrom,String callType,String appId) {
		// A new dialog is built on each call and held in pDialog. Touches outside it don't cancel
		// it.
		pDialog = new ProgressDialog(PurchaseActivity.this);	
		pDialog.setCanceledOnTouchOutside(false);
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("Please wait while loading...");
		pDialog.show();
		// The listener is set before the request, so the reply reaches
		// onAuthenticationCheckComplete.
		responseHandler.setAuthenticationListener(this);
		// Every string argument except currentDate, callType and appId is trimmed first, so each
		// of those must be non-null.
		responseHandler.isUserAuthenticated(mailId.trim(), deviceId.trim(), packageName.trim(), purchaseToken.trim(), currentDate, callFrom.trim(), callType, appId);
	}

	private void startHelperSetUp() {
		// public key used to verify purchase signatures
		String base64EncodedPublicKey = GlobalConstants.getPublicKey();

		// Create the helper, passing it our context and the public key to verify signatures with
		Log.d(TAG, "Creating IAB helper.");
		// Takes the activity and the public key from GlobalConstants. The key is used to check
		// purchase signatures.
		mHelper = new IabHelper(this, base64EncodedPublicKey);

		mHelper.enableDebugLogging(false);
		
		// Start setup. This is asynchronous and the specified listener
		// will be called once setup completes.
		Log.d(TAG, "Starting setup.");
		mHelper.startSetup(new IabHelper.OnIabSetupFinishedListener() {
			public void onIabSetupFinished(IabResult result) {
				Log.d(TAG, "Setup finished.");

				// On failure the user is alerted and no inventory query runs, so appInventory
				// stays null.
				if (!result.isSuccess()) {
					complain("Problem setting up in-app billing: " + result);
					return;
				}

				// Have we been disposed of in the meantime? If so, quit.
				if (mHelper == null) return;

				// IAB is fully set up. Now, let's get an inventory of stuff we own.
				Log.d(TAG, "Setup successful. Querying inventory.");
				// The phase is marked before the request so the listener sees the right value when
				// it fires.
				check = CHECK_FOR_FIRST_CALL;
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		});
	}

	// Listener that's called when we finish querying the items and subscriptions we own
	IabHelper.QueryInventoryFinishedListener mGotInventoryListener = new IabHelper.QueryInventoryFinishedListener() {
		public void onQueryInventoryFinished(IabResult result, Inventory inventory) {
			// Stored before the failure check, so a failed query can leave a null or partial
			// inventory in place.
			appInventory = inventory;
			Log.d(TAG, "Query inventory finished.");

			// Have we been disposed of in the meantime? If so, quit.
			if (mHelper == null) return;

			// Is it a failure?
			if (result.isFailure()) {
				complain("Failed to query inventory: " + result);
				return;
			}

			Log.d(TAG, "Query inventory was successful.");

			check = CHECK_DEFAULT;
		}
	};
	
	// Callback for when a purchase is finished
	IabHelper.OnIabPurchaseFinishedListener mPurchaseFinishedListener = new IabHelper.OnIabPurchaseFinishedListener() {
		public void onIabPurchaseFinished(IabResult result, Purchase purchase) {
			Log.d(TAG, "Purchase finished: " + result + ", purchase: " + purchase);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			if (result.isFailure()) {
				return;
			}
			// verifyDeveloperPayload accepts every purchase, so this check never stops the flow.
			if (!verifyDeveloperPayload(purchase)) {
				return;
			}

			Log.d(TAG, "Purchase successful.");

			// Only this product id clears old details and triggers a new query. Any other id is
			// logged as successful and nothing more.
			if (purchase.getSku().equals("calendar.personalized.managed.test")) {
				
				Log.d(TAG, "Personalized Calendar purchased.");
				// Old product rows are deleted before the new query, so the next inventory reply
				// runs against an empty product table.
				dbManager.deletePreviousProductDetails();						
				check = CHECK_FOR_AFTER_PURCHASE;
				mHelper.queryInventoryAsync(mGotInventoryListener);
			}
		}
	};

	// Called when consumption is complete
	IabHelper.OnConsumeFinishedListener mConsumeFinishedListener = new IabHelper.OnConsumeFinishedListener() {
		public void onConsumeFinished(Purchase purchase, IabResult result) {
			Log.d(TAG, "Consumption finished. Purchase: " + purchase + ", result: " + result);

			// if we were disposed of in the meantime, quit.
			if (mHelper == null) return;

			// After a successful consume, only the purchase button stays visible, so the product
			// can be bought again.
			if (result.isSuccess()) {
				// consumed, so the purchase option is offered again
				Log.d(TAG, "Consumption successful. Provisioning.");
				DeviceUtilities.showToast("Consumption successful", myAppContext);
				txtConsume.setVisibility(View.GONE);
				txtPurchase.setVisibility(View.VISIBLE);
				txtFillDetails.setVisibility(View.GONE);
			}
			else {
				complain("Error while consuming: " + result);
			}
			Log.d(TAG, "End consumption flow.");
		}
	};
	
	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		// Results with any other request code are dropped without calling super.
		if (requestCode == RC_REQUEST) 
		{
			Log.d(TAG, "onActivityResult(" + requestCode + "," + resultCode + "," + data);
			// Pass on the activity result to the helper for handling
			if (mHelper == null) return;
			// When the helper handles the result, it reports through mPurchaseFinishedListener,
			// which was passed to launchPurchaseFlow.
			if (!mHelper.handleActivityResult(requestCode, resultCode, data)) 
			{
				// not handled, so handle it ourselves
				super.onActivityResult(requestCode, resultCode, data);
			}
			else
			{
				Log.d(TAG, "onActivityResult handled by IABUtil.");
			}
		}	
	}

	/** Verifies the developer payload of a purchase; every payload is accepted. */
	boolean verifyDeveloperPayload(Purchase p) {
		return true;
	}
	
	/**
	 * Logs the message and shows it in a dialog prefixed with "Error: ".
	 */
	private void complain(String message) {
		Log.e(TAG, "**** IAB Helper Error: " + message);
		alert("Error: " + message,"ForError");
	}

	/**
	 * Shows a dialog with a single OK button. The button returns nothing, and the dialog closes
	 * when it is pressed.
	 */
	private void alert(String message, final String callFrom) {
		AlertDialog.Builder bld = new AlertDialog.Builder(this);
		bld.setMessage(message);
		bld.setNeutralButton("OK", new DialogInterface.OnClickListener() {
			
			@Override
			public void onClick(DialogInterface dialog, int which) {
				if(callFrom != null)
				{
					callFrom.equals("ForError");
				}
			}
		});
		Log.d(TAG, "Showing alert dialog: " + message);
		bld.create().show();
	}
	
	/**
	 * Builds the user sent with the registration from the token and mail id stored in the
	 * database, the package name, the fixed product id and today's date. The token argument is
	 * sent separately with the device id.
	 */
	private void registerNewToken(String token) {
		responseHandler.registeredUser = new RegisteredUser();
		responseHandler.registeredUser.setPurchaseToken(dbManager.getPurchaseToken("inapp" ,"calendar.personalized.managed.test"));
		responseHandler.registeredUser.setMailId(dbManager.getMailId());
		responseHandler.registeredUser.setPackageName(getPackageName());
		responseHandler.registeredUser.setProductId("calendar.personalized.managed.test");			
		SimpleDateFormat sdf1 = new SimpleDateFormat("yyyy-MM-dd");				
		String startDate = sdf1.format(new Date());
		responseHandler.registeredUser.setSubscriptionStartDate(startDate);
		responseHandler.setTokenRegisterListener(this);
		responseHandler.registerToken(DeviceUtilities.getDeviceId(myAppContext), token);
	}
	
	@Override
	public void onRegisterToken(String serverResponse, String error) {
		try {
			JSONObject jObject = new JSONObject(serverResponse);
			String message = jObject.getString("Message");
			if(message.equals("null"))
			{
				txtConsume.setVisibility(View.GONE);
				txtPurchase.setVisibility(View.GONE);
				txtFillDetails.setVisibility(View.VISIBLE);
			}
			else
			{
				Toast.makeText(myAppContext, message, Toast.LENGTH_SHORT).show();
			}
		} 
		catch (JSONException e) 
		{
			e.printStackTrace();
		}
	}
	
	@Override
	public void onAuthenticationCheckComplete(String serverResponse,
			String processValue, String checkType, String error) {	
		
		// Only a non-null reply whose checkType matches this exact text is handled. Every other
		// reply is ignored and leaves pDialog on screen.
		if(serverResponse != null)
		{
			if(checkType.equals("Authentication while no data available"))
			{
				try 
				{
					// getString and getInt throw JSONException if a key is missing. That skips the
					// whole block, so nothing is written to the database and no download starts.
					JSONObject serverResult = new JSONObject(serverResponse);					
					RegisteredUser fromServer = new RegisteredUser();
					fromServer.setUserName(serverResult.getString("Name"));
					fromServer.setBirthPlaceName(serverResult.getString("Place"));
					fromServer.setBirthDate(serverResult.getString("Date"));
					fromServer.setBirthTime(serverResult.getString("Time"));
					// The combined value is the Date and Time fields joined by one space.
					fromServer.setBirthDateTime(serverResult.getString("Date")+" "+serverResult.getString("Time"));
					fromServer.setConvertedBirthLatitude(serverResult.getString("Latitude"));
					fromServer.setConvertedBirthLongitude(serverResult.getString("Longitude"));
					fromServer.setBirthTimeZone(serverResult.getString("Timezone"));
					fromServer.setWorkPlaceName(serverResult.getString("WPlace"));
					fromServer.setConvertedWorkLatitude(serverResult.getString("WLatitude"));
					fromServer.setConvertedWorkLongitude(serverResult.getString("WLongitude"));
					fromServer.setWorkTimeZone(serverResult.getString("WTimezone"));
					fromServer.setMailId(serverResult.getString("Id"));
					fromServer.setPackageName(serverResult.getString("AppId"));
					fromServer.setProductId(serverResult.getString("ProductId"));
					fromServer.setPurchaseToken(serverResult.getString("Token"));
					fromServer.setWorkPlaceCounter(serverResult.getInt("WCounter"));
					fromServer.setDeviceCounter(serverResult.getInt("DeviceCounter"));
					fromServer.setSubscriptionStartDate(serverResult.getString("SubscriptionDate"));
					// Locale.ENGLISH keeps the digits of the yyyy-MM-dd date ASCII whatever the
					// device locale is.
					SimpleDateFormat s = new SimpleDateFormat("yyyy-MM-dd", Locale.ENGLISH);
					String formattedNewDate = s.format(new Date());
					fromServer.setLastAuthDate(formattedNewDate);
					
					// The stored paid-user info is deleted before the server copy is inserted, so
					// the insert replaces the old data.
					dbManager.deletePaidUserInfo();
					dbManager.insertPaidUserInfo(fromServer);										
					// Runs only after the insert, because the download reads the user back from
					// the database.
					downloadPanchangData();
				}
				catch (JSONException e) 
				{
					e.printStackTrace();
				}				
			}
		}
	}

	private void downloadPanchangData() {
		// The registered user is read back from the database, and its subscription start date sets
		// where the download starts.
		responseHandler.registeredUser = dbManager.getPaidUserInfo();
		pDialog = new ProgressDialog(PurchaseActivity.this);	
		pDialog.setCanceledOnTouchOutside(false);		
		pDialog.setProgressStyle(ProgressDialog.STYLE_SPINNER);
		pDialog.setMessage("Please wait while loading...");
		pDialog.show();
		responseHandler.setListener(this);
		language = preferenceManager.getStringValue("LANGUAGE_TYPE");
		// Starts a paid-user download with null as the second argument and the language read from
		// preferences. The result comes to onDataLoaded.
		responseHandler.startDownloading(GlobalConstants.USER_TYPE.PAID, null, responseHandler.registeredUser.getSubscriptionStartDate(), language);					
	}
	
	@Override
	public void onDataLoaded(String serverData, String error) {	
		setResult(RESULT_OK);
		finish();
	}
}
