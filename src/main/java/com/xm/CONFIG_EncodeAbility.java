/*
 * Holds encoding capacity values, with per-channel arrays sized for 32 channels.
 */
package com.xm;

@SuppressWarnings("unused")
public class CONFIG_EncodeAbility {

	public int[] nMaxPowerPerChannel = new int[32];
	public int[] ImageSizePerChannel = new int[32];
	public int iMaxEncodePower;
	public int iChannelMaxSetSync;
	
};
