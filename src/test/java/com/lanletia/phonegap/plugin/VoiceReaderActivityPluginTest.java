/*
 * Tests speech input. VoiceReader starts listening with sample_rate 16000 and domain iat and
 * answers nothing at first. Words from each partial result are kept and sent once, joined, when a
 * result arrives with the last flag true. A SpeechError is answered as its description followed by
 * the code in parentheses.
 */
package com.lanletia.phonegap.plugin;

import static org.junit.Assert.assertEquals;

import com.iflytek.cloud.speech.RecognizerResult;
import com.iflytek.cloud.speech.SpeechError;
import com.iflytek.cloud.speech.SpeechRecognizer;
import com.platform.mzlife.view.Bridge;

import java.util.Collections;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** Speech input; the test plays the speech service. */
@RunWith(RobolectricTestRunner.class)
public class VoiceReaderActivityPluginTest {

	/**
	 * Builds two ws entries. The first has a lower-scoring 否 alternative that must not appear,
	 * because only the first cw word of each entry is used.
	 */
	private static RecognizerResult result(String first, String second) {
		return new RecognizerResult("{\"ws\":[{\"cw\":[{\"w\":\"" + first + "\",\"sc\":90},{\"w\":\"否\",\"sc\":10}]},"
				+ "{\"cw\":[{\"w\":\"" + second + "\",\"sc\":80}]}]}");
	}

	@Test
	public void recognisedTextIsAnsweredOnceAtTheLastResult() throws Exception {
		Bridge bridge = Bridge.launch();
		assertEquals(Collections.emptyList(), bridge.exec("VoiceReaderActivityPlugin", "VoiceReader", "[{\"appid\":\"5f00aa\"}]"));

		SpeechRecognizer recognizer = SpeechRecognizer.getListening();
		assertEquals("16000", recognizer.getParameter("sample_rate"));
		assertEquals("iat", recognizer.getParameter("domain"));
		// With the last flag false, the words are kept and nothing is sent.
		recognizer.getListener().onResult(result("今天", "天气"), false);
		assertEquals(Collections.emptyList(), bridge.messages());
		recognizer.getListener().onResult(result("很", "好"), true);
		assertEquals(Collections.singletonList("OK:今天天气很好"), bridge.messages());

		// The second call passes no appid and still starts listening.
		bridge.exec("VoiceReaderActivityPlugin", "VoiceReader", "[]");
		SpeechRecognizer.getListening().getListener().onError(new SpeechError(20001, "无网络"));
		assertEquals(Collections.singletonList("ERROR:无网络 (20001)"), bridge.messages());
	}
}
