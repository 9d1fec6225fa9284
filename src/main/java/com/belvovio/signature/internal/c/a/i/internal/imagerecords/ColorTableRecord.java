/*
 * Holds the resource block with ID 1069, which carries a 16-bit count followed by that many 32-bit
 * integers. The count field, not the array length, decides both the reported size and how many
 * values are written.
 */
package com.belvovio.signature.internal.c.a.i.internal.imagerecords;

import com.belvovio.signature.internal.c.a.i.StreamContainer;
import com.belvovio.signature.internal.c.a.i.internal.pixels.BitConverter2;
import com.belvovio.signature.internal.psd.ImageResourceBlock;

public final class ColorTableRecord extends ImageResourceBlock
{
    /**
     * Number of values written.
     */
    private short count;
    /**
     * Values written as 32-bit integers.
     */
    private int[] values;

    public ColorTableRecord()
    {
        setResourceId((short) 1069);
    }

    /**
     * The 2-byte count plus 4 bytes for each value; for example, a count of 3 gives 2 + 12 = 14.
     */
    @Override
    public int getDataSize()
    {
        return 2 + (count * 4);
    }

    @Override
    public int getDataPadding()
    {
        return 7;
    }

    public short getCount()
    {
        return count;
    }

    public void setCount(short count)
    {
        this.count = count;
    }

    public int[] getValues()
    {
        return values;
    }

    public void setValues(int[] value)
    {
        this.values = value;
    }

    /**
     * The loop runs to count rather than values.length. values must hold at least count entries,
     * and any entries past count are not written.
     */
    @Override
    protected void writeData(StreamContainer writer)
    {
        int count = this.count;
        writer.write(BitConverter2.shortToBytes((short) count));

        int[] values = getValues();
        for (int i = 0; i < count; i++)
        {
            writer.write(BitConverter2.intToBytes(values[i]));
        }
    }
}
