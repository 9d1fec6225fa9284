/*
 * Serializes a Surface29 entity through the DwgEntityWriter base with the fixed code 29. needsTail
 * writes the M and N vertex counts and then the number of curve-shaped children. processReferences
 * adds the base references and then one three-byte handle entry for each child. Every child gets a
 * reference but only CurveShapeBase children are counted, so the two totals match only when all
 * children pass that check.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface29;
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

public class CountingItemRangeWriter extends DwgEntityWriter 
{
    /**
     * Holds the same entity as the base, kept as Surface29 for its mesh getters.
     */
    private final Surface29 source3;

    public CountingItemRangeWriter(BitBuffer stream, Surface29 entity, Document2 document) 
    {
        super(stream, entity, 29, document);
        this.source3 = entity;
    }

    @Override
    protected boolean needsTail() 
    {
        // The layout is M count, then N count, then the child count, and changing this order
        // changes the record bytes.
        super.writeInt(this.source3.getMeshMVertexCount());
        super.writeInt(this.source3.getMeshNVertexCount());
        super.writeInt(this.countFieldItems());
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection entities) 
    {
        // The base references come before the child handles in the writer's list.
        super.processReferences(entities);
        {
            Iterator enumerator2 = this.source3.getChildren().getEnumerator();
            try
            {
                while (enumerator2.hasNext())
                {
                    CadEntity child = (CadEntity) enumerator2.next();
                    // Each child's handle text is parsed in base 16, so "FF" becomes 255 and is
                    // stored as a long.
                    int value = ValueConverter.parseInt32(child.getHandleString(), 16);
                    HandleRef entry = new HandleRef();
                    entry.setTypeCode(ByteWidths.threeByte);
                    entry.setOwnerIndex(super.countSignificantBytes((long) value));
                    entry.setHandle((long) value);
                    // The entry goes into the inherited entities field; the method parameter is
                    // only forwarded to the base.
                    super.entities.addItem(entry);
                }
            }
            finally
            {
                // The enumerator is disposed in finally so that an exception from a cast or parse
                // still releases it.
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
     * Walks the same children as processReferences but counts only those passing the
     * CurveShapeBase check, and an empty list gives 0.
     */
    private int countFieldItems() 
    {
        int count = 0;
        {
            Iterator enumerator2 = this.source3.getChildren().getEnumerator();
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
