package com.belvovio.signature.internal.core.graphics.metafile.internal.records;

import com.belvovio.signature.internal.core.graphics.metafile.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.metafile.internal.errors.EmfException2;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Base for records whose data is a single rectangle.
 *
 */
public abstract class RectRecord extends AbstractRecord {

    /**
     * Rectangle read from the record data.
     */
	protected Rectangle rect;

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
    public void read(byte[] buffer, int offset, int count)
            throws EmfException2, IOException {
        // count is ignored. The buffer must hold 16 bytes from offset on.
        this.rect = BinaryAccessor.readRectangle(buffer, offset);
        offset += 16;
    }

    /**
     * @return Gets data size.
     */
    @Override
    public int getDataSize() {
        // Fixed at 16, so getTotalSize is always 24.
        return 16;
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
        // This writes the same 16 bytes that read consumes. The return value is offset plus 16.
        BinaryAccessor.writeRectangle(buffer, offset, this.rect);
        offset += 16;
        return offset;
    }
}
