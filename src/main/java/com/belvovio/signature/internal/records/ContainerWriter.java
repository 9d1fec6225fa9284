/*
 * Serializes a linear dimension through the inherited HeaderRecord logic and adds stream framing:
 * write() runs the parent output between writeHeader() and flushContext(), text goes through
 * writeStringTo, and writeEntities() calls advance() before the parent writes its entities.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.entities.LinearDimension;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class ContainerWriter extends HeaderRecord {
    public ContainerWriter(BitBuffer stream, LinearDimension dim, Document2 dwgDoc) {
        super(stream, dim, dwgDoc);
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
        advance();
        super.writeEntities();
    }
}
