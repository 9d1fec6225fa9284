/*
 * Routes block-compressed pixel data to Dxt1Codec for one compression code, and reports whether a
 * code is supported and how many bytes its compressed form takes. isSupported, decompress and
 * compress accept only 827611204. For any other code, decompress and compress throw
 * NotSupportedException3, naming the code through BmpCompression. Each codec call receives
 * layout.copy() rather than the caller's Rectangle2.
 */
package com.belvovio.signature.internal.vendor.imaging.api.impl.compression;

import com.belvovio.signature.internal.drawing.text.Rectangle2;
import com.belvovio.signature.internal.vendor.imaging.api.enums.ClassNames;
import com.belvovio.signature.internal.c.a.a.e.b.compression.BmpCompression;
import com.belvovio.signature.internal.dxt1.BlockGeometry;
import com.belvovio.signature.internal.dxt1.Dxt1Codec;
import com.belvovio.signature.internal.vendor.imaging.api.impl.exceptions.ArgumentNullException2;
import com.belvovio.signature.internal.vendor.imaging.api.impl.exceptions.NotSupportedException3;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;

public final class Compressor 
{
	// 827611204 is the "DXT1" four-character code
	public static boolean isSupported(long compression) {
		return compression == 827611204L;
	}

	
	public static int computeSize(int width, int height) {
		// The size is the horizontal group count times the vertical group count times 8 bytes;
		// with 3 groups across and 2 down it is 48.
		return BlockGeometry.groupCount(width) * BlockGeometry.groupCount(height) * 8;
	}

	
	public static void decompress(long compression, int[] pixels, byte[] rawData, Rectangle2 layout) {
		if (pixels == null)
			throw new ArgumentNullException2("pixels");

		if (rawData == null)
			throw new ArgumentNullException2("rawData");

		// The long code is cast to int for the switch, so only its low 32 bits choose the case.
		switch ((int)compression) {
			case 827611204:
				// layout has no null check of its own, so a null layout fails when copy() is
				// called.
				Dxt1Codec.decompress(pixels, rawData, layout.copy());
				break;
			default:
				throw new NotSupportedException3(StringUtils.format("Compression {0} is not supported", new Object[]{ClassNames.toString(BmpCompression.class, compression)}));
		}
	}

	
	public static void compress(long compression, int[] pixels, byte[] rawData, Rectangle2 layout) {
		if (pixels == null)
			throw new ArgumentNullException2("pixels");

		if (rawData == null)
			throw new ArgumentNullException2("rawData");

		// The same low-32-bit dispatch as decompress, sending pixels the other way into rawData.
		switch ((int)compression) {
			case 827611204:
				Dxt1Codec.compress(pixels, rawData, layout.copy());
				break;
			default:
				throw new NotSupportedException3(StringUtils.format("Compression {0} is not supported", new Object[]{ClassNames.toString(BmpCompression.class, compression)}));
		}
	}
}
