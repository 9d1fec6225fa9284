/*
 * Maps three-byte pixels to the nearest palette index and packs several indices into each
 * destination byte, starting from the high bits.
 */
package com.belvovio.signature.internal.c.a.i.internal.pixelconverters;

class PaletteIndexPacker extends IndexedPackerBase {
	/**
	 * Holds the partly filled output byte. The field persists between calls, but it is zeroed
	 * after every flush, and every row with at least one pixel ends with a flush.
	 */
	private byte bitBuffer;

	@Override
	protected void convertIndexed(byte[] src, int srcIndex, int i1, int width, int height, byte[] dst, int dstIndex, int dstBytesPerRow, int offset) {
		for (int y = 0; y < height; y++) {
			int srcPos = srcIndex + (y * srcLineSize);
			int dstPos = (y * dstBytesPerRow) + dstIndex;
			int shift = offset;
			int srcStartPos = srcPos;
			for (int x = 0; x < width; x++) {
				int srcPosLocal = srcStartPos;
				int b0 = (int) src[srcPosLocal++];
				int b1 = (int) (src[srcPosLocal++]);
				int b2 = (int) (src[srcPosLocal]);
				// Builds an opaque ARGB value with the third byte as red, the second as green and
				// the first as blue; -16777216 is 0xFF000000.
				int argb = (b2 & 255) << 16 | (b1 & 255) << 8 | (b0 & 255) | -16777216;
				int colorIndex = palette.getNearestColorIndex(argb);
				// An index above mask does not fit the destination bit width, so customFlag is
				// packed in its place.
				if (colorIndex > mask) {
					colorIndex = customFlag;
				}
				this.bitBuffer = (byte) ((this.bitBuffer | (byte) (colorIndex << shift)) & 255);
				shift -= destBitsPerPixel;
				// The byte is flushed when it is full or the row ends. For example, with 4 bits
				// per pixel and a starting shift of 4, the first index fills bits 4-7 and the
				// second bits 0-3; shift then drops to -4 and the byte is written.
				if (shift < 0 || x + 1 == width) {
					shift = shiftRemainder;
					dst[dstPos++] = this.bitBuffer;
					this.bitBuffer = 0;
				}
				// Source pixels are bytesPerRow bytes apart, not a fixed three.
				srcStartPos = srcStartPos + bytesPerRow;
			}
		}
	}
}
