package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray8ToYuvNeutral extends PixelConverter {
	public Gray8ToYuvNeutral(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat,bounds.toRectangle(), targetFormat, targetStride);
	}

	/**
	 * Covers the whole source array and ignores offsets and dimensions. Each gray byte becomes a Y
	 * byte followed by two chroma bytes, so the target needs 3 * source.length bytes.
	 */
	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int i = 0, t = 0; i < source.length; i++) {
			target[t++] = source[i]; // Y
			target[t++] = (byte) 0x80; // U = 127.5 => 255 / 2 => neutral
			target[t++] = (byte) 0x80; // V = 127.5 => 255 / 2 => neutral
		}
	}
}
