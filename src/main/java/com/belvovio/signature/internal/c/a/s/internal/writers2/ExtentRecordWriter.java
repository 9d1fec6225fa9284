/*
 * Writes an ExtentRecord as the common header followed by its extent, encoded by Int64PairWriter.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtentRecord;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.Int64PairWriter;

public class ExtentRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        // The cast throws ClassCastException if the record handed in is not an ExtentRecord. By
        // then the header has already been written, but no extent bytes have.
        ExtentRecord extentRecord = (ExtentRecord) record;
        (new Int64PairWriter()).write(writer, extentRecord.getExtent());
        return true;
    }
}
