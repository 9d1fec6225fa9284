/*
 * Wraps a ColorPalette2 and encodes it as a palette chunk. It writes the type code, then three
 * bytes for each entry, taken from that entry's packed RGB color.
 */
package com.belvovio.signature.internal.c.a.pd.internal.png;

import com.belvovio.signature.internal.c.a.pd.internal.imaging4.PixelCodec;
import com.belvovio.signature.internal.c.a.pd.internal.colors.ColorPalette2;
import com.belvovio.signature.internal.c.a.pd.internal.typeutils.TypeConverter;

/**
 * Palette chunk
 */
public class PaletteChunk extends Chunk {
	private ColorPalette2 palette;

	/**
	 * Constructor with parameters
	 *
	 * @param palette Color palette
	 */
	public PaletteChunk(ColorPalette2 palette) {
		this.palette = palette;
	}

	public ColorPalette2 getPalette() {
		return palette;
	}

	public void setPalette(ColorPalette2 palette) {
		this.palette = palette;
	}

	@Override
	protected byte[] encode() {
		// The size comes from getCount rather than the length of getEntries, and the loop reads
		// only that many entries. For example, 16 colors give 4 + 48 = 52 bytes.
		final int len = 4 + palette.getCount() * 3;
		byte[] result = new byte[len];
		{
			int pos = 0;
			PixelCodec.writeInt32(ChunkType.PALETTE_TYPE, result, pos);
			pos += 4;
			for (int i = 0; i < palette.getCount(); i++) {
				int color = palette.getEntries()[i];
				// Bits 16 to 23 give red, bits 8 to 15 green and bits 0 to 7 blue; the masks drop
				// any higher bits.
				byte r = (byte) TypeConverter.toByte((color >> 16) & 255, 9);
				byte g = (byte) TypeConverter.toByte((color >> 8) & 255, 9);
				byte b = (byte) TypeConverter.toByte(color & 255, 9);
				result[pos++] = r;
				result[pos++] = g;
				result[pos++] = b;
			}
		}
		return result;
	}
}
