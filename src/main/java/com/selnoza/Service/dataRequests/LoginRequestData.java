/*
 * Holds login fields set one by one and serialises them, with opt, device ID and IMEI taken from
 * AbstractRequestData, into a JSON string in constructRequestData. The getters are plain
 * accessors, so the JSON holds whatever was last set. Android's JSONObject drops a key whose value
 * is null, so any field left unset is absent from the output.
 */
package com.selnoza.Service.dataRequests;

import com.selnoza.Service.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

public class LoginRequestData extends AbstractRequestData implements RequestData {
    
    private String pinNo;
    private String appVersion;
    private String phoneModel;
    private String phoneBrand;
    private String androidVersion;
    private String fcmToken;
    private String mobileDetails;

    @Override
    public String constructRequestData() {
        JSONObject requestJSON = new JSONObject();

        try{
            requestJSON.put("opt", getOpt());
            // ce_id is sent as an empty string here rather than read from getCe_Id(), so the key
            // is always present.
            requestJSON.put("ce_id", "");
            requestJSON.put("pin_no", getPinNo());
            requestJSON.put("deviceId", getDeviceId());
            requestJSON.put("IMEI", getIMEI());
            requestJSON.put("appVersion", getAppVersion());
            requestJSON.put("phoneModel",getPhoneModel());
            requestJSON.put("phoneBrand",getPhoneBrand());
            requestJSON.put("androidVersion",getAndroidVersion());
            requestJSON.put("fcmToken", getFcmToken());
            requestJSON.put("mobileDetails",getMobileDetails());
        } catch (JSONException e) {
            e.printStackTrace();
        }
        return requestJSON.toString();

    }

    public void setPinNo(String pinNo) {
        this.pinNo = pinNo;
    }

    public String getPinNo() {
        return pinNo;
    }

    public void setAppVersion(String appVersion) { this.appVersion = appVersion; }

    public String getAppVersion() { return appVersion; }

    public void setPhoneModel(String phoneModel) { this.phoneModel = phoneModel; }

    public String getPhoneModel() { return phoneModel; }

    public void setPhoneBrand(String phoneBrand) { this.phoneBrand = phoneBrand; }

    public String getPhoneBrand() { return phoneBrand; }

    public void setAndroidVersion(String androidVersion) { this.androidVersion = androidVersion; }

    public String getAndroidVersion() { return androidVersion; }

    public void setFcmToken(String fcmToken) { this.fcmToken = fcmToken; }

    public String getFcmToken() { return fcmToken; }

    public void setMobileDetails(String mobileDetails) { this.mobileDetails = mobileDetails; }

    public String getMobileDetails() { return mobileDetails; }
}
