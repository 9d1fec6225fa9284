package com.belvovio.signature.internal.core.graphics.metafile.internal.records;

import com.belvovio.signature.internal.core.graphics.metafile.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.metafile.internal.errors.EmfException2;

import java.awt.Point;
import java.io.IOException;

/**
 * Represents feature of class type PointValueRecord.
 *
 */
public abstract class PointValueRecord extends AbstractRecord {
    /**
     * Set by read or setPoint. It stays null until one of them runs.
     */
    protected Point point;

    /**
     * Read the raw file.
     *
     * @param buffer The byte buffer.
     * @param offset The index to the first byte that is
     *               meaningful in buffer.
     * @param count  The maximum number of bytes to read.
     * @throws IOException          - if an I/O error occurs.
     * @throws EmfException2 - if any metafile problem occurs.
     */
    @Override
    public void read(byte[] buffer, int offset, int count) throws EmfException2, IOException {
        // count is ignored. The buffer must hold 8 bytes from offset on.
        this.point = BinaryAccessor.readPoint(buffer, offset);
    }

    /**
     * @return Gets data size.
     */
    @Override
    public int getDataSize() {
        // Fixed at 8, so getTotalSize is always 16.
        return 8;
    }

    /**
     * Write data to byte buffer.
     *
     * @param buffer The byte buffer.
     * @param offset The index to the first byte that is
     *               meaningful in buffer.
     * @return New offset.
     */
    @Override
    public int write(byte[] buffer, int offset) {
        BinaryAccessor.writePoint(buffer, offset, this.point);
        // The returned offset is offset plus 8, matching getDataSize.
        return offset + 8;
    }

    /**
     * This lets a record be built without reading from a buffer. The given Point is stored as is,
     * so later changes to it show up in what write outputs.
     */
    public void setPoint(Point value) {
        point = value;
    }
}
