/*
 * Converts rows of 8-bit RGB pixels, or packed RGB ints, into four bytes per pixel in C, M, Y, K
 * order, as a JpegPixelLoader subclass that sets the CMYK pixel format and keeps the inner loader
 * it is given. When both ICC profile streams are supplied, the constructor builds a ColorTransform
 * from the source and target profiles, and each pixel goes through it. Otherwise each pixel uses a
 * closed-form RGB-to-CMYK formula. Both paths store each ink as 255 minus its scaled amount,
 * clamped to 0..255, so white becomes 255, 255, 255, 255.
 */
package com.belvovio.signature.internal.c.a.i.internal.colorconvert;

import com.belvovio.signature.internal.c.a.i.IPartialRawDataLoader;
import com.belvovio.signature.internal.c.a.i.PixelDataFormat;
import com.belvovio.signature.internal.array.MathUtils;
import com.belvovio.signature.internal.c.a.i.internal.hashing.TypeHelper;
import com.belvovio.signature.internal.c.a.i.internal.icc.ColorTransform;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccFormatException;
import com.belvovio.signature.internal.c.a.i.internal.icc.IccProfileException;
import com.belvovio.signature.internal.jpeg4.JpegPixelLoader;
import com.belvovio.signature.internal.c.a.i.internal.pixels.IccProfiles;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

/**
 * jpg pixels loader, which converts pixels into the CMYK color space.
 */
public class CmykConverter extends JpegPixelLoader {

    /**
     * Null when either profile stream passed to the constructor is null; convertRow and packInts
     * test it on every call to choose the ICC path or the formula path.
     */
    private final ColorTransform transform;

    /**
     * Create new CmykConverter
     *
     * @param innerLoader   inner partial pixels loader.
     * @param jpgIccProfile source ICC profile; a default profile is used if it cannot be read.
     * @param colorProfile  target ICC profile; a default profile is used if it cannot be read.
     */
    public CmykConverter(IPartialRawDataLoader innerLoader, Stream jpgIccProfile, Stream colorProfile) {
        // Both fields are inherited; the writers below emit four bytes per pixel to match the CMYK
        // format set here.
        this.innerLoader = innerLoader;
        pixelFormat = PixelDataFormat.getCmyk();

        // With only one stream supplied, no transform is built and the formula path is used.
        if (jpgIccProfile != null && colorProfile != null) {
            transform = new ColorTransform();

            try {
                // The source profile is added before the target; if it cannot be read, the
                // built-in sRGB profile takes its place so the transform still gets two profiles.
                // An exception from loading the fallback is not caught here.
                transform.addProfileFromStream(jpgIccProfile);
            } catch (IccProfileException e) {
                transform.addProfileFromStream(IccProfiles.getSrgbProfile().getStream());
            }

            try {
                // Same fallback for the target profile, using the built-in printing profile.
                transform.addProfileFromStream(colorProfile);
            } catch (IccProfileException e) {
                transform.addProfileFromStream(IccProfiles.getPrintingProfile().getStream());
            }
        } else {
            transform = null;
        }
    }

    @Override
    protected void convertRow(byte[] row, byte[] tmpRow) {
        if (transform != null)
            convertBytesWithTransform(row, tmpRow, transform);
        else
            convertBytesToCmyk(row, tmpRow);
    }

    @Override
    protected byte[] packInts(int[] rw) {
        if (transform != null)
            return convertIntsWithTransform(rw, transform);

        return convertIntsToCmyk(rw);
    }

    private static void convertBytesWithTransform(byte[] rawBuffer, byte[] tmpRow, ColorTransform transform) {
        // Rejects the row only when the input length is not a multiple of 3 and the output length
        // is not a multiple of 4 at the same time; tmpRow must hold 4 bytes for every 3 input
        // bytes.
        if (rawBuffer.length % 3 != 0 && tmpRow.length % 4 != 0) {
            throw new IccFormatException();
        }

        int index = 0;
        // Reused for every pixel; transform.transform fills cmyk from rgb, so no arrays are
        // allocated per pixel.
        double[] rgb = new double[3];
        double[] cmyk = new double[4];
        byte oprb;
        byte opgb;
        byte oprg;
        for (int i = 0; i < rawBuffer.length; i += 3) {
            // Masking with 0xFF turns the signed byte into 0..255 before scaling to 0..1, so byte
            // -1 reads as 255 and becomes 1.0.
            rgb[0] = (rawBuffer[i] & 0xFF) / 255.0;
            rgb[1] = (rawBuffer[i + 1] & 0xFF) / 255.0;
            rgb[2] = (rawBuffer[i + 2] & 0xFF) / 255.0;

            transform.transform(rgb, cmyk);

            double c = cmyk[0];
            double m = cmyk[1];
            double ye = cmyk[2];
            double k = cmyk[3];

            // Each ink is stored inverted as (1 - ink) * 255, so no ink gives 255 and full ink
            // gives 0.
            byte ocb = TypeHelper.toByte(clampByte((1.0 - c) * 255.0));
            tmpRow[index++] = ocb;

            oprb = TypeHelper.toByte(clampByte((1.0 - m) * 255.0));
            tmpRow[index++] = oprb;

            opgb = TypeHelper.toByte(clampByte((1.0 - ye) * 255.0));
            tmpRow[index++] = opgb;

            oprg = TypeHelper.toByte(clampByte((1.0 - k) * 255.0));
            tmpRow[index++] = oprg;
        }
    }

