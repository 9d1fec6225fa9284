/*
 * Expands 8-bit gray into 3-byte RGB by repeating each gray byte three times. Source rows start
 * stride bytes apart, using the field rather than the sourceStride parameter, and target rows
 * start targetStride bytes apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray8ToRgb extends PixelConverter {
	public Gray8ToRgb(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			int sourceIdx = sourceOffset + y * stride;
			int rowTargetIdx = y * targetStride + targetOffset;
			// The source is indexed by x, one byte per pixel, while the target advances 3 bytes
			// per pixel; width 5 writes 15 bytes.
			for (int x = 0, targetIdx = rowTargetIdx; x < width; x++) {
				final byte gray = source[sourceIdx + x];
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
			}
		}
	}
}
