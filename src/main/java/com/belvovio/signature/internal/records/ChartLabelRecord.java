/*
 * Wraps ChartDataRecord's write between writeHeader and flushContext, writes text with
 * writeStringTo, and calls advance before the inherited handle entries are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.engine.core.data.drawing.entities.ChartRange;

public class ChartLabelRecord extends ChartDataRecord {
    public ChartLabelRecord(BitBuffer bitBuffer, ChartRange dimensionConstraint, Document2 document) {
        super(bitBuffer, dimensionConstraint, document);
    }

    @Override
    public void write() {
        this.writeHeader();
        super.write();
        this.flushContext();
    }

    @Override
    public void writeText(String s) {
        this.writeStringTo(s);
    }

    @Override
    protected void writeEntities() {
        // advance runs before any of the parent's handle entries are written.
        this.advance();
        super.writeEntities();
    }
}
