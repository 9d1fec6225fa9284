package com.belvovio.signature.internal.c.a.i.internal.metafile3;

import com.belvovio.signature.internal.core.api.imaging.internal.errors.EmfException2;
import com.belvovio.signature.internal.core.api.imaging.internal.io.BinaryAccessor;
import com.belvovio.signature.internal.core.awt.imaging.internal.base.Record;

import java.io.IOException;

/**
 * Holds a 16-bit type tag and up to 65535 bytes of data, which are kept as read.
 */
public final class OpaqueDataRecord extends Record {
    short type;

    byte[] data;

    /**
     * Read data.
     *
     * @param buffer Data buffer.
     * @throws EmfException2 Exception if error happened.
     * @throws IOException Exception if error happened.
     */
    @Override
    public void read(byte[] buffer, int offset, int fileOffset) throws EmfException2, IOException {
        this.type = BinaryAccessor.readShort(buffer, offset);
        offset += 2;
        // The size is unsigned, so 0 to 65535 bytes. A buffer shorter than offset + size makes the
        // copy throw.
        final int size = BinaryAccessor.readUnsignedShort(buffer, offset);
        offset += 2;
        this.data = new byte[size];
        for (int i = 0; i < this.data.length; i++) {
            this.data[i] = buffer[offset++];
        }
    }

    /**
     * Gets the record type.
     */
    @Override
    public int getType() {
        return 1574;
    }

    /**
     * Gets real data size in bytes.
     */
    @Override
    public int getDataSize() {
        // The 4 header bytes plus the data, passed through align2. write applies align2 to its end
        // offset, so the two agree when the record starts at an even offset.
        return BinaryAccessor.align2(this.data.length + 4);
    }

    /**
     * Writes data to the specified output stream and returns the offset in bytes after the write operation.
     *
     * @param output Output data stream.
     * @param offset An offset.
     * @return An offset plus written bytes number.
     */
    @Override
    public int write(byte[] output, int offset) {
        BinaryAccessor.writeShort(output, offset, this.type);
        offset += 2;
        // The cast keeps the low 16 bits, which read takes back as unsigned.
        BinaryAccessor.writeShort(output, offset, (short) (this.data.length));
        offset += 2;
        System.arraycopy(this.data, 0, output, offset, this.data.length);
        offset += this.data.length;
        offset = BinaryAccessor.align2(offset);
        return offset;
    }

    /**
     * Gets the type of the data.
     */
    public short getDataType() {
        return this.type;
    }

    /**
     * Gets the data.
     */
    public byte[] getData() {
        return this.data;
    }

    public static final short CODE = 0x000F;
}
