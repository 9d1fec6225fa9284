/*
 * Holds the eight-byte PNG file signature; getSignature returns the same static array on every
 * call.
 */
package com.belvovio.signature.internal.c.a.s.internal.formats;

public class PngSignature {
    private static final byte[] signature = new byte[] { (byte) 0x89, (byte) 0x50, (byte) 0x4e, (byte) 0x47, (byte) 0x0d, (byte) 0x0a, (byte) 0x1a, (byte) 0x0a };

    public static byte[] getSignature() {
        return signature;
    }
}
