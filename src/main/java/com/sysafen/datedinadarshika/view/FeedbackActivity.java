/*
 * Lets the user type a feedback message and hand it to an email app through the system chooser.
 * onCreate reads the language preference, binds the views, and wires the logo to StartActivity and
 * the send button to the email intent. setLanguage then relabels the button and the prompt for
 * Marathi.
 */
package com.sysafen.datedinadarshika.view;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.TextView;

import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.StartActivity;
import com.sysafen.datedinadarshika.custom.managers.SharedPreferenceManager;
import com.sysafen.datedinadarshika.model.GlobalConstants;

public class FeedbackActivity extends Activity {
	Button buttonSend;
	EditText textMessage;
	ImageView logo;
	private SharedPreferenceManager preferenceManager;
	private String language;
	private TextView txtMessage;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		overridePendingTransition(android.R.anim.fade_in, android.R.anim.fade_out);
		setContentView(R.layout.activity_feedback);
		preferenceManager = SharedPreferenceManager.getPreferenceManagerInstance(getApplicationContext());
		language = preferenceManager.getStringValue("LANGUAGE_TYPE");
		buttonSend = (Button) findViewById(R.id.buttonSend);
		txtMessage = (TextView) findViewById(R.id.textViewMessage);
		textMessage = (EditText) findViewById(R.id.editTextMessage);
		logo = (ImageView) findViewById(R.id.dateLogo);
		logo.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View arg0) {
				Intent i = new Intent(getApplicationContext(), StartActivity.class);
				startActivity(i);

			}
		});
		// The text is read at click time, so whatever is in the box when the user taps is sent,
		// even an empty message. The recipient and subject are fixed.
		buttonSend.setOnClickListener(new View.OnClickListener() {

			public void onClick(View v) {
				String message = textMessage.getText().toString();
				Intent sendIntent = new Intent(Intent.ACTION_SEND);
				sendIntent.putExtra(Intent.EXTRA_EMAIL,new String[]{"support@feedback.example"});
				sendIntent.putExtra(Intent.EXTRA_SUBJECT, "Google Play App Feedback");
				sendIntent.putExtra(Intent.EXTRA_TEXT, message);
				// The message/rfc822 type limits the chooser to apps that handle email;
				// createChooser shows the picker even when a default app is set.
				sendIntent.setType("message/rfc822");
				startActivity(Intent.createChooser(sendIntent,"Choose an Email client :"));
				
			}
		});
		setLanguage();
	}

	/**
	 * Uses the language read in onCreate and relabels the views only for Marathi, ignoring case.
	 * Any other value, or null, keeps the layout's text.
	 */
	private void setLanguage(){
	
		if (language != null && language.equalsIgnoreCase(GlobalConstants.LANGUAGE_TYPE.Marathi.toString())) {
			buttonSend.setText("पाठवा");
			txtMessage.setText("मजकूर : ");
		}
	}

}
