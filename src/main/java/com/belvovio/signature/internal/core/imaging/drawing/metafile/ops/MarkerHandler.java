/*
 * Replaces a generic record with a Marker that has no payload, so reading consumes no input and
 * writing produces no bytes.
 */
package com.belvovio.signature.internal.core.imaging.drawing.metafile.ops;

import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Marker;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;

public class MarkerHandler extends RecordHandler {

    @Override
    public boolean readRecord(BaseRecord2[] record, DataReader input, EmfRenderContext context) {
        // Callers get the result through record[0], and this handler cannot fail, so it always
        // returns true.
        record[0] = new Marker(record[0]);
        return true;
    }

    @Override
    public void writeRecord(BaseRecord2 record, BinaryWriter output, EmfCounter infoOut) {
    }
}
