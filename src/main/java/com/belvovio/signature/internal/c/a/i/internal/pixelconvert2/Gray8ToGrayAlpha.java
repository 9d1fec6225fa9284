package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray8ToGrayAlpha extends PixelConverter {
	public Gray8ToGrayAlpha(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	/**
	 * Handles the whole source array regardless of offsets or dimensions. Each gray byte becomes a
	 * gray byte plus an opaque 0xff alpha, so the target needs 2 * source.length bytes.
	 */
	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int i = 0, t = 0; i < source.length; i++) {
			target[t++] = source[i];
			target[t++] = (byte) 0xff;
		}
	}
}
