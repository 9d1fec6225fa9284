/*
 * Turns three-channel pixels into four-channel YCCK bytes by passing each pixel through an ICC
 * colour transform that yields four values, then rebuilding inverted YCbCr from the first three
 * and keeping the fourth as an inverted K. The constructor wraps an inner loader, sets the pixel
 * format to YCCK and builds the transform from two profile streams, falling back to built-in
 * profiles when a stream is rejected. convertRow works on byte rows and packInts on packed ints;
 * both run the same per-pixel arithmetic and differ only in how they read input and where they
 * write.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorconvert;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.icc.ColorConversionException;
import com.belvovio.signature.internal.c.a.i.internal.icc.ColorTransform;
import com.belvovio.signature.internal.c.a.i.internal.icc.InvalidProfileException;
import com.belvovio.signature.internal.jpeg4.JpegPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class YcckConverter extends JpegPixelLoader {

    public static final int CONST_16 = 16;
    public static final int CONST_1280 = 1280;
    public static final int CONST_1792 = 1792;
    public static final int CONST_512 = 512;
    public static final int CONST_8388608 = 8388608;
    public static final int CONST_1024 = 1024;
    public static final int CONST_1536 = 1536;
    public static final int CONST_256 = 256;
    public static final int CONST_32768 = 32768;
    public static final int CONST_768 = 768;
    public static final int CONST_1280_B = 1280;
    public static final int CONST_0 = 0;
    public static final int CONST_2048 = 2048;


    /**
     * Transform.
     */
    private final ColorTransform transform;

    /**
     * Profiles are added in a fixed order, the isoprofile stream first and the printing stream
     * second. An InvalidProfileException from either stream is replaced by the matching built-in
     * profile (sRGB for the first, the printing profile for the second), so a rejected stream does
     * not abort construction.
     */
    public YcckConverter(final IPartialRawDataLoader innerLoader, final Stream isoprofile,
                         final Stream printingProfile) {
        this.innerLoader = innerLoader;
        this.pixelFormat = PixelDataFormat.getYcck();
        transform = new ColorTransform();
        try {
            transform.addProfileFromStream(isoprofile);
        } catch (InvalidProfileException ex) {
            transform.addProfileFromStream(IccProfiles.getSrgbProfile().getStream());
        }

        try {
            transform.addProfileFromStream(printingProfile);
        } catch (InvalidProfileException ex) {
            transform.addProfileFromStream(IccProfiles.getPrintingProfile().getStream());
        }
    }

    @Override
    protected void convertRow(byte[] src, byte[] dst) {
        int index = 0;

        // Each source pixel takes 3 bytes and each output pixel 4, so dst must hold src.length / 3
        // * 4 bytes; the loop walks src in steps of 3 while index walks dst in steps of 4.
        if ((src.length % 3) != 0 && (dst.length % 4) != 0) {
            throw new ColorConversionException();
        }

        // Scratch arrays shared by every pixel of the row; each transform call overwrites cmyk.
        double[] rgb = new double[3];
        double[] cmyk = new double[4];

        for (int x = 0; x < src.length; x += 3) {
            // Load rgb values
            rgb[0] = (double) (src[x] & 0xFF) / 255;
            rgb[1] = (double) (src[x + 1] & 0xFF) / 255;
            rgb[2] = (double) (src[x + 2] & 0xFF) / 255;

            // Convert to cmyk
            transform.transform(rgb, cmyk);

            // The transform's outputs are scaled back to 0..255; the clamps below keep any value
            // outside that range from reaching the arithmetic or the byte conversion.
            double c = cmyk[0] * 255;

            double m = cmyk[1] * 255;

            double y = cmyk[2] * 255;

            double k = cmyk[3] * 255;

            // Inverse values
            double r = 255 - clamp(c, 0, 255);
            double g = 255 - clamp(m, 0, 255);
            double b = 255 - clamp(y, 0, 255);

            // Convert to YCbCr
            double ly = (r * 0.299) + (g * 0.587) + (b * 0.114);
            // Cb and Cr are centred on 128: with all four transform outputs at 0, r = g = b = 255,
            // giving Y = 255 and Cb = Cr = 128, which are stored below as 0, 127, 127, with K
            // stored as 255.
            double cb = (128 - (0.16874 * r) - (0.33126 * g) + (0.5 * b));
            double cr = (128 + (0.5 * r) - (0.41869 * g) - (0.08131 * b));

            // Inverse the resulting values
            dst[index] = TypeHelper.toByte((255 - clamp(ly, 0, 255)));
            dst[index + 1] = TypeHelper.toByte(255 - clamp(cb, 0, 255));
            dst[index + 2] = TypeHelper.toByte((255 - clamp(cr, 0, 255)));
            // K skips the YCbCr step and is only clamped and inverted.
            dst[index + 3] = TypeHelper.toByte((255 - clamp(k, 0, 255)));
            index += 4;
        }
    }

    /**
     * Same pipeline as convertRow, but each int is read as 0xRRGGBB with bits above 24 ignored,
     * e.g. 0x00FF8000 gives rgb 1.0, about 0.502 and 0.0. A fresh buffer of 4 bytes per colour is
     * returned, empty for an empty array.
     */
    @Override
    protected byte[] packInts(int[] colors) {
        int bufferIdx = 0;
        byte[] buffer = new byte[colors.length * 4];

        double[] rgb = new double[3];
        double[] cmyk = new double[4];

        for (int i = 0; i < colors.length; i++) {
            int col = colors[i];

            // Load rgb values
            rgb[0] = (double) (col >> 16 & 255) / 255;
            rgb[1] = (double) (col >> 8 & 255) / 255;
            rgb[2] = (double) (col & 255) / 255;

            // Convert to cmyk
            transform.transform(rgb, cmyk);

            double c = cmyk[0] * 255;

            double m = cmyk[1] * 255;

            double y = cmyk[2] * 255;

            double k = cmyk[3] * 255;

            // Inverse values
            double r = 255 - clamp(c, 0, 255);
            double g = 255 - clamp(m, 0, 255);
            double b = 255 - clamp(y, 0, 255);

            // Convert to YCbCr
            double ly = (r * 0.299) + (g * 0.587) + (b * 0.114);
            double cb = (128 - (0.16874 * r) - (0.33126 * g) + (0.5 * b));
            double cr = (128 + (0.5 * r) - (0.41869 * g) - (0.08131 * b));

            // Inverse the resulting values
            buffer[bufferIdx] = TypeHelper.toByte((255 - clamp(ly, 0, 255)));
            buffer[bufferIdx + 1] = TypeHelper.toByte(255 - clamp(cb, 0, 255));
            buffer[bufferIdx + 2] = TypeHelper.toByte((255 - clamp(cr, 0, 255)));
            buffer[bufferIdx + 3] = TypeHelper.toByte((255 - clamp(k, 0, 255)));
            bufferIdx += 4;
        }

        return buffer;
    }

    /**
     * A NaN fails both comparisons and is returned unchanged.
     */
    private static double clamp(double value, double min, double max) {
        if (value < min) {
            return min;
        }

        if (value > max) {
            return max;
        }

        return value;
    }
}
