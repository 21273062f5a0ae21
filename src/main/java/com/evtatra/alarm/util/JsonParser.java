package com.evtatra.alarm.util;

import org.json.JSONException;
import org.json.JSONObject;

public class JsonParser {

	/** The recognised sentence ("text") of a speech-understanding result, or "" when it has none. */
	public static String parseUnderstandResult(String json) {
		try {
			// Malformed JSON also gives "", just like a missing "text".
			return new JSONObject(json).optString("text", "");
		} catch (JSONException e) {
			return "";
		}
	}
}
