/*
 * Base for records whose body is one 16-byte rectangle held in bounds, read and written at the
 * given position.
 */
package com.belvovio.signature.internal.metafile.base;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;
import com.belvovio.signature.internal.c.a.a.g.codec.ByteUtils;

import java.awt.Rectangle;
import java.io.IOException;

public abstract class RectRecord extends Record
{
    protected Rectangle bounds;

    @Override
    public void read(byte[] block, int ptr, int bodySize) throws RenderException, IOException
    {
        this.bounds = ByteUtils.readRectangle(block, ptr);
        ptr += 16;
    }

    @Override
    public int getBodySize()
    {
        return 16;
    }

    @Override
    public int writeTo(byte[] block, int ptr)
    {
        ByteUtils.writeRectangle(block, ptr, this.bounds);
        ptr += 16;
        // Returns the position after the 16 bytes; bounds must be non-null here.
        return ptr;
    }
}
