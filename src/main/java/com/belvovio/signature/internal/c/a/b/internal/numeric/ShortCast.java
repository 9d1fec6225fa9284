/*
 * Narrows an int to a short by plain cast.
 */
package com.belvovio.signature.internal.c.a.b.internal.numeric;

public class ShortCast {
    public ShortCast() {
    }

    /**
     * Keeps the low 16 bits, so 40000 becomes -25536.
     */
    public static short toShort(int i) {
        return (short) i;
    }
}
