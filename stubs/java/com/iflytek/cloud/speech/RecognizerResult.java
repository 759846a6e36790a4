/*
 * Stand-in for the iFlytek cloud speech-recognition SDK (com.iflytek.cloud.speech), which no registry serves.
 * There is no microphone or speech service here.
 */
package com.iflytek.cloud.speech;

public class RecognizerResult {
	private final String json;

	public RecognizerResult(String json) {
		this.json = json;
	}

	public String getResultString() {
		return json;
	}
}
