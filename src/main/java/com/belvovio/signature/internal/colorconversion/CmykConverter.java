/*
 * Converts RGB pixels, either as packed ints or as three-byte groups, into four-byte CMYK groups
 * stored inverted, as 255 minus each ink amount. When both profile streams are given, an
 * IccTransform built from them maps each normalized RGB triple to CMYK; otherwise a fixed formula
 * derives black from the brightest channel and the other inks from what is left. The overridden
 * convertBytes and convertPixels pick the path by whether the transform exists, and all paths
 * share clamp and the same inverted output step.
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
import com.belvovio.signature.internal.c.a.s.ms.System.MathUtil;

public class CmykConverter extends ColorConverter {
    /**
     * Null unless both profiles were passed to the constructor; whether it is set selects the
     * transform paths over the formula paths.
     */
    private IccTransform transform;

    public CmykConverter(ByteArrayVisitor output, Stream2 sourceProfile, Stream2 targetProfile) {
        super.output = output;
        this.colorModel = PixelFormat2.getCmyk();
        // A profile that fails with CorruptDataException is replaced by the data of a default
        // table, luma for the source and chroma for the target, so construction goes on with a
        // transform.
        if (sourceProfile != null && targetProfile != null) {
            this.transform = new IccTransform();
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
    }

    @Override
    protected void convertBytes(byte[] source, byte[] destination) {
        if (transform != null) {
            convertBytesWithTransform(source, destination, transform);
        } else {
            convertBytesNaive(source, destination);
        }
    }

    @Override
    protected byte[] convertPixels(int[] pixels) {
        if (transform != null) {
            return convertPixelsWithTransform(pixels, transform);
        } else {
            return convertPixelsNaive(pixels);
        }
    }

    private void convertBytesWithTransform(byte[] source, byte[] destination, IccTransform t) {
        int inPos, outPos;

        // For every set of 3 bytes in the bitmap we will set all 4 bytes in destination.
        if (source.length % 3 == 0 || destination.length % 4 == 0) {
            inPos = outPos = 0;
        } else {
            throw new UnsupportedFormatException();
        }

        // The two buffers are allocated once and refilled for every pixel.
        double[] rgbBuffer = new double[3];
        double[] cmykBuffer = new double[4];

        // Each pass reads three bytes and writes four, so destination needs source.length / 3 * 4
        // bytes and the source length must be a multiple of 3, else the reads at inPos + 2 run
        // past the end.
        while (inPos < source.length) {
            rgbBuffer[0] = (double) (source[inPos + 0] & 0xff) / 255.0;
            rgbBuffer[1] = (double) (source[inPos + 1] & 0xff) / 255.0;
            rgbBuffer[2] = (double) (source[inPos + 2] & 0xff) / 255.0;

            t.transform(rgbBuffer, cmykBuffer);

            double c = cmykBuffer[0];
            double m = cmykBuffer[1];
            double y = cmykBuffer[2];
            double k = cmykBuffer[3];

            // Output stores 255 * (1 - ink), clamped to 0..255 before ValueConverter.toFixedByte,
            // so ink 0 gives 255 and ink 1 gives 0; transform results outside 0..1 are cut at the
            // range ends.
            destination[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - c), 0, 255), 14); // C
            destination[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - m), 0, 255), 14); // M
            destination[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - y), 0, 255), 14); // Y
            destination[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - k), 0, 255), 14); // K

            inPos += 3;
        }
    }

    private byte[] convertPixelsWithTransform(int[] pixels, IccTransform t) {
        int outPos = 0;
        byte[] bytes = new byte[pixels.length * 4];

        double[] input = new double[3];
        double[] output = new double[4];

        for (int i = 0; i < pixels.length; i++) {
            int rgb = pixels[i];
            // Only the low 24 bits are read; the alpha byte is ignored.
            byte r = (byte) ((rgb >> 16) & (0xff));
            byte g = (byte) ((rgb >> 8) & (0xff));
            byte b = (byte) ((rgb) & (0xff));

            input[0] = (double) (r & 0xff) / 255.0;
            input[1] = (double) (g & 0xff) / 255.0;
            input[2] = (double) (b & 0xff) / 255.0;

            t.transform(input, output);

            double c = output[0];
            double m = output[1];
            double y = output[2];
            double k = output[3];

            bytes[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - c), 0, 255), 14); // C
            bytes[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - m), 0, 255), 14); // M
            bytes[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - y), 0, 255), 14); // Y
            bytes[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - k), 0, 255), 14); // K
        }

        return bytes;
    }

    private void convertBytesNaive(byte[] source, byte[] destination) {
        int inPos, outPos;

        // For every set of 3 bytes in the bitmap we will set all 4 bytes in destination.
        inPos = outPos = 0;
        while (inPos < source.length) {
            double r = (double) (source[inPos + 0] & 0xff) / 255.0;
            double g = (double) (source[inPos + 1] & 0xff) / 255.0;
            double b = (double) (source[inPos + 2] & 0xff) / 255.0;

            // Black is 1 minus the largest channel; for pure red (255, 0, 0) that gives k = 0,
            // then c = 0, m = 1, y = 1, stored as 255, 0, 0, 255 before toFixedByte.
            double k = 1.0 - MathUtil.max(b, MathUtil.max(r, g));

            double c, m, y;
            // When k is within 0.001 of 1 the divisor 1 - k is almost zero, so c, m and y are set
            // to 0 instead; black (0, 0, 0) is stored as 255, 255, 255, 0.
            if (MathUtil.abs(k - 1.0) < 0.001) {
                c = m = y = 0;
            } else {
                c = (1.0 - r - k) / (1.0 - k);
                m = (1.0 - g - k) / (1.0 - k);
                y = (1.0 - b - k) / (1.0 - k);
            }

            destination[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - c), 0, 255), 14); // C
            destination[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - m), 0, 255), 14); // M
            destination[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - y), 0, 255), 14); // Y
            destination[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - k), 0, 255), 14); // K

            inPos += 3;
        }
    }

    private byte[] convertPixelsNaive(int[] pixels) {
        int outPos = 0;
        byte[] bytes = new byte[pixels.length * 4];
        for (int i = 0; i < pixels.length; i++) {
            int rgb = pixels[i];
            byte r = (byte) ((rgb >> 16) & (0xff));
            byte g = (byte) ((rgb >> 8) & (0xff));
            byte b = (byte) ((rgb) & (0xff));

            double r_ = (double) (r & 0xff) / 255.0;
            double g_ = (double) (g & 0xff) / 255.0;
            double b_ = (double) (b & 0xff) / 255.0;

            // Same formula as convertBytesNaive, applied to the red, green and blue bytes of each
            // packed pixel, with alpha dropped.
            double k = 1.0 - MathUtil.max(b_, MathUtil.max(r_, g_));

            double c, m, y;
            if (MathUtil.abs(k - 1.0) < 0.001) {
                c = m = y = 0;
            } else {
                c = (1.0 - r_ - k) / (1.0 - k);
                m = (1.0 - g_ - k) / (1.0 - k);
                y = (1.0 - b_ - k) / (1.0 - k);
            }

            bytes[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - c), 0, 255), 14); // C
            bytes[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - m), 0, 255), 14); // M
            bytes[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - y), 0, 255), 14); // Y
            bytes[outPos++] = ValueConverter.toFixedByte(clamp(255 * (1 - k), 0, 255), 14); // K
        }

        return bytes;
    }

    /**
     * Returns min below the range and max above it; NaN fails both comparisons and passes through
     * unchanged.
     */
    private static double clamp(double value, double min, double max) {
        return value < min ? min : value > max ? max : value;
    }
}
