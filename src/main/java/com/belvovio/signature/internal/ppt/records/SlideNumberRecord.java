/*
 * A record of type 11008 holding an unsigned 32-bit number in a long, with a fixed 4-byte body.
 */
package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/** 
 PowerPoint-specific record implementation.
*/
public class SlideNumberRecord extends Record
{
    private long slideNumber;

    public SlideNumberRecord()
    {
        getHeader().setType(11008);
    }

    @Override
    protected void read(BinaryReader reader)
    {
        slideNumber = reader.readUInt32();
    }

    @Override
    public void write(BinaryWriter writer)
    {
        // Masking keeps only the low 32 bits, so 0x100000005 would be written as 5.
        writer.writeUInt32(slideNumber & 0xFFFFFFFFL);
    }

    @Override
    public int getSize()
    {
        return 4;
    }
}
