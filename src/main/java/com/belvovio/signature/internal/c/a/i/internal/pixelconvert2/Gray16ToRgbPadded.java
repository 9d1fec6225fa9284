package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray16ToRgbPadded extends PixelConverter {
	public Gray16ToRgbPadded(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	/**
	 * Covers the whole source array and ignores offsets and dimensions. Every 2 source bytes
	 * become 3 target bytes, so 4 source bytes need 6 target bytes.
	 */
	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int i = 0, t = 0; i < source.length; i += 2) {
			target[t] = source[i]; // Drop second (LSB) byte
			target[t + 1] = (byte) 0x80; // U = 127.5 => 255 / 2 => neutral
			target[t + 2] = (byte) 0x80; // V = 127.5 => 255 / 2 => neutral
			t += 3;
		}
	}
}
