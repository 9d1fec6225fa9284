/*
 * Fixed-size record holding a 32-bit flag word, three coordinate pairs stored as floats and one
 * flag byte. readFields and writeTo walk the same field order, so the two must change together,
 * and getSize reports the byte count they produce. Four low bits of the flag word are exposed as
 * booleans; the other bits are kept as read and written back unchanged.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.api.slides.ms.System.ByteConverter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class ColorAtomRecord extends Record
{
    /**
     * Bits 0 to 3 are read and changed by the boolean accessors; any other bits pass unchanged
     * from read to write.
     */
    private int flags;
    private float x1;
    private float y1;
    private float x2;
    private float y2;
    private float x3;
    private float y3;
    private byte flagByte;

    public ColorAtomRecord()
    {
        getHeader().setType(61753);
    }

    @Override
    protected void readFields(BinaryReader reader)
    {
        flags = reader.readInt32();
        // Each float is read as an unsigned 32-bit value whose bytes are then read back as a
        // single-precision float, so the stored bit pattern carries over rather than being
        // converted as a number.
        x1 = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        y1 = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        x2 = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        y2 = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        x3 = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        y3 = ByteConverter.readSingle(ByteConverter.getBytes(reader.readUInt32()), 0);
        flagByte = reader.readByte();
        // The last three bytes pad the record out to 32 bytes; their contents are discarded, and
        // writeTo emits zeros in their place.
        reader.readBytes(3);
    }

    @Override
    public void writeTo(BinaryWriter writer)
    {
        writer.writeInt32(flags);
        // Reverses readFields: the float's bytes are read as an unsigned 32-bit value, masked to
        // the low 32 bits before writing.
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(x1), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(y1), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(x2), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(y2), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(x3), 0) & 0xFFFFFFFFL);
        writer.writeUInt32(ByteConverter.readUInt32(ByteConverter.getBytes(y3), 0) & 0xFFFFFFFFL);
        writer.writeByte(flagByte);
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
        writer.writeByte((byte) 0);
    }

    @Override
    public int getSize()
    {
        // 4 bytes of flags, six 4-byte floats, the flag byte and three padding bytes: 4 + 24 + 1 +
        // 3 = 32.
        return 32;
    }

    public final float getX1()
    {
        return x1;
    }

    public final void setX1(float value)
    {
        x1 = value;
    }

    public final float getY1()
    {
        return y1;
    }

    public final void setY1(float value)
    {
        y1 = value;
    }

    public final float getX2()
    {
        return x2;
    }

    public final void setX2(float value)
    {
        x2 = value;
    }

    public final float getY2()
    {
        return y2;
    }

    public final void setY2(float value)
    {
        y2 = value;
    }

    public final float getX3()
    {
        return x3;
    }

    public final void setX3(float value)
    {
        x3 = value;
    }

    public final float getY3()
    {
        return y3;
    }

    public final void setY3(float value)
    {
        y3 = value;
    }

    public final byte getFlagByte()
    {
        return flagByte;
    }

    public final void setFlagByte(byte value)
    {
        flagByte = value;
    }

    public final boolean isOpaque()
    {
        return ((flags & 0x01) == 0x01);
    }

    public final void setOpaque(boolean val)
    {
        // Sets or clears only bit 0 and leaves the other flag bits alone; for example flags 0x0E
        // becomes 0x0F when set and returns to 0x0E when cleared.
        if (val)
            flags |= 0x01;
        else
            flags &= ~0x01;
    }

    public final boolean isVisible()
    {
        return ((flags & 0x02) == 0x02);
    }

    public final void setVisible(boolean val)
    {
        if (val)
            flags |= 0x02;
        else
            flags &= ~0x02;
    }

    public final boolean isLocked()
    {
        return ((flags & 0x04) == 0x04);
    }

    public final void setLocked(boolean val)
    {
        if (val)
            flags |= 0x04;
        else
            flags &= ~0x04;
    }

    public final boolean isSelected()
    {
        return ((flags & 0x08) == 0x08);
    }

    public final void setSelected(boolean val)
    {
        if (val)
            flags |= 0x08;
        else
            flags &= ~0x08;
    }
}
