/*
 * Turns a byte array into a string, given a font name.
 */
package com.belvovio.signature.internal.c.a.s.internal.shading;

public interface ByteDecoder {
    String decode(byte[] input, String fontName);
}
