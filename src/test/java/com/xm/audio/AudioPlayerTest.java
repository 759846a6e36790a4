/*
 * Drives AudioPlayer through prepare, play, stop and release on Robolectric's AudioTrack,
 * recording each buffer written to the track and each state posted to a main-looper Handler. Two
 * 4-byte buffers queued with setDataSource must reach the track whole and in queue order, and the
 * states must come in one fixed sequence.
 */
package com.xm.audio;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.media.AudioFormat;
import android.os.Handler;
import android.os.Looper;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowAudioTrack;

/** AudioPlayer over Robolectric's AudioTrack. */
@RunWith(RobolectricTestRunner.class)
public class AudioPlayerTest {

	@Test
	public void playsTheGivenBuffersInOrderAndReportsEachState() throws Exception {
		List<byte[]> written = Collections.synchronizedList(new ArrayList<byte[]>());
		// The listener may run on the player's own thread, so the list is synchronized for the
		// polling loop below.
		ShadowAudioTrack.addAudioDataListener((track, data, format) -> written.add(data));
		List<Object> states = new ArrayList<Object>();
		Handler handler = new Handler(Looper.getMainLooper(), msg -> states.add(msg.obj));
		AudioParam param = new AudioParam();
		param.mFrequency = 8000;
		param.mChannel = AudioFormat.CHANNEL_OUT_MONO;
		param.mSampBit = AudioFormat.ENCODING_PCM_16BIT;
		AudioPlayer player = new AudioPlayer(handler, param);
		player.setDataSource(new byte[] { 1, 1, 1, 1 }, 4);
		player.setDataSource(new byte[] { 2, 2, 2, 2 }, 4);

		assertTrue(player.prepare());
		assertTrue(player.play());
		// Polls at most 200 times at 10 ms, about two seconds, until both buffers have reached the
		// track.
		for (int i = 0; i < 200 && written.size() < 2; i++) {
			Thread.sleep(10);
		}
		assertTrue(player.stop());
		assertTrue(player.release());
		// Runs the queued state messages on the main looper, so states holds all six before the
		// checks.
		shadowOf(Looper.getMainLooper()).idle();

		assertEquals(2, written.size());
		assertArrayEquals(new byte[] { 1, 1, 1, 1 }, written.get(0));
		assertArrayEquals(new byte[] { 2, 2, 2, 2 }, written.get(1));
		// prepare, play, stop, the thread's end, release's stop, release
		assertEquals(Arrays.asList(1, 2, 1, 1, 1, 0), states);
	}
}
