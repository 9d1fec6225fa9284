/*
 * Writes a Surface30 like CountingExtendedRangeWriter but brackets it with header and flush steps,
 * writes strings with writeStringTo instead of writeStringValue, and advances before entity
 * output.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.surface.Surface30;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class PrefixedCountingExtendedRangeWriter extends CountingExtendedRangeWriter 
{
    public PrefixedCountingExtendedRangeWriter(BitBuffer stream, Surface30 entity, Document2 document) 
    {
        super(stream, entity, document);
    }

    @Override
    public void write() 
    {
        // writeHeader comes before the inherited body, and flushContext follows it.
        super.writeHeader();
        super.write();
        super.flushContext();
    }

    @Override
    public void writeText(String value) 
    {
        // Replaces the parent's writeStringValue for every string this writer emits.
        super.writeStringTo(value);
    }

    @Override
    protected void writeEntities()
    {
        // advance precedes the inherited entity writing.
        super.advance();
        super.writeEntities();
    }
}
