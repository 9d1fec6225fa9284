/*
 * Maps RGB to CMYK through an IccTransform built from two profile streams, then recodes the ink
 * values with YCbCr-style weights into four bytes per pixel. Both convertBytes and convertPixels
 * follow the same steps: normalize each channel to 0..1, transform, scale to 0..255, invert and
 * mix c, m and y, and write the results inverted again together with the inverted black. The
 * transform is always created, unlike in CmykConverter, which can fall back to a formula.
 */
package com.belvovio.signature.internal.colorconversion;

import com.belvovio.signature.internal.c.a.s.internal.conversion.ValueConverter;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.CorruptDataException;
import com.belvovio.signature.internal.c.a.s.internal.codecerrors.UnsupportedFormatException;
import com.belvovio.signature.internal.c.a.s.internal.icc.IccTransform;
import com.belvovio.signature.internal.io4.Stream2;
import com.belvovio.signature.internal.pathcallbacks.ByteArrayVisitor;
import com.belvovio.signature.internal.c.a.s.internal.pixels2.DefaultTables;
import com.belvovio.signature.internal.pixels2.PixelFormat2;

public class IccCmykConverter extends ColorConverter {
    private final IccTransform transform;

    public IccCmykConverter(ByteArrayVisitor output, Stream2 sourceProfile, Stream2 targetProfile) {
        super.output = output;
        this.colorModel = PixelFormat2.getYcck();
        this.transform = new IccTransform();
        // A profile that throws CorruptDataException is replaced by the default luma data for the
        // source or the default chroma data for the target.
        try {
            transform.loadProfile(sourceProfile);
        } catch (CorruptDataException ex) {
            transform.loadProfile(DefaultTables.luma().getData());
        }
        try {
            transform.loadProfile(targetProfile);
        } catch (CorruptDataException ex) {
            transform.loadProfile(DefaultTables.chroma().getData());
        }
    }

    @Override
    protected void convertBytes(byte[] source, byte[] destination) {
        int inPos, outPos;

        // For every set of 3 bytes in the bitmap we will set all 4 bytes in destination.
        if (source.length % 3 == 0 || destination.length % 4 == 0) {
            inPos = outPos = 0;
        } else {
            throw new UnsupportedFormatException();
        }

        double[] rgbBuffer = new double[3];
        double[] cmykBuffer = new double[4];

        // Three bytes in, four out: destination needs source.length / 3 * 4 bytes, which
        // ColorConverter.apply allocates for this class.
        while (inPos < source.length) {
            rgbBuffer[0] = (double) (source[inPos + 0] & 0xff) / 255.0;
            rgbBuffer[1] = (double) (source[inPos + 1] & 0xff) / 255.0;
            rgbBuffer[2] = (double) (source[inPos + 2] & 0xff) / 255.0;

            transform.transform(rgbBuffer, cmykBuffer);

            double c = cmykBuffer[0] * 255;
            double m = cmykBuffer[1] * 255;
            double y = cmykBuffer[2] * 255;
            double k = cmykBuffer[3] * 255;

            // Only c, m and y are inverted here; k stays as the transform's scaled black.
            c = 255 - clamp(c, 0, 255);
            m = 255 - clamp(m, 0, 255);
            y = 255 - clamp(y, 0, 255);

            // For a transform output of all zeros, c = m = y = 255 after inversion, giving Y = 255
            // and Cb = Cr = 128, stored as 0, 127, 127 and 255 before toFixedByte.
            double Y = c * 0.29900 + m * 0.58700 + y * 0.11400;
            double Cb = 128.0 - c * 0.16874 - m * 0.33126 + y * 0.50000;
            double Cr = 128.0 + c * 0.50000 - m * 0.41869 - y * 0.08131;

            // Each value is clamped to 0..255 and stored inverted; k is clamped only at this step.
            destination[outPos++] = ValueConverter.toFixedByte(255 - clamp(Y, 0, 255), 14);
            destination[outPos++] = ValueConverter.toFixedByte(255 - clamp(Cb, 0, 255), 14);
            destination[outPos++] = ValueConverter.toFixedByte(255 - clamp(Cr, 0, 255), 14);
            destination[outPos++] = ValueConverter.toFixedByte(255 - clamp(k, 0, 255), 14);

            inPos += 3;
        }
    }

    @Override
    protected byte[] convertPixels(int[] pixels) {
        int outPos = 0;
        byte[] bytes = new byte[pixels.length * 4];

        double[] cmyk = new double[4];

        for (int i = 0; i < pixels.length; i++) {
            int rgb = pixels[i];
            // Alpha bits are ignored; a fresh input array is built for each pixel while cmyk is
            // reused.
            byte r = (byte) ((rgb >> 16) & (0xff));
            byte g = (byte) ((rgb >> 8) & (0xff));
            byte b = (byte) ((rgb) & (0xff));

            double[] input = new double[]{
                    (double) (r & 0xff) / 255.0,
                    (double) (g & 0xff) / 255.0,
                    (double) (b & 0xff) / 255.0,
            };

            transform.transform(input, cmyk);

            double c = cmyk[0] * 255;
            double m = cmyk[1] * 255;
            double y = cmyk[2] * 255;
            double k = cmyk[3] * 255;

            c = 255 - clamp(c, 0, 255);
            m = 255 - clamp(m, 0, 255);
            y = 255 - clamp(y, 0, 255);

            double Y = c * 0.29900 + m * 0.58700 + y * 0.11400;
            double Cb = 128.0 - c * 0.16874 - m * 0.33126 + y * 0.50000;
            double Cr = 128.0 + c * 0.50000 - m * 0.41869 - y * 0.08131;

            bytes[outPos++] = ValueConverter.toFixedByte(255 - clamp(Y, 0, 255), 14);
            bytes[outPos++] = ValueConverter.toFixedByte(255 - clamp(Cb, 0, 255), 14);
            bytes[outPos++] = ValueConverter.toFixedByte(255 - clamp(Cr, 0, 255), 14);
            bytes[outPos++] = ValueConverter.toFixedByte(255 - clamp(k, 0, 255), 14);
        }

        return bytes;
    }

    /**
     * Same range clamp as in CmykConverter; NaN passes through.
     */
    private static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }
}
