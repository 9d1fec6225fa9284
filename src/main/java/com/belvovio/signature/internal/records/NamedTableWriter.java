/*
 * Block-table writer that wraps the inherited layout with writeHeader before it and flushContext
 * after it, writes text through writeStringTo, and calls advance before the entries are written.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.shaded.vendor.core.dwg.model.IDwgDocument;

public class NamedTableWriter extends ModelTableWriter {
    public NamedTableWriter(BitBuffer stream, BlockData blockRecord, IDwgDocument document) {
        super(stream, blockRecord, document);
    }

    @Override
    public void write() {
        this.writeHeader();
        super.write();
        this.flushContext();
    }

    @Override
    public void writeText(String str) {
        this.writeStringTo(str);
    }

    @Override
    protected void writeEntries() {
        this.advance();
        super.writeEntries();
    }
}
