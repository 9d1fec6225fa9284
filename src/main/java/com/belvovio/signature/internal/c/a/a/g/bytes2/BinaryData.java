/*
 * Wraps a byte array and hands it out through getData, returning the stored reference rather than
 * a copy.
 */
package com.belvovio.signature.internal.c.a.a.g.bytes2;

public class BinaryData
{
    private byte[] data;

    public final byte[] getData()
    {
        return this.data;
    }

}
