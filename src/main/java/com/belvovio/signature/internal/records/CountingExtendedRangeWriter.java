/*
 * Serializes a Surface30 entity through the DwgEntityWriter base, passing the fixed code 30.
 * needsTail appends six integer surface properties and then a count of curve-shaped children.
 * processReferences lets the base add its references first, then adds one three-byte handle
 * reference for every child. Both methods walk the same getChildren() collection but filter it
 * differently, so the written count and the number of added references differ whenever a child is
 * not a CurveShapeBase.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface30;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeBase;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

import java.util.Iterator;

public class CountingExtendedRangeWriter extends DwgEntityWriter 
{
    /**
     * Holds the same object given to the base constructor, kept with its concrete type so the
     * surface getters can be reached.
     */
    private final Surface30 source5;

    public CountingExtendedRangeWriter(BitBuffer stream, Surface30 entity, Document2 document) 
    {
        super(stream, entity, 30, document);
        this.source5 = entity;
    }

    @Override
    protected boolean needsTail() 
    {
        // The six values go out in this fixed order, and moving one shifts the byte layout of
        // every record this writer emits.
        super.writeInt(this.source5.getInternalFlag());
        super.writeInt(this.source5.getSurfaceType());
        super.writeInt(this.source5.getMeshMVertexCount());
        super.writeInt(this.source5.getMeshNVertexCount());
        super.writeInt(this.source5.getSurfaceMDensity());
        super.writeInt(this.source5.getSurfaceNDensity());
        // The count comes last, after both densities, and is recomputed from the children on each
        // call.
        super.writeInt(this.countFieldItems());
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection entities)
    {
        // The base references are added first, so the child handles follow them in the writer's
        // list.
        super.processReferences(entities);
        {
            Iterator enumerator2 = this.source5.getChildren().getEnumerator();
            try
            {
                while (enumerator2.hasNext())
                {
                    CadEntity child = (CadEntity) enumerator2.next();
                    // The handle string is read in base 16, so "1A3" gives 419, and the value is
                    // then widened to long for the entry.
                    int value = ValueConverter.parseInt32(child.getHandleString(), 16);
                    HandleRef entry = new HandleRef();
                    entry.setTypeCode(ByteWidths.threeByte);
                    entry.setOwnerIndex(super.countSignificantBytes((long) value));
                    entry.setHandle((long) value);
                    // This adds to the entities list inherited from the base writer, not to the
                    // collection passed in as the parameter.
                    super.entities.addItem(entry);
                }
            }
            finally
            {
            	// The finally block runs even when a cast or parse throws mid-loop, so a
            	// disposable enumerator is released either way.
            	if (TypeUtils.isInstance(enumerator2, Disposable.class))
            	{
                    ((Disposable)enumerator2).dispose();
                }
            }
        }
    }

    @Override
    public void writeText(String value) 
    {
        super.writeStringValue(value);
    }

    /**
     * Only children that pass the CurveShapeBase check are counted, so no children, or none
     * matching, yields 0.
     */
    private int countFieldItems() 
    {
        int count = 0;
        {
            Iterator enumerator2 = this.source5.getChildren().getEnumerator();
            try
            {
                while (enumerator2.hasNext())
                {
                    CadEntity child = (CadEntity) enumerator2.next();
                    if (TypeUtils.isType(child, CurveShapeBase.class))
                    {
                        count++;
                    }
                }
            }
            finally
            {
                if (TypeUtils.isInstance(enumerator2, Disposable.class)) 
                {
                    ((Disposable)enumerator2).dispose();
                }
            }
        }
        return count;
    }
}
