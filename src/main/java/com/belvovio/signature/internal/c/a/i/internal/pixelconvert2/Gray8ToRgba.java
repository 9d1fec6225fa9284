/*
 * Expands 8-bit gray into 4-byte pixels: three copies of the gray byte followed by an opaque 0xff.
 * Source rows start stride bytes apart, using the field, and target rows targetStride bytes apart.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class Gray8ToRgba extends PixelConverter {
	public Gray8ToRgba(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			int sourceIdx = sourceOffset + y * stride;
			int rowTargetIdx = y * targetStride + targetOffset;
			// The source advances one byte per pixel through x, and the target four; width 6 reads
			// 6 bytes and writes 24.
			for (int x = 0, targetIdx = rowTargetIdx; x < width; x++) {
				final byte gray = source[sourceIdx + x];
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				target[targetIdx++] = gray;
				target[targetIdx++] = (byte) 0xff;
			}
		}
	}
}
