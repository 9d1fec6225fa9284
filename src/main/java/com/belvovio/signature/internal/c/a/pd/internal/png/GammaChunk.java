/*
 * Encodes a gamma chunk as eight bytes: the gamma type code followed by the gamma value, converted
 * through TypeConverter.toUInt32 and written as a 32-bit field.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Gamma chunk
 */
public class GammaChunk extends Chunk {
	private int gamma;

	public int getGamma() {
		return gamma;
	}

	public void setGamma(int value) {
		gamma = value;
	}

	@Override
	protected byte[] encode() {
		byte[] data = new byte[8];
		PixelCodec.writeInt32(ChunkType.GAMMA_TYPE, data, 0);
		PixelCodec.writeInt32(TypeConverter.toUInt32(gamma, 9), data, 4);
		return data;
	}
}
