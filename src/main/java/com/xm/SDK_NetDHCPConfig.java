/*
 * Holds a DHCP enable flag and a 32-byte interface-name buffer.
 */
package com.xm;

public class SDK_NetDHCPConfig {
	public boolean bEnable;
    public byte[] ifName = new byte[32];
};
