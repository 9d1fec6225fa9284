/*
 * Binary record of type 1001 with a fixed 40-byte body. It holds three width/height pairs, two
 * unsigned 32-bit values, one unsigned and one signed 16-bit value, and four one-byte flags. The
 * read and write methods use the same field order, so a record read and then written reproduces
 * the layout. The accessors expose the pairs as Size2 objects and keep the wider Java types inside
 * their stored ranges only when written.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.drawing8.Size2;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class DimensionsRecord extends Record
{
    /**
     * Each pair is stored as two separate ints rather than a Size2, so it is copied in and out by
     * value.
     */
    private int point1Width;
    private int point1Height;
    private int point2Width;
    private int point2Height;
    private int point3Width;
    private int point3Height;
    /**
     * Kept in a long so that an unsigned 32-bit value above Integer.MAX_VALUE stays positive.
     */
    private long longValue1;
    private long longValue2;
    /**
     * Kept in an int so that an unsigned 16-bit value up to 65535 stays positive.
     */
    private int intValue;
    private short shortValue;
    private boolean flag1;
    private boolean flag2;
    private boolean flag3;
    private boolean flag4;

    public DimensionsRecord()
        {
            getHeader().setInstance((byte)1);
            getHeader().setVersion((short)0);
            getHeader().setType(1001);

        }

    @Override
    protected void read(BinaryReader reader)
    {
        point1Width = reader.readInt32();
        point1Height = reader.readInt32();
        point2Width = reader.readInt32();
        point2Height = reader.readInt32();
        point3Width = reader.readInt32();
        point3Height = reader.readInt32();
        // readUInt32 results go into longs, and readUInt16 into an int, so none of them turn
        // negative.
        longValue1 = reader.readUInt32();
        longValue2 = reader.readUInt32();
        intValue = reader.readUInt16();
        shortValue = reader.readInt16();
        // A flag is true only when its byte is exactly 1. A stored 2 reads as false and is written
        // back as 0.
        flag1 = reader.readByte() == 1;
        flag2 = reader.readByte() == 1;
        flag3 = reader.readByte() == 1;
        flag4 = reader.readByte() == 1;
    }

    @Override
    public void write(BinaryWriter writer)
    {
        writer.writeInt32(point1Width);
        writer.writeInt32(point1Height);
        writer.writeInt32(point2Width);
        writer.writeInt32(point2Height);
        writer.writeInt32(point3Width);
        writer.writeInt32(point3Height);
        // Masking keeps the low 32 bits; for example, 0x100000005L is written as 5.
        writer.writeUInt32(longValue1&0xffffffffL);
        writer.writeUInt32(longValue2&0xffffffffL);
        writer.writeInt16(PptHelper.toUInt16(intValue));
        writer.writeInt16(shortValue);
        writer.writeByte((byte)(flag1 ? 1 : 0));
        writer.writeByte((byte)(flag2 ? 1 : 0));
        writer.writeByte((byte)(flag3 ? 1 : 0));
        writer.writeByte((byte)(flag4 ? 1 : 0));
    }

    /**
     * The body is 6×4 for the pairs, 2×4 for the longs, 2+2 for the 16-bit values and 4×1 for the
     * flags: 24+8+4+4 = 40.
     */
    @Override
    public int getSize()
    {
        return 40;
    }

    /**
     * Builds a fresh Size2 on each call, so changing the returned object leaves the record
     * untouched.
     */
    public final Size2 getPoint1()
    {
        return new Size2(point1Width,point1Height);
    }
    public final void setPoint1(Size2 value)
    {
        point1Width = value.getWidth();
        point1Height = value.getHeight();
    }

    public final Size2 getPoint2()
    {
        return new Size2(point2Width,point2Height);
    }
    public final void setPoint2(Size2 value)
    {
        point2Width = value.getWidth();
        point2Height = value.getHeight();
    }

    public final Size2 getPoint3()
    {
        return new Size2(point3Width,point3Height);
    }
    public final void setPoint3(Size2 value)
    {
        point3Width = value.getWidth();
        point3Height = value.getHeight();
    }

    public final long getLongValue1()
    {
        return longValue1;
    }
    public final void setLongValue1(long value)
    {
        longValue1 = value;
    }

    public final long getLongValue2()
    {
        return longValue2;
    }
    public final void setLongValue2(long value)
    {
        longValue2 = value;
    }

    public final int getIntValue()
    {
        return intValue;
    }
    /**
     * No range check is done here; the value is reduced to 16 bits only by PptHelper.toUInt16 at
     * write time.
     */
    public final void setIntValue(int value)
    {
        intValue = value;
    }

    /**
     * Returns the stored short sign-extended, so a stored 0xFFFF comes back as -1.
     */
    public final int getShortValue()
    {
        return shortValue;
    }
    /**
     * The cast keeps the low 16 bits; for example, 70000 becomes 4464, which is 70000 minus 65536.
     */
    public final void setShortValue(int value)
    {
        shortValue = (short)value;
    }

    public final boolean isFlag1()
    {
        return flag1;
    }
    public final void setFlag1(boolean value)
    {
        flag1 = value;
    }

    public final boolean isFlag2()
    {
        return flag2;
    }
    public final void setFlag2(boolean value)
    {
        flag2 = value;
    }

    public final boolean isFlag3()
    {
        return flag3;
    }
    public final void setFlag3(boolean value)
    {
        flag3 = value;
    }

    public final boolean isFlag4()
    {
        return flag4;
    }
    public final void setFlag4(boolean value)
    {
        flag4 = value;
    }
}
