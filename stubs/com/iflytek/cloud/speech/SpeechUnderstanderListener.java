// Stand-in for the iFlytek speech SDK's understanding callbacks.
package com.iflytek.cloud.speech;

public interface SpeechUnderstanderListener {
	void onResult(UnderstanderResult result);

	void onError(SpeechError error);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onEvent(int eventType, int arg1, int arg2, String msg);

	void onVolumeChanged(int volume);
}
