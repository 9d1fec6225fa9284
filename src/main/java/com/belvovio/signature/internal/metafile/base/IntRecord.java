/*
 * Base for records whose body is one 4-byte integer, read into value and written back from it.
 */
package com.belvovio.signature.internal.metafile.base;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.io.IOException;

public abstract class IntRecord extends Record
{
    protected int value;

    @Override
    public void read(byte[] block, int ptr, int bodySize) throws RenderException, IOException
    {
        this.value = ByteUtils.readInt(block, ptr);
    }

    @Override
    public int getBodySize()
    {
        return 4;
    }

    @Override
    public int writeTo(byte[] block, int ptr)
    {
        ByteUtils.writeInt(block, ptr, this.value);
        // Returns the position after the integer so the caller can continue writing the next
        // record there.
        return ptr + 4;
    }
}
