package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * 32-bit unsigned integer atom (type code 0x2B07). A leaf record holding a
 * UInt32 value.
 */
public class UnsignedIntAtom extends Record
{
    
    /**
     * Kept in a long so the full unsigned 32-bit range stays non-negative.
     */
    private long value;
    
    /**
     * Initializes a new instance of the {@link UnsignedIntAtom} class.
     */
    public UnsignedIntAtom()
    {
        // 11015 is 0x2B07.
        getHeader().setId(11015);
    }
    
    @Override
    protected void read(BinaryReader reader)
    {
        value = reader.readUInt32();
    }
    
    @Override
    public void write(BinaryWriter writer)
    {
        // Only the low 32 bits are written. For example, 0x100000005 is written as 5, while
        // getValue still returns the full long.
        writer.writeUInt32(value & 0xFFFFFFFFL);
    }
    
    @Override
    public int getSize()
    {
        // The payload is always 4 bytes.
        return 4;
    }
    
    /**
     * Gets the value.
     *
     * @return the value
     */
    public final long getValue()
    {
        return value;
    }
    
    /**
     * Sets the value.
     *
     * @param value the value
     */
    public final void setValue(long value)
    {
        this.value = value;
    }
}
