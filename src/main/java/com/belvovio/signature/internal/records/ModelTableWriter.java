/*
 * Block-table writer that fills the writeMiddle hook with a true bit, placed between the leading
 * zero int and the writeEnd hook.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.shaded.vendor.core.dwg.model.IDwgDocument;

public class ModelTableWriter extends StyleTableWriter {
    public ModelTableWriter(final BitBuffer stream, final BlockData blockRecord, final IDwgDocument document) {
        super(stream, blockRecord, document);
    }

    @Override
    protected void writeMiddle() {
        this.writeBit(true);
    }
}
