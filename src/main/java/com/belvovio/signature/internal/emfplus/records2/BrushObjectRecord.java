/*
 * Wraps any EncodableData brush in an object record: the header from ObjectRecordBase, a version
 * dword, the brush type, then the brush bytes.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class BrushObjectRecord extends ObjectRecordBase {
	private EncodableData brush;

    public BrushObjectRecord(int brushId, EncodableData instance) {
        super(brushId);
        brush = instance;
    }

    @Override
    public int getType() {
        return 1;
    }

    @Override
    public int bodySize() {
        // The 8 bytes are the version and type dwords written ahead of the brush.
        return 8 + brush.getSize();
    }

    @Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
        int size = writeHeader(out);
        out.writeDWord(-608169982);
        out.writeDWord(brush.getType());
        brush.writeTo(out);
        // Returns the total computed by writeHeader, not the brush's own count.
        return size;
    }
}
