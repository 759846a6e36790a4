/*
 * Stand-in for the iFlytek cloud speech-recognition SDK (com.iflytek.cloud.speech), which no registry serves.
 * There is no microphone or speech service here.
 */
package com.iflytek.cloud.speech;

import android.content.Context;

import java.util.HashMap;
import java.util.Map;

/**
 * Keeps its parameters; startListening keeps the listener and reports the begin of speech.
 * Whoever plays the speech service takes the recognizer that listens from getListening()
 * and hands its listener the results.
 */
public class SpeechRecognizer {
	private static SpeechRecognizer listening;
	private final Map<String, String> parameters = new HashMap<String, String>();
	private RecognizerListener listener;

	public static SpeechRecognizer createRecognizer(Context context) {
		return new SpeechRecognizer();
	}

	public static SpeechRecognizer getListening() {
		return listening;
	}

	public boolean setParameter(String key, String value) {
		parameters.put(key, value);
		return true;
	}

	public String getParameter(String key) {
		return parameters.get(key);
	}

	public RecognizerListener getListener() {
		return listener;
	}

	public void startListening(RecognizerListener listener) {
		this.listener = listener;
		listening = this;
		// Called at once, before startListening returns; the real recognizer reports this later,
		// once recording starts.
		listener.onBeginOfSpeech();
	}
}
