/*
 * Turns the base record into a ShapeRecord without reading any payload. process writes nothing, so
 * records handled here keep only what the base record already carries.
 */
package com.belvovio.signature.internal.atoms;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.imaging.codec.handlers.ResultHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.records3.BaseRecord;
import com.belvovio.signature.internal.c.a.a.g.records3.ShapeRecord;

public class PassThroughHandler extends ResultHandler {

    @Override
    public boolean read(BaseRecord[] baseRecordA, DataReader di, EmfRenderContext emfRenderContext) {
        // Consumes no bytes from the reader, and only the record's type changes.
        baseRecordA[0] = new ShapeRecord(baseRecordA[0]);
        return true;
    }

    /**
     * Writes no payload bytes and leaves the counter untouched.
     */
    @Override
    public void process(BaseRecord b, BinaryWriter bw, EmfCounter rc) {
        //Pass through
    }
}
