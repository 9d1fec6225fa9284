/*
 * Reads and writes a drawing group container: an 8-byte record header followed by up to six
 * optional child records, which are drawing group data, blip store, property table, id clusters,
 * blip and split menu colors, in that order. read checks the container header, then peeks at each
 * following header with OfficeArtRecordHeaderMatcher.matchesHeader and parses a child only when it
 * matches that child's template. write emits the non-null children in the same order, then goes
 * back and patches the container header with the measured length, so the output stream must
 * support seeking.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.FormatException2;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;

/**
 * 
 * Container record that stores drawing and drawing group information.
 * 
 */
public class OfficeArtDggContainer extends AbstractMlVisitor
{
    /**
     * Each child field stays null until read finds a matching record or a setter assigns it, and
     * write skips any child that is null.
     */
    private BStoreContainer bStoreContainer;
    private OfficeArtBlip blip;
    private OfficeArtFdggBlock drawingGroup;
    private OfficeArtFOPT drawingProperties;
    private TertiaryFopt idClusters;
    
    /**
     * Created eagerly so read can fill it in place; write replaces it with a header built from the
     * template.
     */
    private OfficeArtRecordHeader header = new OfficeArtRecordHeader();
    private SplitMenuColorContainer splitMenuColors;
    
    public BStoreContainer getBStoreContainer()
    {
        return this.bStoreContainer;
    }
    
    public void setBStoreContainer(BStoreContainer value)
    {
        this.bStoreContainer = value;
    }
    
    public OfficeArtBlip getBlip()
    {
        return this.blip;
    }
    
    public void setBlip(OfficeArtBlip value)
    {
        this.blip = value;
    }
    
    public OfficeArtFdggBlock getDrawingGroup()
    {
        return this.drawingGroup;
    }
    
    public void setDrawingGroup(OfficeArtFdggBlock value)
    {
        this.drawingGroup = value;
    }
    
    public OfficeArtFOPT getDrawingProperties()
    {
        return this.drawingProperties;
    }
    
    public void setDrawingProperties(OfficeArtFOPT value)
    {
        this.drawingProperties = value;
    }
    
    public TertiaryFopt getIdClusters()
    {
        return this.idClusters;
    }
    
    public void setIdClusters(TertiaryFopt value)
    {
        this.idClusters = value;
    }
    
    public OfficeArtRecordHeader getHeader()
    {
        return this.header;
    }
    
    public void setHeader(OfficeArtRecordHeader value)
    {
        this.header = value;
    }
    
    public SplitMenuColorContainer getSplitMenuColors()
    {
        return this.splitMenuColors;
    }

    public void setSplitMenuColors(SplitMenuColorContainer value)
    {
        this.splitMenuColors = value;
    }
    
    /**
     * Fixes version 0xF, instance 0 and type 0xF000 but leaves length open, so any length matches
     * and toRecordHeader yields length 0 until write patches it.
     */
    public static OfficeArtRecordHeaderMatcher newDggContainerTemplate()
    {
        OfficeArtRecordHeaderMatcher template = new OfficeArtRecordHeaderMatcher();
        template.setVersion((short)0xF);
        template.setInstance((short)0);
        template.setType(0xF000);
        return template;
    }
   
    @Override
    protected void read(BinaryReader reader)
    {
        // matchesHeader only peeks and rewinds the 8 header bytes, so the header is read again
        // below; at end of stream it returns false and this throws.
        if (!OfficeArtRecordHeaderMatcher.matchesHeader(newDggContainerTemplate(), reader))
        {
            throw new FormatException2("'OfficeArtDggContainer' structure is not valid");
        }
       
        // Header
        this.getHeader().readFrom(reader);
        
        // The drawing group identifier blocks record
        if (OfficeArtRecordHeaderMatcher.matchesHeader(OfficeArtFdggBlock.newHeaderTemplate(), reader))
        {
            // Each child is tried once in this fixed order, so a record that appears earlier in
            // the stream than its check is not recognised by any later check and is left unread.
            this.setDrawingGroup(new OfficeArtFdggBlock());
            this.getDrawingGroup().readFrom(reader);
        }
        
        // The blip store container
        if (OfficeArtRecordHeaderMatcher.matchesHeader(BStoreContainer.createHeader(), reader))
        {
            this.setBStoreContainer(new BStoreContainer());
            this.getBStoreContainer().readFrom(reader);
        }
        
        // The drawing group properties container
        if (OfficeArtRecordHeaderMatcher.matchesHeader(OfficeArtFOPT.newHeaderTemplate(), reader))
        {
            this.setDrawingProperties(new OfficeArtFOPT());
            this.getDrawingProperties().readFrom(reader);
        }
        
        // The ids clusters
        if (OfficeArtRecordHeaderMatcher.matchesHeader(TertiaryFopt.createRecordHeader(), reader))
        {
            this.setIdClusters(new TertiaryFopt());
            this.getIdClusters().readFrom(reader);
        }
        
        // The blip
        if (OfficeArtRecordHeaderMatcher.matchesHeader(OfficeArtBlip.newHeaderTemplate(), reader))
        {
            this.setBlip(new OfficeArtBlip());
            this.getBlip().readFrom(reader);
        }
        
        // This is the last record probed; read does not use the container length to skip anything
        // that follows.
        if (OfficeArtRecordHeaderMatcher.matchesHeader(SplitMenuColorContainer.createRecordHeader(), reader))
        {
            this.setSplitMenuColors(new SplitMenuColorContainer());
            this.getSplitMenuColors().readFrom(reader);
        }
    }

    @Override
    protected void write(BinaryWriter2 writer) 
    {
        // Rebuilding the header here discards any header set earlier, so the written type and
        // version always come from the template.
        this.setHeader(newDggContainerTemplate().toRecordHeader());
        
        // Leave space for header; it is filled later
        long streamPositionMark = writer.getBaseStream().getPosition();
        // This first write only reserves 8 bytes; its length field is 0 and is rewritten below.
        this.getHeader().writeTo(writer);
        
        if (this.getDrawingGroup() != null)
        {
            this.getDrawingGroup().writeTo(writer);
        }
        if (this.getBStoreContainer() != null)
        {
            this.getBStoreContainer().writeTo(writer);
        }
        if (this.getDrawingProperties() != null)
        {
            this.getDrawingProperties().writeTo(writer);
        }
        if (this.getIdClusters() != null)
        {
            this.getIdClusters().writeTo(writer);
        }
        if (this.getBlip() != null)
        {
            this.getBlip().writeTo(writer);
        }
        if (this.getSplitMenuColors() != null)
        {
            this.getSplitMenuColors().writeTo(writer);
        }
        
        // Now fill the header
        long streamPositionMark2 = writer.getBaseStream().getPosition();
        writer.getBaseStream().setPosition(streamPositionMark);
        // The length counts child bytes only: a mark of 100 and an end of 132 give 132 - 100 - 8 =
        // 24.
        this.getHeader().setLength(streamPositionMark2 - streamPositionMark - 8L);
        
        // Write final header
        this.getHeader().writeTo(writer);
        // Seeking back to the end leaves the writer just after this container for the next record.
        writer.getBaseStream().setPosition(streamPositionMark2);
    }
}
