/*
 * Encloses everything FlaggedObjectWriter writes between writeHeader and writeFooter. Reactor
 * strings go through writeStringTo rather than writeStringValue, and advance is called right
 * before the handle references are emitted.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.dwg.objects.dictionary.DictionaryWithDefault;

@SuppressWarnings("all")
public class ExtendedObjectWriter extends FlaggedObjectWriter {
    public ExtendedObjectWriter(BitBuffer stream, DictionaryWithDefault tableData, Document2 owner) {
        super(stream, tableData, owner);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        writeFooter();
    }

    @Override
    public void writeText(String value) {
        writeStringTo(value);
    }

    @Override
    protected void writeHandleRefs() {
        advance();
        super.writeHandleRefs();
    }
}
