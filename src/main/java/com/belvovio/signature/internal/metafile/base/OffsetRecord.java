/*
 * Base for records whose body is a single 8-byte point kept in offset; read fills it and writeTo
 * emits it back, returning the position just past it.
 */
package com.belvovio.signature.internal.metafile.base;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.awt.Point;
import java.io.IOException;

public abstract class OffsetRecord extends Record
{
    protected Point offset;

    @Override
    public void read(byte[] block, int ptr, int bodySize) throws RenderException, IOException
    {
        this.offset = ByteUtils.readPoint(block, ptr);
    }

    @Override
    public int getBodySize()
    {
        return 8;
    }

    @Override
    public int writeTo(byte[] block, int ptr)
    {
        // offset must have been set by read or a subclass before writing.
        ByteUtils.writePoint(block, ptr, this.offset);
        ptr += 8;
        return ptr;
    }
}
