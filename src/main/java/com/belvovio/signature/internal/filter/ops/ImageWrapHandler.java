/*
 * Handles a record with no payload. read only rewraps records[0] as a LockedRecord and does not
 * touch the reader. write emits nothing, so this handler adds no bytes of its own.
 */
package com.belvovio.signature.internal.filter.ops;

import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfCounter;
import com.belvovio.signature.internal.lib.imaging.core.formats.emf.EmfRenderContext;
import com.belvovio.signature.internal.c.a.a.g.records5.BaseRecord2;
import com.belvovio.signature.internal.c.a.a.g.records5.LockedRecord;
import com.belvovio.signature.internal.c.a.a.g.recordio.RecordHandler;
import com.belvovio.signature.internal.io.BinaryWriter;
import com.belvovio.signature.internal.io.DataReader;

public class ImageWrapHandler extends RecordHandler {
    @Override
    public boolean read(BaseRecord2[] records, DataReader dataReader, EmfRenderContext renderContext) {
        // No read call is made, so the stream position stays exactly where the caller left it.
        records[0] = new LockedRecord(records[0]);
        return true;
    }

    @Override
    public void write(BaseRecord2 record, BinaryWriter binaryWriter, EmfCounter emfCounter) {
        // Nothing to write
    }
}
