/*
 * Channel record with public fields set directly, without accessors.
 */
package com.xm;

public class ChnInfo {
	public int ChannelNo;
	public String ChnName;
	public int DeviceNo;
	public String Ip;
	public int WndNo;
}
