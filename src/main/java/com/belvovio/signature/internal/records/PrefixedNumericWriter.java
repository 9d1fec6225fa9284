/*
 * Writes a CurveShapeTen like NumericWriter, adding a header before and a context flush after the
 * inherited write, and an advance before entity output. Its strings still go through
 * writeStringValue.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.b.shape.CurveShapeTen;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class PrefixedNumericWriter extends NumericWriter 
{
    public PrefixedNumericWriter(BitBuffer stream, CurveShapeTen entity, Document2 document) 
    {
        super(stream, entity, document);
    }

    @Override
    public void write() 
    {
        // The header is written before the inherited body and flushContext after it.
        super.writeHeader();
        super.write();
        super.flushContext();
    }

    @Override
    public void writeText(String value) 
    {
        // This keeps writeStringValue, the same call NumericWriter makes, unlike the prefixed
        // writers that switch to writeStringTo.
        super.writeStringValue(value);
    }

    @Override
    protected void writeEntities()
    {
        // advance precedes the inherited entity writing.
        super.advance();
        super.writeEntities();
    }
}
