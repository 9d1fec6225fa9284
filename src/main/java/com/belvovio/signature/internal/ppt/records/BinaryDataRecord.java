/*
 * Holds a record body as an opaque byte array: read takes exactly the header's length in bytes,
 * write emits them unchanged, and getDataLength reports the array's size.
 */
package com.belvovio.signature.internal.ppt.records;

public class BinaryDataRecord extends Record {
    private byte[] data;

    BinaryDataRecord() {
        // The header type is fixed at 2023. The body starts as an empty array, so write and
        // getDataLength already work before any read.
        getHeader().setType(2023);
        data = new byte[0];
    }

    @Override
    protected void read(com.belvovio.signature.internal.io4.BinaryReader reader) {
        data = reader.readBytes(getHeader().getLength());
    }

    @Override
    public void write(com.belvovio.signature.internal.io4.BinaryWriter writer) {
        writer.write(data);
    }

    @Override
    public int getDataLength() {
        return data.length;
    }

    public final byte[] getData() {
        return data;
    }

    /**
     * The passed array is stored as is, so getDataLength follows its length from then on.
     */
    public final void setData(byte[] value) {
        data = value;
    }
}
