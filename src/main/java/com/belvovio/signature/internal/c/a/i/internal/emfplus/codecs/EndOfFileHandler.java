/*
 * Handles the end-of-file record, which carries no payload here. readRecord only wraps the generic
 * record in record[0] as the typed end-of-file record, without touching the reader. applyDefaults
 * writes nothing.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus.codecs;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusEndOfFile;
import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfReadContext;
import com.belvovio.signature.internal.c.a.i.internal.context.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.emfplus2.EmfPlusRecordCodec;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;

/**
 * Emf Plus End Of File (EmfPlusEndOfFile) Record Codec
 *
 */
public class EndOfFileHandler extends EmfPlusRecordCodec {
    @Override
    public boolean readRecord(EmfPlusRecord[] record, BinaryReader reader, EmfReadContext context) {
        // No bytes are read, so the reader's position is the same after this call as before it.
        EmfPlusEndOfFile rec = new EmfPlusEndOfFile(record[0]);
        record[0] = rec;

        return true;
    }

    /**
     * Writes nothing, matching readRecord, which consumes no bytes.
     */
    @Override
    public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context) {
    }
}
