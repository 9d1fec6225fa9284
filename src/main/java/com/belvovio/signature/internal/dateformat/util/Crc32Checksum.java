/*
 * Wraps java.util.zip.CRC32: each update folds a whole array into the running checksum, and
 * getValue returns it as an unsigned 32-bit value held in a long.
 */
package com.belvovio.signature.internal.dateformat.util;

import java.util.zip.CRC32;

public class Crc32Checksum {
	
	CRC32 crc;
	
	public Crc32Checksum()
	{
		this.crc = new CRC32();
	}
	
	public void update(byte[] value)
	{
		this.crc.update(value);
	}
	
	public long getValue()
	{
		return this.crc.getValue();
	}

}
