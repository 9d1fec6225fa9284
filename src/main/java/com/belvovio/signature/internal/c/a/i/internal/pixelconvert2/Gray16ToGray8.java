package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray16ToGray8 extends PixelConverter {
	public Gray16ToGray8(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride,sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	/**
	 * Covers width x height pixels from the given offsets; source rows are sourceLineSize bytes
	 * apart and target rows targetStride bytes apart. Each 2-byte source pixel becomes 1 target byte.
	 */
	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			int i = sourceOffset + y * sourceLineSize;
			int t = targetOffset + y * targetStride;
			for (int x = 0; x < width; x++, i += 2) {
				target[t++] = source[i]; // Drop second (LSB) byte
			}
		}
	}
}
