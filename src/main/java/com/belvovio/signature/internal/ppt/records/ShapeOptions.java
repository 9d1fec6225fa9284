/*
 * Fixed-size record of type 61450, version 2, holding a 32-bit property value and a 32-bit flags
 * word, with the count kept in the header's instance field. Each flag setter sets or clears only
 * its own bit, and read and write move the two words in the same order.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ShapeOptions extends Record
{
    public ShapeOptions()
    {
        super(61450, (byte) 2);
    }

    private long propertyValue;

    public final long getPropertyValue()
    {
        return propertyValue;
    }

    public final void setPropertyValue(long value)
    {
        propertyValue = value;
    }

    /**
     * Bits 0x01 through 0x800 each have a setter, but only some have getters; bits above 0x800
     * read from the stream are kept and written back unchanged.
     */
    private int flags;

    public final void setFlag0(boolean value)
    {
        // OR-ing then XOR-ing sets the bit and clears it again when value is false; the other
        // setters follow the same pattern.
        flags |= 0x01;
        if (!value)
        {
            flags ^= 0x01;
        }
    }

    public final boolean getFlag1()
    {
        return (flags & 0x2) != 0;
    }

    public final void setFlag1(boolean value)
    {
        flags |= 0x02;
        if (!value)
        {
            flags ^= 0x02;
        }
    }

    public final void setFlag2(boolean value)
    {
        flags |= 0x04;
        if (!value)
        {
            flags ^= 0x04;
        }
    }

    public final void setFlag3(boolean value)
    {
        flags |= 0x08;
        if (!value)
        {
            flags ^= 0x08;
        }
    }

    public final void setFlag4(boolean value)
    {
        flags |= 0x10;
        if (!value)
        {
            flags ^= 0x10;
        }
    }

    public final boolean getFlag5()
    {
        return (flags & 0x20) != 0;
    }

    public final void setFlag5(boolean value)
    {
        flags |= 0x20;
        if (!value)
        {
            flags ^= 0x20;
        }
    }

    public final boolean getFlag6()
    {
        return (flags & 0x40) != 0;
    }

    public final void setFlag6(boolean value)
    {
        flags |= 0x40;
        if (!value)
        {
            flags ^= 0x40;
        }
    }

    public final boolean getFlag7()
    {
        return (flags & 0x80) != 0;
    }

    public final void setFlag7(boolean value)
    {
        flags |= 0x80;
        if (!value)
        {
            flags ^= 0x80;
        }
    }

    public final void setFlag8(boolean value)
    {
        flags |= 0x100;
        if (!value)
        {
            flags ^= 0x100;
        }
    }

    public final void setFlag9(boolean value)
    {
        flags |= 0x200;
        if (!value)
        {
            flags ^= 0x200;
        }
    }

    public final boolean getFlag10()
    {
        return (flags & 0x400) != 0;
    }

    public final void setFlag10(boolean value)
    {
        flags |= 0x400;
        if (!value)
        {
            flags ^= 0x400;
        }
    }

    public final boolean getFlag11()
    {
        return (flags & 0x800) != 0;
    }

    public final void setFlag11(boolean value)
    {
        flags |= 0x800;
        if (!value)
        {
            flags ^= 0x800;
        }
    }

    public final int getCount()
    {
        return getHeader().getInstance();
    }

    public final void setCount(int value)
    {
        // The cast keeps the low 16 bits, so a count above 32767 is stored as a negative short.
        getHeader().setInstance((short) value);
    }

    @Override
    protected void read(BinaryReader reader)
    {
        // propertyValue is read unsigned; flags are read signed, so bit 31 shows as a negative
        // int.
        propertyValue = reader.readUInt32();
        flags = reader.readInt32();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        writer.write(propertyValue & 0xffffffffL);
        writer.writeInt32(flags);
    }

    @Override
    public int getRecordSize()
    {
        // 4 bytes of property value plus 4 bytes of flags.
        return 8;
    }
}
