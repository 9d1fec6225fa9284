/*
 * Packs three-byte pixels into 15-bit values, five bits from each source byte, and stores each
 * value as two destination bytes with the low byte first.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.i.internal.mathutils.ByteMath;

class Rgb15Packer extends PixelConverter {
	private static final int channelMask = 31;
	private static final int bytesPerPixel = 3;

	@Override
	protected void convertLine(byte[] src, int srcIndex, int i1, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow) {
		for (int y = 0; y < height; y++) {
			int srcPos = srcIndex + (y * srcLineSize);
			int decodedRgb15;
			int dstPos = (y * dstBytesPerRow) + dstIndex;
			for (int x = 0; x < width; x++) {
				int srcStartPos = srcPos + (x * bytesPerPixel);
				int srcPosLocal = srcStartPos;
				int b0 = (int) src[srcPosLocal++];
				int b1 = (int) (src[srcPosLocal++]);
				int b2 = (int) (src[srcPosLocal]);
				// Dividing by 8.225806451612904, which is 255/31, rescales 0-255 to 0-31, and 0.5
				// is added before ByteMath.toInt. For example, byte 128 gives about 15.56 + 0.5.
				// The first byte fills bits 0-4, the second bits 5-9 and the third bits 10-14.
				decodedRgb15 = (channelMask & ByteMath.toInt((((double) (255 & b0)) / 8.225806451612904d) + 0.5d))
						| ((channelMask & ByteMath.toInt((((double) (255 & b1)) / 8.225806451612904d) + 0.5d)) << 5)
						| ((channelMask & ByteMath.toInt((((double) (255 & b2)) / 8.225806451612904d) + 0.5d)) << 10);
				dst[dstPos++] = (byte) (decodedRgb15 & 255);
				// 65280 is 0xFF00, so this byte holds bits 8-15, of which bit 15 is always zero.
				dst[dstPos++] = (byte) ((decodedRgb15 & 65280) >> 8);
			}
		}
	}
}
