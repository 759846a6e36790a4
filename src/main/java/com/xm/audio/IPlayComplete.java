/*
 * Single-method callback with no arguments or result, so a lambda can implement it.
 */
package com.xm.audio;

public interface IPlayComplete
{
	public void onPlayComplete();
}
