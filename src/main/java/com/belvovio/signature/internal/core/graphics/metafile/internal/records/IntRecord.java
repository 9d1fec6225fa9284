package com.belvovio.signature.internal.core.graphics.metafile.internal.records;

import com.belvovio.signature.internal.core.graphics.metafile.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.metafile.internal.errors.EmfException2;

import java.io.IOException;

/**
 * Represents feature of class type IntRecord.
 *
 */
public abstract class IntRecord extends AbstractRecord {

    /**
     * Value read from the record data.
     */
    protected int value;

    /**
     * Read the record data.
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
        // count is ignored. The buffer must hold 4 bytes from offset on.
        this.value = BinaryAccessor.readInt(buffer, offset);
    }

    /**
     * @return Gets data size.
     */
    @Override
    public int getDataSize() {
        // Fixed at 4, so getTotalSize is always 12.
        return 4;
    }

    @Override
    public int write(byte[] buffer, int offset) {
        BinaryAccessor.writeInt(buffer,offset, this.value);
        offset += 4;
        return offset;
    }

    /**
     * This lets a record be filled without reading from a buffer.
     */
    public void setValue(int value) {
        this.value = value;
    }
}
