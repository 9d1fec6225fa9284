/*
 * Block-table writer that adds one thing to NamedTableWriter: a single false bit at the writeEnd
 * hook, written just before the entry count.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.shaded.vendor.core.dwg.model.IDwgDocument;

public class FrozenTableWriter extends NamedTableWriter {
    public FrozenTableWriter(BitBuffer stream, BlockData blockRecord, IDwgDocument document) {
        super(stream, blockRecord, document);
    }

    @Override
    protected void writeEnd() {
        this.writeBit(false);
    }
}
