package com.belvovio.signature.internal.core.graphics.metafile.internal.blocks;

import com.belvovio.signature.internal.core.graphics.metafile.internal.records.AbstractRecord;
import com.belvovio.signature.internal.core.graphics.metafile.internal.errors.EmfException2;

import java.io.IOException;

/**
 * Represents feature of class type Byte block.
 *
 */
public class ByteBlock extends AbstractRecord {

    /**
     * Data array.
     */
    private byte[] data;

    /**
     * Record type returned by getType().
     */
    private int type;

    /**
     * Initialize a new instance of the ByteBlock class.
     *
     * @param type the record type returned by getType()
     */
    public ByteBlock(int type) {
        // data stays null until read runs. Calling getDataSize or write before that throws
        // NullPointerException.
        this.type = type;
        this.data = null;
    }

    /**
     * Copies the record data.
     *
     * @param buffer The byte buffer.
     * @param offset The index to the first byte that is
     *               meaningful in buffer.
     * @param count  The number of bytes to copy.
     * @throws IOException          - if an I/O error occurs.
     * @throws EmfException2 - if any metafile problem occurs.
     */

    @Override
    public void read(byte[] buffer, int offset, int count)
            throws EmfException2, IOException {
        // The bytes are copied into a new array, so later changes to the source buffer do not
        // affect this block. A negative count throws NegativeArraySizeException.
        this.data = new byte[count];
        for (int i = 0; i < count; ++i)
            this.data[i] = buffer[offset + i];
    }

    @Override
    public int getType() {
        return this.type;
    }

    @Override
    public int getDataSize() {
        return this.data.length;
    }

    @Override
    public int write(byte[] buffer, int offset) {
        // The caller must make sure buffer has data.length free bytes from offset on.
        for (int i = 0; i < this.data.length; i++) {
            buffer[offset + i] = this.data[i];
        }
        return offset + this.data.length;
    }
}
