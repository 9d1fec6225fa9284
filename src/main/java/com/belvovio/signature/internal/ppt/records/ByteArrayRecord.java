/*
 * Keeps a record body as raw bytes under a caller-chosen header type, read and written verbatim.
 */
package com.belvovio.signature.internal.ppt.records;

public class ByteArrayRecord extends Record {
    /**
     * This stays null until read runs, unless a subclass sets it.
     */
    protected byte[] data;

    ByteArrayRecord() {
    }

    ByteArrayRecord(int type) {
        super();
        getHeader().setType(type);
    }

    @Override
    protected void read(com.belvovio.signature.internal.io4.BinaryReader reader) {
        data = reader.readBytes(getHeader().getLength());
    }

    @Override
    public void write(com.belvovio.signature.internal.io4.BinaryWriter writer) {
        // A record that was built but never read has null data. In that case write emits nothing
        // and getDataLength reports 0, so the two stay consistent.
        if (data != null) {
            writer.write(data);
        }
    }

    @Override
    public int getDataLength() {
        if (data == null) {
            return 0;
        }

        return data.length;
    }
}
