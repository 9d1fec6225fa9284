/*
 * Builds javax.imageio ImageTypeSpecifiers, each pairing a colour model with a one-by-one sample
 * model that fixes the pixel layout. Covered cases are grey-ramp and caller-supplied palettes,
 * this package's 48- and 64-bit models, and four-band byte models over two custom colour spaces.
 * The ImageTypeSpecifier constructor rejects a sample model its colour model reports as
 * incompatible, so each layout here must satisfy that model's check.
 */
package com.belvovio.signature.internal.c.a.s.internal.imaging5;

import com.belvovio.signature.internal.c.a.s.exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.DualProfileColorSpace;
import com.belvovio.signature.internal.c.a.s.internal.colorspaces.YccKColorSpace;
import com.belvovio.signature.internal.io4.Stream2;

import java.awt.Transparency;
import java.awt.image.ColorModel;
import java.awt.image.ComponentColorModel;
import java.awt.image.DataBuffer;
import java.awt.image.PixelInterleavedSampleModel;
import java.util.Arrays;

import javax.imageio.ImageTypeSpecifier;

public class ImageTypeSpecifiers {
    public static byte[] createSampleTable(int bitDepth) {
        // Linear ramp of 2^bitDepth entries from 0 to 255, with entry i = i*255/(n-1); bitDepth 2
        // gives 0, 85, 170, 255. With bitDepth 0, n-1 is 0 and the division throws
        // ArithmeticException.
        byte[] table = new byte[1 << bitDepth];
        for (int i = 0; i < table.length; i++) {
            table[i] = (byte) (i * 255 / (table.length - 1));
        }
        return table;
    }

    public static ImageTypeSpecifier createIndexedSpecifier(int bitDepth) {
        byte[] table = createSampleTable(bitDepth);

        // createIndexed accepts only depths 1, 2, 4, 8 and 16, and depths above 8 need ushort
        // data.
        return ImageTypeSpecifier.createIndexed(
                table, table, table, null, bitDepth, (bitDepth <= 8) ? DataBuffer.TYPE_BYTE : DataBuffer.TYPE_USHORT);
    }

    public static ImageTypeSpecifier createGraySpecifier(int bitDepth) {
        // bitDepth is passed as the Rgb48ColorModel transfer type, and that model builds sample
        // models only for TYPE_USHORT or TYPE_SHORT; any other value throws
        // IllegalArgumentException.
        ColorModel thisColorModel =  new Rgb48ColorModel(bitDepth);
        return new ImageTypeSpecifier(thisColorModel,
                thisColorModel.createCompatibleSampleModel(1, 1));
    }

    public static ImageTypeSpecifier createArgb64Specifier() {
        // For a one-pixel-wide model, pixel and scanline stride are both 4. The band offsets match
        // Argb64ColorModel, so the model's four-band check passes.
        return new ImageTypeSpecifier(
                new Argb64ColorModel(),
                new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, 1, 1, 4, 4, Argb64ColorModel.bandOffsets));
    }

    public static ImageTypeSpecifier createArgb64PremultipliedSpecifier() {
        return new ImageTypeSpecifier(
                new Argb64PremultipliedColorModel(),
                new PixelInterleavedSampleModel(DataBuffer.TYPE_USHORT, 1, 1, 4, 4, Argb64ColorModel.bandOffsets));
    }

    public static ImageTypeSpecifier createComponentSpecifier(Stream2 inStream, Stream2 outStream) {
        // ComponentColorModel accepts the sample model only if its band count equals the component
        // count and the transfer types agree, so DualProfileColorSpace must report four
        // components.
        return new ImageTypeSpecifier(
                new ComponentColorModel(
                        new DualProfileColorSpace(inStream, outStream), false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE),
                new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, 1, 1, 4, 4, bandOffsets));
    }

    public static ImageTypeSpecifier createRgb48Specifier() {
        // Same four-band byte layout, so YccKColorSpace likewise needs four components.
        return new ImageTypeSpecifier(
                new ComponentColorModel(
                        new YccKColorSpace(), false, false, Transparency.OPAQUE, DataBuffer.TYPE_BYTE),
                new PixelInterleavedSampleModel(DataBuffer.TYPE_BYTE, 1, 1, 4, 4, bandOffsets));
    }

    public static ImageTypeSpecifier createPalettedSpecifier(int bitDepth, byte[] red, byte[] green, byte[] blue) {
        if ((bitDepth != 1) && (bitDepth != 4) && (bitDepth != 8)) {
            throw new ArgumentOutOfRangeException("BitDepth for Indexed-colour PNG image should be one of (1, 4, 8) but got " + bitDepth);
        }

        byte[] finRed = red;
        byte[] finGreen = green;
        byte[] finBlue = blue;
        int entries = (1 << bitDepth);

        // Arrays.copyOf pads with zeros, so missing palette entries become black.
        if (finRed.length < entries) {
            finRed = Arrays.copyOf(finRed, entries);
        }

        if (finGreen.length < entries) {
            finGreen = Arrays.copyOf(finGreen, entries);
        }

        if (finBlue.length < entries) {
            finBlue = Arrays.copyOf(finBlue, entries);
        }

        int len = finRed.length;
        len = Math.max(finGreen.length, len);
        len = Math.max(finBlue.length, len);

        // If any channel is longer than 2^bitDepth, a length of 2, 4, 16 or 256 resets the depth
        // to match, and every channel is padded or cut to that size; any other length cuts all
        // channels back to 2^bitDepth. For example, depth 4 with 256 red entries and 16 green and
        // blue becomes depth 8, with all three channels 256 long.
        if (len > entries) {

            switch (len) {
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
                    finRed = Arrays.copyOf(finRed, entries);
                    finGreen = Arrays.copyOf(finGreen, entries);
                    finBlue = Arrays.copyOf(finBlue, entries);
                    break;
            }

            finRed = Arrays.copyOf(finRed, 1 << bitDepth);
            finGreen = Arrays.copyOf(finGreen, 1 << bitDepth);
            finBlue = Arrays.copyOf(finBlue, 1 << bitDepth);
        }

        // A null alpha table gives a fully opaque palette.
        return ImageTypeSpecifier.createIndexed(finRed, finGreen, finBlue, null,
                bitDepth, DataBuffer.TYPE_BYTE);
    }

    public static final int[] bandOffsets = new int[] { 0, 1, 2, 3 };
}
