package com.belvovio.signature.internal.font2;

import com.belvovio.signature.internal.io4.MemoryStream2;
import com.belvovio.signature.internal.paths.BinaryWriter;

/**
 * Font table that can be serialized
 */
public abstract class FontTable 
{
    /**
     * Serializes table or its parts to binary writer
     *
     * @param writer binary writer
     */
    public abstract void writeTo(BinaryWriter writer);

    /**
     * Serializes table to memory stream
     *
     * @return memory stream with serialized table
     */
    public final MemoryStream2 serialize()
    {
        // Each call writes into a new stream, so repeated calls return independent results.
        MemoryStream2 stream = new MemoryStream2();
        writeTo(new BinaryWriter(stream));

        return stream;
    }
}
