package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.tiff.enums;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.system.Enum;

/**
 * @brief Enum of possible orientations.
 */
public final class TiffOrientations extends Enum {
    //region Public const fields

    /**
     * Orientation 1 row 0 top, col 0 LHS
     */
    public static final int TopLeft = 1;

    /**
     * Orientation 2 row 0 top, col 0 RHS
     */
    public static final int TopRight = 2;

    /**
     * Orientation 3 row 0 bottom, col 0 RHS
     */
    public static final int BottomRight = 3;

    /**
     * Orientation 4 row 0 bottom, col 0 LHS
     */
    public static final int BottomLeft = 4;

    /**
     * Orientation 5 row 0 LHS, col 0 top
     */
    public static final int LeftTop = 5;

    /**
     * Orientation 6 row 0 RHS, col 0 top
     */
    public static final int RightTop = 6;

    /**
     * Orientation 7 row 0 RHS, col 0 bottom
     */
    public static final int RightBottom = 7;

    /**
     * Orientation 8 row 0 LHS, col 0 bottom
     */
    public static final int LeftBottom = 8;
    //endregion

    private TiffOrientations() {
    }

    static {
        Enum.register(new TiffOrientationsValues());
    }

    /**
     * Values 1 to 4 keep rows as rows. Values 5 to 8 make row 0 a column, so width and height swap
     * when the image is shown upright.
     */
    private static final class TiffOrientationsValues extends SimpleEnum {
        TiffOrientationsValues() {
            super(TiffOrientations.class, Integer.class);

            addValue("TopLeft", 1); // Orientation 1 row 0 top, col 0 LHS
            addValue("TopRight", 2); // Orientation 2 row 0 top, col 0 RHS
            addValue("BottomRight", 3); // Orientation 3 row 0 bottom, col 0 RHS
            addValue("BottomLeft", 4); // Orientation 4 row 0 bottom, col 0 LHS
            addValue("LeftTop", 5); // Orientation 5 row 0 LHS, col 0 top
            addValue("RightTop", 6); // Orientation 6 row 0 RHS, col 0 top
            addValue("RightBottom", 7); // Orientation 7 row 0 RHS, col 0 bottom
            addValue("LeftBottom", 8); // Orientation 8 row 0 LHS, col 0 bottom
        }
    }
}
