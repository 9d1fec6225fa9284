/*
 * Reduces three-byte pixels to one gray byte per pixel, using integer weights scaled by 10000.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class ToGrayscaleInt extends PixelConverter {
	@Override
	protected void convertLine(byte[] src, int srcIndex, int i1, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow) {
		for (int y = 0; y < height; y++) {
			int srcPos = srcIndex + (y * srcLineSize);
			int dstPos = (y * dstBytesPerRow) + dstIndex;
			for (int x = 0; x < width; x++) {
				int r = src[srcPos++] & 255;
				int g = src[srcPos++] & 255;
				int b = src[srcPos++] & 255;
				// The first byte weighs 722 and the third 2126, and rounding is half up. For
				// example, (0,0,255) sums to 542130, which is 54.
				int v = 722 * r + 7152 * g + 2126 * b;
				dst[dstPos++] = (byte) ((v / 10000) + ((v % 10000 < 5000) ? 0 : 1));
			}
		}
	}
}
