package com.sysafen.datedinadarshika.view;

import android.content.Intent;
import android.os.Bundle;
import android.support.v4.app.FragmentActivity;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.util.Log;

import com.sysafen.datedinadarshika.R;
import com.sysafen.datedinadarshika.fragment.BirthPlaceFragment;
import com.sysafen.datedinadarshika.fragment.WorkPlaceFragment;
import com.sysafen.datedinadarshika.model.RegisteredUser;

/**
 * Container activity for the birth place and work place fragments.
 */
public class RegistrationActivity extends FragmentActivity {
	private BirthPlaceFragment birthPlaceFragment;
	private WorkPlaceFragment workPlaceFragment;
	public int screenTypeSelected=-1;
	public RegisteredUser registeredUser;
	public String screenType;
	public String detailsType;
	public String wCounter;
	private Intent extra;
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		Log.w("RegistrationActivity", "onCreate of RegistrationActivity called");
		setContentView(R.layout.registration_activity);
		extra = this.getIntent();
		screenType = extra.getStringExtra("com.sysafen.datedinadarshika.ScreenType");
		detailsType = extra.getStringExtra("com.sysafen.datedinadarshika.DetailsType");
		wCounter = extra.getStringExtra("com.sysafen.datedinadarshika.WorkPlaceCounter");
		if(screenType != null && screenType.equals("UserInfoActivity") && detailsType.equals("WorkDetails"))
		{
			goToWorkPlaceFragment();
		}
		else if(screenType != null && screenType.equals("UserInfoActivity") && detailsType.equals("BirthDetails"))
		{
			goToBirthPlaceFragment();
		}
		else
		{
			goToBirthPlaceFragment();
		}
		
	}
	
	/**
	 * Fragment screens of this container. One fragment is shown on the UI and the other is hidden.
	 */
	public enum FRAGMENT_SCREEN
	{
		BIRTH_PLACE_FRAGMENT,WORK_PLACE_FRAGMENT
	}
	
	public void  goToBirthPlaceFragment()
	{
		if(screenTypeSelected != FRAGMENT_SCREEN.BIRTH_PLACE_FRAGMENT.ordinal())
		{
			screenTypeSelected = FRAGMENT_SCREEN.BIRTH_PLACE_FRAGMENT.ordinal();
			FragmentManager fmanager=getSupportFragmentManager();	// support fragment manager from the compatibility library
			if(fmanager!=null)
			{
				birthPlaceFragment=(BirthPlaceFragment) fmanager.findFragmentById(R.id.fragment_BirthPlace);  // reuse the fragment if it is already attached
				FragmentTransaction  fTransaction=fmanager.beginTransaction();
				if(birthPlaceFragment==null)
				{
					birthPlaceFragment=new BirthPlaceFragment();
					fTransaction.add(R.id.fragment_BirthPlace, birthPlaceFragment); // this line will add fragment and make it active and show it on screen 
				}														
				fTransaction.show(birthPlaceFragment);
				if(workPlaceFragment!=null)
					fTransaction.hide(workPlaceFragment);
				fTransaction.commit();								// applies all the changes of this transaction
			}
		}
	}
	public void goToWorkPlaceFragment()
	{
		if(screenTypeSelected != FRAGMENT_SCREEN.WORK_PLACE_FRAGMENT.ordinal())
		{
			screenTypeSelected = FRAGMENT_SCREEN.WORK_PLACE_FRAGMENT.ordinal();
			FragmentManager fmanager=getSupportFragmentManager(); //FragmentManager helps to perform operations in fragments like add and remove fragments.
			if(fmanager!=null)
			{
				workPlaceFragment=(WorkPlaceFragment) fmanager.findFragmentById(R.id.fragment_WorkPlace);
				FragmentTransaction fTransaction= fmanager.beginTransaction();
				if(workPlaceFragment==null)
				{
					workPlaceFragment =new WorkPlaceFragment();
					fTransaction.add(R.id.fragment_WorkPlace, workPlaceFragment);
				}
				fTransaction.show(workPlaceFragment);
				if(birthPlaceFragment!=null)
					fTransaction.hide(birthPlaceFragment);
				fTransaction.commit();
			}
		}
	}

}
