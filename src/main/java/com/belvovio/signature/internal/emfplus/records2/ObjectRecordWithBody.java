/*
 * Wraps a RasterImage2 body in an object record of kind 5: shared header, version dword, the
 * body's type, then the body's own bytes.
 */
package com.belvovio.signature.internal.emfplus.records2;

import java.io.IOException;

import com.belvovio.signature.internal.c.a.c.a.emf.EmfDataOutputStream;

public class ObjectRecordWithBody extends ObjectRecordBase {
	private RasterImage2 brush;

    public ObjectRecordWithBody(int brushId, RasterImage2 body) {
        super(brushId);
        brush = body;
    }

    @Override
    public int getType() {
        return 5;
    }

    @Override
    public int bodySize() {
        // The 8 counts the version and type dwords written before the body.
        return 8 + brush.getSize();
    }

    @Override
    public int writeTo(EmfDataOutputStream out) throws IOException {
        int size = writeHeader(out);
        out.writeDWord(-608169982);
        out.writeDWord(brush.getType());
        brush.writeTo(out);
        return size;
    }    
}
