package com.belvovio.signature.internal.pixels2;

public class PaddingUtils {
    /**
     * Rounds up to a multiple of 4 in the unsigned 32-bit range: 5 gives 8, 8 stays, and
     * 0xFFFFFFFE wraps to 0.
     */
    public static long alignToFourBytes(long space) {
         // Calculate 4 - (space % 4), treating the value as an unsigned 32-bit number
        long amountToAdd = (4 - ((space & 0xFFFFFFFFL) % 4)) & 0xFFFFFFFFL;
        // An amount of 4 means the value is already aligned
        if ((amountToAdd &0xFFFFFFFFL) != 4) {
            space = ((space & 0xFFFFFFFFL) +
                    (amountToAdd & 0xFFFFFFFFL))
                    & 0xFFFFFFFFL;
        }
        return space;
    }
}
