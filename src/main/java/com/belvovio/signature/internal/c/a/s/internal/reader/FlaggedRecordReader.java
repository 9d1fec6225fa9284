/*
 * Reads an optional brush and an optional pen, each present only when its bit is set in the
 * constructor's flags, and returns a BrushPenPair with any absent part left unset.
 */
package com.belvovio.signature.internal.c.a.s.internal.reader;

import com.belvovio.signature.internal.emfplus.BrushPenPair;
import com.belvovio.signature.internal.emfplus.EmfPlusTypedObject;
import com.belvovio.signature.internal.emfplus.PenData2;
import com.belvovio.signature.internal.emfplus.SizedObject;
import com.belvovio.signature.internal.io4.BinaryReader;

public class FlaggedRecordReader extends RecordReader {
    private final long flags;

    public FlaggedRecordReader(long flags) {
        this.flags = flags;
    }

    @Override
    public SizedObject read(BinaryReader reader) {
        BrushPenPair obj = new BrushPenPair();
        // Bit 1 is tested before bit 2 because both parts come from the same stream in that order;
        // flags 3 reads both parts, and flags 0 reads nothing.
        if ((flags & 1) > 0) {
            obj.setBrush((EmfPlusTypedObject) new IndexedRecordReader().read(reader));
        }
        if ((flags & 2) > 0) {
            obj.setPen((PenData2) new ReferenceParser().read(reader));
        }
        return obj;
    }
}
