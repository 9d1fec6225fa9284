/*
 * Path record with no payload: both constructors ignore input, and getData emits a zeroed buffer
 * tagged 6 in byte 1.
 */
package com.belvovio.signature.internal.c.a.a.g.vectorpath;

public class EmptyRecord extends PathEntry {
    public EmptyRecord()
    {
    }

    public EmptyRecord(byte[] data)
    {
    }

    @Override
    public byte[] getData()
    {
        byte[] result = new byte[getSize()];
        result[1] = (byte)6;

        return result;
    }
}
