/*
 * Shows a time or date picker that starts at the current time and writes the chosen value,
 * reformatted through DeviceUtilities, into a TextView. The constructor stores the picker type and
 * the view's id in the fragment arguments. onCreateDialog reads the type back from those arguments
 * and finds the view again when the field is empty. The picker then calls onTimeSet or onDateSet,
 * which format the value and write it to that view.
 */
package com.sysafen.datedinadarshika.fragment;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.util.Log;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.TimePicker;

import com.sysafen.datedinadarshika.model.DeviceUtilities;

import java.util.Calendar;

@SuppressWarnings("deprecation")
public class CustomDialogFragment extends DialogFragment implements
        TimePickerDialog.OnTimeSetListener,
        DatePickerDialog.OnDateSetListener {

	private int dialogType;
	/**
	 * onCreateDialog has no branch for this value, so it gets a plain empty Dialog.
	 */
	public static final int DATE_TIME_PICKER = 3;
	public static final int DATE_PICKER = 1;
	public static final int TIME_PICKER = 2;
	private TextView textView;

	/**
	 * Used by the framework when it re-creates the dialog, for example after a rotation; the type
	 * and the target view's id then come from the arguments.
	 */
	public CustomDialogFragment() {
	}

	public CustomDialogFragment(Activity activity,int dialogType,TextView textView){
		this.textView = textView;
		this.dialogType = dialogType;
		Bundle arguments = new Bundle();
		arguments.putInt("dialogType", dialogType);
		arguments.putInt("textViewId", textView.getId());
		setArguments(arguments);
	}




	@Override
	public Dialog onCreateDialog(Bundle savedInstanceState) {
		final Calendar c = Calendar.getInstance();
		int mHour = c.get(Calendar.HOUR_OF_DAY);
		int mMinute = c.get(Calendar.MINUTE);
		int mYear = c.get(Calendar.YEAR);
		int mMonth = c.get(Calendar.MONTH);
		int mDay = c.get(Calendar.DAY_OF_MONTH);
		// The type is read from the arguments, not the field, so a re-created instance picks the
		// same picker.
		dialogType = getArguments().getInt("dialogType");
		// The field is null after re-creation, so the view is looked up in the host activity by
		// the saved id.
		if (textView == null)
			textView = (TextView) getActivity().findViewById(getArguments().getInt("textViewId"));

		
		// The false argument gives a 12-hour display. Any type other than TIME_PICKER or
		// DATE_PICKER falls through to a bare Dialog.
		if(dialogType == TIME_PICKER)
			return new TimePickerDialog(getActivity(), this, mHour, mMinute,false);
		else if(dialogType == DATE_PICKER)
			return new DatePickerDialog(getActivity(), this, mYear, mMonth, mDay);
		else
			return new Dialog(getActivity());
	}

	@Override
	public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
		// The parts are joined without zero padding, so 9 and 5 give "9:5". The first pattern
		// passed to convertDateFormat describes this input.
		String sysTime = String.valueOf(hourOfDay)+":"+String.valueOf(minute);
		String newTime = DeviceUtilities.convertDateFormat("HH:mm","HH:mm:ss",sysTime);
		Log.i("CustomDialogFragment","Set Time is = "+newTime);
		DeviceUtilities.setTextToTextView(textView, newTime);
	}

	@Override
	public void onDateSet(DatePicker view, int year, int monthOfYear,
			int dayOfMonth) {
		// DatePicker months are zero-based, so index 0 becomes month 1. Day and month are
		// unpadded, which matches the "d-M-yyyy" input pattern.
		String sysDate = String.valueOf(dayOfMonth)+"-"+String.valueOf(monthOfYear+1) +"-"+ String.valueOf(year);
		String newDate = DeviceUtilities.convertDateFormat("d-M-yyyy","yyyy-MM-dd",sysDate);
		Log.i("CustomDialogFragment","Set Date is = "+newDate);
		DeviceUtilities.setTextToTextView(textView, newDate);
	}

}
