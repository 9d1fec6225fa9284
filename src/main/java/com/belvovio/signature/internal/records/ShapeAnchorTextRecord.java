/*
 * Turns ShapeAnchorRecord into a framed record: write runs between writeHeader and flushContext,
 * text goes through writeStringTo, advance precedes the entities, and the tail's flag is written
 * as a single bit.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.data.drawing.entities.CffStringIndex;

public class ShapeAnchorTextRecord extends ShapeAnchorRecord {
    public ShapeAnchorTextRecord(BitBuffer bitBuffer, CffStringIndex shapeData, Document2 document) {
        super(bitBuffer, shapeData, document);
    }

    @Override
    public void write() {
        this.writeHeader();
        super.write();
        this.flushContext();
    }

    @Override
    protected void writeFlag(boolean flag) {
        // Emits the false flag passed from needsTail as one bit.
        this.writeBit(flag);
    }

    @Override
    public void writeText(String text) {
        this.writeStringTo(text);
    }

    @Override
    protected void writeEntities() {
        this.advance();
        super.writeEntities();
    }
}
