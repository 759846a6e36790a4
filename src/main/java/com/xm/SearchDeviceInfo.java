/*
 * Holds one entry of the array NetSdk.SearchDevice takes: addresses, ports, connection limits and
 * transfer settings, with UserName defaulting to admin and bSelcet to false.
 */
package com.xm;

@SuppressWarnings("unused")
public class SearchDeviceInfo {
	public String sMac;
	public String UserName = "admin";
	public String PassWord;
	public String HostName;
	public String HostIP;
	public String Gateway;
	public String Submask;
	public int TCPPort;
	public int SSLPort;
	public int Socketstyle;
	public int guId;
	public Integer channelId;
	public int MaxConn;
	public int MaxBps;
	public int MonMode;
	public boolean bUseHSDownLoad;
	public int HttpPort;
	public int UDPPort;
	public int TransferPlan;
	public boolean bSelcet = false;

}
