package com.selnoza.Service.request;

/**
 * Sends requestData to url and returns the response as text.
 */
public interface ServiceRequest {

	/**
	 * Request for Service
	 * 
	 * @param url
	 * @param requestData
	 * @return
	 */
	public String requestService(String url, String requestData);

}
