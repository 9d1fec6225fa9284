/*
 * Holds the resource block with ID 1024, which carries one 16-bit value that writeData emits as
 * its whole data.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.ImageResourceBlock;

public final class ShortRecord extends ImageResourceBlock
{
    /**
     * Resource data.
     */
    private short value;

    /**
     * Resource data.
     */
    public short getValue()
    {
        return value;
    }

    public void setValue(short value)
    {
        this.value = value;
    }

    public ShortRecord()
    {
        setResourceId((short) 1024);
    }

    /**
     * 2 bytes, the size of the single short value.
     */
    @Override
    public int getDataSize()
    {
        return 2;
    }

    @Override
    public int getDataPadding()
    {
        return 5;
    }

    @Override
    protected void writeData(StreamContainer writer)
    {
        writer.write(BitConverter2.shortToBytes(value));
    }
}
