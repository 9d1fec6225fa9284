/*
 * Declares raster operation codes and registers each one with EnumBase under a name. Unlike most
 * types here, the class is public, and it cannot be instantiated.
 */
package com.belvovio.signature.internal.c.a.pd.internal.metafile;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

public final class RasterOperation extends EnumBase {
    /**
     * Every code from SRC_COPY to NO_OP fits within 0x00FFFFFF. NO_MIRROR_BITMAP and CAPTURE_BLT
     * take the top two bits instead, so they can be OR-ed onto an operation. For example, SRC_COPY
     * | CAPTURE_BLT is 0x40CC0020, and AND with 0x00FFFFFF gives back SRC_COPY.
     */
    public static final int SRC_COPY = 0x00CC0020;
    public static final int SRC_PAINT = 0x00EE0086;
    public static final int SRC_AND = 0x008800C6;
    public static final int SRC_INVERT = 0x00660046;
    public static final int SRC_ERASE = 0x00440328;
    public static final int NOT_SRC_COPY = 0x00330008;
    public static final int NOT_SRC_ERASE = 0x001100A6;
    public static final int MERGE_COPY = 0x00C000CA;
    public static final int MERGE_PAINT = 0x00BB0226;
    public static final int PAT_COPY = 0x00F00021;
    public static final int PAT_PAINT = 0x00FB0A09;
    public static final int PAT_INVERT = 0x005A0049;
    public static final int DST_INVERT = 0x00550009;
    public static final int BLACKNESS = 0x00000042;
    public static final int WHITENESS = 0x00FF0062;
    /**
     * As an int this is the sign bit, so the value is negative, and code that compares operations
     * numerically must allow for that.
     */
    public static final int NO_MIRROR_BITMAP = 0x80000000;
    public static final int CAPTURE_BLT = 0x40000000;
    public static final int NO_OP = 0x00AA0029;

    static {
        EnumBase.register(new EnumBase.EnumDefinition(RasterOperation.class, Integer.class) {
            {
                add("SrcCopy", SRC_COPY);
                add("SrcPaint", SRC_PAINT);
                add("SrcAnd", SRC_AND);
                add("SrcInvert", SRC_INVERT);
                add("SrcErase", SRC_ERASE);
                add("NotSrcCopy", NOT_SRC_COPY);
                add("NotSrcErase", NOT_SRC_ERASE);
                add("MergeCopy", MERGE_COPY);
                add("MergePaint", MERGE_PAINT);
                add("PatCopy", PAT_COPY);
                add("PatPaint", PAT_PAINT);
                add("PatInvert", PAT_INVERT);
                add("DstInvert", DST_INVERT);
                add("Blackness", BLACKNESS);
                add("Whiteness", WHITENESS);
                add("NoMirrorBitmap", NO_MIRROR_BITMAP);
                add("CaptureBlt", CAPTURE_BLT);
                // NO_OP is registered under the name "D", so any lookup by name for it uses that
                // string.
                add("D", NO_OP);
            }
        });
    }

    private RasterOperation() {
    }
}
