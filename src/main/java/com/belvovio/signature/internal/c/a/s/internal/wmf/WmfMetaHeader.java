package com.belvovio.signature.internal.c.a.s.internal.wmf;

import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;

/**
 * Base of the clipboard metafile headers.
 */
public abstract class WmfMetaHeader {
    /**
     * Windows Metafile versions (WORD)
     */
    int version;
    /**
     * Typically the size of the Windows Metafile Header:9 WORDs (or the size of the 16-bit clipboard metafile header).
     */
    int size;
    /**
     * A count that is incremented each time a record is added to the file.
     */
    int count;
    /**
     * Indicates the maximum record size in the file.
     */
    int maxRecordSize;

    /**
     * Reads the Metaheader.
     *
     * @param data          A data buffer containing the metafile represented as a byte array.
     * @param startPosition The byte having to be read within the streams buffer.
     * @return Number of bytes read.
     */
    public abstract int read(byte[] data, int startPosition) throws
            ChainedException;

    /**
     * These return whatever the last read stored, and they are zero before any read. A read that
     * throws can leave the fields it assigned before the failing check updated.
     */
    public int getVersion() {
        return version;
    }

    public int getSize() {
        return size;
    }

    public int getCount() {
        return count;
    }
}
