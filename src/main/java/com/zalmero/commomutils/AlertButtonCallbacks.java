/*
 * Receives presses of alert-dialog buttons, each tagged with the requestTag the dialog was shown
 * with.
 */
package com.zalmero.commomutils;

public interface AlertButtonCallbacks {

	void alertDialogPositiveButtonPressed(String requestTag);
	void alertDialogNegativeButtonPressed(String requestTag);
}
