package com.selnoza.Service.dataRequests;

import com.selnoza.Service.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of the calls that ask for one CE's data of one date ("yyyy-MM-dd").
 */
public class TransactionRequestData extends AbstractRequestData implements RequestData {

	private String date;

	@Override
	public String constructRequestData() {
		JSONObject requestJSON = new JSONObject();

		try{
			requestJSON.put("opt", getOpt());
			requestJSON.put("ce_id", getCe_Id());
			requestJSON.put("date", getDate());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJSON.toString();
	}

	public void setDate(String date) { this.date = date; }

	public String getDate() { return date; }
}
