/*
 * Describes a pixel layout as a list of bits per channel, a mode number and a name, and keeps
 * shared instances for common layouts. The constructor derives the total bit count and a
 * description string from the channels. That description alone drives equals, hashCode and
 * toString, so the mode never takes part in equality. The of... factories return the shared
 * instance for 8 bits per channel and build a new one for any other depth.
 */
package com.belvovio.signature.internal.pixels2;

import com.belvovio.signature.internal.util2.TypeHelper;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;

public class PixelFormat2 {
	/**
	 * Stored as passed, while getChannelBits hands out copies.
	 */
	private final int[] channelBits;
	private int totalBits;
	private String description;
	private final int mode;
	private final String name;

	public PixelFormat2(int[] channelBits, int mode, String name) {
		this.channelBits = channelBits;
		this.mode = mode;
		this.name = name;
		this.totalBits = 0;
		// The description is the name, then ", used channels: ", then each channel's bit count,
		// with commas between them but none after the last.
		this.description = StringHelper.concat(new String[] { name, ", used channels: " });

		for (int i = 0; i < channelBits.length; ++i) {
			// Summing gives the bits per pixel: 5, 5, 5 and 1 make 16 for the 555 format.
			totalBits += channelBits[i];
			this.description = StringHelper.append(description, channelBits[i]);
			if (i < channelBits.length - 1) {
				this.description = StringHelper.append(description, ',');
			}
		}
	}

	private static final PixelFormat2 rgb32 = new PixelFormat2(new int[] { 8, 8, 8, 8 }, 1,
			"Rgb32Bpp");

	public static PixelFormat2 getRgb32() {
		return rgb32;
	}

	private static final PixelFormat2 cmyk = new PixelFormat2(new int[] { 8, 8, 8, 8 },
			4, "CMYK");

	public static PixelFormat2 getCmyk() {
		return cmyk;
	}

	/**
	 * Builds a new five-channel instance on each call, with 40 total bits. Its description differs
	 * from the shared CMYK one, so the two are not equal.
	 */
	public static PixelFormat2 getCmyk5() {
		return new PixelFormat2(new int[] { 8, 8, 8, 8, 8 }, 4, "CMYK");
	}

	private static final PixelFormat2 rgb24 = new PixelFormat2(new int[] { 8, 8, 8 }, 1, "Rgb24Bpp");

	public static PixelFormat2 getRgb24Bpp() {
		return rgb24;
	}

	private static final PixelFormat2 rgb16555 = new PixelFormat2(new int[] { 5, 5, 5, 1 }, 1,
			"Rgb16Bpp555");

	public static PixelFormat2 getRgb16Bpp555() {
		return rgb16555;
	}

	private static final PixelFormat2 rgb16565 = new PixelFormat2(new int[] { 5, 6, 5 }, 1,
			"Rgb16Bpp565");

	public static PixelFormat2 getRgb16Bpp565() {
		return rgb16565;
	}

	private static final PixelFormat2 indexed8 = new PixelFormat2(new int[] { 8 }, 1,
			"RgbIndexed8Bpp");

	public static PixelFormat2 getIndexed8Bpp() {
		return indexed8;
	}

	private static final PixelFormat2 indexed4 = new PixelFormat2(new int[] { 4 }, 1,
			"RgbIndexed4Bpp");

	public static PixelFormat2 getIndexed4Bpp() {
		return indexed4;
	}

	private static final PixelFormat2 indexed2 = new PixelFormat2(new int[] { 2 }, 1,
			"RgbIndexed2Bpp");

	public static PixelFormat2 getIndexed2Bpp() {
		return indexed2;
	}

	private static final PixelFormat2 indexed1 = new PixelFormat2(new int[] { 1 }, 1,
			"RgbIndexed1Bpp");

	public static PixelFormat2 getIndexed1Bpp() {
		return indexed1;
	}

	private static final PixelFormat2 ycbcr = new PixelFormat2(new int[] { 8, 8, 8 }, 3, "YCbCr");

	public static PixelFormat2 getYCbCr() {
		return ycbcr;
	}

	private static final PixelFormat2 grayscale = new PixelFormat2(new int[] { 8 }, 0,
			"Grayscale");

