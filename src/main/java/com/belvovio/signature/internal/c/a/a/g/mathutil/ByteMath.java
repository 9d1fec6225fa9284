/*
 * Multiplies two signed bytes as ints, arithmetic-shifts the product right by five and keeps the
 * low byte.
 */
package com.belvovio.signature.internal.c.a.a.g.mathutil;

public class ByteMath {
    public static byte scaleBytes(byte x, byte y) {
        return (byte) ((x * y) >> 5);
    }
}
