package com.belvovio.signature.internal.png.chunks;

import com.belvovio.signature.internal.arrayutil.EnumBase;

/**
 * Chunk type codes. Each named constant packs its four-letter name as ASCII bytes in big-endian
 * order, and every encode() writes its code at offset 0. UNKNOWN is zero and matches no
 * four-letter name.
 */
public final class ChunkType extends EnumBase {
    /**
     * Image header chunk (IHDR): width, height, bit depth, colour type,
     * compression method, filter method and interlace method.
     */
    public static final int HEADER = 0x49484452;

    /**
     * Palette chunk (PLTE): three bytes (red, green, blue) per palette entry.
     */
    public static final int PALETTE = 0x504c5445;

    /**
     * Image data chunk (IDAT).
     */
    public static final int IMAGE_DATA = 0x49444154;

    /**
     * Image end chunk (IEND); its data field is empty.
     */
    public static final int IMAGE_END = 0x49454e44;

    /**
     * Histogram chunk (hIST): two bytes per palette entry.
     */
    public static final int HISTOGRAM = 0x68495354;

    /**
     * Background colour chunk (bKGD).
     */
    public static final int BACKGROUND = 0x624b4744;

    /**
     * Transparency chunk (tRNS).
     */
    public static final int TRANSPARENCY = 0x74524e53;

    /**
     * Gamma chunk (gAMA): a four-byte gamma value.
     */
    public static final int GAMMA = 0x67414d41;

    /**
     * Chromaticity chunk (cHRM): white point and red, green and blue primaries.
     */
    public static final int CHROMATICITY = 0x6348524d;

    /**
     * Significant bits chunk (sBIT).
     */
    public static final int SIGNIFICANT_BITS = 0x73424954;

    /**
     * Text chunk (tEXt): keyword, a zero separator and the text.
     */
    public static final int TEXT = 0x74455874;

    /**
     * Compressed text chunk (zTXt).
     */
    public static final int COMPRESSED_TEXT = 0x7a545874;

    /**
     * Modification time chunk (tIME).
     */
    public static final int MODIFICATION_TIME = 0x74494d45;

    /**
     * Physical pixel dimensions chunk (pHYs).
     */
    public static final int PHYSICAL_DIMENSIONS = 0x70485973;

    /**
     * Unknown chunk type value
     */
    public static final int UNKNOWN = 0x00;

    static {
        // The registered names must keep their letter case. In PNG, a lowercase first letter marks
        // an ancillary chunk and an uppercase one marks a critical chunk, so "IHDR" and "ihdr" are
        // different types.
        register(new ValueEnumInfo(ChunkType.class, Integer.class) {
            {
                addValue("IHDR", (long) HEADER);
                addValue("PLTE", (long) PALETTE);
                addValue("IDAT", (long) IMAGE_DATA);
                addValue("IEND", (long) IMAGE_END);
                addValue("hIST", (long) HISTOGRAM);
                addValue("bKGD", (long) BACKGROUND);
                addValue("tRNS", (long) TRANSPARENCY);
                addValue("gAMA", (long) GAMMA);
                addValue("cHRM", (long) CHROMATICITY);
                addValue("sBIT", (long) SIGNIFICANT_BITS);
                addValue("tEXt", (long) TEXT);
                addValue("zTXt", (long) COMPRESSED_TEXT);
                addValue("tIME", (long) MODIFICATION_TIME);
                addValue("pHYs", (long) PHYSICAL_DIMENSIONS);
                addValue("Unknown", (long) UNKNOWN);
            }
        });
    }

    /**
     * The constructor is private because only the static constants and their registration are
     * used. No instances are created.
     */
    private ChunkType() {
        super();
    }
}
