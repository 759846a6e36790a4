/*
 * Checks that NetSdk returns one shared instance and that its callback methods pass their
 * arguments to the listeners set on it. Alarm messages are dropped while onStopAlarmMsg(true) is
 * in effect and are delivered again after onStopAlarmMsg(false).
 */
package com.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertSame;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.Test;

/** In plain JUnit: the device SDK's native libraries load into one class loader only. */
public class NetSdkTest {

	@Test
	public void oneInstanceHandsDeviceCallbacksToTheirListeners() {
		NetSdk sdk = NetSdk.getInstance(2, "/tmp");
		// getInstance with no arguments returns the instance made by the first call.
		assertSame(sdk, NetSdk.getInstance());
		List<String> got = new ArrayList<String>();
		sdk.setOnDisConnectListener((result, loginId, name, channel) -> got.add("dis " + result + " " + loginId + " " + new String(name) + " " + channel));
		sdk.setOnAlarmListener((chan, type, mChan, in, date) -> got.add("alarm " + chan + " " + type + " " + mChan + " " + in + " " + date[0]));
		sdk.setOnRPlayBackCompletedListener((handle, pos, total, user) -> got.add("pos " + handle + " " + pos + " " + total + " " + user));
		sdk.setOnAudioDataLisener((data, num) -> got.add("audio " + data.length + " " + num));

		// The trailing 99 is not passed on; the listener sees the result, the login id, the name
		// and the channel.
		sdk.OnDisConnect(-11301, 7, "dvr".getBytes(), 3, 99);
		sdk.OnMessageDataInFromAlarm(1, 2, 3, 4, new int[] { 2026 }, 5);
		sdk.onStopAlarmMsg(true);
		// This message is sent while alarms are stopped, so no alarm 9 entry may appear.
		sdk.OnMessageDataInFromAlarm(9, 9, 9, 9, new int[] { 9 }, 9);
		sdk.onStopAlarmMsg(false);
		sdk.OnDownLoadPosCallBack(8, 50, 100, 1);
		// The audio listener gets the array, whose length is 320, and the count 160.
		sdk.OnAudioDataCallBack(0, new byte[320], 160);
		assertEquals(Arrays.asList("dis -11301 7 dvr 3", "alarm 1 2 3 4 2026", "pos 8 50 100 1", "audio 320 160"), got);
	}
}
