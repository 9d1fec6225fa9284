/*
 * Named integer raster-operation codes, registered once in a static block with the EnumBase
 * registry under display names, so the shared enum helpers can map between each name and its
 * value.
 */
package com.belvovio.signature.internal.drawing4;

import com.belvovio.signature.internal.arrayutil.EnumBase;

public final class RasterOp extends EnumBase {
    public static final int BLACKNESS = 0x00000042;
    public static final int CAPTURE_BLT = 0x40000000;
    public static final int DESTINATION_INVERT = 0x00550009;
    public static final int MERGE_COPY = 0x00C000CA;
    public static final int MERGE_PAINT = 0x00BB0226;
    public static final int NO_MIRROR_BITMAP = 0x80000000;
    public static final int NOT_SOURCE_COPY = 0x00330008;
    public static final int NOT_SOURCE_ERASE = 0x001100A6;
    public static final int PAT_COPY = 0x00F00021;
    public static final int PAT_INVERT = 0x005A0049;
    public static final int PAT_PAINT = 0x00FB0A09;
    public static final int SOURCE_AND = 0x008800C6;
    public static final int SOURCE_COPY = 0x00CC0020;
    public static final int SOURCE_ERASE = 0x00440328;
    public static final int SOURCE_INVERT = 0x00660046;
    public static final int SOURCE_PAINT = 0x00EE0086;
    public static final int WHITENESS = 0x00FF0062;

    static {
        register(new ValueEnumInfo(RasterOp.class, Integer.class) {
            {
                addValue("Blackness", RasterOp.BLACKNESS);
                addValue("CaptureBlt", RasterOp.CAPTURE_BLT);
                addValue("DestinationInvert", RasterOp.DESTINATION_INVERT);
                addValue("MergeCopy", RasterOp.MERGE_COPY);
                addValue("MergePaint", RasterOp.MERGE_PAINT);
                addValue("NoMirrorBitmap", RasterOp.NO_MIRROR_BITMAP);
                addValue("NotSourceCopy", RasterOp.NOT_SOURCE_COPY);
                addValue("NotSourceErase", RasterOp.NOT_SOURCE_ERASE);
                addValue("PatCopy", RasterOp.PAT_COPY);
                addValue("PatInvert", RasterOp.PAT_INVERT);
                addValue("PatPaint", RasterOp.PAT_PAINT);
                addValue("SourceAnd", RasterOp.SOURCE_AND);
                addValue("SourceCopy", RasterOp.SOURCE_COPY);
                addValue("SourceErase", RasterOp.SOURCE_ERASE);
                addValue("SourceInvert", RasterOp.SOURCE_INVERT);
                addValue("SourcePaint", RasterOp.SOURCE_PAINT);
                addValue("Whiteness", RasterOp.WHITENESS);
            }
        });
    }
}
