/*
 * Splits an int into four single bytes and joins four bytes back into an int, reversing
 * ByteConverter's byte order both ways so joining the split bytes restores the value.
 */
package com.belvovio.signature.internal.raster2;

import com.belvovio.signature.internal.imaging.core.engine.internal.arrayutil.ByteConverter;

class IntByteConverter
{

	public static void splitIntToBytes(int value, byte[] result1, byte[] result2, byte[] result3, byte[] result4)
	{
		byte[] bytes = ByteConverter.getBytesInt32(value);
		// Only element 0 of each result array is written, so each must hold at least one element.
		result1[0] = bytes[3];
		result2[0] = bytes[2];
		result3[0] = bytes[1];
		result4[0] = bytes[0];
	}

	public static int joinBytesToInt(byte source1, byte source2, byte source3, byte source4)
	{
		byte[] bytes = new byte[] {source4, source3, source2, source1};
		return ByteConverter.toInt32(bytes, 0);
	}

}
