// Stand-in for the iFlytek speech SDK's understanding result: the JSON text of the result.
package com.iflytek.cloud.speech;

public class UnderstanderResult {
	private final String result;

	public UnderstanderResult(String result) {
		this.result = result;
	}

	public String getResultString() {
		return result;
	}
}
