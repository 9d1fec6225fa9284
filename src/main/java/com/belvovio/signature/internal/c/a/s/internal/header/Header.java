/*
 * Mutable record of a width, height, offset and length, plus two byte type constants.
 */
package com.belvovio.signature.internal.c.a.s.internal.header;

public class Header {

    public static byte TYPE_ZERO = (byte) 0;
    public static byte TYPE_ONE = (byte) 1;

    public short width;
    public short height;
    public int offset;
    public int length;
}
