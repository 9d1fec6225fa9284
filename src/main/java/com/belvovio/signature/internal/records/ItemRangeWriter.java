/*
 * Serializes a Surface29 entity with code 29, writing only the M and N vertex counts in needsTail.
 * processReferences appends one three-byte handle reference per child after the base ones.
 * writeEntities calls advance before the inherited entity output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface29;
import com.belvovio.signature.internal.cad.engine.core.formats.drawing.property.sizes.ByteWidths;
import com.belvovio.signature.internal.cad.entities.CadEntity;
import com.belvovio.signature.internal.c.a.a.g.arrays2.Disposable;
import com.belvovio.signature.internal.c.a.a.g.arrays2.ValueConverter;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.HandleRef;
import com.belvovio.signature.internal.c.a.a.g.holders.TypeUtils;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

import java.util.Iterator;

public class ItemRangeWriter extends DwgEntityWriter
{
    /**
     * Holds the same entity as the base, kept as Surface29 for its getters.
     */
    private final Surface29 source2;

    public ItemRangeWriter(BitBuffer stream, Surface29 entity, Document2 document) 
    {
        super(stream, entity, 29, document);
        this.source2 = entity;
    }

    @Override
    protected boolean needsTail() 
    {
        // The tail holds only the two vertex counts, with no child count, unlike
        // CountingItemRangeWriter.
        super.writeInt(this.source2.getMeshMVertexCount());
        super.writeInt(this.source2.getMeshNVertexCount());
        return true;
    }

    @Override
    public void processReferences(DwgObjectCollection entities)
    {
        // The base references come first, and the child handles follow in enumeration order.
        super.processReferences(entities);
        {
            Iterator enumerator2 = this.source2.getChildren().getEnumerator();
            try
            {
                while (enumerator2.hasNext())
                {
                    CadEntity child = (CadEntity) enumerator2.next();
                    // Handle text is parsed in base 16, so "10" yields 16, and the int is widened
                    // to long.
                    int value = ValueConverter.parseInt32(child.getHandleString(), 16);
                    HandleRef entry = new HandleRef();
                    entry.setTypeCode(ByteWidths.threeByte);
                    entry.setOwnerIndex(super.countSignificantBytes((long) value));
                    entry.setHandle((long) value);
                    // The entry is added to the inherited entities field, not to the parameter
                    // collection.
                    super.entities.addItem(entry);
                }
            }
            finally
            {
                // Disposal in finally releases the enumerator even if a child cast or parse
                // throws.
                if (TypeUtils.isInstance(enumerator2, Disposable.class))
                {
                    ((Disposable)enumerator2).dispose();
                }
            }
        }
    }

    @Override
    protected void writeEntities()
    {
        // advance must run before the base writes the entities.
        super.advance();
        super.writeEntities();
    }
}
