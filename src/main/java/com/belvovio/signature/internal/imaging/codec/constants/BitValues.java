/*
 * Holds the two boxed byte values 0 and 1 in one shared array.
 */
package com.belvovio.signature.internal.imaging.codec.constants;

public final class BitValues {
    public static final Byte[] bitValues = { (byte) 0, (byte) 1 };
}
