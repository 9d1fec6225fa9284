/*
 * Keeps a record body as raw bytes with a caller-given type: read copies the body after a range
 * check, and writeTo copies it back unchanged.
 */
package com.belvovio.signature.internal.metafile.raw;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.metafile.base.Record;

import java.io.IOException;

public class RawRecord extends Record
{
    /**
     * Returned from getSize exactly as given to the constructor.
     */
    private int type;
    /**
     * Null until read runs, so getBodySize and writeTo throw NullPointerException before then.
     */
    private byte[] data;

    public RawRecord(int type)
    {
        this.type = type;
        this.data = null;
    }

    @Override
    public void read(byte[] block, int ptr, int bodySize) throws RenderException, IOException
    {
        if (ptr < 0 || bodySize < 0 || (long) ptr + bodySize > block.length)
        {
            throw new IOException("Record body exceeds metafile data");
        }
        this.data = new byte[bodySize];
        for (int i = 0; i < bodySize; ++i)
        {
            this.data[i] = block[ptr + i];
        }
    }

    @Override
    public int getSize()
    {
        return this.type;
    }

    @Override
    public int getBodySize()
    {
        return this.data.length;
    }

    @Override
    public int writeTo(byte[] block, int ptr)
    {
        // There is no range check here; the caller must give a block with data.length bytes free
        // from ptr.
        for (int i = 0; i < this.data.length; ++i)
        {
            block[ptr + i] = this.data[i];
        }
        return ptr + this.data.length;
    }
}
