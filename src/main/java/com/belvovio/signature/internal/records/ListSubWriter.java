/*
 * Writes the subentity list in the sub-writer layout. The inherited write from ListWriter runs
 * between writeHeader and flushContext, strings go to writeToStringStream rather than the base
 * path, and advance is called before the handle references are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.base.formats.dwg.entities.subentity.AssocSubentityManager;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;

public class ListSubWriter extends ListWriter {
    public ListSubWriter(BitBuffer buffer, AssocSubentityManager manager, Document2 document) {
        super(buffer, manager, document);
    }

    @Override
    public void write() {
        this.writeHeader();
        super.write();
        this.flushContext();
    }

    @Override
    public void writeString(String text) {
        this.writeToStringStream(text);
    }

    @Override
    protected void writeItems() {
        this.advance();
        super.writeItems();
    }
}
