/*
 * Holds one device's connection details, identity strings and channel counts, and turns those
 * counts into a ChnInfo list. Set ChanNum and DigChannel before inputChnData; clearData empties
 * and nulls the channel list and nulls sysTime.
 */
package com.xm;

import java.util.ArrayList;
import java.util.List;

@SuppressWarnings("unused")
public class DevInfo
{
	public long LoginId;
	public int DevId;
	public boolean bLocalDev = true;
	public boolean bCurPlay = false;
	
	public int devStatus = 7;
	public int Socketstyle = 0;
	public String Ip;
	public int TCPPort;
	public int UDPPort;
	public int HTTPPort;
	public byte[] DevName = new byte[32];
	public byte[] UserName = new byte[32];
	public String PassWord;
	
	public String EncryptVersion;
	public String SoftWareVersion;
	public String HardWareVersion;
	public char DeviceRunTime;
	public String SerialNumber;
	public String SUserName;
	public int ChanNum = 0;
	public int DigChannel = 0;
	public int AllChanNum;
	public int ExtraChannel;
	public int AudioInChannel;
	public int CombineSwitch;
	public int TalkInChannel;
	public int TalkOutChannel;
	public int AlarmInPortNum;
	public int AlarmOutPortNum;
	public int VideoOutChannel;
	
	public List<ChnInfo> ChnInfoList = new ArrayList<ChnInfo>();
	public Systime sysTime = new Systime(); 
	
	/**
	 * AllChanNum becomes the analog plus digital count, and one entry is built per channel,
	 * numbered from 0 and named with the prefix plus j+1; e.g. ChanNum 4 and DigChannel 2 give six
	 * entries numbered 0 to 5, each carrying this DevId, Ip and the given window number.
	 */
	public void inputChnData(int WNo){
		AllChanNum = ChanNum+DigChannel;
		if(ChnInfoList == null){
			ChnInfoList = new ArrayList<ChnInfo>();
		}
		ChnInfoList.clear();
		for (int j = 0; j < AllChanNum; j++) {
			ChnInfo chnInfo = new ChnInfo();
			chnInfo.ChannelNo = j;
			chnInfo.ChnName = "通道"+(j+1);
			chnInfo.DeviceNo = DevId;
			chnInfo.Ip = Ip;
			chnInfo.WndNo = WNo;
			ChnInfoList.add(chnInfo);
		}
	}
	public void clearData(){
		if(ChnInfoList != null){
			ChnInfoList.clear();
			ChnInfoList = null;
		}
		sysTime = null;
	}
}
