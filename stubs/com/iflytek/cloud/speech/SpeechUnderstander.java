// Stand-in for the iFlytek cloud speech understander. The microphone's stand-in is the static
// field "heard", which a run sets: startUnderstanding answers {"rc":0,"text":heard} as its result,
// or an error when nothing was heard.
package com.iflytek.cloud.speech;

import android.content.Context;

import org.json.JSONException;
import org.json.JSONObject;

public class SpeechUnderstander {
	public static String heard;

	public static SpeechUnderstander createUnderstander(Context context) {
		return new SpeechUnderstander();
	}

	public void setParameter(String key, String value) {
	}

	public void startUnderstanding(SpeechUnderstanderListener listener) {
		// Callbacks run at once on the caller's thread.
		listener.onBeginOfSpeech();
		listener.onEndOfSpeech();
		if (heard == null || heard.isEmpty()) {
			listener.onError(new SpeechError(10118, "您好像没有说话哦"));
		} else {
			try {
				listener.onResult(new UnderstanderResult(new JSONObject().put("rc", 0).put("text", heard).toString()));
			} catch (JSONException e) {
				listener.onError(new SpeechError(20001, e.getMessage()));
			}
		}
	}

	public void stopUnderstanding() {
	}

	public void cancel() {
	}
}
