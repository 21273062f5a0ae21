// Stand-in for the iFlytek cloud speech synthesizer: no voice is made; it keeps the last text and
// parameters and calls the listener as a finished utterance would (begin, progress, completed).
package com.iflytek.cloud.speech;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

public class SpeechSynthesizer {
	public static String lastText;
	public static final Map<String, String> params = new HashMap<String, String>();

	public static SpeechSynthesizer createSynthesizer(Context context) {
		return new SpeechSynthesizer();
	}

	public void setParameter(String key, String value) {
		params.put(key, value);
	}

	public void startSpeaking(String text, SynthesizerListener listener) {
		lastText = text;
		// All callbacks run at once, on the caller's thread.
		listener.onSpeakBegin();
		listener.onBufferProgress(100, 0, text.length(), null);
		listener.onSpeakProgress(100, 0, text.length());
		listener.onCompleted(null);
	}

	public void stopSpeaking() {
	}

	public void pauseSpeaking() {
	}

	public void cancel() {
	}
}
