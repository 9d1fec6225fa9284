/*
 * Builds ImageTypeSpecifier instances that describe pixel layouts for image I/O. These cover
 * linear gray palettes with an optional single transparent entry, and 16-bit-per-sample RGB and
 * RGBA models paired with interleaved sample models. They also cover byte RGBA layouts over
 * calibrated color spaces, and indexed color from caller palettes adjusted to a usable bit depth.
 * The sample models are 1×1 templates that describe layout only.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imagetypes;

import com.belvovio.signature.internal.c.a.pd.internal.colorspace.CalibratedColorSpace;
import com.belvovio.signature.internal.c.a.pd.internal.colorspace.ColorConverter;
import com.belvovio.signature.internal.c.a.pd.internal.colorspec.ColorSpaceSpec;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.ArgumentOutOfRangeException2;

import java.awt.Transparency;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.util.Arrays;

import javax.imageio.ImageTypeSpecifier;

public class ImageTypeSpecifiers {
    public static final int RGBA_BAND_COUNT = 4;
    public static final int[] RGBA_BAND_OFFSETS = {0, 1, 2, 3};

    public static byte[] grayPalette(int bitDepth) {
        // Holds 2^bitDepth evenly spaced levels. For bitDepth 2 the values are 0, 85, 170 and 255.
        // The cast stores 255 as byte -1, which color models read back as unsigned.
        byte[] bytes = new byte[1 << bitDepth];

        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) (i * 255 / (bytes.length - 1));
        }

        return bytes;
    }

    public static ImageTypeSpecifier createGrayscale(int bitDepth) {
        byte[] palette = grayPalette(bitDepth);
        // Depths above 8 use unsigned short transfer. Red, green and blue share one ramp, so every
        // entry is a gray.
        return ImageTypeSpecifier.createIndexed(palette, palette, palette, null, bitDepth, bitDepth <= 8 ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_USHORT);
    }

    public static ImageTypeSpecifier createGrayWithTransparency(int bitDepth, int transparentValue) {
        byte[] trans = new byte[1 << bitDepth];
        Arrays.fill(trans, 0, trans.length, (byte)255);
        // transparentValue must lie in 0..2^bitDepth-1, or the write throws
        // ArrayIndexOutOfBoundsException. Every other entry stays fully opaque at 255.
        trans[transparentValue] = 0;

        byte[] gray = grayPalette(bitDepth);
        return ImageTypeSpecifier.createIndexed(gray, gray, gray, trans, bitDepth, bitDepth <= 8 ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_USHORT);
    }

    public static ImageTypeSpecifier createRgb() {
        // Three interleaved unsigned-short samples per pixel at offsets 0, 1 and 2. Pixel stride
        // and scanline stride are both 3, since the template is one pixel wide.
        return new ImageTypeSpecifier(
                new Rgb48ColorModel(),
                new PixelInterleavedSampleModel(
                        DataBuffer.TYPE_USHORT, 1, 1,
                        Rgb48ColorModel.BANDS, Rgb48ColorModel.BANDS,
                        Rgb48ColorModel.BAND_OFFSETS
                )
        );
    }

    public static ImageTypeSpecifier createRgba() {
        return new ImageTypeSpecifier(
                new Rgba16ColorModel(),
                new PixelInterleavedSampleModel(
                        DataBuffer.TYPE_USHORT, 1, 1,
                        Rgba16ColorModel.BANDS, Rgba16ColorModel.BANDS,
                        Rgba16ColorModel.BAND_OFFSETS
                )
        );
    }

    /**
     * Pairs PackedColorModel with four unsigned-short bands, taking the offsets from
     * Rgba16ColorModel.
     */
    public static ImageTypeSpecifier createArgb() {
        return new ImageTypeSpecifier(
                new PackedColorModel(),
                new PixelInterleavedSampleModel(
                        DataBuffer.TYPE_USHORT, 1, 1,
                        RGBA_BAND_COUNT, RGBA_BAND_COUNT,
                        Rgba16ColorModel.BAND_OFFSETS
                )
        );
    }

    /**
     * Four byte bands at offsets 0–3, over a color space built from the pixel and alpha specs. The
     * model itself is declared opaque with no alpha.
     */
    public static ImageTypeSpecifier createCalibrated(ColorSpaceSpec pixels, ColorSpaceSpec alpha) {
        return new ImageTypeSpecifier(
                new ComponentColorModel(
                        new CalibratedColorSpace(pixels, alpha),
                        false, false,
                        Transparency.OPAQUE,
                        DataBuffer.TYPE_BYTE
                ),
                new PixelInterleavedSampleModel(
                        DataBuffer.TYPE_BYTE, 1, 1,
                        RGBA_BAND_COUNT, RGBA_BAND_COUNT,
                        RGBA_BAND_OFFSETS
                )
        );
    }

    public static ImageTypeSpecifier createCalibratedRgba() {
        return new ImageTypeSpecifier(
                new ComponentColorModel(
                        new ColorConverter(),
                        false, false,
                        Transparency.OPAQUE,
                        DataBuffer.TYPE_BYTE
                ),
                new PixelInterleavedSampleModel(
                        DataBuffer.TYPE_BYTE, 1, 1,
                        RGBA_BAND_COUNT, RGBA_BAND_COUNT,
                        RGBA_BAND_OFFSETS
                )
        );
    }

    public static ImageTypeSpecifier createIndexed(int bitDepth, byte[] reds, byte[] greens, byte[] blues) {
        // Only 1, 4 and 8 are accepted as the requested depth. Depth 2 can arise only through the
        // widening below.
        if (bitDepth != 1 && bitDepth != 4 && bitDepth != 8) {
            throw new ArgumentOutOfRangeException2("BitDepth for Indexed-colour PNG image should be one of (1, 4, 8) but got " + bitDepth);
        }

        int colorPaletteCapacity = 1 << bitDepth;
        byte[] r = reds, g = greens, b = blues;

        // Pad short palettes up to the capacity
        if (r.length < colorPaletteCapacity) {
            r = Arrays.copyOf(r, colorPaletteCapacity);
        }

        if (g.length < colorPaletteCapacity) {
            g = Arrays.copyOf(g, colorPaletteCapacity);
        }

        if (b.length < colorPaletteCapacity) {
            b = Arrays.copyOf(b, colorPaletteCapacity);
        }

        // A palette larger than the capacity widens the bit depth for standard sizes, otherwise it is truncated
        int numberOfColors = Math.max(Math.max(r.length, g.length), b.length);
        if (numberOfColors > colorPaletteCapacity) {
            // For depth 4 with 256 blues, the depth widens to 8. For depth 4 with 20 entries, the
            // default case truncates every array to 16 and the depth stays 4.
            switch (numberOfColors) {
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
                    r = Arrays.copyOf(r, colorPaletteCapacity);
                    g = Arrays.copyOf(g, colorPaletteCapacity);
                    b = Arrays.copyOf(b, colorPaletteCapacity);
                    break;
            }

            // Bring every palette to the same length for the final depth
            r = Arrays.copyOf(r, 1 << bitDepth);
            g = Arrays.copyOf(g, 1 << bitDepth);
            b = Arrays.copyOf(b, 1 << bitDepth);
        }

        // Indexed without an alpha table, stored as bytes.
        return ImageTypeSpecifier.createIndexed(r, g, b, null, bitDepth, DataBuffer.TYPE_BYTE);
    }
}
