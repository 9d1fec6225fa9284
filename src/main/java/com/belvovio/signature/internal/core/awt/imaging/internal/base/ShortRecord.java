/*
 * Base for records whose data is a single short. remap passes the short through remapIndex, so it
 * can hold an index into a table that gets renumbered.
 */
package com.belvovio.signature.internal.core.awt.imaging.internal.base;

import com.belvovio.signature.internal.core.awt.imaging.internal.exceptions.EmfException2;
import com.belvovio.signature.internal.core.awt.imaging.internal.io.BinaryAccessor;

import java.io.IOException;

public abstract class ShortRecord extends Record
{
    protected short value;

    protected ShortRecord()
    {
    }

    protected ShortRecord(int value)
    {
        this.value = (short) value;
    }

    @Override
    public void read(byte[] image, int index, int limit) throws EmfException2, IOException
    {
        value = BinaryAccessor.readShort(image, index);
    }

    @Override
    public int getType()
    {
        // Returns 0 unless a subclass overrides it.
        return 0;
    }

    @Override
    public void remap(int[] table)
    {
        // Out-of-range values are kept; all others become their table entry minus one.
        value = remapIndex(table, value);
    }

    @Override
    public int getDataSize()
    {
        return 2;
    }

    @Override
    public int write(byte[] bytes, int index)
    {
        BinaryAccessor.writeShort(bytes, index, value);
        index += 2;
        return index;
    }

    public short getValue()
    {
        return value;
    }
}
