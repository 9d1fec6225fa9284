/*
 * Writes each 8-bit gray byte into the first three bytes of a 4-byte target pixel. Source rows are
 * stride bytes apart, from the field, and target rows targetStride bytes apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray8ToRgbPaddedOne extends PixelConverter {
	public Gray8ToRgbPaddedOne(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			int sourceIdx = sourceOffset + y * stride;
			int rowTargetIdx = y * targetStride + targetOffset;
			for (int x = 0, targetIdx = rowTargetIdx; x < width; x++) {
				final byte gray = source[sourceIdx + x];
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				// The fourth byte is skipped, not written, so it keeps whatever the target array
				// already held there.
				targetIdx++;
			}
		}
	}
}
