/*
 * Stand-in for the iFlytek cloud speech-recognition SDK (com.iflytek.cloud.speech), which no registry serves.
 * There is no microphone or speech service here.
 */
package com.iflytek.cloud.speech;

public class SpeechError {
	private final int errorCode;
	private final String description;

	public SpeechError(int errorCode, String description) {
		this.errorCode = errorCode;
		this.description = description;
	}

	public int getErrorCode() {
		return errorCode;
	}

	public String getErrorDescription() {
		return description;
	}

	public String getPlainDescription(boolean withCode) {
		return withCode ? description + " (" + errorCode + ")" : description;
	}
}
