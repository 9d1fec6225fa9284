/*
 * Base for records with no body: reading consumes nothing, the body size is zero, and writing
 * leaves the position unchanged.
 */
package com.belvovio.signature.internal.metafile.base;

import com.belvovio.signature.internal.imaging.codec.core.graphics.exceptions.RenderException;

import java.io.IOException;

public abstract class EmptyRecord extends Record
{
    @Override
    public void read(byte[] block, int ptr, int bodySize) throws RenderException, IOException
    {
    }

    @Override
    public int getBodySize()
    {
        return 0;
    }

    @Override
    public int writeTo(byte[] block, int ptr)
    {
        return ptr;
    }
}
