/*
 * Narrows an int to its low 16 bits, so 40000 becomes -25536.
 */
package com.belvovio.signature.internal.c.a.a.g.kt;

public final class ShortConverter {
    public static short toShort(int value) {
        return (short) value;
    }
}
