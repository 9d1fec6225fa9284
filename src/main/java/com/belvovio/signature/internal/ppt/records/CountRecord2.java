/*
 * Holds one unsigned 32-bit value as the whole body of a record of type 1055. readFrom fills it
 * from four bytes, and writeTo emits its low 32 bits.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class CountRecord2 extends Record
{
    public CountRecord2()
    {
        getHeader().setType(1055);
    }
    
    private long value;
    public final long getValue()
    {
        return value;
    }
    public final void setValue(long value)
    {
        this.value = value;
    }
    
    @Override protected void readFrom(BinaryReader reader)
    {
        setValue(reader.readUInt32());
    }
    
    @Override public void writeTo(BinaryWriter writer)
    {
        // The mask drops any bits above 32, so a value of 0x100000005 stored through setValue is
        // written as 5.
        writer.writeLong(getValue() & 0xffffffffL);
    }
    
    @Override public int getSize()
    {
        return 4;
    }
}
