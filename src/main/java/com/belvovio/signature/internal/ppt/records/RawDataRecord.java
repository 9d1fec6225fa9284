package com.belvovio.signature.internal.ppt.records;

import com.belvovio.signature.internal.io4.BinaryReader;
import com.belvovio.signature.internal.io4.BinaryWriter;

/**
 * Keeps the record body as opaque bytes and writes them back unchanged.
 */
public class RawDataRecord extends Record {

    public RawDataRecord() {
        getHeader().setType(0x138B);
        getHeader().setInstance((short) 3);
    }

    /**
     * <p>
     * readRecord.</p>
     *
     * @param br BinaryReader
     */
    @Override
    protected void readRecord(BinaryReader br) {
        long remaining = br.getBaseStream().getLength() - br.getBaseStream().getPosition();
        // Reads the header size but never past the end of the stream; a negative remainder is
        // clamped to zero.
        int count = (int) Math.min((long) getHeader().getSize(), Math.max(0L, remaining));
        data = br.readBytes(count);
    }

    /**
     * <p>
     * writeRecord.</p>
     *
     * @param bw BinaryWriter
     */
    @Override
    public void writeRecord(BinaryWriter bw) {
        if (data != null) {
            bw.writeBytes(data);
        }
    }

    /**
     * <p>
     * getSize.</p>
     *
     * @return the length of the raw data, or 0 if there is none.
     */
    @Override
    public int getSize() {
        // Size follows the bytes actually held, so a truncated read yields a shorter record.
        return (data == null) ? 0 : data.length;
    }

    private byte[] data;
}
