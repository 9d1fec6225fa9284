/*
 * Record of type 4115, version 1 and instance 1, with an eight-byte body: an unsigned 32-bit value
 * followed by a 32-bit flags word.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class LongValueRecord extends Record
{
    private long value;
    /**
     * Has no accessor; whatever read loads is written back as is.
     */
    private int flags;

    LongValueRecord()
        {
            getHeader().setType(4115);
            getHeader().setVersion((short)1);
            getHeader().setInstance((byte)1);

        }

    @Override
    protected void read(BinaryReader reader)
    {
        // readUInt32 goes into a long, so values above Integer.MAX_VALUE stay positive.
        value = reader.readUInt32();
        flags = reader.readInt32();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        // Only the low 32 bits are written; for example, a value of 0x1FFFFFFFFL is written as
        // 0xFFFFFFFF.
        writer.writeUInt32(value & 0xffffffffL);
        writer.writeInt32(flags);
    }

    @Override
    public int getSize()
    {
        return 8;
    }

    public final long getValue()
    {
        return value;
    }
    public final void setValue(long value)
    {
        this.value = value;
    }
}
