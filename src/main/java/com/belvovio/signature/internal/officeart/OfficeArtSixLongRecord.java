/*
 * Reads and writes a record made of an 8-byte header followed by six unsigned 32-bit values, 32
 * bytes in all, kept in first-to-sixth order. Neither method checks or rebuilds the header. read
 * takes whatever header comes next and then consumes exactly 24 more bytes, and write emits the
 * stored header as it is.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;

/**
 * Six long values on record.
 * 
 */
public class OfficeArtSixLongRecord extends AbstractMlVisitor
{
    /**
     * Has no setter, so a record built for writing gets its version, instance, type and length
     * through getHeader(); a fresh header is all zeros.
     */
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();
    /**
     * Each value is a long so the unsigned range 0 to 4294967295 from readUInt32 fits without
     * turning negative.
     */
    private long first;
    private long second;
    private long third;
    private long fourth;
    private long fifth;
    private long sixth;
    
    /**
     * Record header data
     */
    public OfficeArtRecordHeader getHeader()
    {
        return this.header;
    }
    
    /**
     * First long value
     */
    public long getFirst()
    {
        return this.first;
    }
    
    public void setFirst(long value)
    {
        this.first = value;
    }
    
    /**
     * Second long value
     */
    public long getSecond()
    {
        return this.second;
    }
    
    public void setSecond(long value)
    {
        this.second = value;
    }
    
    /**
     * Third long value
     */
    public long getThird()
    {
        return this.third;
    }
    
    public void setThird(long value)
    {
        this.third = value;
    }
    
    /**
     * Fourth long value
     */
    public long getFourth()
    {
        return this.fourth;
    }
    
    public void setFourth(long value)
    {
        this.fourth = value;
    }
    
    /**
     * Fifth long value
     */
    public long getFifth()
    {
        return this.fifth;
    }
    
    public void setFifth(long value)
    {
        this.fifth = value;
    }
    
    /**
     * Sixth long value
     */
    public long getSixth()
    {
        return this.sixth;
    }
    
    public void setSixth(long value)
    {
        this.sixth = value;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        // header
        this.getHeader().readFrom(reader);

        // six long values
        this.setFirst(ByteUtils.readUInt32(reader));
        // The header length is not used to size the read, so six values are read even when the
        // header's length differs from 24.
        this.setSecond(ByteUtils.readUInt32(reader));
        this.setThird(ByteUtils.readUInt32(reader));
        this.setFourth(ByteUtils.readUInt32(reader));
        this.setFifth(ByteUtils.readUInt32(reader));
        this.setSixth(ByteUtils.readUInt32(reader));
    }

    @Override
    protected void write(BinaryWriter2 writer) 
    {
        // header
        this.getHeader().writeTo(writer);

        // six long values
        ByteUtils.writeUInt32(writer, this.getFirst());
        // The write order must match the read order, or a written record would read back with its
        // values shifted into the wrong fields.
        ByteUtils.writeUInt32(writer, this.getSecond());
        ByteUtils.writeUInt32(writer, this.getThird());
        ByteUtils.writeUInt32(writer, this.getFourth());
        ByteUtils.writeUInt32(writer, this.getFifth());
        ByteUtils.writeUInt32(writer, this.getSixth());
    }
}
