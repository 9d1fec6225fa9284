/*
 * Writes 4 target bytes per pixel from 1 source byte per pixel, starting at sourceOffset plus x in
 * each row. The same byte fills cyan, magenta and yellow; kD is their minimum capped at 1.0. Each
 * channel becomes (value - kD) / (1 - kD), which is then clamped to 0..255 and stored.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconvert2;

import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.imaging.cache.PixelFormat2;
import com.belvovio.signature.internal.imaging.cache.Rectangle2;

public class CmykToRgb2 extends PixelConverter {
	public CmykToRgb2(int width, int height, int stride, PixelFormat2 sourceFormat, Rectangle2 bounds, PixelFormat2 targetFormat, int targetStride) {
		super(width, height, stride, sourceFormat, bounds.toRectangle(), targetFormat, targetStride);
	}

	@Override
	protected void convertRow(byte[] source, int sourceOffset, int sourceStride, int width, int height, byte[] target, int targetOffset, int targetStride) {
		for (int y = 0; y < height; y++) {
			// Source rows step by the stride field; the sourceStride parameter is not read.
			int sourceIdx = sourceOffset + y * stride;
			int rowTargetIdx = y * targetStride + targetOffset;
			for (int x = 0, targetIdx = rowTargetIdx; x < width; x++) {
				int cyan     = source[sourceIdx + x] & 0xFF;
				int magenta  = source[sourceIdx + x] & 0xFF;
				int yellow   = source[sourceIdx + x] & 0xFF;
				double black = cyan / 255.0;
				double cyanD = magenta / 255.0;
				double redD = yellow / 255.0;
				double kD   = MathUtils.min(MathUtils.min(MathUtils.min(1.0, cyanD), redD), black);
				double red;
				double green;
				double blue;
				// When kD is within 0.001 of 1, the three channels are set to 0 instead of
				// dividing by a near-zero 1 - kD.
				if (MathUtils.abs(kD - 1) < 0.001) {
					red   = 0;
					green = 0;
					blue  = 0;
				} else {
					red   = (cyanD - kD) / (1 - kD);
					green = (redD - kD) / (1 - kD);
					blue  = (black - kD) / (1 - kD);
				}
				// 255 * value is clamped to 0..255 before the cast, so values above 127 land as
				// negative bytes with the intended unsigned bit pattern; for example, 200 is
				// stored as -56 (0xC8).
				target[targetIdx++] = (byte)MathUtils.max(0, (MathUtils.min(255, 255 * red)));
				target[targetIdx++] = (byte)MathUtils.max(0, (MathUtils.min(255, 255 * green)));
				target[targetIdx++] = (byte)MathUtils.max(0, (MathUtils.min(255, 255 * blue)));
				target[targetIdx++] = (byte)MathUtils.max(0, (MathUtils.min(255, 255 * kD)));
			}
		}
	}
}
