/*
 * Builds ImageTypeSpecifiers that tell an image reader what pixel layout to allocate. They cover
 * grey and caller-palette indexed images, the 16-bit-per-channel models of this package, and
 * 4-byte component layouts over a profile-based or CMYK colour space. The component specifiers use
 * 1x1 template sample models, which record only band order and pixel stride; ImageTypeSpecifier
 * derives sample models of the real size from them. The indexed PNG builder first makes the three
 * palette arrays consistent with the bit depth.
 */
package com.belvovio.signature.internal.core.api.imaging.internal.colormodels;

import com.belvovio.signature.internal.core.api.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.core.api.imaging.internal.colorspaces.CmykColorSpace2;
import com.belvovio.signature.internal.core.api.imaging.internal.colorspaces.ProfileColorSpace;
import com.belvovio.signature.internal.core.api.imaging.internal.profiles.ColorProfile;

import java.awt.Transparency;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.util.Arrays;

import javax.imageio.ImageTypeSpecifier;

public class ImageTypeSpecifiers {
    public static final int PNG_DEFAULT_BITS = 4;
    /**
     * Bands sit in memory in their own order, one byte each, for the 4-byte component specifiers.
     */
    public static final int[] RGBA_BAND_OFFSETS = new int[] {0, 1, 2, 3};

    public static byte[] createGrayPalette(int bits) {
        // bits must be at least 1; with 0 the size is 1 and the divisor below is zero.
        int paletteSize = 1 << bits;
        byte[] palette = new byte[paletteSize];
        for (int i = 0; i < paletteSize; i++) {
            // Even ramp from 0 to 255; for bits 2 the entries are 0, 85, 170, 255, and for bits 8
            // each entry equals its index.
            palette[i] = (byte) (i * 255 / (paletteSize - 1));
        }
        return palette;
    }

    public static ImageTypeSpecifier createGrayIndexed(int bitDepth) {
        byte[] grays = createGrayPalette(bitDepth);
        // The same array is passed for red, green and blue, so every entry is grey.
        // ImageTypeSpecifier.createIndexed accepts only depths 1, 2, 4, 8 and 16.
        return ImageTypeSpecifier.createIndexed(grays, grays, grays, null, bitDepth,
                bitDepth <= 8 ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_USHORT);
    }

    public static ImageTypeSpecifier createTransparentIndexed(int bitDepth, int index) {
        int paletteSize = 1 << bitDepth;
        byte[] alpha = new byte[paletteSize];
        Arrays.fill(alpha, 0, paletteSize, (byte) 0xFF);
        // Every entry is opaque except the one at index, which is fully transparent; an index
        // outside 0 to paletteSize-1 throws ArrayIndexOutOfBoundsException.
        alpha[index] = 0;

        byte[] grays = createGrayPalette(bitDepth);
        return ImageTypeSpecifier.createIndexed(grays, grays, grays, alpha, bitDepth,
                bitDepth <= 8 ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_USHORT);
    }

    public static ImageTypeSpecifier createRgb48() {
        // For a width-1 template both the pixel stride and the scanline stride are 3 shorts.
        return new ImageTypeSpecifier(new Rgb48ColorModel(),
                new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, 1, 1, 3, 3,
                        Rgb48ColorModel.BAND_OFFSETS));
    }

    public static ImageTypeSpecifier createRgba64() {
        return new ImageTypeSpecifier(new Rgba64ColorModel(),
                new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, 1, 1, 4, 4,
                        Rgba64ColorModel.BAND_OFFSETS));
    }

    public static ImageTypeSpecifier createArgb64() {
        return new ImageTypeSpecifier(new Argb64ColorModel(),
                new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, 1, 1, 4, 4,
                        Rgba64ColorModel.BAND_OFFSETS));
    }

    /**
     * Opaque, no alpha, one byte per band and four bytes per pixel, with the colour space built
     * from both profiles.
     */
    public static ImageTypeSpecifier createComponentModel(ColorProfile read, ColorProfile transparent) {
        return new ImageTypeSpecifier(
                new ComponentColorModel(
                        new ProfileColorSpace(read, transparent),
                        false,
                        false,
                        Transparency.OPAQUE,
                        DataBuffer.TYPE_BYTE
                ),
                new PixelInterleavedSampleModel(
                        DataBuffer.TYPE_BYTE,
                        1, 1,
                        4, 4,
                        RGBA_BAND_OFFSETS
                )
        );
    }

    public static ImageTypeSpecifier createCustomComponent() {
        return new ImageTypeSpecifier(
                new ComponentColorModel(
                        new CmykColorSpace2(),
                        false,
                        false,
                        Transparency.OPAQUE,
                        DataBuffer.TYPE_BYTE
                ),
                new PixelInterleavedSampleModel(
                        DataBuffer.TYPE_BYTE,
                        1, 1,
                        4, 4,
                        RGBA_BAND_OFFSETS
                )
        );
    }

    public static ImageTypeSpecifier createIndexedPng(int bitDepth, byte[] reds, byte[] greens, byte[] blues) {
        // Only 1, 4 and 8 are accepted here, though the resize below can still produce depth 2.
        if (bitDepth != 1 && bitDepth != 4 && bitDepth != 8) {
            throw new ArgumentOutOfRangeException("BitDepth for Indexed-colour PNG image should be one of (1, 4, 8) but got " + bitDepth);
        }

        int paletteSize = 1 << bitDepth;
        byte[] paletteReds = reds;
        byte[] paletteGreens = greens;
        byte[] paletteBlues = blues;
        // A palette shorter than 1 << bitDepth is padded with zero bytes, so missing entries come
        // out black; an array already long enough is kept as the caller's own.
        if (paletteReds.length < paletteSize) {
            paletteReds = Arrays.copyOf(paletteReds, paletteSize);
        }
        if (paletteGreens.length < paletteSize) {
            paletteGreens = Arrays.copyOf(paletteGreens, paletteSize);
        }
        if (paletteBlues.length < paletteSize) {
            paletteBlues = Arrays.copyOf(paletteBlues, paletteSize);
        }

        // Reached only when some array is longer than the requested depth needs. A longest length
        // of 2, 4, 16 or 256 sets the depth to fit it: depth 4 with a 256-entry red array becomes
        // depth 8, and the shorter arrays are padded to 256.
        int actualSize = Math.max(Math.max(paletteReds.length, paletteGreens.length), paletteBlues.length);
        if (actualSize > paletteSize) {
            switch (actualSize) {
                case 1 << 1:
                    bitDepth = 1;
                    break;
                case 1 << 2:
                    bitDepth = 2;
                    break;
                case 1 << 4:
                    bitDepth = 4;
                    break;
                case 1 << 8:
                    bitDepth = 8;
                    break;
                // Any other length is cut back to the requested size: depth 4 with 20 entries
                // keeps the first 16.
                default:
                    paletteReds = Arrays.copyOf(paletteReds, paletteSize);
                    paletteGreens = Arrays.copyOf(paletteGreens, paletteSize);
                    paletteBlues = Arrays.copyOf(paletteBlues, paletteSize);
            }
            // Brings all three arrays to exactly 1 << bitDepth entries, padding the shorter ones
            // so lengths match.
            paletteReds = Arrays.copyOf(paletteReds, 1 << bitDepth);
            paletteGreens = Arrays.copyOf(paletteGreens, 1 << bitDepth);
            paletteBlues = Arrays.copyOf(paletteBlues, 1 << bitDepth);
        }
        return ImageTypeSpecifier.createIndexed(paletteReds, paletteGreens, paletteBlues, null, bitDepth, DataBuffer.TYPE_BYTE);
    }
}
