/*
 * Builds the JSON body that reports an OTP result, adding the stored OTP_message to the opt,
 * ce_id, device ID, IMEI and SIM number from AbstractRequestData.
 */
package com.selnoza.Service.dataRequests;

import com.selnoza.Service.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

public class OtpVerifySuccessRequestData extends AbstractRequestData implements RequestData {

	private String OTP_message;

	@Override
	public String constructRequestData() {
		JSONObject requestJSON = new JSONObject();

		try{
			requestJSON.put("opt", getOpt());
			requestJSON.put("ce_id", getCe_Id());
			// The OTP_message value travels under the key otpStatus, so the receiver sees it as
			// the status field.
			requestJSON.put("otpStatus", getOTP_message());
			requestJSON.put("deviceId", getDeviceId());
			requestJSON.put("IMEI", getIMEI());
			requestJSON.put("SIM_no", getSIM_No());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJSON.toString();

	}

	public void setOTP_message(String OTP_message) {
		this.OTP_message = OTP_message;
	}

	public String getOTP_message() {
		return OTP_message;
	}

}
