/*
 * Collects registration details through setters and serialises them, together with opt, ce_id,
 * device ID, IMEI and SIM number from AbstractRequestData, into a JSON string. The Java field
 * names differ from the JSON keys, most of which are snake_case, so a key must be changed in its
 * put call, not by renaming the field.
 */
package com.selnoza.Service.dataRequests;

import com.selnoza.Service.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

public class RegistrationRequestData extends AbstractRequestData implements RequestData {

	private String mobile;
	private String emailId;
	private String dob;
	private String gender;
	private String profileImage;
	private String panNo;
	private String aadharNo;
	private String alternateMobile;

	@Override
	public String constructRequestData() {
		JSONObject requestJSON = new JSONObject();

		try{
			requestJSON.put("opt", getOpt());
			requestJSON.put("ce_id", getCe_Id());
			requestJSON.put("email_id", getEmailId());
			requestJSON.put("aadhar_no", getAadharNo());
			requestJSON.put("pan_no", getPanNo());
			// mobile goes out as mobile_no and alternateMobile as alternate_mobile_no; a null
			// value from an unset field removes that key from the JSON.
			requestJSON.put("mobile_no", getMobile());
			requestJSON.put("alternate_mobile_no", getAlternateMobile());
			requestJSON.put("dob", getDob());
			requestJSON.put("deviceId", getDeviceId());
			requestJSON.put("IMEI", getIMEI());
			requestJSON.put("SIM_no", getSIM_No());
			// profileImage is put as a plain string, so any image must already be encoded as text
			// by the caller.
			requestJSON.put("profileImage",getProfileImage());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJSON.toString();
	}

	public String getMobile() {
		return mobile;
	}

	public String getGender() {
		return gender;
	}

	public void setMobile(String mobile) {
		this.mobile = mobile;
	}

	public void setGender(String gender) {
		this.gender = gender;
	}

	public void setDob(String dob) {
		this.dob = dob;
	}

	public String getDob() { return dob; }

	public void setPanNo(String panNo) {this.panNo = panNo;}
	public String getPanNo() { return panNo; }

	public void setAadharNo(String aadharNo) { this.aadharNo = aadharNo; }
	public String getAadharNo() { return aadharNo; }

	public void setProfileImage(String profileImage) { this.profileImage = profileImage; }
	public String getProfileImage() { return profileImage; }

	public void setEmailId(String emailId) { this.emailId = emailId; }
	public String getEmailId() { return emailId; }

	public void setAlternateMobile(String alternateMobile) { this.alternateMobile = alternateMobile; }
	public String getAlternateMobile() { return alternateMobile; }
}
