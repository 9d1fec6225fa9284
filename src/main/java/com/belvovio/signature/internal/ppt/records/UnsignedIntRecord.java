/*
 * A record of type 4120 holding an unsigned 32-bit value in a long. It always has a 4-byte body.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/** 
 PowerPoint-specific record implementation.
*/
public class UnsignedIntRecord extends Record
{
    private long value;

    public UnsignedIntRecord()
    {
        getHeader().setType(4120);
    }

    @Override
    protected void read(BinaryReader reader)
    {
        // readUInt32 yields the full unsigned range 0 to 4294967295 in the long.
        this.value = reader.readUInt32();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        // Only the low 32 bits are written, so a larger long set through setValue loses its upper
        // bits.
        writer.writeUInt32(value & 0xFFFFFFFFL);
    }

    @Override
    public int getSize()
    {
        return 4;
    }

    public final void setValue(long value)
    {
         this.value = value;
    }
}
