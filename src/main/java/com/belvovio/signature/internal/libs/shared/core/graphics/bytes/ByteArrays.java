/*
 * Returns the given array itself, the same reference, with no copy.
 */
package com.belvovio.signature.internal.libs.shared.core.graphics.bytes;

public class ByteArrays {
    public static byte[] identity(byte[] data) {
        return data;
    }
}