    private static byte[] convertIntsWithTransform(int[] image, ColorTransform transform) {
        byte[] rawBuffer = new byte[4 * image.length];
        int index = 0;
        double[] rgb = new double[3];
        double[] cmyk = new double[4];
        for (int argb : image) {
            // Red is bits 16-23, green 8-15 and blue 0-7; the top byte is ignored.
            byte r = (byte) ((argb >> 16) & 0xFF);
            rgb[0] = (r & 0xFF) / 255.0;

            byte g = (byte) ((argb >> 8) & 0xFF);
            rgb[1] = (g & 0xFF) / 255.0;

            byte b = (byte) (argb & 0xFF);
            rgb[2] = (b & 0xFF) / 255.0;

            transform.transform(rgb, cmyk);

            double c = cmyk[0];
            double m = cmyk[1];
            double ye = cmyk[2];
            double k = cmyk[3];

            byte ocb = TypeHelper.toByte(clampByte((1.0 - c) * 255.0));
            rawBuffer[index++] = ocb;

            byte oprb = TypeHelper.toByte(clampByte((1.0 - m) * 255.0));
            rawBuffer[index++] = oprb;

            byte opgb = TypeHelper.toByte(clampByte((1.0 - ye) * 255.0));
            rawBuffer[index++] = opgb;

            byte oprg = TypeHelper.toByte(clampByte((1.0 - k) * 255.0));
            rawBuffer[index++] = oprg;
        }
        return rawBuffer;
    }

    private static void convertBytesToCmyk(byte[] rawBuffer, byte[] tmpRow) {
        int index = 0;
        byte oprb;
        byte opgb;
        byte oprg;
        for (int i = 0; i < rawBuffer.length; i += 3) {
            double r = (rawBuffer[i] & 0xFF) / 255.0;
            double g = (rawBuffer[i + 1] & 0xFF) / 255.0;
            double b = (rawBuffer[i + 2] & 0xFF) / 255.0;

            // Black is 1 minus the brightest channel; pure red (1, 0, 0) gives k = 0, c = 0, m =
            // 1, ye = 1, stored as 255, 0, 0, 255.
            double k = 1 - MathUtils.max(b, MathUtils.max(r, g));

            double c, m, ye;
            // Guards the division by 1 - k; because the smallest nonzero channel is 1/255, about
            // 0.004, only pure black takes this branch, and it is stored as 255, 255, 255, 0.
            if (MathUtils.abs(k - 1) < 0.001)
                c = m = ye = 0;
            else {
                c = (1 - r - k) / (1 - k);
                m = (1 - g - k) / (1 - k);
                ye = (1 - b - k) / (1 - k);
            }

            byte ro = TypeHelper.toByte(clampByte((1.0 - c) * 255.0));
            tmpRow[index++] = ro;

            oprb = TypeHelper.toByte(clampByte((1.0 - m) * 255.0));
            tmpRow[index++] = oprb;

            opgb = TypeHelper.toByte(clampByte((1.0 - ye) * 255.0));
            tmpRow[index++] = opgb;

            oprg = TypeHelper.toByte(clampByte((1.0 - k) * 255.0));
            tmpRow[index++] = oprg;
        }
    }

    /**
     * Same formula as convertBytesToCmyk, but it reads channels from packed ints and allocates its
     * own 4-byte-per-pixel buffer.
     */
    private static byte[] convertIntsToCmyk(int[] image) {
        byte[] rawBuffer = new byte[4 * image.length];
        int index = 0;
        for (int argb : image) {
            byte red = (byte) ((argb >> 16) & 0xFF);
            double r = (red & 0xFF) / 255.0;

            byte green = (byte) ((argb >> 8) & 0xFF);
            double g = (green & 0xFF) / 255.0;

            byte blue = (byte) (argb & 0xFF);
            double b = (blue & 0xFF) / 255.0;

            double k = 1 - MathUtils.max(b, MathUtils.max(r, g));

            double cyan, magenta, yellow;
            if (MathUtils.abs(k - 1) < 0.001)
                cyan = magenta = yellow = 0;
            else {
                cyan = (1 - r - k) / (1 - k);
                magenta = (1 - g - k) / (1 - k);
                yellow = (1 - b - k) / (1 - k);
            }

            byte ro = TypeHelper.toByte(clampByte((1.0 - cyan) * 255.0));
            rawBuffer[index++] = ro;

            byte oprb = TypeHelper.toByte(clampByte((1.0 - magenta) * 255.0));
            rawBuffer[index++] = oprb;

            byte opgb = TypeHelper.toByte(clampByte((1.0 - yellow) * 255.0));
            rawBuffer[index++] = opgb;

            byte oprg = TypeHelper.toByte(clampByte((1.0 - k) * 255.0));
            rawBuffer[index++] = oprg;
        }
        return rawBuffer;
    }

    /**
     * Limits a scaled channel to 0..255, so an ink above 1 yields 0 and an ink below 0 yields 255.
     */
    private static double clampByte(double val) {
        if (val < 0.0)
            val = 0.0;
        else
            val = MathUtils.min(val, 255.0);

        return val;
    }
}
