package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray8ToGrayAlpha extends PixelConverter {
	public Gray8ToGrayAlpha(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	/**
	 * Covers width x height pixels from the given offsets; source rows are sourceLineSize bytes
	 * apart and target rows targetStride bytes apart. Each gray byte becomes a gray byte plus an
	 * opaque 0xff alpha, so each target row needs 2 * width bytes.
	 */
	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			int s = sourceOffset + y * sourceLineSize;
			int t = targetOffset + y * targetStride;
			for (int x = 0; x < width; x++) {
				target[t++] = source[s++];
				target[t++] = (byte) 0xff;
			}
		}
	}
}