	public static PixelFormat2 getGrayscale() {
		return grayscale;
	}

	private static final PixelFormat2 ycck = new PixelFormat2(new int[] { 8, 8, 8, 8 }, 5, "YCCK");

	public static PixelFormat2 getYcck() {
		return ycck;
	}

	private static final PixelFormat2 rgba32 = new PixelFormat2(new int[] { 8, 8, 8, 8 }, 2,
			"RGBA32Bpp");

	public static PixelFormat2 getRgba32Bpp() {
		return rgba32;
	}

	/**
	 * Same channels as rgb24 but a different mode and name, so the two compare unequal.
	 */
	private static final PixelFormat2 rgbPacked24 = new PixelFormat2(new int[] { 8, 8, 8 }, 2,
			"RGB24Bpp");

	public static PixelFormat2 getRgbPacked24() {
		return rgbPacked24;
	}

	private static final PixelFormat2 grayscaleAlpha16 = new PixelFormat2(new int[] { 8, 8 }, 0,
			"GrayscaleAlpha16Bpp");

	public static PixelFormat2 getGrayscaleAlpha16() {
		return grayscaleAlpha16;
	}

	public final int getMode() {
		return mode;
	}

	public final int getTotalBits() {
		return totalBits;
	}

	public final int getChannelCount() {
		return channelBits.length;
	}

	public final int[] getChannelBits() {
		int[] bitsCopy = new int[this.channelBits.length];
		System.arraycopy(channelBits, 0, bitsCopy, 0, this.channelBits.length);
		return bitsCopy;
	}

	public final String getName() {
		return name;
	}

	public static PixelFormat2 ofGrayscale(int bits) {
		if (bits == 8) {
			return grayscale;
		} else {
			return new PixelFormat2(new int[] { bits }, 0, "Grayscale");
		}
	}

	public static PixelFormat2 ofRgb(int bits) {
		if (bits == 8) {
			// Only 8 bits maps to the shared "RGB24Bpp" format. Other depths give a new "RGB"
			// format, so 16 bits yields 48 total bits.
			return rgbPacked24;
		} else {
			return new PixelFormat2(new int[] { bits, bits, bits }, 2, "RGB");
		}
	}

	public static PixelFormat2 ofYCbCr(int bits) {
		if (bits == 8) {
			return ycbcr;
		} else {
			return new PixelFormat2(new int[] { bits, bits, bits }, 3, "YCbCr");
		}
	}

	public static PixelFormat2 ofCmyk(int bits) {
		if (bits == 8) {
			return cmyk;
		} else {
			return new PixelFormat2(new int[] { bits, bits, bits, bits }, 4, "CMYK");
		}
	}

	public static PixelFormat2 ofYcck(int bits) {
		if (bits == 8) {
			return ycck;
		} else {
			return new PixelFormat2(new int[] { bits, bits, bits, bits }, 5, "YCCK");
		}
	}

	public static boolean equalFormats(PixelFormat2 pixel1, PixelFormat2 pixel2) {
		// Each flag is true when its argument is not null. Two non-null formats match by
		// description, two nulls count as equal, and exactly one null gives false.
		boolean isNull = !ObjectUtils.referenceEquals(pixel1, null);
		boolean anotherIsNull = !ObjectUtils.referenceEquals(pixel2, null);
		boolean equals = false;
		if (isNull && anotherIsNull) {
			equals = StringHelper.stringEquals(pixel1.description, pixel2.description);
		} else if (!isNull && !anotherIsNull) {
			equals = true;
		}

		return equals;
	}

	@Override
	public boolean equals(Object obj) {
		boolean equals = false;
		// A subclass instance with the same description also counts as equal.
		if (TypeHelper.isInstanceOf(obj, PixelFormat2.class)) {
			equals = StringHelper.stringEquals(
					((PixelFormat2) obj).description, this.description);
		}

		return equals;
	}

	@Override
	public int hashCode() {
		// Hashes the same string that equals compares, so equal formats share a hash.
		return this.description.hashCode();
	}

	@Override
	public String toString() {
		return this.description;
	}
}
