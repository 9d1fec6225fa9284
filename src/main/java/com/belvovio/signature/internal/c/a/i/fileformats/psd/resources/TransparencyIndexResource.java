/*
 * Resource block carrying one short transparency index; getDataSize always reports 2 bytes and
 * writeData passes the value through x.f to the stream.
 */
package com.belvovio.signature.internal.c.a.i.fileformats.psd.resources;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.fileformats.psd.ResourceBlock;
import com.belvovio.signature.internal.c.a.i.internal.O.x;

public final class TransparencyIndexResource extends ResourceBlock
{
    private short transparencyIndex;

    public TransparencyIndexResource()
    {
        // Only the resource id is set here, so the index stays 0 until setTransparencyIndex is
        // called.
        this.setResourceId((short) 1047);
    }

    /**
     * Gets the size of the resource data in bytes.
     *
     * @return The data size.
     */
    @Override
    public int getDataSize()
    {
        final int data = 2;
        return data;
    }

    public short getTransparencyIndex()
    {
        return this.transparencyIndex;
    }

    public void setTransparencyIndex(short value)
    {
        this.transparencyIndex = value;
    }

    @Override
    protected void writeData(StreamContainer streamContainer)
    {
        streamContainer.write(x.f(this.transparencyIndex));
    }
}
