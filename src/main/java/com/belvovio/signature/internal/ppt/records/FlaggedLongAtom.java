/*
 * An 8-byte record of type 61750 that holds a 32-bit flag word and then an unsigned 32-bit value
 * kept in a long. read and write both put flags first, and getSize returns 8 to match. Bits 0 and
 * 1 have getters and setters, while bits 2 and 3 only have setters.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class FlaggedLongAtom extends Record {
    private int flags;

    private long value;

    public FlaggedLongAtom()
    {
        getHeader().setType(61750);
    }

    /// <summary>
    /// Reads value from stream.
    /// </summary>
    /// <param name="reader">The reader.</param>
    @Override
    protected void read(BinaryReader reader)
    {
        this.flags = reader.readInt32();
        // Read as unsigned, so values at or above 2^31 stay positive in the long.
        this.value = reader.readUInt32();

    }

    /// <summary>
    /// Writes value to stream.
    /// </summary>
    @Override
    public void write(BinaryWriter writer)
    {
        writer.writeInt32(this.flags);
        // Only the low 32 bits are written, so a larger value given to setValue loses its high
        // bits.
        writer.writeUInt32(this.value & 0xFFFFFFFFL);
    }

    @Override
    public int getSize()
    {
        return 8;
    }

    public final boolean isFlag1()
    {
        // The test compares with the bit's own value, so it is true whenever bit 0 is set,
        // whatever the other bits are.
        return (this.flags & 1) == 1;
    }
    public final void setFlag1(boolean value)
    {
        if (value)
        {
            this.flags |= 1;
        }
        else
        {
            this.flags &= ~1;
        }
    }


    public final boolean isFlag2()
    {
        // The masked bit 1 is compared with 2, its own value, not with 1.
        return (this.flags & (1 << 1)) == 2;
    }
    public final void setFlag2(boolean value)
    {
        if (value)
        {
            this.flags |= (1 << 1);
        }
        else
        {
            this.flags &= ~(1 << 1);
        }
    }

    /**
     * setFlag4 and setFlag8 change bits 2 and 3, and this class has no getters for them.
     */
    public final void setFlag4(boolean value)
    {
        if (value)
        {
            this.flags |= (1 << 2);
        }
        else
        {
            this.flags &= ~(1 << 2);
        }
    }

    public final void setFlag8(boolean value)
    {
        if (value)
        {
            this.flags |= (1 << 3);
        }
        else
        {
            this.flags &= ~(1 << 3);
        }
    }


    public final long getValue()
    {
        return this.value;
    }
    public final void setValue(long value)
    {
        this.value = value;
    }
}
