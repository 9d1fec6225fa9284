/*
 * Fills a block of yUp rows by xLeft bytes, written from image offset 0 with row stride outerSize.
 * The bytes come from a source of xRight by yBottom bytes with row stride innerSize. Wherever the
 * block placed at (x, y) lies outside the source, the nearest edge row or column is repeated.
 */
package com.belvovio.signature.internal.c.a.i.internal.psdcodec;

import com.belvovio.signature.internal.buffer2.ByteAccessor;
import com.belvovio.signature.internal.buffer2.ByteBuffer2;
import com.belvovio.signature.internal.c.a.i.internal.mathutils.MathUtils;

public final class RectFiller {
	private RectFiller() {
	}

	static void extendEdges(byte[] image, int src, ByteAccessor pixels, int outerSize, int innerSize, int xLeft,
			int yUp, int x, int y, int xRight, int yBottom) {
		int dst = 0;
		// A block lying wholly below or above the source is shifted so that exactly one of its
		// rows overlaps the source, and src moves by the same number of rows. The x branch does
		// the same for columns.
		if (y >= yBottom) {
			src += (yBottom - 1 - y) * innerSize;
			y = yBottom - 1;
		} else if (y <= -yUp) {
			src += (1 - yUp - y) * innerSize;
			y = 1 - yUp;
		}

		if (x >= xRight) {
			src += xRight - 1 - x;
			x = xRight - 1;
		} else if (x <= -xLeft) {
			src += 1 - xLeft - x;
			x = 1 - xLeft;
		}

		int fillTop = MathUtils.maxInt(0, -y), fillLeft = MathUtils.maxInt(0, -x);
		int copyBottom = MathUtils.minInt(yUp, yBottom - y);
		int copyRight = MathUtils.minInt(xLeft, xRight - x);

		int fillWidth = copyRight - fillLeft;

		src += fillTop * innerSize + fillLeft;
		dst += fillLeft;

		int row;

		for (row = 0; row < fillTop; ++row) {
			ByteBuffer2.copyToBytes(pixels, src, image, dst, fillWidth);
			dst += outerSize;
		}

		for (; row < copyBottom; ++row) {
			ByteBuffer2.copyToBytes(pixels, src, image, dst, fillWidth);
			src += innerSize;
			dst += outerSize;
		}

		// Steps back to the last copied row so the remaining bottom rows repeat it.
		src -= innerSize;

		for (; row < yUp; ++row) {
			ByteBuffer2.copyToBytes(pixels, src, image, dst, fillWidth);
			dst += outerSize;
		}

		// Replicate the edge bytes of each row into its left and right padding
		src = dst - (yUp * outerSize + fillLeft);

		while (yUp-- != 0) {
			for (int i = 0; i < fillLeft; ++i)
				image[src + i] = image[src + fillLeft];
			for (int i = copyRight; i < xLeft; ++i)
				image[src + i] = image[src + copyRight - 1];

			src += outerSize;
		}
	}

	public static void flushPixels(ByteAccessor input, int pixelsRemaining, int bytesPerPixel, int runLength) {

	}
}
