/*
 * Stores an unrecognised comment record as raw bytes. The data starts with the 4-byte record value
 * in little-endian order, followed by up to size − 4 bytes copied from the stream in chunks.
 */
package com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.handlers;

import java.io.ByteArrayOutputStream;

import com.belvovio.signature.internal.c.a.pd.internal.imaging.internal.Exceptions.ArgumentOutOfRangeException;
import com.belvovio.signature.internal.pd.internal.imaging.internal.io.DataReader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.BlockHeader;
import com.belvovio.signature.internal.c.a.pd.internal.pdfobjects2.GenericCommentRecord;

/**
 * Reads raw comment data records.
 */
public final class CommentDataReader {
    /**
     * Upper bound on both the copy buffer and the initial output capacity, so a large declared
     * size does not force one huge allocation.
     */
    private static final int CHUNK_SIZE = 65536;

    /**
     * Reads a comment record as raw data.
     */
    public static boolean readComment(BlockHeader[] block, DataReader reader, int size, int record) {
        GenericCommentRecord comment = new GenericCommentRecord(block[0]);
        comment.setDataSize(size);
        // The declared size counts the 4-byte record value. Anything smaller is rejected before
        // any bytes are read, and block[0] stays unchanged.
        if (size < 4) {
            throw new ArgumentOutOfRangeException("size");
        }
        int remaining = size - 4;
        ByteArrayOutputStream out = new ByteArrayOutputStream(Math.min(size, CHUNK_SIZE));
        // Little-endian split: a record of 0x11223344 yields bytes 44, 33, 22, 11.
        out.write((byte) (record & 0xFF));
        out.write((byte) (record >> 8 & 0xFF));
        out.write((byte) (record >> 16 & 0xFF));
        out.write((byte) (record >> 24 & 0xFF));
        // Example: size 10 gives remaining 6 and a 6-byte chunk; size 200000 caps the chunk at
        // 65536.
        byte[] chunk = new byte[Math.min(remaining, CHUNK_SIZE)];
        while (remaining > 0) {
            int n = reader.getStream().read(chunk, 0, Math.min(chunk.length, remaining));
            // A short stream ends the copy early, so the stored data can be shorter than the
            // declared size kept by setDataSize.
            if (n <= 0) {
                break;
            }
            out.write(chunk, 0, n);
            remaining -= n;
        }
        byte[] buffer = out.toByteArray();
        comment.setData(buffer);
        block[0] = comment;
        return true;
    }

    private CommentDataReader() {
    }
}
