/*
 * Writes a Surface29 like CountingItemRangeWriter but brackets it with header and flush steps,
 * writes strings through writeStringTo, and advances before entity output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface29;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class PrefixedCountingItemRangeWriter extends CountingItemRangeWriter 
{
    public PrefixedCountingItemRangeWriter(BitBuffer stream, Surface29 entity, Document2 document) 
    {
        super(stream, entity, document);
    }

    @Override
    public void write() 
    {
        // The header goes before the inherited body, and flushContext runs after it.
        super.writeHeader();
        super.write();
        super.flushContext();
    }

    @Override
    public void writeText(String value) 
    {
        // Swaps the parent's writeStringValue for writeStringTo on all string output.
        super.writeStringTo(value);
    }

    @Override
    protected void writeEntities()
    {
        // advance runs before the base writes entities.
        super.advance();
        super.writeEntities();
    }
}
