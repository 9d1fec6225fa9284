/*
 * Fixed-size record of type 4050, version 3, whose body is exactly one 32-bit integer count.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class CountRecord extends Record
{
    private int count;

    public CountRecord()
        {
            getHeader().setType(4050);
            getHeader().setVersion((short)3);

        }

    @Override
    protected void read(BinaryReader reader)
    {
        count = reader.readInt32();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        writer.writeInt32(count);
    }

    /**
     * Four bytes, matching the single Int32 that read and write transfer.
     */
    @Override
    public int getSize()
    {
        return 4;
    }

    public final void setCount(int count)
    {
        this.count = count;
    }
}
