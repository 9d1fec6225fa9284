package com.belvovio.signature.internal.fbx.binary;

import com.belvovio.signature.internal.core.common.framework.formats.readonly.NamedException;
import com.belvovio.signature.internal.c.a.a.g.x.CharBuffer;
import com.belvovio.signature.internal.io2.ColorSpace2;

public class BinaryReadBuffer
{

    /// <summary>
    /// Scratch string buffer.
    /// </summary>
    private final CharBuffer scratchBuffer = new CharBuffer();

    /// <summary>
    /// Stream of binary input data.
    /// </summary>
    private ColorSpace2 stream;

    public final ColorSpace2 getStream()
    {
        return stream;
    }

    public final void setStream(ColorSpace2 value)
    {
        stream = value;
    }

    /// <summary>
    /// Internal buffer.
    /// </summary>

    private byte[] buffer;

    public final byte[] getBuffer()
    {
        return buffer;
    }

    private void setBuffer(byte[] value)
    {
        buffer = value;
    }


    /// <summary>
    /// Initializes a new instance of the <see cref="BinaryReadBuffer"/> class.
    /// </summary>
    /// <param name="stream">Stream where from read the data.</param>
    public BinaryReadBuffer(ColorSpace2 stream)
    {
        this.setStream(stream);
        this.setBuffer(new byte[4096]);
    }

    /// <summary>
    /// Fills buffer with available data.
    /// </summary>
    /// <param name="length">Number of bytes to read.</param>
    /// <param name="optional">Flag indicating that reading several bytes is an optional operation and its failure is not considered to be an error.</param>
    public final void fill(int length, boolean optional)
    {
        if (this.getStream().read(this.getBuffer(), 0, length) != length)
        {
            if (!optional)
            {
                throw new NamedException("Unable to fill buffer");
            }
        }
    }
    /// <summary>
    /// Reads 32bit integer from the binary stream.
    /// </summary>
    /// <returns>Integer value.</returns>
    public final int readInt()
    {
        this.fill(4, false);

        return (getBuffer()[0] & 0xFF)
                | ((getBuffer()[1] & 0xFF) << 8)
                | ((getBuffer()[2] & 0xFF) << 16)
                | ((getBuffer()[3] & 0xFF) << 24);
    }

}
