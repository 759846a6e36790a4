/*
 * Stand-in for the iFlytek cloud speech-recognition SDK (com.iflytek.cloud.speech), which no registry serves.
 * There is no microphone or speech service here.
 */
package com.iflytek.cloud.speech;

import android.os.Bundle;

public interface SpeechListener {
	void onEvent(int eventType, Bundle params);

	void onData(byte[] buffer);

	void onCompleted(SpeechError error);
}
