/*
 * Writes a pen object record of kind 2. It has the shared header, a version and a zero dword, and
 * the pen's flags and optional fields. A second version dword, the brush type and the brush body
 * follow.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class PenBrushObjectRecord extends ObjectRecordBase {
	private PenDataRecord pen;
    /**
     * brush is public and final, so callers can read which brush this pen uses.
     */
    public final EncodableData brush;

    public PenBrushObjectRecord(int pcId, PenDataRecord penData, EncodableData instance) {
        super(pcId);
        pen = penData;
        brush = instance;
    }

    @Override
    public int getType() {
        return 2;
    }

    @Override
    public int bodySize() {
        // Two dwords come before the pen and two before the brush, plus the two bodies' own sizes.
        return 4 + 4 + pen.getSize() + 4 + 4 + brush.getSize();
    }

    @Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
        int size = writeHeader(out);
        out.writeDWord(-608169982);
        out.writeDWord(0);
        pen.writeTo(out);
        out.writeDWord(-608169982);
        out.writeDWord(brush.getType());
        brush.writeTo(out);
        return size;
    }
}
