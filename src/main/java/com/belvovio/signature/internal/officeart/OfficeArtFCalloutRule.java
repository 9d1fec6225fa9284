/*
 * Reads and writes a fixed 16-byte callout rule record: an 8-byte header followed by two unsigned
 * 32-bit shape ids. read consumes the header first and then checks it with validateHeader. write
 * emits the stored header unchanged, so a new instance needs its header set to version 0, instance
 * 0, type 0xF017 and length 8 before read will accept the output.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;

/**
 * Callout Rule Atom
 *
 */
public class OfficeArtFCalloutRule extends AbstractMlVisitor 
{
    /**
     * Starts as a zeroed header, which validateHeader rejects because its type is not 0xF017.
     */
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();

    /**
     * Both ids are held in longs so the full unsigned 32-bit range from readUInt32 fits without
     * turning negative.
     */
    private long spid;

    private long rule;
    
    /**
     * Record header
     */
    public OfficeArtRecordHeader getHeader()
    {
        return this.header;
    }
    
    public void setHeader(OfficeArtRecordHeader value)
    {
        this.header = value;
    }
    
    /**
     * FSP ID of a callout shape
     */
    public long getSpid()
    {
        return this.spid;
    }
    
    public void setSpid(long value)
    {
        this.spid = value;
    }
    
    /**
     * FSP ID of a stationary/anchored shape
     */
    public long getRule()
    {
        return this.rule;
    }
    
    public void setRule(long value)
    {
        this.rule = value;
    }

    /**
     * Accepts only version 0, instance 0, type 0xF017 and length 8, the size of the two 4-byte
     * ids. Any other header throws FormatException2.
     */
    protected void validateHeader()
    {
        if (this.getHeader().getVersion() != 0 || this.getHeader().getType() != 0xF017 ||
            this.getHeader().getInstance() != 0 || this.getHeader().getLength() != 8)
        {
            throw new FormatException2("'OfficeArtFCalloutRule' structure is not valid");
        }
    }

    @Override
    protected void read(BinaryReader reader)
    {
        // header
        this.getHeader().readFrom(reader);
        // Validation runs after the header bytes are consumed, so on failure the reader is already
        // 8 bytes past the record start.
        this.validateHeader();

        // spid
        this.setSpid(ByteUtils.readUInt32(reader));

        // rule
        this.setRule(ByteUtils.readUInt32(reader));
    }

    @Override
    protected void write(BinaryWriter2 writer) 
    {
        // header
        this.getHeader().writeTo(writer);

        // spid
        ByteUtils.writeUInt32(writer, this.getSpid());

        // rule
        ByteUtils.writeUInt32(writer, this.getRule());
    }
}
