package com.belvovio.signature.internal.metafile.records7;

import com.belvovio.signature.internal.c.a.s.exceptions.NotSupportedException;
import com.belvovio.signature.internal.c.a.s.ms.System.EnumFormatter;
import com.belvovio.signature.internal.c.a.s.ms.System.Int16;
import com.belvovio.signature.internal.c.a.s.ms.System.ObjectUtils;
import com.belvovio.signature.internal.c.a.s.ms.System.StringHelper;
import com.belvovio.signature.internal.c.a.s.internal.vector.CopyableRecord;
import com.belvovio.signature.internal.c.a.s.internal.frames.FrameData;
import com.belvovio.signature.internal.gdiplus.enums.EmfPlusRecordType2;

/**
 * Holds the common 12-byte header: type, flags, size and data size. The offset appears in toString
 * but not in equality.
 */
public class RecordBase3 extends CopyableRecord
{
    public RecordBase3()
    {
    }
    public RecordBase3(FrameData context)
    {
        this.context = context;
    }

    /// <summary>
    /// Copy constructor
    /// </summary>
    /// <param name="record">The record.</param>
    public RecordBase3(RecordBase3 record)
    {
        // The context reference is shared with the source record.
        this(record.getContext());
        setType(record.getType());
        flags = record.getFlags();
        size = record.getSize();
        dataSize = record.getDataSize();
        offset = record.offset;
    }

    private FrameData context;
    /// <summary>
    /// Context
    /// </summary>
    /// <value>The context.</value>
    public final FrameData getContext()
    {
        return context;
    }

    private short type;
    /// <summary>
    /// Type identifier
    /// </summary>
    public final short getType()
    {
        return type;
    }
    public final void setType(short value)
    {
        type = value;
    }

    private short flags;
    /// <summary>
    /// Gets the flags field.
    /// An unsigned integer meaning depends on the specific record type.
    /// </summary>
    /// <value>The flags.</value>
    public short getFlags()
    {
        return flags;
    }
    public void setFlags(short value)
    {
        flags = value;
    }

    private int size;
    /// <summary>
    /// Gets or sets the total size of the record object in bytes.
    /// </summary>
    /// <value>The size.</value>
    public int getSize()
    {
        return size;
    }

    public void setSize(int value)
    {
        size = value;
    }

    private int dataSize;
    /// <summary>
    /// Gets or sets the size of the data field.
    /// </summary>
    /// <value>The size of the data.</value>
    public int getDataSize()
    {
        return dataSize;
    }

    public void setDataSize(int value)
    {
        dataSize = value;
    }

    private long offset;
    /// <summary>
    /// Sets the offset.
    /// </summary>
    /// <value>The offset.</value>
    public final void setOffset(long value)
    {
        offset = value;
    }

    public final byte getFlagsLowByte()
    {
        return (byte)(flags & 0xff);
    }
    public final void setFlagsLowByte(byte value)
    {
        // Masking value with 0xff stops a negative byte from sign-extending into the high byte.
        // Example: flags 0x1234 and value 0x56 give 0x1256.
        flags = (short)((flags & 0xff00) | (value & 0xff));
    }

    public final byte getFlagsHighByte()
    {
        // Example: flags 0x1234 give 0x12. The mask removes sign-extended bits before the shift.
        return (byte)((flags & 0xff00) >> 8);
    }

    public int calculateDataSize()
    {
        // Every concrete record must override this, because getRecordSize and updateSize depend on
        // it.
        throw new NotSupportedException("Should be overridden in inheritors");
    }

    public final int getRecordSize()
    {
        // Rounds the data up to a multiple of 4. Example: 10 data bytes pad to 12, giving a record
        // size of 24.
        int dataSize = calculateDataSize();
        if (dataSize%4 != 0)
        {
            dataSize += 4 - dataSize%4;
        }
        return 12 + dataSize; // base fields + sizeof(dataSize)
    }

    public final void updateSize()
    {
        // The size must be set before dataSize, which is derived from it, so dataSize includes the
        // padding.
        setSize(getRecordSize());
        setDataSize(getSize()-12);
    }

    public final boolean isFlagSet(int bitNumber)
    {
        boolean result = false;
        // bitNumber is meant as 0 to 15. Bit 15 still works because the short sign-extends when
        // widened to int.
        int mask = 0x0001 << bitNumber;
        if ((flags & mask) == mask)
        {
            result = true;
        }
        return result;
    }

    public final byte getFlagsByte()
    {
        return (byte)(flags & 0xFF);
    }

    public final void setFlag(int bitNumber, boolean flagValue)
    {
        int mask = 0x0001 << bitNumber;
        int tmpFlags;
        int i = getFlags();
        if (flagValue)
        {
            tmpFlags = i | mask;
        }
        else
        {
            tmpFlags = i & ~mask;
        }

        // The cast drops any bits above 15.
        flags = (short)tmpFlags;
    }

    public final void setFlagsByte(byte value)
    {
        flags = (short)((flags & 0xff00) | (value & 0xff));
    }

    /// <summary>
    /// Returns a <see cref="System.String" /> that represents this instance.
    /// </summary>
    /// <returns>
    /// A <see cref="System.String" /> that represents this instance.
    /// </returns>
    @Override
    public String toString()
    {
        return StringHelper.format("Type: {0}, Flags: {1}, Size: {2}, DataSize: {3}, Offset: {4}",
                new Object[]{EnumFormatter.getName(EmfPlusRecordType2.class, type), flags, size, dataSize, offset});
    }

    /// <summary>
    /// Compares this instance with a specified record and indicates whether this instance is equal to the specified one.
    /// </summary>
    /// <param name="other">The record to compare.</param>
    /// <returns>
    ///   <see langword="true" /> if the record is equal to this instance; otherwise, <see langword="false" />.
    /// </returns>
    protected final boolean isEqualTo(RecordBase3 other)
    {
        // Offset and context do not take part in equality.
        return type == other.type && flags == other.flags && size == other.size &&
                dataSize == other.dataSize;
    }

    @Override
    public boolean equals(Object o)
    {
        if (ObjectUtils.referenceEquals(null, o)) {return false;}
        if (ObjectUtils.referenceEquals(this, o)) {return true;}
        if (ObjectUtils.getType(o) != ObjectUtils.getType(this)) {return false;}
        return isEqualTo((RecordBase3)o);
    }

    @Override
    public int hashCode()
    {
        {
            return (((((context != null ? context.hashCode() : 0) * 397) ^  type) * 397 ^ Int16.hashCodeOf(flags)) * 397 ^ size) * 397 ^ dataSize;
        }
    }
}
