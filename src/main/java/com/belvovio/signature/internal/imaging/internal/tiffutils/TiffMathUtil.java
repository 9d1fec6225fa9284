/*
 * Integer helpers for ceiling division, rounding up to a multiple and counting the tiles that
 * cover an image; each pair of similar methods gives identical results.
 */
package com.belvovio.signature.internal.imaging.internal.tiffutils;

public final class TiffMathUtil {
    private TiffMathUtil() {
    }

    public static int ceilDivide(long value, long divisor) {
        // Adding divisor minus one before dividing rounds up, so 10 by 4 gives 3; a zero divisor
        // throws ArithmeticException.
        return (int) ((value + divisor - 1L) / divisor);
    }

    public static int ceilQuotient(long value, long divisor) {
        return (int) ((value + divisor - 1L) / divisor);
    }

    public static int roundUpToMultiple(long value, long multiple) {
        return (int) (TiffMathUtil.ceilDivide(value, multiple) * multiple);
    }

    public static int roundUpToMultipleOf(long value, long multiple) {
        return (int) (TiffMathUtil.ceilQuotient(value, multiple) * multiple);
    }

    public static int countTiles(long width, long height, long tileWidth, long tileHeight) {
        // A 100 by 50 image in 16 by 16 tiles needs 7 times 4, which is 28 tiles.
        return TiffMathUtil.ceilDivide(width, tileWidth) * TiffMathUtil.ceilQuotient(height, tileHeight);
    }
}
