/*
 * Handles a record that carries no payload. read rewraps records[0] as a Flags record without
 * consuming any bytes, and write emits nothing. The whole effect is the change of the record's
 * type.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.Flags;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class PassthroughHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        // The record has no payload of its own; only its type is changed
        records[0] = new Flags(records[0]);
        // read returns true even though no data was read, since an empty payload is the expected
        // case here.
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        // Nothing to write
    }
}
