/*
 * Turns a generic record into a ByteRecord on read without taking any bytes from the reader. It
 * writes no payload, so the record carries only what the base record already held.
 */
package com.belvovio.signature.internal.core.common.shared.graphics.ops;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.ByteRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ByteHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] recordHolder, DataReader reader, EmfRenderContext context) {
        // The base record is wrapped and put back into slot 0 of the holder array, the only slot
        // this handler uses, so the caller gets the specialised type.
        recordHolder[0] = new ByteRecord(recordHolder[0]);
        return true;
    }

    /**
     * Empty body: writing this record adds nothing to the stream.
     */
    @Override
    public void write(BaseRecord2 recordHolder, BinaryWriter writer, EmfCounter counter) {
    }
}
