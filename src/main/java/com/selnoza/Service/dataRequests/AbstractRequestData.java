/*
 * Holds the request fields as plain get/set pairs with no checks. Subclasses read them through the
 * getters when building JSON, so a field never set stays null. A null value given to
 * JSONObject.put leaves that key out of the payload.
 */
package com.selnoza.Service.dataRequests;

/**
 * Fields shared by every request payload; each subclass decides which of them it sends.
 */
public abstract class AbstractRequestData {

	/**
	 * Names the server operation, such as "get_TransactionDetails" in HomeActivity.
	 */
	private String opt;
	private String ce_id;
	private String deviceId;
	private String IMEI;
	private String SIM_no;
	private String latitude;
	private String longitude;

	public void setOpt(String opt) { this.opt = opt; }

	public String getOpt() { return opt; }

	public void setCe_Id(String ce_id) { this.ce_id = ce_id; }

	public String getCe_Id() { return ce_id; }

	public void setDeviceId(String deviceId) { this.deviceId = deviceId; }

	public String getDeviceId() { return deviceId; }

	public void setIMEI(String IMEI) { this.IMEI = IMEI; }

	public String getIMEI() { return IMEI; }

	public void setSIM_No(String SIM_no) { this.SIM_no = SIM_no; }

	public String getSIM_No() { return SIM_no; }

	public void setLatitude(String latitude) { this.latitude = latitude; }

	public String getLatitude() { return latitude; }

	public void setLongitude(String longitude) { this.longitude = longitude; }

	public String getLongitude() { return longitude; }
}
