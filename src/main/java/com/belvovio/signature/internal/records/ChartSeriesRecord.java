/*
 * Adds to ColumnInfoRecord a header and flush around write, a text writer using writeStringTo, and
 * an advance before the inherited entities.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.entities.TextEntity;

public class ChartSeriesRecord extends ColumnInfoRecord {
    public ChartSeriesRecord(BitBuffer bitBuffer, TextEntity textEntity, Document2 document) {
        super(bitBuffer, textEntity, document);
    }

    @Override
    public void write() {
        this.writeHeader();
        super.write();
        this.flushContext();
    }

    @Override
    protected void applyFontSettings() {
        // Font settings shrink to one fixed 0.0 double, whatever the text block holds.
        this.writeDouble(0.0);
    }

    @Override
    public void writeText(String s) {
        this.writeStringTo(s);
    }

    @Override
    protected void writeEntities() {
        this.advance();
        super.writeEntities();
    }
}
