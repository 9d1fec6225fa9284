package com.belvovio.signature.internal.c.a.pd.internal.imaging.fileformats.core.vectorpaths;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.StreamContainer;

/**
 * Base class for all vector path record types
 */
public abstract class VectorPathRecord
{
    /**
     * Byte array representation of record
     */
    public byte[] data;

    /**
     * Returns short value which represents subrecord type
     * 
     * @return short subrecord type
     */
    public abstract short getType();

    /**
     * Returns byte array representation of VectorPathRecord object
     * 
     * @return Byte array of record information
     */
    public byte[] toBytes()
    {
        // Returns the stored array itself. Subclasses that build their output from fields override
        // this.
        return data;
    }

    /**
     * Writes vector path record data to the stream container
     * 
     * @param stream Destination stream container
     */
    public final void writeTo(StreamContainer stream)
    {
        stream.write(this.toBytes());
    }

    /**
     * Size of a record in bytes
     */
    public static int getSize()
    {
        // Every record is a fixed 26 bytes: a 2-byte selector and 24 bytes of payload.
        return 26;
    }
}
