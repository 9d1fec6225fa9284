/*
 * Reads a 16-bit format word, a one-byte offset size and format+1 big-endian offsets, then keeps a
 * byte block sized from the last offset.
 */
package com.belvovio.signature.internal.font;

import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;

class LocaTable
{
    private final int[] locaOffsets;
    private final byte[] glyphData;
    private final int locaFormat;
    private final short offsetSize;
    private final TableReader reader;

    LocaTable(TableReader reader)
    {
        this.reader = reader;

        locaFormat = TypeUtils.castToInt(this.reader.readInt(), 8);
        offsetSize = this.reader.readShort();
        // With offsetSize 2, the bytes 0x01 0x02 give offset 258.
        locaOffsets = this.reader.readOffsets(offsetSize, locaFormat + 1);
        // The last offset minus one is the byte count read.
        glyphData = this.reader.getStream().readBytes(locaOffsets[locaFormat] - 1);
    }

    byte[] getData()
    {
        return glyphData;
    }
}
