/*
 * Pairs a byte array with a start offset into it, both returned as given by the getters, with no
 * bounds check.
 */
package com.belvovio.signature.internal.layout5;

final class ByteSlice
{
    private byte[] bytes;
    private int offset;

    ByteSlice(final byte[] bytes, final int offset)
    {
        this.bytes = bytes;
        this.offset = offset;
    }

    final byte[] getBytes()
    {
        return this.bytes;
    }

    final int getOffset()
    {
        return this.offset;
    }
}
