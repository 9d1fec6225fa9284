/*
 * Fixed 20-byte record of type 61752 holding a flags word, an angle and two offsets as floats, and
 * a timestamp word. read and write use the same field order, converting each float through its
 * 32-bit pattern, and each flag setter changes one bit.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.core.office.ppt.ms.System.ByteConverter;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class TransformRecord extends Record
{
    public TransformRecord()
    {
        getHeader().setRecordType(61752);
    }

    @Override
    protected void read(BinaryReader reader)
    {
        flags = reader.readInt32();
        // float values are stored as their raw 32-bit patterns
        angle = ByteConverter.readSingle(
            ByteConverter.getBytes(reader.readUInt32()), 0);
        offsetX = ByteConverter.readSingle(
            ByteConverter.getBytes(reader.readUInt32()), 0);
        offsetY = ByteConverter.readSingle(
            ByteConverter.getBytes(reader.readUInt32()), 0);
        // timestamp has no accessors, so the value read is the one write puts back.
        timestamp = reader.readUInt32();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        writer.writeInt32(flags);
        // Reverses read: the float's bytes are reinterpreted as an unsigned 32-bit value and
        // masked before writing.
        writer.write(ByteConverter.readUInt32(ByteConverter.getBytes(angle), 0)
            & 0xffffffffL);
        writer.write(ByteConverter.readUInt32(ByteConverter.getBytes(offsetX), 0)
            & 0xffffffffL);
        writer.write(ByteConverter.readUInt32(ByteConverter.getBytes(offsetY), 0)
            & 0xffffffffL);
        writer.write(timestamp & 0xffffffffL);
    }

    @Override
    public int getRecordSize()
    {
        // Five 4-byte fields: flags, three floats and timestamp.
        return 20;
    }

    private float angle;

    public final float getAngle()
    {
        return angle;
    }

    public final void setAngle(float value)
    {
        angle = value;
    }

    private float offsetX;

    public final float getOffsetX()
    {
        return offsetX;
    }

    public final void setOffsetX(float value)
    {
        offsetX = value;
    }

    private float offsetY;

    public final float getOffsetY()
    {
        return offsetY;
    }

    public final void setOffsetY(float value)
    {
        offsetY = value;
    }

    /**
     * Only bits 0x1, 0x2 and 0x4 have setters; other bits read from the stream pass through write
     * unchanged.
     */
    private int flags;

    private long timestamp;

    /**
     * Sets the 0x1 bit for true and clears it for false; the locked and flipped setters do the
     * same with 0x2 and 0x4.
     */
    public final void setFlagVisible(boolean value)
    {
        if (value)
        {
            flags |= 1;
        }
        else
        {
            flags &= ~1;
        }
    }

    public final void setFlagLocked(boolean value)
    {
        if (value)
        {
            flags |= 2;
        }
        else
        {
            flags &= ~2;
        }
    }

    public final void setFlagFlipped(boolean value)
    {
        if (value)
        {
            flags |= 4;
        }
        else
        {
            flags &= ~4;
        }
    }
}
