/*
 * Serializes a Surface30 entity with code 30, writing six integer surface properties in needsTail
 * and adding one three-byte handle reference per child after the base references. Unlike
 * CountingExtendedRangeWriter, it writes no child count, so the tail ends at the N density.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface30;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

import java.util.Iterator;

public class ExtendedRangeWriter extends DwgEntityWriter 
{
    /**
     * Holds the same entity as the base, kept as Surface30 so its property getters are available.
     */
    private final Surface30 source4;

    public ExtendedRangeWriter(BitBuffer stream, Surface30 entity, Document2 document) 
    {
        super(stream, entity, 30, document);
        this.source4 = entity;
    }

    @Override
    protected boolean needsTail() 
    {
        // The flag, type, two vertex counts and two densities are written in this fixed order, and
        // nothing follows the N density.
        super.writeInt(this.source4.getInternalFlag());
        super.writeInt(this.source4.getSurfaceType());
        super.writeInt(this.source4.getMeshMVertexCount());
        super.writeInt(this.source4.getMeshNVertexCount());
        super.writeInt(this.source4.getSurfaceMDensity());
        super.writeInt(this.source4.getSurfaceNDensity());
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection entities) 
    {
        // The base references are added before any child handle.
        super.processReferences(entities);
        {
            Iterator enumerator2 = this.source4.getChildren().getEnumerator();
            try
            {
                while (enumerator2.hasNext()) 
                {
                    CadEntity child = (CadEntity) enumerator2.next();
                    // The hex handle text of each child becomes an int, so "2B" gives 43, which is
                    // then widened to long.
                    int value = ValueConverter.parseInt32(child.getHandleString(), 16);
                    HandleRef entry = new HandleRef();
                    entry.setTypeCode(ByteWidths.threeByte);
                    entry.setOwnerIndex(super.countSignificantBytes((long) value));
                    entry.setHandle((long) value);
                    // The entry is appended to the inherited entities list, and list order follows
                    // the child enumeration order.
                    super.entities.addItem(entry);
                }
            }
            finally 
            {
            	// Disposal sits in finally so the enumerator is released even when a child cast or
            	// parse throws.
            	if (TypeUtils.isInstance(enumerator2, Disposable.class)) 
            	{
                    ((Disposable)enumerator2).dispose();
                }
            }
        }
    }
}
