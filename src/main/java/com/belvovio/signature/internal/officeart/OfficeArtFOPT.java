/*
 * Reads and writes a property table record whose header instance holds the number of properties
 * and whose length holds their byte size. read peeks to confirm version 3 and type 0xF00B, reads
 * the header and passes its length and instance to a new RecordList that reads the property bytes.
 * write takes the instance from the current record count, reserves the header, writes the list and
 * seeks back to store the measured length.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.DebugTrace;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.RecordList;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

/**
 * Formatting Property Table
 *
 */
public class OfficeArtFOPT extends AbstractMlVisitor 
{
    /**
     * Null until read runs or a setter assigns it; write dereferences it, so it must be set before
     * writing.
     */
    private RecordList properties;
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();

    public RecordList getProperties()
    {
        return this.properties;
    }
    
    public void setProperties(RecordList value)
    {
        this.properties = value;
    }
    
    public OfficeArtRecordHeader getHeader()
    {
        return this.header;
    }
    
    public void setHeader(OfficeArtRecordHeader value)
    {
        this.header = value;
    }
    
    /**
     * Fixes only version and type, so any instance and length match, and toRecordHeader leaves
     * both at 0 for write to fill.
     */
    public static OfficeArtRecordHeaderMatcher newHeaderTemplate()
    {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short)3);
        template.setType(0xF00B);
        return template;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        DebugTrace.getInstance().write("OfficeArtFopt start");
        // Header
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(newHeaderTemplate(), reader))
        {
            throw new FormatException2("'OfficeArtFOPT' structure is not valid");
        }
        
        // header
        this.getHeader().readFrom(reader);
        // A header with instance 2 and length 12 builds a RecordList from (12, 2).
        this.setProperties(new RecordList((int)this.getHeader().getLength(), this.getHeader().getInstance()));
        // properties
        this.getProperties().readFrom(reader);
        DebugTrace.getInstance().write("OfficeArtFopt start");
    }

    @Override
    protected void write(BinaryWriter2 writer) 
    {
          this.setHeader(newHeaderTemplate().toRecordHeader());
          // The instance takes 12 bits of the packed header word, so this count is carried only up
          // to 4095.
          this.getHeader().setInstance((short)this.getProperties().getRecords().size());

          // Leave space for header; it is filled later
          long streamPositionMark = writer.getBaseStream().getPosition();
          
          this.getHeader().writeTo(writer);
          this.getProperties().writeTo(writer);

          // Now fill the header
          long streamPositionMark2 = writer.getBaseStream().getPosition();
          writer.getBaseStream().setPosition(streamPositionMark);
          // Subtracting 8 leaves out the header itself: a mark of 40 and an end of 70 give a
          // length of 22.
          this.getHeader().setLength(streamPositionMark2 - streamPositionMark - 8L);

          // Write final header
          this.getHeader().writeTo(writer);
          writer.getBaseStream().setPosition(streamPositionMark2);
    }
}
