/*
 * Produces javax.imageio ImageTypeSpecifier descriptions for gray, 16-bit RGB and RGBA, custom
 * color space and palette images. Each specifier pairs a color model with a 1x1 pixel-interleaved
 * sample model, which fixes only the band layout and not the real image size. The palette builder
 * reshapes the caller's red, green and blue tables until their length fits the bit depth, then
 * hands them to ImageTypeSpecifier.createIndexed.
 */
package com.belvovio.signature.internal.c.a.a.g.imagetypes;

import com.belvovio.signature.internal.imaging.engine.core.graphics.colorspaces.CustomColorSpace;
import com.belvovio.signature.internal.imaging.engine.core.graphics.colorspaces.YcckColorSpace;
import com.belvovio.signature.internal.c.a.a.g.options.ContentOptions;
import com.belvovio.signature.internal.imaging.engine.core.graphics.exceptions.ArgumentOutOfRangeException2;

import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.util.Arrays;

import javax.imageio.ImageTypeSpecifier;

public class ImageTypeFactory {

	/**
	 * Bands are stored in their own order within each pixel; both byte-based four-band specifiers
	 * below use this layout.
	 */
	public static final int[] RGBA_BAND_OFFSETS = new int[] { 0, 1, 2, 3 }; // RGBA

	public static byte[] createGrayLevels(int grayBitDepth) {
		// One entry per gray level, spread evenly over 0..255; for grayBitDepth 2 the table is 0,
		// 85, 170, 255. The divisor is length minus one, so a depth of 0 gives a one-entry table
		// and a division by zero.
		byte[] grays = new byte[1 << grayBitDepth];
		for (int i = 0; i < grays.length; i++) {
			grays[i] = (byte) (i * 0xFF / (grays.length - 1));
		}
		return grays;
	}

	public static ImageTypeSpecifier createGrayIndexedType(int bitDepth) {
		byte[] grays = createGrayLevels(bitDepth);
		// The same table serves as red, green and blue, so every index maps to a gray; depths
		// above 8 need a 16-bit transfer type.
		return ImageTypeSpecifier.createIndexed(grays, grays, grays, null, bitDepth, bitDepth <= 8 ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_USHORT);
	}

	public static ImageTypeSpecifier createRgb48Type() {
		// Pixel stride 3 and scanline stride 3 on a 1x1 model describe one pixel of three unsigned
		// shorts.
		return new ImageTypeSpecifier(new Rgb48ColorModel(), new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, 1, 1, 3, 3, Rgb48ColorModel.RGB_BAND_OFFSETS));
	}

	public static ImageTypeSpecifier createRgba64Type() {
		return new ImageTypeSpecifier(new Rgba64ColorModel(), new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, 1, 1, 4, 4, Rgba64ColorModel.RGBA_BAND_OFFSETS));
	}

	public static ImageTypeSpecifier createRgba64PremultipliedType() {
		return new ImageTypeSpecifier(new Rgba64PremultipliedColorModel(), new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, 1, 1, 4, 4, Rgba64ColorModel.RGBA_BAND_OFFSETS));
	}

	public static ImageTypeSpecifier createColorSpaceType(ContentOptions colorSpace, ContentOptions defaultColorSpace) {
		// Four opaque byte bands without alpha, read through the color space built from the two
		// options.
		return new ImageTypeSpecifier(new ComponentColorModel(new CustomColorSpace(colorSpace, defaultColorSpace), false, false,
				ColorModel.OPAQUE, DataBuffer.TYPE_BYTE), new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, 1, 1, 4, 4, RGBA_BAND_OFFSETS));
	}

	public static ImageTypeSpecifier createCustomGrayType() {
		return new ImageTypeSpecifier(new ComponentColorModel(new YcckColorSpace(), false, false, ColorModel.OPAQUE, DataBuffer.TYPE_BYTE), new PixelInterleavedSampleModel(
				DataBuffer.TYPE_BYTE, 1, 1, 4, 4, RGBA_BAND_OFFSETS));
	}

	public static ImageTypeSpecifier createIndexedPaletteType(int bitDepth, byte[] redCrossRef, byte[] greenCrossRef, byte[] blueCrossRef) {
		// Only depths 1, 4 and 8 are accepted on entry, although a depth of 2 can still result
		// further down.
		if (bitDepth != 1 && bitDepth != 4 && bitDepth != 8) {
			throw new ArgumentOutOfRangeException2("BitDepth for Indexed-colour PNG image should be one of (1, 4, 8) but got " + bitDepth);
		}
		byte[] reds = redCrossRef;
		byte[] greens = greenCrossRef;
		byte[] blues = blueCrossRef;

		// Tables shorter than 2^bitDepth are padded with zeros, so unused indices map to black.
		int maxLen = 1 << bitDepth;
		if (reds.length < maxLen) {
			reds = Arrays.copyOf(reds, maxLen);
		}
		if (greens.length < maxLen) {
			greens = Arrays.copyOf(greens, maxLen);
		}
		if (blues.length < maxLen) {
			blues = Arrays.copyOf(blues, maxLen);
		}
		int paletteLength = Math.max(Math.max(reds.length, greens.length), blues.length);
		// palette longer than the bit depth allows: take the matching depth or truncate the palette
		if (paletteLength > maxLen) {
			// For example, depth 4 with 256-entry tables switches to depth 8 and keeps every
			// entry, while depth 4 with 20 entries matches no case and the tables are cut to 16.
			switch (paletteLength) {
				case 2:
					bitDepth = 1;
					break;
				case 4:
					bitDepth = 2;
					break;
				case 16:
					bitDepth = 4;
					break;
				case 256:
					bitDepth = 8;
					break;
				default:
					reds = Arrays.copyOf(reds, maxLen);
					greens = Arrays.copyOf(greens, maxLen);
					blues = Arrays.copyOf(blues, maxLen);
					break;
			}
			// Brings every table to exactly 2^bitDepth entries and zero-extends any channel
			// shorter than the longest, because createIndexed requires tables of that length.
			reds = Arrays.copyOf(reds, 1 << bitDepth);
			greens = Arrays.copyOf(greens, 1 << bitDepth);
			blues = Arrays.copyOf(blues, 1 << bitDepth);
		}
		return ImageTypeSpecifier.createIndexed(reds, greens, blues, null, bitDepth, DataBuffer.TYPE_BYTE);
	}
}
