/*
 * Carries the details of one photographed deposit slip and serialises them into a JSON string:
 * transaction, client, bank, account and region identifiers, amount, receipt number, slip type,
 * remark and the slip image, plus opt, ce_id, latitude and longitude from AbstractRequestData.
 * Values are only stored by the setters and copied into the JSON when constructRequestData runs,
 * so every setter must be called before it.
 */
package com.selnoza.Service.dataRequests;

import com.selnoza.Service.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

public class SubmitDetailsRequestData extends AbstractRequestData implements RequestData {

	private String date;
	private String clientId;
	private String clientCode;
	private String bankType;
	private String accId;
	private String regionId;
	private String transId;
	/**
	 * amount is kept as a string and sent unchanged, so any formatting or decimal separator chosen
	 * by the caller reaches the JSON as is.
	 */
	private String amount;
	private String recpNo;
	private String slipType;
	private int noOfSlip;			//#no of slips inside 1 photograph
	private int slipCount;			//to remind that the current photo is the n-th photograph
	private String remark;
	private String slipImage;

	@Override
	public String constructRequestData() {
		JSONObject requestJSON = new JSONObject();

		try{
			requestJSON.put("opt", getOpt());
			requestJSON.put("ce_id", getCe_Id());
			// date is sent under trans_date and transId under trans_id; the other keys reuse their
			// camelCase field names.
			requestJSON.put("trans_date", getDate());
			requestJSON.put("trans_id", getTransId());
			// noOfSlip goes out as a JSON string through getNoOfSlip, while slipCount goes out as
			// a number: with noOfSlip 3 and slipCount 2 the body holds "noOfSlip":"3" and
			// "slipCount":2.
			requestJSON.put("noOfSlip", getNoOfSlip());
			requestJSON.put("slipCount", getSlipCount());
			requestJSON.put("clientCode", getClientCode());
			requestJSON.put("clientId", getClientId());
			requestJSON.put("amount", getAmount());
			requestJSON.put("recpNo", getRecpNo());
			requestJSON.put("slipType", getSlipType());
			requestJSON.put("bankType",getBankType());
			requestJSON.put("remark",getRemark());
			requestJSON.put("accId",getAccId());
			requestJSON.put("regionId",getRegionId());
			requestJSON.put("slipImage",getSlipImage());
			// Latitude and longitude are read from the base class at build time, so they must be
			// set there before this call.
			requestJSON.put("latitude",getLatitude());
			requestJSON.put("longitude",getLongitude());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJSON.toString();
	}

	public void setTransId(String transId) { this.transId = transId; }

	public String getTransId() { return transId; }

	public void setAmount(String amount) { this.amount = amount; }

	public String getAmount() { return amount; }

	public void setRecpNo(String recpNo) { this.recpNo = recpNo; }

	public String getRecpNo() { return recpNo; }

	public void setSlipType(String slipType) { this.slipType = slipType; }

	public String getSlipType() { return slipType; }

	public void setSlipCount(int slipCount) { this.slipCount = slipCount; }

	public int getSlipCount() { return slipCount; }

	public void setRemark(String remark) { this.remark = remark; }

	public String getRemark() { return remark; }

	public void setSlipImage(String slipImage) { this.slipImage = slipImage; }

	public String getSlipImage() { return slipImage; }

	public void setDate(String date) { this.date = date; }

	public String getDate() { return date; }

	public void setClientId(String clientId) { this.clientId = clientId; }

	public String getClientId() { return clientId; }

	public void setClientCode(String clientCode) { this.clientCode = clientCode; }

	public String getClientCode() { return clientCode; }

	public void setBankType(String bankType) { this.bankType = bankType; }

	public String getBankType() { return bankType; }

	public void setAccId(String accId) { this.accId = accId; }

	public String getAccId() { return accId; }

	public void setRegionId(String regionId) { this.regionId = regionId; }

	public String getRegionId() { return regionId; }

	public void setNoOfSlip(int noOfSlip) { this.noOfSlip = noOfSlip; }

	/**
	 * Returns the count as text, so 0 when never set becomes "0"; this is why the JSON value is a
	 * string.
	 */
	public String getNoOfSlip() { return String.valueOf(this.noOfSlip); }
}
