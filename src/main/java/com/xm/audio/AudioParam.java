/*
 * Public int audio format fields, with no logic, read and written directly.
 */
package com.xm.audio;

public class AudioParam
{
	public int mFrequency;
	public int mChannel;
	public int mSampBit;
}
