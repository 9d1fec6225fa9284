/*
 * Emits four flag bits from the source layer's flags, with the result of hasNegativeValue inserted
 * as the second bit.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.cad.core.impl.dwg.model.Document;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;

public class HeaderFlagsWriter extends SourceRecord {

    public HeaderFlagsWriter(BitBuffer b, Layer s, Document o) {
        super(b, s, o);
    }

    @Override
    protected void prepareSource() {
        short flags = getSource().getFlags();
        // Each mask gives a non-negative int, so the tests also hold for a negative short; flags 5
        // writes true, hasNegativeValue(), false, true.
        boolean b0 = (flags & 1) > 0;
        boolean b1 = (flags & 2) > 0;
        boolean b2 = (flags & 4) > 0;
        writeBit(b0);
        writeBit(hasNegativeValue());
        writeBit(b1);
        writeBit(b2);
    }
}
