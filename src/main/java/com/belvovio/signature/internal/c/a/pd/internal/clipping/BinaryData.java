/*
 * Carries a raw byte block whose read length is fixed at construction: read fills the array with
 * exactly size bytes from the reader, and write emits the current array whatever its length, or
 * nothing at all when it is null.
 */
package com.belvovio.signature.internal.c.a.pd.internal.clipping;

import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

public class BinaryData extends AbstractMlVisitor
{
    private byte[] data;
    private final int size;

    public BinaryData(int size)
    {
        this.size = size;
    }

    public byte[] getData()
    {
        return data;
    }

    public void setData(byte[] data)
    {
        this.data = data;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        setData(reader.readBytes(this.size));
    }

    @Override
    protected void write(BinaryWriter2 writer)
    {
        if (getData() != null)
        {
            writer.write(getData());
        }
    }
}
