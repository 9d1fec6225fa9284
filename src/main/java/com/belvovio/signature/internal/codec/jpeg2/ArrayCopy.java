package com.belvovio.signature.internal.codec.jpeg2;

import com.belvovio.signature.internal.c.a.s.ms.System.BlockCopy;

/**
 * Copies a range of bytes from one array to another.
 */
public class ArrayCopy {

    /**
     * This passes straight to BlockCopy.copyBytes in the same argument order: source, offset,
     * destination, offset, count.
     */
    public static void copy(byte[] src, int srcOffset, byte[] dst, int dstOffset, int count) {
        BlockCopy.copyBytes(src, srcOffset, dst, dstOffset, count);
    }
}
