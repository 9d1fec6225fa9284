/*
 * A record of type 1042 holding unsigned 32-bit values, four bytes each, read and written in order
 * with no count in front.
 */
package com.belvovio.signature.internal.ppt.records;

import java.util.Arrays;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

class LongArrayRecord extends Record
{
    long[] values;

    LongArrayRecord()
    {
        getHeader().setRecordType(1042);
        getHeader().setInstance((short)0);
    }

    @Override
    public int getLength()
    {
        return this.values.length * 4;
    }

    @Override
    protected void read(BinaryReader r)
    {
        // The count comes from the header's record length. For example, a length of 10 gives 2
        // values, and the 2 leftover bytes are not read.
        int count = getHeader().getRecordLength() / 4;
        if (count < 0)
        {
            throw new IllegalArgumentException("Invalid record length: " + getHeader().getRecordLength());
        }
        // The buffer starts at no more than 1024 entries and doubles only as values arrive, capped
        // at count. A large declared length therefore allocates step by step: count 3000 grows the
        // buffer from 1024 to 2048 to 3000.
        long[] buffer = new long[Math.min(count, 1024)];
        for (int i = 0; i < count; i++)
        {
            if (i == buffer.length)
            {
                buffer = Arrays.copyOf(buffer, (int) Math.min((long) count, 2L * buffer.length));
            }
            buffer[i] = r.readUInt32();
        }
        this.values = buffer;
    }

    @Override
    public void write(BinaryWriter w)
    {
        for (int i = 0; i < this.values.length; i++)
        {
            w.writeUInt32(this.values[i] & 0xffffffffL);
        }
    }
}
