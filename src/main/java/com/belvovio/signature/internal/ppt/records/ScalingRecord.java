/*
 * An 8-byte record of type 4045. It holds a 32-bit value followed by three single-byte settings
 * and one padding byte. read and write use the same field order, and every field starts at 0.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/** 
 PowerPoint-specific record implementation.
*/
public class ScalingRecord extends Record
{
    private int value;
    private byte align;
    private byte depth;
    private byte widthFlag;

    public ScalingRecord()
    {
        getHeader().setType(4045);
        this.value = 0;
        this.align = 0;
        this.depth = 0;
        this.widthFlag = 0;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        // The read order must match write: int32 value, then align, depth and widthFlag.
        this.value = reader.readInt32();
        this.align = reader.readByte();
        this.depth = reader.readByte();
        this.widthFlag = reader.readByte();
        // The fourth byte is consumed to keep the 8-byte layout, but its value is discarded.
        reader.readByte();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        writer.writeInt32(value);
        writer.writeByte(align);
        writer.writeByte(depth);
        writer.writeByte(widthFlag);
        // A zero padding byte is written in place of whatever was read.
        writer.writeByte((byte) 0);
    }

    @Override
    public int getSize()
    {
        // 4 bytes for the int plus 4 single bytes.
        return 8;
    }

    public final void setValue(int value)
    {
         this.value = value;
    }

    public final byte getAlign()
    {
         return align;
    }
    public final void setAlign(byte value)
    {
         align = value;
    }

    public final byte getDepth()
    {
         return depth;
    }
    public final void setDepth(byte value)
    {
         depth = value;
    }

    public final byte getWidthFlag()
    {
         return widthFlag;
    }
    public final void setWidthFlag(byte value)
    {
         widthFlag = value;
    }
}
