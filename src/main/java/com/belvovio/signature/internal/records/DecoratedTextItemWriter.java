/*
 * Adds stream framing around TextItemWriter: write() runs writeHeader(), then the text-item body,
 * then flushContext(), and strings go through writeStringTo.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.engine.core.data.dwg.entities.TextSource;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class DecoratedTextItemWriter extends TextItemWriter {
    public DecoratedTextItemWriter(BitBuffer stream, TextSource source, Document2 dwgDoc) {
        super(stream, source, dwgDoc);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    public void writeText(String str) {
        this.writeStringTo(str);
    }

    @Override
    protected void writeEntities() {
        // TextItemWriter.write() reaches this after the flags, so advance() sits between the body
        // and the handle list.
        advance();
        super.writeEntities();
    }
}
