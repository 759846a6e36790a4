/*
 * Plain JUnit tests of alarm and channel data. onClearData(n) drops the oldest n alarm maps, or
 * all maps when n is 0. inputChnData makes one ChnInfo per analog plus digital channel, numbered
 * from 0 and named 通道 with a 1-based number. clearData nulls the channel list and the time.
 */
package com.xm;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import java.util.HashMap;

import org.junit.Test;

/** Alarm maps and a device's channels. */
public class DeviceDataTest {

	@Test
	public void onClearDataDropsTheOldestAlarmsOrAll() {
		AlarmInfoAll alarms = new AlarmInfoAll();
		for (int i = 0; i < 3; i++) {
			HashMap<Integer, AlarmInfo> map = new HashMap<Integer, AlarmInfo>();
			map.put(i, new AlarmInfo());
			alarms.setAlarmInfoList(map);
		}
		alarms.onClearData(2);
		assertEquals(1, alarms.getAlarmInfoList().size());
		// Maps were added with keys 0, 1 and 2; after dropping two, only the map keyed 2 is left.
		assertEquals(2, (int) alarms.getAlarmInfoList().get(0).keySet().iterator().next());
		alarms.onClearData(0);
		assertEquals(0, alarms.getAlarmInfoList().size());
	}

	@Test
	public void inputChnDataMakesOneChannelPerAnalogAndDigitalInput() {
		DevInfo dev = new DevInfo();
		dev.ChanNum = 4;
		dev.DigChannel = 2;
		// With 4 analog and 2 digital channels, this makes 6 channels, each with WndNo 3.
		dev.inputChnData(3);
		assertEquals(6, dev.ChnInfoList.size());
		for (int i = 0; i < 6; i++) {
			ChnInfo chn = dev.ChnInfoList.get(i);
			assertEquals(i + " 通道" + (i + 1) + " 3", chn.ChannelNo + " " + chn.ChnName + " " + chn.WndNo);
		}
		dev.clearData();
		assertNull(dev.ChnInfoList);
		assertNull(dev.sysTime);
	}
}
