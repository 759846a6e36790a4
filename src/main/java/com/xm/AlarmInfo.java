/*
 * Has no members; DeviceDataTest puts instances into alarm maps.
 */
package com.xm;

public class AlarmInfo {
}
