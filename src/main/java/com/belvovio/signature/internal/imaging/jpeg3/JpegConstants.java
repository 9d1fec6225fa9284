/*
 * Holds shared JPEG settings as seven final constants plus five static fields that are not final,
 * so a write to one of those changes it for all code in the process.
 */
package com.belvovio.signature.internal.imaging.jpeg3;

public class JpegConstants {
    public static final int halfRange = 128;
    public static final int precision = 10;
    public static final int channelsA = 4;
    public static final int channelsB = 4;
    public static final int maxByte = 255;
    public static final int samplingH = 4;
    public static final int bitsPerBlock = 8;
    public static int blockSize = 64;

    public static int defaultPrecision = 10;

    public static int horizontalSampling = 4;

    public static int verticalSampling = 4;

    public static int bitDepth = 8;

}
