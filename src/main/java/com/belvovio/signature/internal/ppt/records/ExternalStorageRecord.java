package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.slides.PptException;
import com.belvovio.signature.internal.compression2.BufferStateException;
import com.belvovio.signature.internal.graphics.support.StreamHelper;
import com.belvovio.signature.internal.c.a.s.internal.cssparse.PptHelper;
import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Record storing external object data, kept in compressed form.
 */
public class ExternalStorageRecord extends Record implements LongValueHolder {
    private long value;
    private byte[] data; //< Compressed data.
    private long dataSize; //< Size of the uncompressed data.

    /**
     * New records start with instance 1, which isCompressed() treats as compressed mode.
     */
    public ExternalStorageRecord() {
        getHeader().setType(0x1011);
        getHeader().setInstance((short) 1);
    }

    /**
     * Returns true if the record is stored in compressed mode.
     *
     * @return boolean
     */
    public final boolean isCompressed() {
        return getHeader().getInstance() == 1;
    }

    /**
     * Returns the uncompressed data.
     *
     * @return Byte[]
     */
    public final byte[] getBytes() {
        // Decompresses with argument 1 first and retries with argument 0 on BufferStateException.
        // dataSize gives the expected output length.
        try {
            return StreamHelper.decompressBytes(data, (int) dataSize, 1);
        } catch (BufferStateException e) {
            PptHelper.ignore(e);
            return StreamHelper.decompressBytes(data, (int) dataSize, 0);
        }
    }

    /**
     * Sets the data; it is stored compressed.
     *
     * @param value uncompressed data
     */
    public final void setData(byte[] value) {
        // Both fields are reset first, so null leaves no data, and writeData then throws.
        this.data = null;
        this.dataSize = 0;
        if (value != null) {
            data = StreamHelper.compressBytes(value, 1);
            dataSize = value.length & 0xFFFFFFFFL;
        }
        // The header length is refreshed here, so it always matches the new compressed size.
        getHeader().setLength(getDataLength());
    }

    /**
     * Returns the stored long value.
     *
     * @return Long
     */
    @Override
    public final long getValue() {
        return value;
    }

    @Override
    public final void setValue(long value) {
        this.value = value;
    }

    @Override
    protected void readData(BinaryReader reader) {
        if (isCompressed()) {
            // Compressed layout: a 4-byte uncompressed size, then compressed bytes filling the
            // rest of the header length.
            dataSize = reader.readUInt32();
            data = reader.readBytes(getHeader().getLength() - 4);
        } else {
            // Uncompressed input is compressed on load. writeData decompresses it again for this
            // mode.
            setData(reader.readBytes(getHeader().getLength()));
        }
    }

    /**
     * Writes record data to BinaryWriter
     *
     * @param writer BinaryWriter
     */
    @Override
    public void writeData(BinaryWriter writer) {
        if (data == null) {
            throw new PptException(
                    "Serialization of external storage "
                            + "with empty data. View [ms-ppt] 2.10.34 ExOleObjStg, 2.10.37 ExControlStg, 2.10.40 VbaProjectStg.");
        }
        // If compressed mode.
        if (isCompressed()) {
            writer.writeUInt32(dataSize);
            writer.writeBytes(data);
        } else {
            writer.writeBytes(getBytes());
        }
    }

    @Override
    public int getDataLength() {
        if (isCompressed()) {
            // Example: 100 compressed bytes give 104. Uncompressed mode decompresses on every
            // call.
            return 4 + (int) (data != null ? data.length & 0xFFFFFFFFL : 0L);
        } else {
            return getBytes().length;
        }
    }
}
