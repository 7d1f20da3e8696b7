package com.selnoza.Service.request;

import java.io.BufferedReader;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.nio.charset.StandardCharsets;

/**
 * POSTs the JSON text to the url and returns the response body, or "" when the request fails.
 * The I/O blocks, so call it off the main thread.
 */
public class ServiceRequestPOSTImpl implements ServiceRequest {

	@Override
	public String requestService(String url, String requestData) {
		HttpURLConnection connection = null;
		try {
			connection = (HttpURLConnection) new URL(url).openConnection();
			connection.setRequestMethod("POST");
			connection.setConnectTimeout(15000);
			connection.setReadTimeout(30000);
			connection.setDoOutput(true);
			connection.setRequestProperty("Content-Type", "application/json");

			OutputStream output = connection.getOutputStream();
			output.write(requestData.getBytes(StandardCharsets.UTF_8));
			output.flush();
			output.close();

			// A non-2xx answer throws here, so it counts as a failure.
			BufferedReader reader = new BufferedReader(
					new InputStreamReader(connection.getInputStream(), StandardCharsets.UTF_8));
			StringBuilder response = new StringBuilder();
			String line;
			while ((line = reader.readLine()) != null) {
				response.append(line);
			}
			reader.close();
			return response.toString();
		} catch (Exception e) {
			System.out.println("POST failed >>>" + e);
			return "";
		} finally {
			if (connection != null) {
				connection.disconnect();
			}
		}
	}
}
