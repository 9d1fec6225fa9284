/*
 * Keeps its own copy of a byte range as a record whose type code is fixed at construction.
 * writeBytes has to run first, because it creates the data array that the size and output methods
 * read.
 */
package com.belvovio.signature.internal.c.a.b.internal.binary;

import com.belvovio.signature.internal.binary.records2.RecordBase;
import com.belvovio.signature.internal.core.api.base.internal.errors.FormatException2;

import java.io.IOException;

public class ByteBlock extends RecordBase
{
    private byte[] data;
    private int kind;

    public ByteBlock(int i)
    {
        super();
        this.kind = i;
        this.data = null;
    }

    @Override
    public void writeBytes(byte[] bytes, int i, int i2) throws FormatException2, IOException
    {
        this.data = new byte[i2];
        for (int i3 = 0; i3 < i2; i3++)
        {
            this.data[i3] = bytes[i + i3];
        }
    }

    @Override
    public int getRecordType()
    {
        return this.kind;
    }

    @Override
    public int getRecordSize()
    {
        return this.data.length;
    }

    /**
     * Copies the stored bytes into bytes starting at offset i and returns the next free offset.
     * For example, 4 stored bytes written at i=10 return 14.
     */
    @Override
    public int writeRecordSize(byte[] bytes, int i)
    {
        for (int i2 = 0; i2 < this.data.length; i2++)
        {
            bytes[i + i2] = this.data[i2];
        }
        return i + this.data.length;
    }
}
