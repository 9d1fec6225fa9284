/*
 * Reads a 12-byte record in stream order: a 32-bit mode, then an X offset and a Y offset, each a
 * 32-bit float.
 */
package com.belvovio.signature.internal.c.a.s.internal.bitmapio;

import com.belvovio.signature.internal.c.a.s.internal.records3.PointStyle;
import com.belvovio.signature.internal.io4.BinaryReader;

class DimensionReader
{
    /**
     * Reads a object.
     *
     * @param reader The binary reader.
     * @return The object.
     */
    public
    static PointStyle read(BinaryReader reader)
    {
        PointStyle position = new PointStyle();

        position.setMode(reader.readInt32());
        position.setOffsetX(reader.readSingle());
        position.setOffsetY(reader.readSingle());

        return position;
    }
}
