/*
 * Turns each 2-byte gray sample into a 4-byte pixel: the sample's first byte goes into three color
 * channels and 0xff into the fourth. Source rows are stride bytes apart, from the field, and
 * target rows are targetStride bytes apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray16ToRgbaOpaque extends PixelConverter {
	public Gray16ToRgbaOpaque(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride,sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			int sourceIdx = sourceOffset + y * stride;
			int rowTargetIdx = y * targetStride + targetOffset;
			// Each pixel reads 2 source bytes and writes 4 target bytes, so width 10 reads 20
			// bytes and writes 40.
			for (int x = 0, targetIdx = rowTargetIdx; x < width; x++) {
				byte gray = source[sourceIdx];
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				target[targetIdx++] = (byte) 0xff;
				sourceIdx += 2;
			}
		}
	}
}
