/*
 * Stores an unhandled record as an EmfSpoolComment holding its size, its identifier and, when
 * present, a leading signature int, then moves the stream past the rest of its data.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.EmfSpoolComment;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;

/**
 * Skipping record handler
 */
public final class SkipRecordHandler {
    private SkipRecordHandler() {
    }

    /**
     * Skip specified record
     */
    public static boolean skipRecord(BlockHeader[] blocks, DataReader reader, int size, int identifier) {
        EmfSpoolComment record = new EmfSpoolComment(blocks[0]);
        record.setDataSize(size);
        record.setIdentifier(identifier);
        // If readInt takes four bytes, both branches move dataSize minus 4 bytes. For dataSize 20
        // the signature is read and 12 more bytes are skipped; for dataSize 8, 4 bytes are skipped
        // and no signature is read.
        if (record.getDataSize() > 8) {
            record.setSignature(reader.readInt());
            reader.getStream().seek(record.getDataSize() - 8L, 1);
        } else {
            reader.getStream().seek(record.getDataSize() - 4L, 1);
        }
        blocks[0] = record;
        return true;
    }
}
