/*
 * Encodes a background chunk that points at a palette entry; encode returns the background type
 * code followed by the palette index as a single byte.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Background index chunk
 */
public class BackgroundIndexChunk extends BackgroundChunk {
	private int paletteIndex;

    public int getPaletteIndex() {
		return paletteIndex;
	}

	public void setPaletteIndex(int value) {
		paletteIndex = value;
	}

	@Override
	protected byte[] encode() {
		// Five bytes: four for the type code and one for the palette index.
		byte[] result = new byte[5];
		{
			PixelCodec.writeInt32(ChunkType.BACKGROUND_TYPE, result, 0);
			result[4] = (byte) TypeConverter.toByte(paletteIndex, 9);
		}
		return result;
	}
}
