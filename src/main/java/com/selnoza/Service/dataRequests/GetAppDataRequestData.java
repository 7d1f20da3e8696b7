package com.selnoza.Service.dataRequests;

import com.selnoza.Service.RequestData;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Payload of the calls that need only the option and the CE id (accounts, notifications).
 */
public class GetAppDataRequestData extends AbstractRequestData implements RequestData {

	@Override
	public String constructRequestData() {
		JSONObject requestJSON = new JSONObject();

		try{
			requestJSON.put("opt", getOpt());
			requestJSON.put("ce_id", getCe_Id());
		} catch (JSONException e) {
			e.printStackTrace();
		}
		return requestJSON.toString();
	}
}
