package com.selnoza.Service.dataRequests;

import com.selnoza.Service.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of the OTP calls (resend, forgot) that carry the CE's mobile numbers.
 */
public class SendMobileNumberRequestData extends AbstractRequestData implements RequestData {

	private String mobileNumber;
	private String alternateMobileNumber;

	@Override
	public String constructRequestData() {
		// An unset alternate number is left out of the payload.
		JSONObject requestJSON = new JSONObject();

		try{
			requestJSON.put("opt", getOpt());
			requestJSON.put("ce_id", getCe_Id());
			requestJSON.put("mobile_no", getMobileNumber());
			requestJSON.put("alternate_mobile_no", getAlternateMobileNumber());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJSON.toString();
	}

	public void setMobileNumber(String mobileNumber) { this.mobileNumber = mobileNumber; }

	public String getMobileNumber() { return mobileNumber; }

	public void setAlternateMobileNumber(String alternateMobileNumber) { this.alternateMobileNumber = alternateMobileNumber; }

	public String getAlternateMobileNumber() { return alternateMobileNumber; }
}
