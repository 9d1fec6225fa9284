package com.belvovio.signature.internal.c.a.pd.internal.drawing7;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.EnumBase;

/**
 * WinGDI Raster operations
 */
public final class RasterOperations {
    /**
     * Turns all output black.
     */
    public static final int BLACKNESS = 0x00000042;
    /**
     * Includes any windows that are layered on top of your window in the resulting image. By default, the image only contains your window. Note that this generally cannot be used for printing device contexts.
     */
    public static final int CAPTURE_BLT = 0x40000000;
    /**
     * Inverts the destination rectangle.
     */
    public static final int DESTINATION_INVERT = 0x00550009;
    /**
     * Merges the colors of the source rectangle with the brush currently selected in hdcDest, by using the Boolean AND operator.
     */
    public static final int MERGE_COPY = 0x00c000ca;
    /**
     * Merges the colors of the inverted source rectangle with the colors of the destination rectangle by using the Boolean OR operator.
     */
    public static final int MERGE_PAINT = 0x00bb0226;
    /**
     * Prevents the bitmap from being mirrored.
     */
    public static final int NO_MIRROR_BITMAP = 0x80000000;
    /**
     * Copies the inverted source rectangle to the destination.
     */
    public static final int NOT_SOURCE_COPY = 0x00330008;
    /**
     * Combines the colors of the source and destination rectangles and then inverts the result.
     */
    public static final int NOT_SOURCE_ERASE = 0x001100a6;
    /**
     * Copies the brush currently selected in hdcDest, into the destination bitmap.
     */
    public static final int PAT_COPY = 0x00f00021;
    /**
     * Combines the colors of the brush currently selected in hdcDest, with the colors of the destination rectangle by using the Boolean XOR operator.
     */
    public static final int PAT_INVERT = 0x005a0049;
    /**
     * Combines the colors of the brush currently selected in hdcDest, with the colors of the inverted source rectangle by using the Boolean OR operator. The result of this operation is combined with the colors of the destination rectangle by using the Boolean OR operator.
     */
    public static final int PAT_PAINT = 0x00fb0a09;
    /**
     * Combines the colors of the source and destination rectangles by using the Boolean AND operator.
     */
    public static final int SOURCE_AND = 0x008800c6;
    /**
     * Copies the source rectangle directly to the destination rectangle.
     */
    public static final int SOURCE_COPY = 0x00cc0020;
    /**
     * Combines the inverted colors of the destination rectangle with the colors of the source rectangle by using the Boolean AND operator.
     */
    public static final int SOURCE_ERASE = 0x00440328;
    /**
     * Inverts the colors of the destination rectangle by using the color of the source rectangle and the Boolean exclusive-OR operator.
     */
    public static final int SOURCE_INVERT = 0x00660046;
    /**
     * Combines the colors of the source and destination rectangles by using the Boolean OR operator.
     */
    public static final int SOURCE_PAINT = 0x00ee0086;
    /**
     * Turns all output white.
     */
    public static final int WHITENESS = 0x00ff0062;

    static {
        // Registers each constant with EnumBase under the given name, with Integer as the value
        // type. This runs only when the class is initialized. Reading a constant does not trigger
        // that, because static final int fields are compile-time constants inlined at the use
        // site.
        EnumBase.register(new EnumBase.EnumDefinition(RasterOperations.class, Integer.class) {{
            addConst("Blackness", BLACKNESS);
            // CAPTURE_BLT and NO_MIRROR_BITMAP sit in the top two bits, outside the low 24 bits
            // every other code uses, so either can be OR-ed onto one of them. For example,
            // SOURCE_COPY | CAPTURE_BLT = 0x40CC0020.
            addConst("CaptureBlt", CAPTURE_BLT);
            addConst("DestinationInvert", DESTINATION_INVERT);
            addConst("MergeCopy", MERGE_COPY);
            addConst("MergePaint", MERGE_PAINT);
            // As a Java int, 0x80000000 is negative (Integer.MIN_VALUE, -2147483648), so a range
            // or sign check treats it as less than every other code here.
            addConst("NoMirrorBitmap", NO_MIRROR_BITMAP);
            addConst("NotSourceCopy", NOT_SOURCE_COPY);
            addConst("NotSourceErase", NOT_SOURCE_ERASE);
            addConst("PatCopy", PAT_COPY);
            addConst("PatInvert", PAT_INVERT);
            addConst("PatPaint", PAT_PAINT);
            addConst("SourceAnd", SOURCE_AND);
            addConst("SourceCopy", SOURCE_COPY);
            addConst("SourceErase", SOURCE_ERASE);
            addConst("SourceInvert", SOURCE_INVERT);
            addConst("SourcePaint", SOURCE_PAINT);
            addConst("Whiteness", WHITENESS);
        }});
    }
}
