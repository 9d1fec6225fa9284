/*
 * Positioning subtable whose data step loads a list of lookup subtables through
 * SubtableListReader.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;

public class ContextTableLoader extends PositioningSubtable {
    private SignatureContext2<SubtableListReader> subtableList;

    public ContextTableLoader(RenderContext2 execution, long offset, long intengerId, long type) {
        super(execution, offset, intengerId, type);
    }


    @Override
    void loadSubtableData(int version, BinaryReader reader) {
        // The version argument is used as an unsigned 16-bit offset added to getBaseOffset. The
        // result is wrapped to 32 bits and loaded through loadTable, which rejects a zero sum.
        subtableList = OpenTypeTable.loadTable(new SignatureContext2<SubtableListReader>(SubtableListReader.class, (getBaseOffset() & 0xFFFFFFFFL) + (version & 0xFFFF) & 0xFFFFFFFFL), reader);
    }
}
