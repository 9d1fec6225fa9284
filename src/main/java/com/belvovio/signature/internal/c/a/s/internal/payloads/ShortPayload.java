package com.belvovio.signature.internal.c.a.s.internal.payloads;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.io.IOException;

/// <summary>
/// Implements the metafile record with a <c>short</c> payload
/// </summary>
public abstract class ShortPayload
    extends PayloadBase
{
    /// <summary>
    /// Gets the payload value
    /// </summary>
    protected short value;

    /// <summary>
    /// Initializes a new instance of the <c>ShortPayload</c> class
    /// </summary>
    protected ShortPayload()
    {
    }

    protected ShortPayload(int value)
    {
        // The narrowing cast keeps only the low 16 bits. For example, 65535 becomes -1 and 65536
        // becomes 0.
        this.value = (short)value;
    }

    /// <summary>
    /// Reads metafile record data or payload data.
    /// </summary>
    /// <param name="data">Data to read</param>
    /// <param name="offset">Data offset</param>
    /// <param name="size">Data size</param>
    @Override
    public void read(byte[] data, int offset, int length)
            throws ChainedException, IOException
    {
        // Reads only the short at offset and does not use length, so the caller must supply at
        // least two bytes from offset.
        value = ByteReader.readShort(data, offset);
    }

    @Override
	public int getSize() {
		return 0;
	}

}
