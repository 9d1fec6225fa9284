package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * A tab stop with a 16-bit signed type and an unsigned 16-bit offset. It can link back to a
 * TabStopCollection. Ordering through Comparable uses the type alone.
 */
public final class TabStopPosition implements Comparable
{
    public TabStopPosition(short type, int offset)
    {
        this.type = type;
        this.offset = offset;
    }
    
    private short type;

    public final short getType()
    {
        return type;
    }

    /**
     * Package-private owner link, set through setOwner. Both constructors leave it null.
     */
    TabStopCollection owner;

    final TabStopCollection getOwner()
    {
         return owner;
    }
    final void setOwner(TabStopCollection owner)
    {
         this.owner = owner;
    }

    private int offset;

    public final int getOffset()
    {
         return offset;
    }
    
    TabStopPosition(BinaryReader reader)
    {
        read(reader);
    }

    final void read(BinaryReader reader)
    {
        this.type = reader.readInt16();
        // The mask makes an offset stored as 0xFFFF read back as 65535 instead of -1.
        this.offset = reader.readUInt16() & 0xffff;
    }

    final void write(BinaryWriter writer)
    {
        writer.writeInt16(this.type);
        // Only the low 16 bits of the offset are written, so 70000 becomes 4464.
        writer.writeUInt16(offset & 0xffff);
    }

    public final int compareByType(TabStopPosition other)
    {
        // The offset is ignored, so two stops with equal types compare as 0 even at different
        // positions.
        return Int16.compare(getType(), other.getType());
    }

    @Override
    public int compareTo(Object value)
    {
        // Throws a ClassCastException for anything that is not a TabStopPosition.
        return compareByType((TabStopPosition)value);
    }
}
