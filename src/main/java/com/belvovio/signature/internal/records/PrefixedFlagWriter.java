/*
 * Extends FlagWriter2, so the trailing true bit is kept. It adds a header before and a context
 * flush after the inherited write, sends strings through writeStringTo, and advances before entity
 * output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.records.PlaceholderRecord;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class PrefixedFlagWriter extends FlagWriter2 
{
    public PrefixedFlagWriter(BitBuffer stream, PlaceholderRecord header, Document2 document) 
    {
        super(stream, header, document);
    }

    @Override
    public void write() 
    {
        // writeHeader, then the inherited body, then flushContext, in this order.
        super.writeHeader();
        super.write();
        super.flushContext();
    }

    @Override
    public void writeText(String value) 
    {
        // writeStringTo replaces the writeStringValue path used by writers that do not override
        // this method.
        super.writeStringTo(value);
    }

    @Override
    protected void writeEntities() 
    {
        // advance runs before the inherited entity writing.
        super.advance();
        super.writeEntities();
    }
}
