package com.belvovio.signature.internal.c.a.s.internal.wmf;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

/**
 * Clipboard metafile header with 16-bit fields.
 */
public final class WmfClipboard16Metaheader extends WmfMetaHeader {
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
        // Reads four 16-bit fields, 8 bytes in all, and throws as soon as one of the checked
        // fields is out of range.
        int position = startPosition;
        // WMFClipboard16Metaheader
        version = ByteReader.readInt16(data, position);
        position += 2;
        // Only versions 1 through 8 are accepted.
        if (version < 1 || version > 8) {
            throw new ChainedException("Error reading WMFClipboard16Metaheader.");
        }

        size = ByteReader.readInt16(data,
                                              position);
        position += 2;
        // Size and count must be at least 1. Because the words are read as signed, a value above
        // 32767 also fails.
        if (size < 1) {
            throw new ChainedException("Error reading WMFClipboard16Metaheader.");
        }
        count = ByteReader.readInt16(data, position
                                             );
        position += 2;
        if (count < 1) {
            throw new ChainedException("Error reading WMFClipboard16Metaheader.");
        }
        // maxRecordSize is stored without any range check.
        maxRecordSize = ByteReader.readInt16(data, position);
        position += 2;

        return position - startPosition;
    }
}
