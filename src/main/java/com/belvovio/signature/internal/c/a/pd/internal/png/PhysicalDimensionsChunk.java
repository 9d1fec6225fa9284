/*
 * Encodes a physical dimensions chunk in 13 bytes. It holds the type code, the horizontal and
 * vertical pixels per unit as 32-bit values at offsets 4 and 8, and the unit specifier as a single
 * byte at offset 12.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Physical dimensions chunk
 */

public class PhysicalDimensionsChunk extends Chunk {
	private int pixelsPerUnitX;
	private int pixelsPerUnitY;
	private int unitSpecifier;

	public int getPixelsPerUnitX() {
		return pixelsPerUnitX;
	}

	public void setPixelsPerUnitX(int value) {
		pixelsPerUnitX = value;
	}

	public int getPixelsPerUnitY() {
		return pixelsPerUnitY;
	}

	public void setPixelsPerUnitY(int value) {
		pixelsPerUnitY = value;
	}

	public int getUnitSpecifier() {
		return unitSpecifier;
	}

	public void setUnitSpecifier(int value) {
		unitSpecifier = value;
	}

	@Override
	protected byte[] encode() {
		byte[] data = new byte[13];
		{
			PixelCodec.writeInt32(ChunkType.PHYSICAL_TYPE, data, 0);
			PixelCodec.writeInt32(TypeConverter.toUInt32(pixelsPerUnitX, 9), data, 4);
			PixelCodec.writeInt32(TypeConverter.toUInt32(pixelsPerUnitY, 9), data, 8);
            // Only one byte is reserved for the unit specifier, so the int passes through
            // TypeConverter.toByte before being narrowed.
            data[12] = (byte) TypeConverter.toByte(unitSpecifier, 9);
		}
		return data;
	}
}
