/*
 * Defines the integer chunk type codes and registers each one with its four-letter name through
 * Enum.register. The chunk classes here write these same literals as the first four bytes of their
 * payloads; for example, CHROMATICITIES matches ChromaticitiesChunk.
 */
package com.belvovio.signature.internal.c.a.i.internal.png;

import com.belvovio.signature.internal.c.a.i.system.Enum;

public final class PngChunkType extends Enum
{
    /**
     * The static block can come before the constant declarations because these static final int
     * literals are compile-time constants.
     */
    static
    {
        // The anonymous SimpleEnum subclass adds fifteen name-constant pairs in an instance
        // initializer, including UNKNOWN as 0 under the name Unknown.
        Enum.register(new SimpleEnum(PngChunkType.class, Integer.class)
        {{
            addConstant("IHDR", HEADER);
            addConstant("PLTE", PALETTE);
            addConstant("IDAT", IMAGE_DATA);
            addConstant("IEND", IMAGE_END);
            addConstant("hIST", HISTOGRAM);
            addConstant("bKGD", BACKGROUND);
            addConstant("tRNS", TRANSPARENCY);
            addConstant("gAMA", GAMMA);
            addConstant("cHRM", CHROMATICITIES);
            addConstant("sBIT", SIGNIFICANT_BITS);
            addConstant("tEXt", TEXT);
            addConstant("zTXt", COMPRESSED_TEXT);
            addConstant("tIME", MODIFICATION_TIME);
            addConstant("pHYs", PHYSICAL_DIMENSIONS);
            addConstant("Unknown", UNKNOWN);
        }});
    }

    public static final int HEADER = 1229472850;

    public static final int PALETTE = 1347179589;

    public static final int IMAGE_DATA = 1229209940;

    public static final int IMAGE_END = 1229278788;

    public static final int HISTOGRAM = 1749635924;

    public static final int BACKGROUND = 1649100612;

    public static final int TRANSPARENCY = 1951551059;

    public static final int GAMMA = 1732332865;

    public static final int CHROMATICITIES = 1665684045;

    public static final int SIGNIFICANT_BITS = 1933723988;

    public static final int TEXT = 1950701684;

    public static final int COMPRESSED_TEXT = 2052348020;

    public static final int MODIFICATION_TIME = 1950960965;

    /**
     * The pHYs chunk specifies the intended pixel size or aspect ratio for displaying the image.
     */
    public static final int PHYSICAL_DIMENSIONS = 1883789683;

    public static final int UNKNOWN = 0;

    /**
     * The private constructor stops instances; the class only carries constants.
     */
    private PngChunkType()
    {
    }
}
