/*
 * Contract for request objects that serialise their own fields into a request body string.
 */
package com.selnoza.Service;

public interface RequestData {

	String constructRequestData();

}
