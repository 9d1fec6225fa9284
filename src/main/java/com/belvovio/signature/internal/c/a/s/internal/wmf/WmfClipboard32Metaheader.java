package com.belvovio.signature.internal.c.a.s.internal.wmf;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

/**
 * Clipboard metafile header with 32-bit fields.
 */
public final class WmfClipboard32Metaheader extends WmfMetaHeader {
    /**
     * Reads the Clipboard Metaheader.
     *
     * @param data          A data buffer containing the metafile represented as a byte array.
     * @param startPosition The byte having to be read within the streams buffer.
     * @returns Number of bytes read.
     */
    @Override
    public int read(byte[] data, int startPosition)
            throws
            ChainedException {
        // Same layout as the 16-bit header but with 32-bit fields, so 16 bytes are consumed on
        // success.
        int position = startPosition;
        // WMFClipboard32Metaheader
        version = ByteReader.readInt32(data, position);
        position += 4;
        // Version must lie in 1 through 8, the same range as the 16-bit header.
        if (version < 1 || version > 8) {
            throw new ChainedException("Error reading WMFClipboard32Metaheader.");
        }

        size = ByteReader.readInt32(data,
                                              position);
        position += 4;
        // Size and count must be at least 1. A value with the top bit set reads as negative and is
        // rejected.
        if (size < 1) {
            throw new ChainedException("Error reading WMFClipboard32Metaheader.");
        }
        count = ByteReader.readInt32(data, position
                                             );
        position += 4;
        if (count < 1) {
            throw new ChainedException("Error reading WMFClipboard32Metaheader.");
        }
        // maxRecordSize is stored without any range check.
        maxRecordSize = ByteReader.readInt32(data, position);
        position += 4;
        return position - startPosition;
    }
}
