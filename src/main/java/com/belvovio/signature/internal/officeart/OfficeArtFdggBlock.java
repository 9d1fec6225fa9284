/*
 * Reads and writes a drawing group record: a header with version 0, instance 0 and type 0xF006,
 * then the id cluster record, then the drawing group data. read peeks to check the header before
 * consuming it. write rebuilds the header and derives its length from the cluster count rather
 * than measuring what is written.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

/**
 * Stores metadata about all the drawings in the document.
 * 
 */
public class OfficeArtFdggBlock extends AbstractMlVisitor
{
    /**
     * Both parts are created eagerly and have no setters, so read fills them in place and callers
     * change them through the getters.
     */
    private OfficeArtFdgbData fdgbData = new OfficeArtFdgbData();
    private OfficeArtFidclRecord fidclRecord = new OfficeArtFidclRecord();
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();
    
    /**
     * Gets drawing groups data.
     */
    public OfficeArtFdgbData getFdgbData()
    {
        return this.fdgbData;
    }
    
    /**
     * Return file id cluster record.
     */
    public OfficeArtFidclRecord getFidclRecord()
    {
        return this.fidclRecord;
    }
    
    /**
     * The header of this record.
     */
    public OfficeArtRecordHeader getHeader()
    {
        return this.header;
    }
    
    public void setHeader(OfficeArtRecordHeader value)
    {
        this.header = value;
    }
    
    public static OfficeArtRecordHeaderMatcher newHeaderTemplate()
    {
        // Version
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short)0);
        // Instance
        template.setInstance((short)0);
        // Type
        template.setType(0xF006);
        return template;
    }

    @Override
    protected void read(BinaryReader reader)
    {
        // header
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(newHeaderTemplate(), reader))
        {
            throw new FormatException2("'OfficeArtFdggBlock' structure is not valid");
        }
       
        this.getHeader().readFrom(reader);
        
        // it's cluster id records
        this.getFidclRecord().readFrom(reader);
        // drawing group data
        this.getFdgbData().readFrom(reader);
    }
    
    @Override
    protected void write(BinaryWriter2 writer) 
    {
        this.setHeader(newHeaderTemplate().toRecordHeader());
        // calculate length using number of clusters
        this.getHeader().setLength(16L + (this.getFidclRecord().getCount() - 1L) * 8L);
        this.getHeader().writeTo(writer);
        // write cluster records
        this.getFidclRecord().writeTo(writer);
        // write fdgb data
        this.getFdgbData().writeTo(writer);
    }
}
