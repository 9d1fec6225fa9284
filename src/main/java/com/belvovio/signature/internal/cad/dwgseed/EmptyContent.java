/*
 * ContentToken subclass whose one member is a zero-length byte array constant.
 */
package com.belvovio.signature.internal.cad.dwgseed;

public class EmptyContent extends ContentToken {
    public static final byte[] EMPTY_BYTES = new byte[]{
    };
}
