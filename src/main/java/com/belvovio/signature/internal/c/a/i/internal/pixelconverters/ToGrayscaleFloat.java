/*
 * Reduces three-byte pixels to one float each. ByteUtils.writeFloat writes it into four
 * destination bytes per pixel.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.conversion.bytes.ByteUtils;

public class ToGrayscaleFloat extends PixelConverter {
	@Override
	protected void convertLine(byte[] src, int srcIndex, int i1, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow) {
		for (int y = 0; y < height; y++) {
			int srcPos = srcIndex + (y * srcLineSize);
			int dstPos = (y * dstBytesPerRow) + dstIndex;
			for (int x = 0; x < width; x++) {
				int r = src[srcPos++] & 255;
				int g = src[srcPos++] & 255;
				int b = src[srcPos++] & 255;
				// The third byte has weight 0.2126 and the first 0.0722. For example, bytes
				// (0,0,255) give about 54.2.
				float v = 0.2126f * b + 0.7152f * g + 0.0722f * r;
				ByteUtils.writeFloat(v, dst, dstPos);
				dstPos = dstPos + 4;
			}
		}
	}
}
