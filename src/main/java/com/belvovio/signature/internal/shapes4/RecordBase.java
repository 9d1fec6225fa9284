/*
 * Holds one record as a 16-bit type, a 16-bit length and a byte payload, and writes them as a
 * 4-byte header followed by the payload. setData keeps the length in step with the payload, while
 * copyFrom copies only length and payload.
 */
package com.belvovio.signature.internal.shapes4;

import com.belvovio.signature.internal.c.a.c.b.a.ByteConverter;

abstract class RecordBase {
    private short recordType;
    private short dataLength;
    protected byte[] data;

    protected RecordBase() {
    }

    short getDataLength() {
        return this.dataLength;
    }

    void setDataLength(short value) {
        this.dataLength = value;
    }

    void setDataLength(int value) {
        this.dataLength = (short)value;
    }

    void setRecordType(int value) {
        this.recordType = (short)value;
    }

    byte[] getData() {
        return this.data;
    }

    short getRecordType() {
        return this.recordType;
    }

    void setRecordType(short value) {
        this.recordType = value;
    }

    /**
     * The length written is the stored field, not data.length, so the two agree only when data was
     * set through setData or copyFrom.
     */
    void write(DataWriter buffer) throws Exception {
        byte[] sector;
        if (this.data == null || this.data.length == 0) {
            sector = new byte[4];
            System.arraycopy(ByteConverter.toBytes(this.recordType), 0, sector, 0, 2);
            System.arraycopy(ByteConverter.toBytes(this.dataLength), 0, sector, 2, 2);
        }
        else {
            sector = new byte[4 + this.data.length];
            System.arraycopy(ByteConverter.toBytes(this.recordType), 0, sector, 0, 2);
            System.arraycopy(ByteConverter.toBytes(this.dataLength), 0, sector, 2, 2);
            System.arraycopy(this.data, 0, sector, 4, this.data.length);
        }

        buffer.write(sector);
    }

    void setData(byte[] value) {
        this.data = value;
        if (this.data != null) {
            // The cast keeps the low 16 bits, so a 40000-byte array stores -25536.
            this.dataLength = (short)this.data.length;
        }
        else {
            this.dataLength = 0;
        }
    }

    /**
     * arg.data must be non-null, since System.arraycopy throws on a null source even for length 0;
     * the record type is not copied.
     */
    void copyFrom(RecordBase arg) {
        this.setDataLength(arg.getDataLength());
        this.data = new byte[this.getDataLength()];
        System.arraycopy(arg.data, 0, this.data, 0, this.getDataLength());
    }
}
