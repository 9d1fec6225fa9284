/*
 * Static helpers for arrays and numbers: element-by-element byte array comparison, resizing by
 * copying into a new array made by the AllocationFactory allocator, a ceiling division that never
 * returns less than 1, and a bounded random integer built from eight random bytes. The only shared
 * state is one RandomSource in a static field, which getSharedRandom returns.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging2;

import com.belvovio.signature.internal.render.engine.core.graphics.exceptions.ArgumentException2;
import com.belvovio.signature.internal.allocation.AllocationFactory;
import com.belvovio.signature.internal.c.a.a.g.arrays2.BitConverter2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.MathHelper;
import com.belvovio.signature.internal.render.engine.core.graphics.arrays2.RandomSource;
import com.belvovio.signature.internal.c.a.a.g.arrays2.UnsignedLong;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.render.engine.core.graphics.cryptography.RandomGenerator;

/// Array utilities
public final class ArrayUtils {
    private static RandomSource sharedRandom = new RandomSource();

    public static RandomSource getSharedRandom() {
        return sharedRandom;
    }

    /**
     * Throws on a null array because lengths are read first; arrays of different length are
     * unequal before any element is compared.
     */
    public static boolean arraysEqual(byte[] x, byte[] y) {
        if (x.length != y.length)
            return false;
        int i = 0;
        for (int length = x.length; i < length; ++i) {
            if (x[i] != y[i])
                return false;
        }

        return true;
    }

    /**
     * Builds a new array with x's runtime component type and copies the first min(oldSize,
     * newSize) elements, so growing a length-3 array to 5 keeps elements 0 to 2 and leaves slots 3
     * and 4 unwritten, while shrinking it to 2 drops the last element.
     */
    public static <T> T[] resizeArray(T[] x, int newSize) {
        int oldSize = x.length;
        T[] y = (T[])AllocationFactory.getAllocator(1).createArray(x.getClass().getComponentType(), newSize);
        int copySize = MathHelper.min(oldSize, newSize);
        if (copySize > 0)
            System.arraycopy(x, 0, y, 0, copySize);
        return y;
    }

    public static byte[] resizeByteArray(byte[] x, int newSize) {
        int oldSize = x.length;
        byte[] y = (byte[]) AllocationFactory.getAllocator(1).createPrimitiveArray(byte.class, newSize);
        int copySize = MathHelper.min(oldSize, newSize);
        if (copySize > 0)
            System.arraycopy(x, 0, y, 0, copySize);
        return y;
    }

    /**
     * Returns 1 whenever y is zero or negative or x does not exceed y; otherwise ceilDivide(10, 4)
     * gives 2 plus 1 for the remainder, so 3, and ceilDivide(8, 4) gives 2.
     */
    public static long ceilDivide(long x, int y) {
        return (y <= 0 || x <= y) ? 1 : (x % y != 0) ? (x / y + 1) : (x / y);
    }

    /**
     * Rejects max below min and a negative min, and returns min at once for an empty range.
     * Otherwise eight random bytes form a long that is read as unsigned, divided by
     * maxUnsignedLong, multiplied by max - min and added to min.
     */
    public static int nextRandomInt(int min, int max, RandomGenerator random) {
        if (max < min)
            throw new ArgumentException2("max is less than min");
        if (min < 0)
            throw new ArgumentException2("min and max must be positive integers");
        if (min == max)
            return min;
        byte[] b = new byte[8];
        random.nextBytes(b);
        UnsignedLong unsignedRandomValue = new UnsignedLong(BitConverter2.readLong(b, 0));
        double maxUnsignedLong = TypeUtils.castValue(-1L, 12) + 1.0;
        return min + TypeUtils.castToInt((unsignedRandomValue.doubleValue() / maxUnsignedLong) * (max - min));
    }
}
