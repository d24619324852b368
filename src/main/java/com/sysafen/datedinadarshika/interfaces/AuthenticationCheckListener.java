/*
 * Declares the callback that receives the outcome of an authentication check.
 */
package com.sysafen.datedinadarshika.interfaces;

public interface AuthenticationCheckListener {
	public void onAuthenticationCheckComplete(String msg1, String msg2, String memberid, String myURL);

}
