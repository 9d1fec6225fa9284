/*
 * Writes a CurveShapeBase like ReferenceWriter, adding a header before and a context flush after
 * the inherited write, and an advance before entity output. Strings keep the writeStringValue
 * path.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeBase;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class PrefixedReferenceWriter extends ReferenceWriter 
{
    public PrefixedReferenceWriter(BitBuffer stream, CurveShapeBase entity, Document2 document) 
    {
        super(stream, entity, document);
    }

    @Override
    public void write() 
    {
        // writeHeader, then the inherited body, then flushContext.
        super.writeHeader();
        super.write();
        super.flushContext();
    }

    @Override
    public void writeText(String value)
    {
        // Same call as ReferenceWriter makes, so string output is unchanged by this subclass.
        super.writeStringValue(value);
    }

    @Override
    protected void writeEntities()
    {
        // advance runs before the inherited entities are written.
        super.advance();
        super.writeEntities();
    }
}
