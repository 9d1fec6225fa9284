/*
 * Atom of type 11009 holding one unsigned 32-bit value, which starts at 1.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

public class Uint32Record extends AbstractAtom
{
    public Uint32Record()
    {
        getHeader().setType(11009);
        setValue(1);
    }
    
    private long value;
    @Override protected void readFrom(BinaryReader reader)
    {
        value = reader.readUInt32();
    }
    
    @Override public void writeTo(BinaryWriter writer)
    {
        writer.writeLong(value & 0xffffffffL);
    }
    
    @Override public int getSize()
    {
        return 4;
    }
    
    /**
     * The int is widened and masked, so -1 is stored as 4294967295 and written from its low 32
     * bits.
     */
    public final void setValue(int value)
    {
        this.value = value & 0xffffffffL;
    }
}
