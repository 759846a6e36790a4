/*
 * Declares the native entry points for device work (init, login, real play, playback, file search
 * and download, config get and set, talk, PTZ) and routes events to Java listeners. The class
 * loads three native libraries when first used, one shared instance comes from getInstance, and
 * building that instance calls DevInit. The On-prefixed methods forward an event to the matching
 * listener only when one is registered, so with none set the event is dropped. The long values the
 * native calls return are not kept here; callers hold them and pass them back.
 */
package com.xm;

public class NetSdk {

	private static NetSdk instance = null;
	private final static String MYMSG="NetSdk";
	private int mWndNo = 0;
	public boolean bdecoderclear = false;

	static {
		// Loading happens at class initialisation, so every native method below is bound before
		// first use; if a library is missing, UnsatisfiedLinkError is thrown and the class cannot
		// be used.
		System.loadLibrary("H264Android");
		System.loadLibrary("xmnetsdk");
		System.loadLibrary("Android_NetSdk");
	}

	/**
	 * Static, and called by both constructors, once per instance created.
	 */
	public static native void DevInit();

	public static native void H264DVRUserData(int context, String path);

	public native long onLoginDev(int wndno, DevInfo devInfo, Object lpHWND,
			int iSocktStyle);

	public native int getVData(int wndNo, int[] iLen, Object Otemp);

	public native long onDevLogout(long LoginId);

	public native int InitDecoder(int DeviceIndex, int CodecID, int Width,
			int Height);

	public native int DecoderNal(byte[] pH264Data, int iLen, byte[] out_data,
			int iLen1);

	public native int getAData(int wndNo, int[] iLen, Object Otemp);

	public native int UninitDecoder(int DeviceIndex);

	public native long onRealPlay(int WNo, long LoginId, ChnInfo ChnInfo);

	public native void onStopRealPlay(long PlayHandle);

	public native void setAudioforVideo(int WNo, boolean bOn);

	public native int setDataCallback(long nHandle);

	public native int onCleanUpBuffer();

	public native void LoseData(int WNo, boolean b);
	
	public native void onClearChannel();
	
	public native int SearchDevice(SearchDeviceInfo[] pDevInfo, int nMaxDevNum,
			int outnum, boolean bUseBroadCastAlarmSearch);

	public native long addDevice(DevInfo devInfo, String UserId, String MacAddr,
			String SerialId, String UserN);

	public native boolean H264DVRGetDevConfig(long LoginId,
			long CFG_COMMAND_TYPE, int ChannelNo, Object data, int Datasize);

	public native long H264CONVERTInit(int nDevNo, String stype,
			int Device_Width, int Device_Height, int mode, boolean daynight);

	public native long H264CONVERTClose(int Wno);

	public native int GetDeviceByUserNameCount(String Snuber, String MacAddr,
			String DeviceName, String IPAddr);

	public native long GetDeviceByUserName(DevInfo[] pDevInfo, int nMaxNum,
											String Snuber, String MacAddr, String DeviceName, String IPAddr);

	public native boolean SetAlarmMessageCallBack();

	public native boolean CloseAlarmChan(long LoginId);

	public native boolean SetupAlarmChan(long LoginId);

	public native long UserRegister(String DestStrIP,
									String nPort, String UsernName, String Paswd,
									String Snumb);

	public native long DeleteDev(DevInfo mDestNetInfo, String DestStrIP,
			String nPort, String UsernName, String Paswd);

	public native long ChangeDevInfo(DevInfo destNetInfo, String UsernName,
			String Paswd, String snNumb, String ilanguageNb);

	public native String SntoIp(String UsernName, int iLen);

	public native boolean H264DVRSetDevConfig(long LoginId,
			long CFG_COMMAND_TYPE, int ChannelNo, Object data, int nSize);

	public native int FindFile(long LoginId, FindInfo findInfo,
			FileData[] pFileData, int lMaxCount, int iWaitTime);

	public native long GetFileByName(int lyear, long LoginId,
			FileData pFileData, String sSavedFileName, long cbDownLoadPos);

	public native long GetFileByTime(int lyear, long LoginId,
			FindInfo findInfo, String sSavedFileName, long cbDownLoadPos);

	public native boolean H264DVRCatchPicInBuffer(long LoginId,int nChannel, byte[] picBuf, int picSize, int[] modifySec);

	public native boolean StopGetFile(long PlayHandle);

	public native long PlayBackByName(int WND, long LoginId,
			FileData pFileData, long hWnd);

	public native boolean PlayBackControl(long PlayHandle, long dwControlCode,
			long dwInValue);

	public native boolean StopPlayBack(long PlayHandle);

	public native long PswChange(String Username, String Paswd,
			String NewPaswd, String MacAddr, String DeviceName);

	public native boolean SetConnectTime(long nTimeOut, long nTryTimes);

	public native long SysUpdate(APPUpdate appUpdateGetT,
			PicUpdate[] pPicUpdateGetT, int icount, String file, String filN);

	public native boolean ControlAudio(long WndNo, LocalMusicControl LoMuControl,int iAudectrol);

	public native boolean findAudioFile(long LoginId, AudioFile audioFile,int iAudectrol);
	
	public native boolean StopVoiceCom(long TalkHandle);

