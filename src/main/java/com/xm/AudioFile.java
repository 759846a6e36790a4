/*
 * Holds a file count and eight fixed 20-byte file-name buffers.
 */
package com.xm;

public class AudioFile
{
	public int iNumFiles;
	public byte[][] sFileName = new byte[8][20];
}
