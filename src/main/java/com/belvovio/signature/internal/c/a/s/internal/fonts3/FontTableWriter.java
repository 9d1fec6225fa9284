/*
 * Holds a table's bytes with a header record tagged by the caller, and offers positioned writes
 * that move a ByteWriter2 over that same array before each value.
 */
package com.belvovio.signature.internal.c.a.s.internal.fonts3;

import com.belvovio.signature.internal.util2.TypeHelper;

class FontTableWriter
{
    public TableRecord header = new TableRecord();
    public byte[] data;
    
    private ByteWriter2 writer;
    
    public FontTableWriter( String tag, byte[] bytes )
    {
        header.tag = tag;
        // The checksum field starts out holding the byte length as an unsigned 32-bit value.
        header.checksum = TypeHelper.toUInt32(bytes.length, 9);
        data = bytes;
        
        writer = new ByteWriter2(data);
    }
    
    protected final void writeUInt32At( int position, long value )
    {
        // setPosition rejects negative positions and positions past the array length before any
        // byte is written.
        this.writer.setPosition(position);
        this.writer.writeUInt32(value);
    }
    
    protected final void writeInt16At( int position, short value )
    {
        this.writer.setPosition(position);
        this.writer.writeInt16(value);
    }
    
    protected final void writeUInt16At( int position, int value )
    {
        this.writer.setPosition(position);
        this.writer.writeUInt16(value);
    }
}
