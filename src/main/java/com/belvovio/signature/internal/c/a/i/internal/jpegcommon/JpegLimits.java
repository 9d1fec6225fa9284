/*
 * Collects named integer limits and sizes as public constants in a class that cannot be
 * instantiated.
 */
package com.belvovio.signature.internal.c.a.i.internal.jpegcommon;

/**
 * Define various limits on the data this library can possibly handle.
 */
public final class JpegLimits {
    private JpegLimits() {
    }

    /**
     * 100 * 1024 * 1024 = 104,857,600.
     */
    public static final int MAX_STREAM_BYTES = 100 * 1024 * 1024;
    public static final int MAX_SEGMENT_SIZE = 128;
    public static final int MAX_WIDTH = 2048;
    public static final int MAX_LEVELS = 10;
    public static final int MAX_COMPONENTS = 4;
    public static final int MAX_SAMPLING = 4;
    public static final int MAX_SAMPLE = 255;
    public static final int MAX_QUANT_INDEX = 4095;
    public static final int MAX_SCAN = 4;
    public static final int BITS_8 = 8;
    public static final int MAX_BLOCKS = 64;
    public static final int MAX_DC = 10;
    public static final int MAX_AC = 4;
    public static final int MAX_HUFF_TABLE_ID = 4;
    /**
     * Holds the same value as BITS_8.
     */
    public static final int BITS_8_ALT = 8;
    public static final int MAX_BYTE = 255;
}
