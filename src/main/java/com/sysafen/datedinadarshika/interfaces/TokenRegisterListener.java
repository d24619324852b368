/*
 * Declares the callback that receives the two message strings of a token registration.
 */
package com.sysafen.datedinadarshika.interfaces;

public interface TokenRegisterListener {
	public void onRegisterToken(String msg1, String msg2);
}
