/*
 * Reads and writes a secondary property table record: a header whose instance is the property
 * count and whose length is the byte size of the properties, followed by a RecordList. read peeks
 * to confirm version 3 and type 0xF121 before consuming anything, then builds the list from the
 * header's length and instance. write sets the instance from the current count, writes a
 * placeholder header and the list, then seeks back to store the measured length.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.DebugTrace;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.RecordList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

/**
 * Secondary Formatting Property Table
 *
 */
public class OfficeArtSecondaryFOPT extends AbstractMlVisitor 
{
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();
    /**
     * Null until read or setProperties assigns it; write calls getRecords on it, so it must be set
     * first.
     */
    private RecordList properties = null;

    public OfficeArtRecordHeader getHeader()
    {
        return this.header;
    }
    
    public void setHeader(OfficeArtRecordHeader value)
    {
        this.header = value;
    }
    
    public RecordList getProperties()
    {
        return this.properties;
    }
    
    public void setProperties(RecordList value)
    {
        this.properties = value;
    }
   
    /**
     * Only version and type are pinned, so any instance and length match when peeking.
     */
    public static OfficeArtRecordHeaderMatcher newHeaderTemplate()
    {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short)3);
        template.setType(0xF121);
        return template;
    }
  
    @Override
    protected void read(BinaryReader reader)
    {
        DebugTrace.getInstance().write("OfficeArtSecondaryFOPT start");
        // Header
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(newHeaderTemplate(), reader))
        {
            throw new FormatException2("'OfficeArtSecondaryFOPT' structure is not valid");
        }
        
        // Header
        this.getHeader().readFrom(reader);
        // Properties container
        this.setProperties(new RecordList((int)this.getHeader().getLength(), this.getHeader().getInstance()));
        this.getProperties().readFrom(reader);
        DebugTrace.getInstance().write("OfficeArtSecondaryFOPT start");
    }
    

    @Override
    protected void write(BinaryWriter2 writer) 
    {
        this.setHeader(newHeaderTemplate().toRecordHeader());
        // Narrowed to short, but the packed header keeps only 12 bits for the instance, so counts
        // up to 4095 are carried.
        this.getHeader().setInstance((short)this.getProperties().getRecords().size());
        
        // Leave space for header; it is filled later
        long streamPositionMark = writer.getBaseStream().getPosition();
        this.getHeader().writeTo(writer);
        this.getProperties().writeTo(writer);
        
        // Now fill the header
        long streamPositionMark2 = writer.getBaseStream().getPosition();
        writer.getBaseStream().setPosition(streamPositionMark);
        // A header at 200 and a list ending at 260 give 260 - 200 - 8 = 52, the bytes of the list
        // alone.
        this.getHeader().setLength(streamPositionMark2 - streamPositionMark - 8L);
        
        // Write final header
        this.getHeader().writeTo(writer);
        writer.getBaseStream().setPosition(streamPositionMark2);
    }
}
