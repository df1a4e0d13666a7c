/*
 * Holds recognized contacts as a map from a string key to a list of strings, stored by reference;
 * it stays null under the no-arg constructor.
 */
package com.ixrotor.common;

import java.util.List;
import java.util.Map;

public class RecognizeContactsResponse {
	
	private Map<String, List<String>> recognizedContacts;
	
	public RecognizeContactsResponse() { }
	public RecognizeContactsResponse(Map<String, List<String>> recognizedContacts) {
		setRecognizedContacts(recognizedContacts);
	}
	
	public Map<String, List<String>> getRecognizedContacts() {
		return recognizedContacts;
	}
	
	public void setRecognizedContacts(Map<String, List<String>> recognizedContacts) {
		this.recognizedContacts = recognizedContacts;
	}		
}
