/*
 * Frames the AxisRecord output for a Face3D entity. write places the inherited body between
 * writeHeader and writeTrailer, strings are encoded with writeStringTo, and an advance call runs
 * before the inherited handle writing.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.Face3D;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;

public class Face3DWriter extends AxisRecord {
    public Face3DWriter(BitBuffer stream, Face3D entity, Document2 document) {
        super(stream, entity, document);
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
