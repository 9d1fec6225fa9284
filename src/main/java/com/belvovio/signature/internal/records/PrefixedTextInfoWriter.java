/*
 * Writes a TextEntity like TextInfoWriter, adding a header before and a context flush after the
 * inherited write, and an advance before entity output. Its writeText override changes how the
 * text in the tail is written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.components.cad.core.format.objects.entities.TextEntity;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class PrefixedTextInfoWriter extends TextInfoWriter 
{
    public PrefixedTextInfoWriter(BitBuffer stream, TextEntity entity, Document2 document) 
    {
        super(stream, entity, document);
    }

    @Override
    public void write() 
    {
        // The header goes first, then the inherited body, then flushContext.
        super.writeHeader();
        super.write();
        super.flushContext();
    }

    @Override
    public void writeText(String value) 
    {
        // TextInfoWriter.needsTail calls writeText, so this override makes the entity text go
        // through writeStringTo.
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
