/*
 * Record whose payload is one 16-bit value that remap renumbers as an index.
 */
package com.belvovio.signature.internal.metafile.records4;

import com.belvovio.signature.internal.vendor.graphics.core.internal.errors.FormatException2;
import com.belvovio.signature.internal.imaging.util.ByteCodec;
import java.io.IOException;

public abstract class ShortRecord extends Record
{
    protected short value;

    protected ShortRecord()
    {
    }

    /**
     * Keeps only the low 16 bits of value.
     */
    protected ShortRecord(int value)
    {
        this.value = (short) value;
    }

    @Override
    public void writeBytes(byte[] buffer, int offset, int dataSize) throws FormatException2, IOException
    {
        this.value = ByteCodec.readShort(buffer, offset);
    }

    /**
     * Reports type 0 unless a subclass overrides it.
     */
    @Override
    public int getRecordType()
    {
        return 0;
    }

    @Override
    public void remap(int[] map)
    {
        // Out-of-range values stay as they are; in-range ones take map[value] - 1.
        value = remapIndex(map, value);
    }

    @Override
    public int getRecordSize()
    {
        return 2;
    }

    @Override
    public int writeRecordSize(byte[] buffer, int toffset)
    {
        ByteCodec.writeShort(buffer, toffset, this.value);
        return toffset + 2;
    }

    public short getValue()
    {
        return value;
    }
}
