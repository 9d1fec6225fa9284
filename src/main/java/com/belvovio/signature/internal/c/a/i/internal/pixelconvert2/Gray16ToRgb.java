/*
 * Expands 2-byte gray samples into 3-byte RGB pixels by copying the first byte of each sample into
 * all three channels. Source rows are stride bytes apart, taken from the field, and target rows
 * are targetStride bytes apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray16ToRgb extends PixelConverter {
	public Gray16ToRgb(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat,bounds.toRectangle(), targetFormat, targetStride);
	}

	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			int sourceIdx = sourceOffset + y * stride;
			int rowTargetIdx = y * targetStride + targetOffset;
			// Each pixel advances the source by 2 bytes and the target by 3, so a target row needs
			// 3 * width bytes; for example, width 10 reads 20 bytes and writes 30.
			for (int x = 0, targetIdx = rowTargetIdx; x < width; x++) {
				byte gray = source[sourceIdx++];
				sourceIdx++; // Skip second (LSB) byte
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
			}
		}
	}
}
