package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray16ToGray8 extends PixelConverter {
	public Gray16ToGray8(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride,sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	/**
	 * Walks the whole source array from index 0 and ignores offsets, width and height. The target
	 * needs (source.length + 1) / 2 bytes, so 10 source bytes fill target[0..4].
	 */
	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int i = 0, t = 0; i < source.length; i += 2) {
			target[t++] = source[i]; // Drop second (LSB) byte
		}
	}
}