	public native long StartVoiceComMR(long LoginId, long endML);

	public native boolean VoiceComSendData(long TalkHandle, byte[] data, long nSize);
	
	public native boolean H264DVRControlDVR(long DeviceIndex, int dwcontrol, int sdfd);
	
	public native boolean PTZControl(long LoginId, int channelNo, long command, boolean bStop,long value1, long value2, long value3);
	
	public native boolean H264DVRClickKey(long LoginId, int dwcontrol,int key);
		
	private OnDevStatusListener mDevStatusLs = null;
	private OnDisConnectListener mDisConnectLs = null;
	private OnAlarmListener mAlarmLs = null;
	private OnRPlayBackCompletedListener mRPlayBackCompletedLs = null;

	private int mSocketStyle = 0;
	private AlarmInfoAll alarmInfoAll;
	/**
	 * Set through onStopAlarmMsg; while true, OnMessageDataInFromAlarm discards alarm events
	 * rather than queueing them.
	 */
	private boolean mbStopAlarmMsg = false; 

	public interface OnDevStatusListener {
		public void onDevStatus(int status);
	}

	public interface OnDisConnectListener {
		public void onDisConnect(int iResult, long LoginID, byte[] DevName, long ChannelID);
	}

	public interface OnAlarmListener {
		public void onAlarm(long nChanNO, int atype, int mChanNO, int InIndex,
				int[] date);
	};

	public interface OnRPlayBackCompletedListener {
		public void onRPlayBackCompleted(long playHandle, long iCurPos,
				long iTotalSize, long dwUser);
	};

	private OnAudioDataListener mAudioDataLs = null;

	public interface OnAudioDataListener {
		public void onAudioData(byte[] data, long num);
	};

	public NetSdk() {
		super();
		DevInit();
	}
	
	/**
	 * Hands dwCpuNums and strPd to native code first, then runs DevInit.
	 */
	public NetSdk(int dwCpuNums, String strPd) {
		super();
		H264DVRUserData(dwCpuNums, strPd);
		DevInit();	
	}

	public static synchronized NetSdk getInstance() {
		if (instance == null) {
			instance = new NetSdk();
		}
		return instance;
	}
	
	/**
	 * Only the call that creates the instance uses its arguments; once either overload has created
	 * it, later calls return it and ignore dwCpuNums and strPd.
	 */
	public static synchronized NetSdk getInstance(int dwCpuNums, String strPd) {
		if (instance == null) {
			instance = new NetSdk(dwCpuNums, strPd);
		}
		return instance;
	}

	/**
	 * Passing null unregisters, since every dispatcher checks for null before calling.
	 */
	public final void setOnDevStatus(OnDevStatusListener lis) {
		mDevStatusLs = lis;
	}

	public final void setOnDisConnectListener(OnDisConnectListener lis) {
		mDisConnectLs = lis;
	}

	public final void setOnAlarmListener(OnAlarmListener lis) {
		mAlarmLs = lis;
	}

	public final void setOnRPlayBackCompletedListener(
			OnRPlayBackCompletedListener lis) {
		mRPlayBackCompletedLs = lis;
	}

	/**
	 * Arguments are forwarded by position: nChanNO becomes LoginID, vDwUser becomes DevName and
	 * lHandle becomes ChannelID, while m is not passed on.
	 */
	public void OnDisConnect(int status, long nChanNO, byte[] vDwUser, long lHandle, long m) {
		if (null != mDisConnectLs) {
			mDisConnectLs.onDisConnect(status, nChanNO, vDwUser, lHandle);
		}
	}
	
	/**
	 * Differs from the native onLoginDev only by parameter types; this version does no login and
	 * always returns 0.
	 */
	protected long onLoginDev(int wndno, int position, int socketstyle) {
		return 0;
	}
	
	/**
	 * Alarms are dropped while onStopAlarmMsg(true) is in effect or no listener is set; lHandle is
	 * not forwarded.
	 */
	public void OnMessageDataInFromAlarm(long nChanNO,int atype, int mChanNO, int InIndex,
			int[] date,long lHandle) {
		if (mbStopAlarmMsg == false && null != mAlarmLs)
			mAlarmLs.onAlarm(nChanNO, atype, mChanNO, InIndex, date);
	}

	/**
	 * Reports download or playback progress with all four values unchanged; without a listener
	 * nothing happens.
	 */
	public void OnDownLoadPosCallBack(long playHandle, long iCurPos,
			long iTotalSize, long dwUser) {
		if (null != mRPlayBackCompletedLs)
			mRPlayBackCompletedLs.onRPlayBackCompleted(playHandle, iCurPos,
					iTotalSize, dwUser);
	}

	public void setOnAudioDataLisener(OnAudioDataListener l) {
		mAudioDataLs = l;
	}

	/**
	 * ichannl is dropped, so a listener cannot tell which channel the data came from.
	 */
	public void OnAudioDataCallBack(int ichannl, byte[] data, long size) {
		if (null != mAudioDataLs)
			mAudioDataLs.onAudioData(data, size);
	}

	/**
	 * Takes effect on the next alarm; events discarded while stopped are not replayed later.
	 */
	public void onStopAlarmMsg(boolean bStop) {
		mbStopAlarmMsg = bStop;
	}
}
