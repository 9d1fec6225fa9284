package com.belvovio.signature.internal.c.a.a.g.interlace2;

/**
 * Pass numbers run 0..6. Each pass samples every (1 << shift)-th column and row, starting at the
 * pass offset.
 */
public final class InterlaceGeometry {
    /**
     * Calculates horizontal shift.
     *
     * @param pass The pass number.
     * @return Returns horizontal shift
     */
    public static int horizontalShift(int pass)
    {
        // For passes 0..6 this gives 3,3,2,2,1,1,0, so the column step is 8,8,4,4,2,2,1.
        return pass > 1 ? (7 - pass) >> 1 : 3;
    }

    /**
     * Align image dimension by Ox axis to integer number of passes.
     *
     * @param width The width.
     * @param passNumber The pass number.
     * @return Returns aligned image dimension
     */
    public static int alignToHorizontalPass(int width, int passNumber)
    {
        // Counts the columns offset + k*step that fall below width. Example: width 10, pass 1
        // (offset 4, shift 3) gives (10 + 7 - 4) >> 3 = 1.
        return (width + ((1 << horizontalShift(passNumber)) - 1 - horizontalPassOffset(passNumber))) >> horizontalShift(passNumber);
    }

    /**
     * Calculates vertical shift.
     *
     * @param passNumber The pass number.
     * @return Returns vertical shift
     */
    public static int verticalShift(int passNumber)
    {
        // For passes 0..6 this gives 3,3,3,2,2,1,1.
        return passNumber > 2 ? (8 - passNumber) >> 1 : 3;
    }

    /**
     * Align image dimension by Oy axis to integer number of passes.
     *
     * @param value The dimension.
     * @param pass The pass number.
     * @return Returns aligned vertical image dimension
     */
    public static int alignToVerticalPass(int value, int pass)
    {
        return (value + ((1 << verticalShift(pass)) - 1 - verticalPassOffset(pass))) >> verticalShift(pass);
    }

    /**
     * Calculates horizontal offset.
     *
     * @param pass The pass number.
     * @return Returns horizontal pass offset
     */
    public static int horizontalPassOffset(int pass)
    {
        // For passes 0..6 this gives 0,4,0,2,0,1,0.
        return ((1 & pass) << (3 - ((pass + 1) >> 1))) & 7;
    }

    /**
     * Calculates vertical offset.
     *
     * @param pass The pass number.
     * @return Returns vertical pass offset
     */
    public static int verticalPassOffset(int pass)
    {
        // For passes 0..6 this gives 0,0,4,0,2,0,1. The & 7 turns the 8 from pass 0 into 0.
        return ((1 & ~pass) << (3 - (pass >> 1))) & 7;
    }

    /**
     * Calculates image pass step.
     *
     * @param pass The pass number.
     * @return Returns image pass step
     */
    public static int verticalPassStep(int pass)
    {
        // Gives 8,8,4,4,2,2,1 for passes 0..6, the same as 1 << horizontalShift(pass).
        return 1 << ((7 - pass) >> 1);
    }

    /**
     * Calculates image pass step.
     *
     * @param pass The pass number.
     * @return Returns image pass step
     */
    public static int horizontalPassStep(int pass)
    {
        // Gives 8,8,8,4,4,2,2 for passes 0..6, the same as 1 << verticalShift(pass).
        return pass > 2 ? 8 >> ((pass - 1) >> 1) : 8;
    }
}
