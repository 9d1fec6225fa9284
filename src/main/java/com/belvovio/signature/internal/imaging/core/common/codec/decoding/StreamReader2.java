/*
 * Adapts a DataStream to RandomAccessReader. The length comes from the stream, and each chunk read
 * seeks to the offset before reading. Results go back through one-element arrays, and false or -1
 * marks failure.
 */
package com.belvovio.signature.internal.imaging.core.common.codec.decoding;

import com.belvovio.signature.internal.imaging.core.common.codec.reading.RandomAccessReader;
import com.belvovio.signature.internal.imaging.core.common.runtime.io.DataStream;

public class StreamReader2 implements RandomAccessReader
{
    private DataStream stream;

    public StreamReader2(DataStream stream)
    {
        setStream(stream);
    }

    protected final DataStream getStream()
    {
        return stream;
    }

    private void setStream(DataStream value)
    {
        this.stream = value;
    }

    @Override
    public final boolean readLength(long[] length)
    {
        length[0] = 0;
        if (getStream() == null)
        {
            return false;
        }
        length[0] = getStream().getLength();
        return true;
    }

    @Override
    public final int readChunk(int offset, int length, byte[][] data)
    {
        // The array is made before any check, so length must not be negative. On the early -1
        // returns the caller still gets this zero-filled array.
        data[0] = new byte[length];
        if (offset < 0)
        {
            return -1;
        }
        if (getStream() == null)
        {
            return -1;
        }
        if (getStream().getLength() < offset)
        {
            return -1;
        }
        getStream().setPosition(offset);
        int len = getStream().read(data[0], 0, length);
        if (len == length)
        {
            return len;
        }
        // A read of zero bytes gives an empty array and -1. A request for zero bytes returns 0
        // above, before this check.
        if (len == 0)
        {
            data[0] = new byte[0];
            return -1;
        }
        // A short read is copied into an array of exactly len bytes; for example offset 90 and
        // length 20 on a 100-byte stream return 10.
        byte[] data2 = new byte[len];
        for (int i = 0; i < len; i++)
        {
            data2[i] = data[0][i];
        }
        data[0] = data2;
        return len;
    }
}
