package com.belvovio.signature.internal.core.graphics.metafile.internal.records;

import com.belvovio.signature.internal.core.graphics.metafile.internal.binary.BinaryAccessor;
import com.belvovio.signature.internal.core.graphics.metafile.internal.errors.EmfException2;
import com.belvovio.signature.internal.wmf.records2.Region2;

import java.awt.Rectangle;
import java.io.IOException;

/**
 * Base for records holding a rectangle followed by a sized data block.
 *
 */
public abstract class RectBlockRecord extends AbstractRecord {

    /**
     * Rectangle read from the record data.
     */
	Rectangle rect;
    /**
     * Block that follows the rectangle and its 4-byte size field.
     */
    public Region2 block;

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
        // Layout is a 16-byte rectangle, a 4-byte size field, and then the block.
        this.rect = BinaryAccessor.readRectangle(buffer, offset);
        offset += 16;
        // The stored size field is skipped. The block works out its own length from its data.
        offset += 4;
        this.block = new Region2();
        this.block.readFrom(buffer, offset);
    }

    /**
     * @return Gets data size.
     */
    @Override
    public int getDataSize() {
        // For a block of 32 data bytes this is 52, and getTotalSize is 60. Calling this before
        // read throws NullPointerException because block is still null.
        return 20 + this.block.getDataSize();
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
        BinaryAccessor.writeRectangle(buffer, offset, this.rect);
        offset += 16;
        // The size field is recomputed from the block, so the written value always matches the
        // block that follows it.
        BinaryAccessor.writeInt(buffer, offset, this.block.getDataSize());
        offset += 4;
        // The final position comes from the block's own writeTo.
        return this.block.writeTo(buffer, offset);
    }
}
