/*
 * Writes an ExtentRecord3 as the common header followed by its extent, serialized by
 * Int64PairWriter, with no other fields.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.ExtentRecord3;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.recordwriters2.Int64PairWriter;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SingleRefRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);

        // The extent is the only payload after the header; its byte width is decided by
        // Int64PairWriter, not here.
        ExtentRecord3 textElement = (ExtentRecord3) record;
        Int64PairWriter int64PairWriter = new Int64PairWriter();
        int64PairWriter.write(writer, textElement.getExtent());

        return true;
    }
}
