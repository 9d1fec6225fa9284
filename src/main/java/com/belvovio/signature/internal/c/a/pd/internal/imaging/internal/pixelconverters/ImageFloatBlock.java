/*
 * Turns one floating-point sample per pixel into an opaque grey ARGB value. The constructor picks
 * a decoder by byte order and sizes a scratch buffer to bitsPerPixel / 8 bytes. convertSegment
 * copies each sample into that buffer and decodes it as a float when it has 4 bytes, or as a
 * double otherwise. It then clamps the sample to 0..1 and scales it to 0..255.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.pixelconverters;

import com.belvovio.signature.internal.c.a.pd.internal.drawing5.Rectangle2;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BitReader;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.streamaccess.BufferCopier;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.encoding.Int64Encoder;

/**
 * The image block for float values
 *
 * @see ImageMetaBlock
 */
public class ImageFloatBlock extends ImageMetaBlock {
	private final Int64Encoder.Decoder decoder;
	/**
	 * Scratch space for one sample, overwritten by every read on this instance.
	 */
	private final byte[] buffer;
	private final int bytesPerPixel;
	private final boolean inverted;

	public ImageFloatBlock(int bitsPerPixel, int imageWidth, int imageHeight, Rectangle2 scanArea, int byteOrder,
			boolean isInverted) {

		super(bitsPerPixel, imageWidth, imageHeight, scanArea);

		this.bytesPerPixel = bitsPerPixel / 8;
		this.buffer = new byte[this.bytesPerPixel];

		// 18761 is the "II" byte order mark
		if (byteOrder == 18761) {
			this.decoder = Int64Encoder.LITTLE_ENDIAN;
		} else {
			this.decoder = Int64Encoder.BIG_ENDIAN;
		}

		this.inverted = isInverted;
	}

	@Override
	protected void convertSegment(Object output, int[] targetPixel, BitReader data, int offset, int bitOffset,
			int pixelCount) {
		int[] result = (int[]) output;
		if (this.bytesPerPixel == 4) {
			for (int index = 0; index < pixelCount; ++index) {
				// Scales with rounding: 0.5 gives 255 * 0.5 + 0.5 = 128.
				int value = (int) (255 * clamp(readFloat(data, offset + index * this.bytesPerPixel)) + 0.5f);
				// Unless inverted, the grey level is reversed, so 1.0 becomes black and 128
				// becomes 127.
				if (!inverted)
					value = 255 - value;
				result[targetPixel[0]++] = 255 << 24 | value << 16 | value << 8 | value;
			}
		} else {
			for (int index = 0; index < pixelCount; ++index) {
				int value = (int) (255 * clamp(readDouble(data, offset + index * this.bytesPerPixel)) + 0.5f);
				if (!inverted)
					value = 255 - value;
				result[targetPixel[0]++] = 255 << 24 | value << 16 | value << 8 | value;
			}
		}
	}

	/**
	 * Bounds a sample to 0..1. NaN fails both tests and passes through, and the later int cast
	 * turns it into 0.
	 */
	private static float clamp(float value) {
		if (value > 1)
			return 1;
		if (value < 0)
			return 0;
		return value;
	}

	private static double clamp(double value) {
		if (value > 1)
			return 1;
		if (value < 0)
			return 0;
		return value;
	}

	private float readFloat(BitReader data, int offset) {
		BufferCopier.copy(data, offset, this.buffer, 0L, (this.buffer.length));
		return this.decoder.readFloat(this.buffer, 0);
	}

	private double readDouble(BitReader data, int offset) {
		BufferCopier.copy(data, offset, this.buffer, 0L, (this.buffer.length));
		return this.decoder.readDouble(this.buffer, 0);
	}
}
