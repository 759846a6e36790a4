/*
 * Holds one picture-update entry, an array of which NetSdk.SysUpdate takes.
 */
package com.xm;

@SuppressWarnings("unused")
public class PicUpdate
{
	public char PicName;
	public char PicDownloadPath;
	public char PicTime;
	public int	SignUpdate;
};
