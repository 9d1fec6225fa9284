/*
 * Exposes an in-memory byte array as a GlyphRun source, opening a MemoryStream2 over it on demand
 * and comparing sources by array contents.
 */
package com.belvovio.signature.internal.font.names;

import com.belvovio.signature.internal.io2.ColorSpace2;
import com.belvovio.signature.internal.io2.MemoryStream2;

import java.util.Arrays;

public class ByteArraySource extends GlyphRun
{
    private final byte[] data;

    public ByteArraySource(byte[] data)
    {
        this.data = data;
    }

    @Override
    public ColorSpace2 openStream()
    {
        // Each call builds a new stream object over the same array.
        return new MemoryStream2(data);
    }

    @Override
    public boolean hasData()
    {
        return data != null;
    }


    @Override
    public boolean equals(Object o)
    {
        if (this == o) return true;
        if (o == null || getClass() != o.getClass()) return false;

        ByteArraySource that = (ByteArraySource) o;

        // Two sources whose arrays hold equal bytes, or whose arrays are both null, are equal;
        // hashCode gives 0 for null to match.
        return Arrays.equals(data, that.data);
    }

    @Override
    public int hashCode()
    {
        return data != null ? Arrays.hashCode(data) : 0;
    }
}
