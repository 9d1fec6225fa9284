/*
 * Writes the same underlay definition record as ItemListRecord2, but write is wrapped in
 * writeHeader and finishWrite, text goes through writeStringTo, and advance runs before the
 * handles are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.b.definition.UnderlayDefinition;

public class TaggedItemListRecord extends ItemListRecord2
{
    public TaggedItemListRecord(BitBuffer stream, UnderlayDefinition source, int code, Document2 drawing)
    {
        super(stream, source, code, drawing);
    }

    @Override
    public void write()
    {
        // The inherited body, including the path and name strings, is written between the header
        // and finishWrite.
        writeHeader();
        super.write();
        finishWrite();
    }

    @Override
    public void writeText(String text)
    {
        writeStringTo(text);
    }

    @Override
    protected void writeItems()
    {
        // advance comes before the inherited loop writes the collected handles.
        advance();
        super.writeItems();
    }
}
