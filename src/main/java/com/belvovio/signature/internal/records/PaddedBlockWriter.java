/*
 * Block-record writer that fills two hooks: writeSuffix writes a false bit, and writeLeader writes
 * the sequenceCount marker bytes, the description text and a zero int.
 */
package com.belvovio.signature.internal.records;

import com.belvovio.signature.internal.c.a.a.e.c.d.blockinfo.BlockData;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.shaded.vendor.core.dwg.model.IDwgDocument;

public class PaddedBlockWriter extends EntityBlockWriter {
    public PaddedBlockWriter(BitBuffer stream, BlockData blockRecord, IDwgDocument document) {
        super(stream, blockRecord, document);
    }

    @Override
    protected void writeSuffix() {
        this.writeBit(false);
    }

    @Override
    protected void writeLeader() {
        // With sequenceCount 0 or 1 this loop writes nothing, and only the closing 0 byte appears.
        for (int i = 0; i < this.sequenceCount - 1; ++i) {
            this.writeByte((byte)1);
        }
        this.writeByte((byte)0);
        this.writeText(this.description);
        this.writeInt(0);
    }
}
