package com.belvovio.signature.internal.c.a.s.internal.payloads;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.awt.Point;
import java.io.IOException;

/// <summary>
/// Represents metafile records with points as payloads
/// </summary>
public abstract class PointPayload extends PayloadBase
{
    /// <summary>
    /// Get the point
    /// </summary>
    protected Point point;

    /// <summary>
    /// Initializes a new instance of the <c>PointPayload</c> class
    /// </summary>
    protected PointPayload()
    {
    }

    /// <summary>
    /// Initializes a new instance of the <c>PointPayload</c> class
    /// </summary>
    /// <param name="x">X-coordinate value</param>
    /// <param name="y">Y-coordinate value</param>
    public PointPayload(int x, int y)
    {
        this.point = new Point(x, y);
    }

    /// <summary>
    /// Reads metafile record data or payload data.
    /// </summary>
    /// <param name="data">Data to read</param>
    /// <param name="offset">Data offset</param>
    /// <param name="size">Data size</param>
    @Override
    public void read(byte[] data, int offset, int size)
            throws ChainedException, IOException
    {
        // The y value comes first in the data (offset) and x follows at offset + 2. size is not
        // checked, so four bytes must follow offset.
        this.point = new Point(
                ByteReader.readShort(data, offset + 2),
                ByteReader.readShort(data, offset));
    }

}
