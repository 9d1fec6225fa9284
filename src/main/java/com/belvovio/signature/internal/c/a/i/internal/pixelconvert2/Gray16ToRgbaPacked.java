/*
 * Produces 4-byte pixels from 2-byte gray samples, copying the first byte of each sample into
 * three channels and writing 0xff as the fourth. Source rows start stride bytes apart, using the
 * field, and target rows start targetStride bytes apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray16ToRgbaPacked extends PixelConverter {
	/**
	 * Step between successive gray samples in a source row.
	 */
	private static final int BYTES_PER_SAMPLE = 2;

	public Gray16ToRgbaPacked(
			int width,
			int height,
			int stride,
			PixelFormat2 sourceFormat,
			Rectangle2 bounds,
			PixelFormat2 targetFormat,
			int targetStride) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			int sourceIdx = sourceOffset + y * stride;
			int rowTargetIdx = y * targetStride + targetOffset;
			// Every pixel consumes BYTES_PER_SAMPLE source bytes and fills 4 target bytes; for
			// example, width 8 writes 32 target bytes per row.
			for (int x = 0, targetIdx = rowTargetIdx; x < width; x++) {
				byte gray = source[sourceIdx];
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				target[targetIdx++] = (byte) 0xff;
				sourceIdx += BYTES_PER_SAMPLE;
			}
		}
	}
}
