/*
 * Serializes a CurveShapeTen with code 10. needsTail writes flags, location, widths, bulge, a
 * subclass hook and a tangent direction. processReferences adds the entity's own four-byte handle
 * reference ahead of the base references when handle text is present. The source is exposed to
 * subclasses through a final getter and setter, and IndexedNumericWriter uses the writeExtra hook
 * to place extra data inside the tail.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeTen;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class NumericWriter extends DwgEntityWriter 
{
    /**
     * Set from the constructor argument, the same object passed to the base.
     */
    private CurveShapeTen source;

    protected final CurveShapeTen getSource() 
    {
        return this.source;
    }

    protected final void setSource(CurveShapeTen value) 
    {
        this.source = value;
    }

    public NumericWriter(BitBuffer stream, CurveShapeTen entity, Document2 document) 
    {
        super(stream, entity, 10, document);
        this.setSource(entity);
    }

    // Hook for subclasses that write extra data before the tangent direction.
    protected void writeExtra() 
    {
    }

    @Override
    protected boolean needsTail() 
    {
        // A null flag is written as 0; the cast keeps only the low byte, so a flag of 300 is
        // written as 44.
        super.writeByte((byte) NullCoalescer.coalesce(this.getSource().getFlags(), Short.valueOf((short) 0)).shortValue());
        super.writePoint3D(this.getSource().getLocationPoint());
        // Equal positive widths are stored once, as a negative value.
        if (this.getSource().getStartingWidth() > 0.0 && this.getSource().getStartingWidth() == this.getSource().getEndingWidth())
        {
            super.writeDouble(-this.getSource().getStartingWidth());
        }
        else
        {
            super.writeDouble(this.getSource().getStartingWidth());
            super.writeDouble(this.getSource().getEndingWidth());
        }
        super.writeDouble(this.getSource().getBugle());
        // Subclass data is placed between the bulge and the tangent.
        this.writeExtra();
        // A null tangent direction is written as 0.0.
        super.writeDouble(NullCoalescer.coalesce(this.getSource().getCurveFitTangentDirection(), (double)0));
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection entities) 
    {
        // With null or empty handle text no own-handle entry is added, and only the base
        // references remain.
        if (!StringUtils.isNullOrEmpty(this.getSource().getHandleText()))
        {
            // The text is parsed in base 16, so "A0" gives 160.
            int value = ValueConverter.parseInt32(this.getSource().getHandleText(), 16);
            HandleRef entry = new HandleRef();
            entry.setTypeCode(ByteWidths.fourByte);
            entry.setOwnerIndex(super.countSignificantBytes((long) value));
            entry.setHandle((long) value);
            super.entities.addItem(entry);
        }
        // The base runs after the own handle is added, so that entry precedes the base references,
        // the reverse of the surface writers.
        super.processReferences(entities);
    }

    @Override
    public void writeText(String value) 
    {
        super.writeStringValue(value);
    }
}
