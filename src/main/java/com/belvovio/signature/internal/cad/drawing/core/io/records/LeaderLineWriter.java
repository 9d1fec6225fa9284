/*
 * Writes a LeaderLine through the LeaderLineBaseWriter chain, bracketed by writeHeader and
 * flushContext. It adds a zero double and the entity text in writeExtra and calls advance before
 * the inherited tail.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.LeaderLine;

public class LeaderLineWriter extends LeaderLineBaseWriter {
    ///#region Constructors

    public LeaderLineWriter(BitBuffer stream, LeaderLine entity, Document2 document) {
        super(stream, entity, document);
    }

    ///#endregion

    ///#region Methods

    @Override
    public void write() {
        writeHeader();
        super.write();
        flushContext();
    }

    @Override
    protected void writeExtra() {
        // The zero double must precede the text. The text comes from the inherited data and goes
        // out through the writeText override below, that is, through writeStringTo.
        writeDouble(0.0);
        writeText(data.getText());
    }

    @Override
    public void writeText(String text) {
        writeStringTo(text);
    }

    @Override
    protected void writeTail() {
        advance();
        super.writeTail();
    }///#endregion
}
