/*
 * Reads and writes a fixed-size record: an 8-byte header and one unsigned 32-bit shape id. read
 * peeks with a template that pins every header field, including length 4, and throws before
 * consuming anything if the next record differs. write always rebuilds the header from that same
 * template, so every instance writes an identical header and only the id varies.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;

/**
 * Pick Splines (Internal)
 *
 */
public class OfficeArtFPSPL extends AbstractMlVisitor 
{
    /**
     * Filled by read from the stream; write replaces it, so a header passed to setHeader is not
     * what gets written.
     */
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();
    
    /**
     * A long, so the unsigned 32-bit value keeps its full range.
     */
    private long spid;
    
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
     * Shape ID of the record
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
     * Every field has exactly one value: version 0, instance 0, type 0xF11D, length 4. Because of
     * that, toRecordHeader never throws for this template.
     */
    public static OfficeArtRecordHeaderMatcher newHeaderTemplate()
    {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        // Version
        template.setVersion((short)0);
        // Instance
        template.setInstance((short)0);
        // Type
        template.setType(0xF11D);
        // The length 
        template.setLength(4L);
        return template;
    }
    
    @Override
    protected void read(BinaryReader reader)
    {
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(newHeaderTemplate(), reader))
        {
            throw new FormatException2("'OfficeArtFPSPL' structure is not valid");
        }

        // header
        this.getHeader().readFrom(reader);

        // spid
        this.setSpid(ByteUtils.readUInt32(reader));
    }

    @Override
    protected void write(BinaryWriter2 writer) 
    {
        // The template length of 4 matches the single 4-byte id written next.
        this.setHeader(newHeaderTemplate().toRecordHeader());
        this.getHeader().writeTo(writer);
        // spid
        ByteUtils.writeUInt32(writer, this.getSpid());
    }
}
