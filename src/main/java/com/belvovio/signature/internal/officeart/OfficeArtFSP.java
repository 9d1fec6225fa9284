/*
 * Reads and writes shape data that has no record header of its own: the bit flags followed by an
 * unsigned 32-bit shape id, in that order in both directions. The four-argument constructor sets
 * the id and puts group id, has-shape and patriarch into the flags object. The empty constructor
 * leaves the id at 0 and the flags at their defaults.
 */
package com.belvovio.signature.internal.officeart;

import com.belvovio.signature.internal.c.a.pd.internal.clipping.AbstractMlVisitor;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryReader;
import com.belvovio.signature.internal.c.a.pd.internal.ms.System.IO.BinaryWriter2;
import com.belvovio.signature.internal.c.a.pd.internal.clipping.ByteUtils;

/**
 * 
 * Drawing container ID data constructed from the drawing identifier and shape id.
 * 
 */
public class OfficeArtFSP extends AbstractMlVisitor
{
    private long shapeId;
    /**
     * Created eagerly so read and the four-argument constructor can both fill it in place.
     */
    private OfficeArtBitFlags flags = new OfficeArtBitFlags();
    
    /**
     * Shape ID.
     */
    public long getShapeId()
    {
        return this.shapeId;
    }
    
    public void setShapeId(long value)
    {
        this.shapeId = value;
    }
    
    /**
     * Property bit flags.
     */
    public OfficeArtBitFlags getFlags()
    {
        return this.flags;
    }
    
    public void setFlags(OfficeArtBitFlags value)
    {
        this.flags = value;
    }
    
    /**
     * Creates instance of shape container data.
     */
    public OfficeArtFSP()
    {
    }
    
    public OfficeArtFSP(long shapeId, int groupID, boolean hasShape, boolean isPatriarch)
    {
        this.shapeId = shapeId;
        this.flags.setGroupID(groupID);
        this.flags.setHasShape(hasShape);
        this.flags.setPatriarch(isPatriarch);
    }

    @Override
    protected void read(BinaryReader reader)
    {
        this.getFlags().readFrom(reader);
        this.setShapeId(ByteUtils.readUInt32(reader));
    }

    @Override
    protected void write(BinaryWriter2 writer) 
    {
        this.getFlags().writeTo(writer);
        ByteUtils.writeUInt32(writer, this.getShapeId());
    }
}
