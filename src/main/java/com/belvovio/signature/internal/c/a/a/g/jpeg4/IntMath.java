package com.belvovio.signature.internal.c.a.a.g.jpeg4;

public final class IntMath {
    /**
     * Adds half of 2^b before shifting, so 5 with b = 1 gives 3. b must be at least 1.
     */
    public static int shiftRoundNearest(int a, int b) {
        return (a + (1 << (b - 1))) >> b;
    }

    /**
     * Meant for positive a and b; 7 over 2 gives 4.
     */
    public static int divideCeil(int a, int b) {
        return (a + b - 1) / b;
    }

    public static int shiftRight(int a, int b) {
        return a >> b;
    }

    /**
     Round value up to the nearest multiple of multiplicand.

     @param value initial value
     @param multiplicand the multiple to round to
     @return rounded up value
     */
    public static int roundUpToMultiple(int value, int multiplicand) {
        // For example, 10 rounded to a multiple of 8 becomes 17, then 16. Exact multiples stay
        // unchanged.
        value = value + (multiplicand - 1);
        return value - (value % multiplicand);
    }
}
