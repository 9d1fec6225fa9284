/*
 * Writes any CurveShapeBase using the type code the entity itself reports, so one class covers
 * several entity kinds. needsTail writes only the flags and location, and processReferences adds
 * the entity's own four-byte handle reference before the base references when handle text exists.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeBase;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.arrays2.StringUtils;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class ReferenceWriter extends DwgEntityWriter 
{
    /**
     * Protected so subclasses can read the entity directly; it is the same object passed to the
     * base.
     */
    protected CurveShapeBase source;

    public ReferenceWriter(BitBuffer stream, CurveShapeBase entity, Document2 document) 
    {
        // The record code comes from the entity rather than a constant, unlike the other writers
        // here.
        super(stream, entity, entity.getTypeCode(), document);
        this.source = entity;
    }

    @Override
    protected boolean needsTail() 
    {
        // Null flags become 0, and the byte cast keeps only the low 8 bits, so 258 is written as
        // 2.
        super.writeByte((byte) NullCoalescer.coalesce(this.source.getFlags(), Short.valueOf((short) 0)).shortValue());
        super.writePoint3D(this.source.getLocationPoint());
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection entities)
    {
        // Entities without handle text add no own-handle entry.
        if (!StringUtils.isNullOrEmpty(this.source.getHandleText()))
        {
            // The handle text is read in base 16, so "1F" gives 31.
            int value = ValueConverter.parseInt32(this.source.getHandleText(), 16);
            HandleRef entry = new HandleRef();
            entry.setTypeCode(ByteWidths.fourByte);
            entry.setOwnerIndex(super.countSignificantBytes((long) value));
            entry.setHandle((long) value);
            super.entities.addItem(entry);
        }
        // The base references are added after the own handle, so that handle comes first.
        super.processReferences(entities);
    }

    @Override
    public void writeText(String value) 
    {
        super.writeStringValue(value);
    }
}
