/*
 * Holds one shared list of alarm batches, each mapping integer keys to AlarmInfo; adds and
 * removals lock on the list itself.
 */
package com.xm;

import java.util.ArrayList;
import java.util.HashMap;

public class AlarmInfoAll {
	
	private static AlarmInfoAll instance = null;
	private ArrayList<HashMap<Integer, AlarmInfo>> alarmInfoList;
	
	public AlarmInfoAll(){
		alarmInfoList = new ArrayList<HashMap<Integer, AlarmInfo>>();
	}
	
	public static synchronized AlarmInfoAll getInstance(){
		if(instance == null)
			instance =new AlarmInfoAll();
		return instance;
	}
	
	public void setAlarmInfoList(HashMap<Integer, AlarmInfo> alarmInfo){
		if(alarmInfo != null){
			synchronized (alarmInfoList) {
				alarmInfoList.add(alarmInfo);				
			}

		}
	}
	
	public ArrayList<HashMap<Integer, AlarmInfo>> getAlarmInfoList(){
		return alarmInfoList;
	}
	
	/**
	 * Zero clears all; otherwise the oldest nums batches are removed from the front, e.g. 2 of 5
	 * leaves the newest 3, so nums must not exceed the size.
	 */
	public void onClearData(int nums){
		synchronized (alarmInfoList) {
			if(nums==0){				
				alarmInfoList.clear();
			}else{
				for (int i = 0; i < nums; i++) {
					alarmInfoList.remove(0);
				}
			}
		}
	}
}
