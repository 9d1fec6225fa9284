package com.belvovio.signature.internal.c.a.s.internal.payloads;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import java.awt.Rectangle;
import java.io.IOException;

/// <summary>
/// Implements metafile records with rectangles as payloads
/// </summary>
public abstract class RectanglePayload
        extends PayloadBase {
    /// <summary>
    /// Gets the stored rectangle
    /// </summary>
    protected Rectangle rect;

    /// <summary>
    /// Initializes a new instance of the <c>RectanglePayload</c> class
    /// </summary>
    protected RectanglePayload() {
    }

    /// <summary>
    /// Initializes a new instance of the <c>RectanglePayload</c> class
    /// </summary>
    /// <param name="rect">Rectangle to write</param>
    public RectanglePayload(Rectangle rect) {
        // Stores the given reference, so later changes to that rectangle are visible through this
        // record.
        this.rect = rect;
    }

    /// <summary>
    /// Reads metafile record data or payload data.
    /// </summary>
    /// <param name="data">Data to read</param>
    /// <param name="offset">Data offset</param>
    /// <param name="size">Data size</param>
    @Override
    public void read(byte[] data, int offset, int size)
            throws ChainedException, IOException {
        // The fields are stored in reverse order: bottom, right, top and left at offsets 0, 2, 4
        // and 6.
        short left = ByteReader.readShort(data, offset + 6);
        short top = ByteReader.readShort(data, offset + 4);
        short right = ByteReader.readShort(data, offset + 2);
        short bottom = ByteReader.readShort(data, offset);
        // y is the smaller of top and bottom, so the height is never negative. The width is right
        // - left as read. Example: left 10, top 40, right 30, bottom 5 gives y 5, width 20, height
        // 35.
        this.rect = new Rectangle(left, 
        		top < bottom ? top : bottom, 
        		right - left, 
        		top < bottom ? (bottom - top) : (top - bottom));
    }
}
