/*
 * Encodes a transparency chunk by writing the transparency type code in front of the raw bytes
 * given to setData.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArrayHelper;

/**
 * Transparency chunk
 */
public class TransparencyChunk extends Chunk {
	private byte[] data;

	public byte[] getData() {
		return data;
	}

	public void setData(byte[] value) {
		data = value;
	}

	@Override
	protected byte[] encode() {
		// The data is copied unchanged after the four type bytes. data must be non-null, and an
		// empty array gives a four-byte result.
		byte[] result = new byte[4 + data.length];
		{
			PixelCodec.writeInt32(ChunkType.TRANSPARENCY_TYPE, result, 0);
			ArrayHelper.copy(ArrayHelper.wrap(data), 0, ArrayHelper.wrap(result), 4, data.length);
		}
		return result;
	}
}
