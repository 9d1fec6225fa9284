/*
 * Frames the PropertyMember record. write places the inherited body between writeHeader and
 * writeTrailer, text goes through writeStringTo instead of the inherited string writer, and an
 * advance call runs before the inherited handle list is written.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.records.DetailViewStyleRecord;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ConstructorMember extends PropertyMember {
    public ConstructorMember(BitBuffer stream, DetailViewStyleRecord source, Document2 document) {
        super(stream, source, document);
    }

    @Override
    public void write() {
        writeHeader();
        super.write();
        writeTrailer();
    }

    @Override
    public void writeText(String value) {
        writeStringTo(value);
    }

    @Override
    protected void writeHandles() {
        advance();
        super.writeHandles();
    }
}
