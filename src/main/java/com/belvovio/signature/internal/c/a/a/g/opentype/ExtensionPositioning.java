/*
 * Positioning subtable whose data is a LookupPartList of LookupSubtableLoader parts, loaded at the
 * settings offset that PositioningSubtable.read passes in.
 */
package com.belvovio.signature.internal.c.a.a.g.opentype;

import com.belvovio.signature.internal.imaging.codec.shared.graphics.binary.BinaryReader;
import com.belvovio.signature.internal.c.a.a.g.render.RenderContext2;

public class ExtensionPositioning extends PositioningSubtable {

    private LookupPartList<LookupSubtableLoader> lookupParts;

    public ExtensionPositioning(RenderContext2 context, long index, long offset, long tag) {
        super(context, index, offset, tag);
    }

    @Override
    void loadSubtableData(int offset, BinaryReader s) {
        this.lookupParts = OpenTypeTable.loadTable(new LookupPartList<>(LookupSubtableLoader.class, ((
                ((long) this.getOffset() & 4294967295L) + (long) (offset & 65535) & 4294967295L))), s);
    }
}
