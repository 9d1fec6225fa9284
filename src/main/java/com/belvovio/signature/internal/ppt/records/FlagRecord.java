/*
 * Holds a 16-byte record body (type 61747): a 32-bit flag word followed by three unsigned 32-bit
 * values kept in left, top and right. The boolean accessors read or change single bits of flags in
 * place. They act on whatever readFrom loaded, and their result is what writeTo emits.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FlagRecord extends Record
{
    public FlagRecord()
    {
        getHeader().setType(61747);
    }

    /**
     * Starts at 0, so a new record has every bit clear until readFrom or a setter runs.
     */
    private int flags;

    @Override protected void readFrom(BinaryReader reader)
    {
        flags = reader.readInt32();

        setLeft(reader.readUInt32());
        setTop(reader.readUInt32());
        right = reader.readUInt32();
    }

    @Override public void writeTo(BinaryWriter writer)
    {
        writer.writeInt(flags);

        // Each coordinate is written from its low 32 bits, matching the unsigned reads.
        writer.writeLong(getLeft() & 0xffffffffL);
        writer.writeLong(top & 0xffffffffL);
        writer.writeLong(right & 0xffffffffL);
    }

    @Override public int getSize()
    {
        return 16;
    }

    // Bit 0 of the flags.
    public final boolean isClipped()
    {
        return (flags & 1) == 1;
    }
    /**
     * Only bit 0 changes, and the other bits are left as they are. For flags = 6, setClipped(true)
     * gives 7 and setClipped(false) returns it to 6.
     */
    public final void setClipped(boolean value)
    {
        if (value)
        {
            flags = (flags | 1);
        }
        else
        {
            flags = (flags & ~1);
        }
    }

    // Bit 2 of the flags.
    public final void setAntialiased(boolean value)
    {
        if (value)
        {
            flags = (flags | 4);
        }
        else
        {
            flags = (flags & ~4);
        }
    }
    
    private long left;
    public final long getLeft()
    {
        return left;
    }
    public final void setLeft(long value)
    {
        left = value;
    }
    
    private long top;
    private long right;
    
    public final void setTop(long value)
    {
        top = value;
    }
    
    public final void setRight(long value)
    {
        right = value;
    }
}
