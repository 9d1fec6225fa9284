/*
 * Abstract base for DIB headers built on V4Header. It stores the header size, the plane count and
 * the bits per pixel, and leaves serialization to subclasses through write(DataWriter).
 */
package com.belvovio.signature.internal.c.a.pd.internal.dib;

import com.belvovio.signature.internal.c.a.pd.internal.headers.V4Header;
import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataWriter;

/// Dib header
public abstract class DibHeader extends V4Header {
    /// Bits per pixel
    private short depth;
    /// Header size
    private int size;


    /// Number of planes
    private short planes;

    /// GetSize The size of header
    public final int getSize() {
        return size;
    }

    public final void setSize(int value) {
        size = value;
    }

    public final short getPlanes() {
        return planes;
    }

    public final void setPlanes(short value) {
        // Only 0x0001 is accepted: setPlanes((short) 1) stores 1, while setPlanes((short) 2)
        // throws ArgumentOutOfRangeException and leaves planes unchanged. Until a valid call is
        // made, planes keeps its default of 0.
        if (value != (short) 0x0001) {
            throw new ArgumentOutOfRangeException("value", "This value MUST be 0x0001");
        }

        planes = value;
    }

    /// GetDepth Bits per pixel
    public final short getDepth() {
        return depth;
    }

    /**
     * Any short is stored, with no link to planes or size.
     */
    public final void setDepth(short value) {
        depth = value;
    }

    /// Write
    public abstract void write(DataWriter writter);
}
