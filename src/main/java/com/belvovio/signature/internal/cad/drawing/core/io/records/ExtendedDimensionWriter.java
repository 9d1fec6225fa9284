/*
 * Fills the prefix and flag hooks of DimensionRecordWriter with constant values for a LeaderLine
 * entity; nothing written here reads the entity.
 */
package com.belvovio.signature.internal.cad.drawing.core.io.records;

import com.belvovio.signature.internal.c.a.a.g.model.Document2;
import com.belvovio.signature.internal.cad.dwgseed.BitBuffer;
import com.belvovio.signature.internal.cad.entities.LeaderLine;

public class ExtendedDimensionWriter extends DimensionRecordWriter {
    ///#region Constructors

    public ExtendedDimensionWriter(BitBuffer stream, LeaderLine entity, Document2 document) {
        super(stream, entity, document);
    }

    ///#endregion

    ///#region Methods

    @Override
    protected void writeHeaderPrefix() {
        // A single zero double precedes the rest of the header.
        writeDouble(0.0);
    }

    @Override
    protected void writeFlags() {
        // Every value is a fixed zero, so this section always has the same shape: a short, a
        // double, two bits, two shorts and two bits.
        int flag11 = 0;
        double flag13 = 0.0;
        int reserved = 0;
        int numberOfRuns = 0;

        writeShort((short) flag11);
        writeDouble(flag13);

        writeBit(false);
        writeBit(false);

        writeShort((short) 0);
        writeShort((short) numberOfRuns);

        writeBit(false);
        writeBit(false);
    }

    ///#endregion


}
