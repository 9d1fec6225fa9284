/*
 * Writes a SaveDcRecord as the common header followed by its saved-DC value as a signed 32-bit
 * int.
 */
package com.belvovio.signature.internal.c.a.s.internal.writers2;

import com.belvovio.signature.internal.io4.BinaryWriter;
import com.belvovio.signature.internal.c.a.s.internal.metafile.RecordHeader;
import com.belvovio.signature.internal.c.a.s.internal.metafile.SaveDcRecord;
import com.belvovio.signature.internal.c.a.s.internal.records2.RecordHandler;

public class SaveDcRecordWriter extends RecordHandler {

    @Override
    public boolean write(RecordHeader record, BinaryWriter writer) {
        this.writeHeader(record, writer);
        SaveDcRecord saveDcRecord = (SaveDcRecord) record;
        // Written signed and without masking, so negative values keep their sign in the output.
        writer.writeInt(saveDcRecord.getSavedDc());
        return true;
    }
}
