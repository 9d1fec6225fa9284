/*
 * Adapts DimensionRecordWriter to LeaderLine entities by leaving the header-prefix and flag hooks
 * empty and writing a fixed handles section.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.LeaderLine;

public class LeaderLineBaseWriter extends DimensionRecordWriter {
    ///#region Constructors

    public LeaderLineBaseWriter(BitBuffer stream, LeaderLine entity, Document2 document) {
        super(stream, entity, document);
    }

    ///#endregion

    ///#region Methods

    @Override
    protected void writeHeaderPrefix() {

    }

    /**
     * No flag data is written here, whereas ExtendedDimensionWriter fills this hook with zeros.
     */
    @Override
    protected void writeFlags() {

    }

    @Override
    protected void writeHandles() {
        // The handles section is a zero short followed by two cleared bits, regardless of the
        // entity.
        writeShort((short) 0);
        writeBit(false);
        writeBit(false);
    }

    ///#endregion
}
