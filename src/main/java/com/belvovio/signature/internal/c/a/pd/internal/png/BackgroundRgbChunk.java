/*
 * Encodes a background chunk from one packed RGB int; encode splits the color into its three 8-bit
 * channels and writes them after the background type code.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Background RGB chunk
 */
public class BackgroundRgbChunk extends BackgroundChunk {
	private int color;
    public int getColor() {
		return color;
	}

	public void setColor(int value) {
		color = value;
	}

	@Override
	protected byte[] encode() {
		// Ten bytes: the four-byte type code, then three two-byte slots whose first byte stays
		// zero because the new array starts zeroed.
		byte[] result = new byte[10];
		{
			PixelCodec.writeInt32(ChunkType.BACKGROUND_TYPE, result, 0);
			int c = this.getColor();
			// For example, color 0x336699 gives r = 0x33, g = 0x66, b = 0x99; the shifts and masks
			// drop any bits above 23.
			int r = (int) TypeConverter.toInt((c >> 16) & 255, 9);
			int g = (int) TypeConverter.toInt((c >> 8) & 255, 9);
			int b = (int) TypeConverter.toInt(c & 255, 9);
			result[5] = (byte) TypeConverter.toByte(r, 8);
			result[7] = (byte) TypeConverter.toByte(g, 8);
			result[9] = (byte) TypeConverter.toByte(b, 8);
		}
		return result;
	}
}
