/*
 * Base for EMF+ record codecs; the static helper fills a record's 12-byte header so a
 * type-specific codec can then decode the body.
 */
package com.belvovio.signature.internal.c.a.i.internal.emfplus2;

import com.belvovio.signature.internal.c.a.i.fileformats.emf.emfplus.records.EmfPlusRecord;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryReader;
import com.belvovio.signature.internal.c.a.i.internal.binaryio.BinaryWriter;
import com.belvovio.signature.internal.c.a.i.internal.emfcontext.EmfWriteContext;
import com.belvovio.signature.internal.c.a.i.internal.recordcodecs.RecordEncoder;

/**
 * Emf+ record handler
 */
public abstract class EmfPlusRecordCodec extends RecordEncoder<EmfPlusRecord> {

    /**
     * Reads record header from the stream
     *
     * @param r      Record to fill
     * @param reader Binary reader
     */
    public static void readHeader(EmfPlusRecord r, BinaryReader reader) {
        // Order and widths (2+2+4+4 bytes) must match EmfPlusRecordWriter.writeHeader, or written
        // records would not read back the same.
        r.setType(reader.readInt16());
        r.setFlags(reader.readInt16());
        r.setSize(reader.readInt32());
        r.setDataSize(reader.readInt32());
    }

    @Override
    public void applyDefaults(EmfPlusRecord record, BinaryWriter writer, EmfWriteContext context) {
        // Any codec that does not override this sets the write context's state to 2.
        context.state = 2;
    }
}
