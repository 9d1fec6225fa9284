package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray16ToRgbPadded extends PixelConverter {
	public Gray16ToRgbPadded(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	/**
	 * Covers width x height pixels from the given offsets; source rows are sourceLineSize bytes
	 * apart and target rows targetStride bytes apart. Every 2 source bytes become 3 target bytes,
	 * so each target row needs 3 * width bytes.
	 */
	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			int i = sourceOffset + y * sourceLineSize;
			int t = targetOffset + y * targetStride;
			for (int x = 0; x < width; x++, i += 2) {
				target[t] = source[i]; // Drop second (LSB) byte
				target[t + 1] = (byte) 0x80; // U = 127.5 => 255 / 2 => neutral
				target[t + 2] = (byte) 0x80; // V = 127.5 => 255 / 2 => neutral
				t += 3;
			}
		}
	}
}
