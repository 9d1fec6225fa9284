/*
 * Six-byte record made of a 16-bit id, with 0x4000 added when the flag is true, followed by a
 * 32-bit value; the copy constructor takes over id, flag and value.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryWriter;

public class ExtendedAtomRecord extends BaseRecord
{
    private long value;

    public ExtendedAtomRecord(int id, long value)
    {
        super(id, false);
        this.value = value;
    }

    public ExtendedAtomRecord(int id, boolean flag, long value)
    {
        super(id, flag);
        this.value = value;
    }

    public ExtendedAtomRecord(ExtendedAtomRecord extendedAtomRecord)
    {
        super(extendedAtomRecord.getId(), extendedAtomRecord.getFlag());
        this.value = extendedAtomRecord.getValue();
    }

    @Override
    void writeTo(BinaryWriter writer)
    {
        // For example id 385 with the flag set writes 385 | 16384 = 16769.
        writer.writeInt16((short) (this.getId() | (getFlag() ? 16384 : 0)));
        writer.writeUInt32(this.value & 0xffffffffL);
    }

    @Override
    int getSize()
    {
        return 6;
    }

    public final long getValue()
    {
        return value;
    }

    public final void setValue(long value)
    {
        this.value = value;
    }
}
