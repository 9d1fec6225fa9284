/*
 * Encodes a time chunk from the DateHelper created with the chunk. The eleven bytes hold the type
 * code, a 16-bit year, and single bytes for month, day, hour, minute and second.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.DateHelper;

/**
 * Time chunk
 */

public class TimeChunk extends Chunk {
	private DateHelper dateTime = new DateHelper();

	@Override
	protected byte[] encode() {
		byte[] data = new byte[11];
		{
			PixelCodec.writeInt32(ChunkType.TIME_TYPE, data, 0);
			// The year takes two bytes at offsets 4 and 5; each later field takes one byte, from
			// month at offset 6 to second at offset 10.
			PixelCodec.writeInt16((int) TypeConverter.toInt(dateTime.getYear(), 9), data, 4);
			data[6] = (byte) TypeConverter.toByte(dateTime.getMonth(), 9);
			data[7] = (byte) TypeConverter.toByte(dateTime.getDay(), 9);
			data[8] = (byte) TypeConverter.toByte(dateTime.getHour(), 9);
			data[9] = (byte) TypeConverter.toByte(dateTime.getMinute(), 9);
			data[10] = (byte) TypeConverter.toByte(dateTime.getSecond(), 9);
		}
		return data;
	}
}
