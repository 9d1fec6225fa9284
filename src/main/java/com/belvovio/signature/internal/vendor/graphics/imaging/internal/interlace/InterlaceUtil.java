/*
 * For passes 0 to 6, the column offsets are 0,4,0,2,0,1,0 with steps 8,8,4,4,2,2,1, and the row
 * offsets are 0,0,4,0,2,0,1 with steps 8,8,8,4,4,2,2. Each shift is log2 of its step.
 */
package com.belvovio.signature.internal.vendor.graphics.imaging.internal.interlace;

/**
 * Position, offset and step helpers for the passes of an interlaced image.
 */
public final class InterlaceUtil {

    public static int xShift(int pass) {
        return pass > 1 ? (7 - pass) >> 1 : 3;
    }

    /**
     * Counts the pass columns lying before x, rounding up; for pass 1 and x 5 this is (5+7-4)>>3 =
     * 1.
     */
    public static int xPosition(int x, int pass) {
        return (x + ((1 << xShift(pass)) - 1 - xOffset(pass))) >> xShift(pass);
    }

    public static int yShift(int pass) {
        return pass > 2 ? (8 - pass) >> 1 : 3;
    }

    public static int yPosition(int y, int pass) {
        return (y + ((1 << yShift(pass)) - 1 - yOffset(pass))) >> yShift(pass);
    }

    public static int xOffset(int pass) {
        return (1 & pass) << (3 - ((pass + 1) >> 1)) & 7;
    }

    public static int yOffset(int pass) {
        return (1 & ~pass) << (3 - (pass >> 1)) & 7;
    }

    public static int xStep(int pass) {
        return 1 << ((7 - pass) >> 1);
    }

    public static int yStep(int pass) {
        return pass > 2 ? 8 >> ((pass - 1) >> 1) : 8;
    }

    private InterlaceUtil() {
    }
}
