/*
 * Interprets a JSON sign-up response as a success flag plus a user message; parse sets both, and
 * getMessage reads the message afterwards.
 */
package com.zalmero.json;

import org.json.JSONException;
import org.json.JSONObject;

public class RegisterJSONParser {

	private boolean result;
	private String message;
	
	//default constructor
	public RegisterJSONParser() {
		
	}
	
	public boolean parse(String registerData){
		
		try { 
			// The defaults are reset on every call, so failure paths don't report an earlier
			// call's outcome.
			setMessage("Error Signing Up");
			this.result = false;
			if (registerData == null) {
				setMessage("Error Signing Up");
				return false;
			}
			JSONObject jObj = new JSONObject(registerData); 
			if (!jObj.isNull("RegisterUser")) {
				JSONObject registerUserRecords = jObj.getJSONObject("RegisterUser");
				if (!registerUserRecords.isNull("Error")) {
					boolean error = registerUserRecords.getBoolean("Error");
					// Success is the negation of the Error flag; without that key the result stays
					// false.
					this.result = !error;
				}
				if (!registerUserRecords.isNull("Message")) {
					setMessage(registerUserRecords.getString("Message"));
				}
			} 
		} catch (JSONException e) { 
			e.printStackTrace(); 
		} 
		return this.result;
	}

	public String getMessage() {
		return message;
	}

	public void setMessage(String message) {
		this.message = message;
	}
}
