/*
 * Stand-in for the iFlytek cloud speech-recognition SDK (com.iflytek.cloud.speech), which no registry serves.
 * There is no microphone or speech service here.
 */
package com.iflytek.cloud.speech;

public interface RecognizerListener {
	void onVolumeChanged(int volume);

	void onBeginOfSpeech();

	void onEndOfSpeech();

	void onResult(RecognizerResult results, boolean isLast);

	void onError(SpeechError error);

	void onEvent(int eventType, int arg1, int arg2, String msg);
}
