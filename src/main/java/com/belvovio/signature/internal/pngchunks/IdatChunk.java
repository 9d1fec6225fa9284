/*
 * Holds image data as a Stream together with a data length and a buffer size. toBytes always
 * throws NotSupportedException, so this class never turns the chunk into a byte array; the fields
 * are only stored and returned.
 */
package com.belvovio.signature.internal.pngchunks;

import com.belvovio.signature.internal.c.a.i.internal.Exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.i.system.io.Stream;

public class IdatChunk extends PngChunk
{
    private int bufferSize;
    private long dataLength;
    private Stream dataStream;

    public int getBufferSize()
    {
        return bufferSize;
    }

    public void setBufferSize(int value)
    {
        this.bufferSize = value;
    }

    public long getDataLength()
    {
        return dataLength;
    }

    public void setDataLength(long value)
    {
        this.dataLength = value;
    }

    public Stream getDataStream()
    {
        return dataStream;
    }

    public void setDataStream(Stream value)
    {
        this.dataStream = value;
    }

    @Override
    protected byte[] toBytes()
    {
        throw new NotSupportedException("The method is not used to save memory. Data is saved in the PngCompressedStreamWrapper class");
    }
}
