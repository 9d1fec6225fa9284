/*
 * Rounds a length up to the next multiple of four.
 */
package com.belvovio.signature.internal.c.a.a.g.imaging;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

public class Padding2 {

    /**
     * Example: 13 leaves a residual of 1 and needs 3 more, giving 16. For 16 the residual is 0, so
     * needed is 4 and the value stays as it is.
     */
    public static long padToFour(long value) {
        long padded = value;

        long residual = TypeUtils.convert(TypeUtils.convert(value, 10) % 4L, 10);
        long needed = 4L - residual;

        if (TypeUtils.convert(needed, 10) != 4L)
            padded = TypeUtils.convert(TypeUtils.convert(padded, 10) + TypeUtils.convert(needed, 10), 10);

        return padded;
    }
}
