/*
 * Packs a Layer's properties into one flags short, which prepareSource writes with writeBits.
 * Source bits 1, 2 and 4 become 1, 4 and 8. Bit 2 is set when hasNegativeValue is true, and bit 16
 * is set for plot; the packed line weight is then ORed in.
 */
package com.belvovio.signature.internal.cad.engine.core.dwg.records;

import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.Layer;
import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.c.a.a.g.bootstrap.NullCoalescer;
import com.belvovio.signature.internal.cad.engine.core.runtime.objectdata.LineWeightCodec;

public class LayerRecordWriter extends SourceRecord {
    public LayerRecordWriter(BitBuffer stream, Layer source, Document2 document) {
        super(stream, source, document);
    }

    @Override
    protected void prepareSource() {
        // Map the layer's flags onto the record's packed flag bits
        short flags = 0;
        short sourceFlags = getSource().getFlags();
        if ((sourceFlags & 1) != 0) {
            flags |= 1;
        }
        if ((sourceFlags & 2) != 0) {
            flags |= 4;
        }
        if ((sourceFlags & 4) != 0) {
            flags |= 8;
        }
        if (hasNegativeValue()) {
            flags |= 2;
        }

        // A null plot flag is treated as false, so it leaves bit 16 clear.
        if (NullCoalescer.coalesce(getSource().getPlotFlag(), false)) {
            flags |= 16;
        }

        // For example, source flags 3 with plot true give 1|4|16 = 21 before the line-weight bits
        // are ORed in.
        flags |= LineWeightCodec.toPackedLineWeight(getSource().getLineWeight());

        writeBits(flags);
    }
}
