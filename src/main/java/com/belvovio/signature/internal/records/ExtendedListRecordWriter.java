/*
 * Extends the wipeout-variables list writer in three ways: it brackets the whole record between
 * writeHeader and flushContext, routes text through writeStringTo, and calls advance before the
 * handle references are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.WipeoutVariablesObject;

public class ExtendedListRecordWriter extends ListRecordWriter2 {
    public ExtendedListRecordWriter(BitBuffer buffer, WipeoutVariablesObject wipeoutVariables, Document2 document) {
        super(buffer, wipeoutVariables, document);
    }

    @Override
    public void write() {
        // The order matters here: the header goes before all inherited fields, and flushContext
        // runs only after every field, including the items, has been written.
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    public void writeText(String text) {
        writeStringTo(text);
    }

    @Override
    protected void writeItems() {
        // advance runs before the inherited loop, so it comes after the item count and before the
        // first handle reference.
        advance();
        super.writeItems();
    }
}
