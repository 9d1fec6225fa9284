/*
 * Narrows an int to short by keeping its low 16 bits, so 65537 becomes 1.
 */
package com.belvovio.signature.internal.c.a.s.internal.convert;

public class ShortConverter {

    public static short toShort(int value) {
        return (short) value;
    }
}
