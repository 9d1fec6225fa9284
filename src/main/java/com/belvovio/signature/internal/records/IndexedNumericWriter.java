/*
 * Writes a CurveShapeTen the way NumericWriter does, but brackets the write with header and
 * context-flush steps and inserts a vertex id into the tail.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeTen;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class IndexedNumericWriter extends NumericWriter 
{
    public IndexedNumericWriter(BitBuffer stream, CurveShapeTen entity, Document2 document) 
    {
        super(stream, entity, document);
    }

    @Override
    public void write() 
    {
        // writeHeader runs before the inherited body and flushContext runs after it.
        super.writeHeader();
        super.write();
        super.flushContext();
    }

    @Override
    protected void writeExtra() 
    {
        // A null vertex id is written as 0, and the value lands between the bulge and the tangent
        // direction because NumericWriter calls this hook at that point.
        super.writeInt(NullCoalescer.coalesce(this.getSource().getVertexId(), (int)0));
    }

    @Override
    public void writeText(String value) 
    {
        super.writeStringValue(value);
    }

    @Override
    protected void writeEntities()
    {
        // advance runs before the inherited entity writing.
        super.advance();
        super.writeEntities();
    }
}
