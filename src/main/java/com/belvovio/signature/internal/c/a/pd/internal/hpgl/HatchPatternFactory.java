/*
 * Builds hatch fill patterns: a style code picks one of six fixed 16x16 bitmaps, and build returns
 * a PdfVisitor that carries the code as its pattern id, the bitmap size, a private copy of the
 * bitmap and an optional FontSpec content node. Both public create overloads go through build and
 * differ only in whether a content node is passed.
 */
package com.belvovio.signature.internal.c.a.pd.internal.hpgl;

import com.belvovio.signature.internal.c.a.pd.internal.pcl.document.FontSpec;

public class HatchPatternFactory {

    /**
     * Side length in pixels of every hatch bitmap; at two bytes per 16-pixel row, each table below
     * holds 16 × 2 = 32 bytes.
     */
    public static final int SIZE = 16;

    // 16x16 one-bit hatch bitmaps, two bytes per row
    public static final byte[] HORIZONTAL_DATA = new byte[]{0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, (byte) 255, (byte) 255, (byte) 255, (byte) 255, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0, 0};
    public static final byte[] VERTICAL_DATA = new byte[]{1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128};
    public static final byte[] UP_RIGHT_DATA = new byte[]{(byte) 128, 3, 0, 7, 0, 14, 0, 28, 0, 56, 0, 112, 0, (byte) 224, 1, (byte) 192, 3, (byte) 128, 7, 0, 14, 0, 28, 0, 56, 0, 112, 0, (byte) 224, 0, (byte) 192, 1};
    public static final byte[] UP_LEFT_DATA = new byte[]{(byte) 192, 1, (byte) 224, 0, 112, 0, 56, 0, 28, 0, 14, 0, 7, 0, 3, (byte) 128, 1, (byte) 192, 0, (byte) 224, 0, 112, 0, 56, 0, 28, 0, 14, 0, 7, (byte) 128, 3};
    public static final byte[] CROSS_DATA = new byte[]{1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, (byte) 255, (byte) 255, (byte) 255, (byte) 255, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128, 1, (byte) 128};
    public static final byte[] DIAGONAL_CROSS_DATA = new byte[]{(byte) 192, 3, (byte) 224, 7, 112, 14, 56, 28, 28, 56, 14, 112, 7, (byte) 224, 3, (byte) 192, 3, (byte) 192, 7, (byte) 224, 14, 112, 28, 56, 56, 28, 112, 14, (byte) 224, 7, (byte) 192, 3};

    public static PdfVisitor create(int hatchStyle) {
        return build(hatchStyle, null);
    }

    public static PdfVisitor create(int hatchStyle, FontSpec node) {
        return build(hatchStyle, node);
    }

    private static PdfVisitor build(int hatchStyle, FontSpec node) {
        byte[] data = null;
        // Every code at or below HORIZONTAL's code takes the horizontal bitmap, just as every code
        // at or above DIAGONAL_CROSS's code takes the diagonal-cross one further down, so
        // out-of-range values land on the two end styles; only the four styles between need an
        // exact match.
        if (hatchStyle <= HatchStyle.HORIZONTAL.getCode()) {
            data = HORIZONTAL_DATA;
        } else if (hatchStyle == HatchStyle.VERTICAL.getCode()) {
            data = VERTICAL_DATA;
        } else if (hatchStyle == HatchStyle.UP_RIGHT_DIAGONAL.getCode()) {
            data = UP_RIGHT_DATA;
        } else if (hatchStyle == HatchStyle.UP_LEFT_DIAGONAL.getCode()) {
            data = UP_LEFT_DATA;
        } else if (hatchStyle == HatchStyle.CROSS.getCode()) {
            data = CROSS_DATA;
        } else if (hatchStyle >= HatchStyle.DIAGONAL_CROSS.getCode()) {
            data = DIAGONAL_CROSS_DATA;
        }

        // Hands the pattern its own array, so later writes to the pattern's data cannot change the
        // shared public static table that later calls reuse.
        byte[] clone = new byte[data.length];
        System.arraycopy(data, 0, clone, 0, data.length);

        // The style code doubles as the new pattern's id.
        PdfVisitor result = new PdfVisitor(hatchStyle);
        result.setWidth(SIZE);
        result.setHeight(SIZE);
        result.setData(clone);
        result.setContent(node);

        return result;
    }

}
