/*
 * Decodes one record as a signed 16-bit data type, an unsigned 16-bit byte count and that many
 * data bytes, and exposes them through getters.
 */
package com.belvovio.signature.internal.c.a.s.internal.metafile2;

import com.belvovio.signature.internal.c.a.s.internal.x2.ByteReader;
import com.belvovio.signature.internal.c.a.s.internal.errors.ChainedException;
import com.belvovio.signature.internal.c.a.s.internal.payloads.PayloadBase;

import java.io.IOException;

public final class RecordData extends PayloadBase {

    /**
     * Read as signed, so stored values above 32767 come back negative from getDataType.
     */
    short type;
    byte[] data; // UINT8[]

    @Override
    public void read(byte[] value, int offset, int length) throws ChainedException, IOException {
        this.type = ByteReader.readInt16(value, offset);
        offset += 2;
        int dataLength = ByteReader.readUInt16(value, offset);
        offset += 2;
        this.data = new byte[dataLength];
        for (int i = 0; i < this.data.length; i++, offset++) {
            this.data[i] = value[offset];
        }
    }

    @Override
    public int getType() {
        // Fixed for every instance, independent of the parsed type field.
        return 1574;
    }

    public short getDataType() {
        return type;
    }

    public byte[] getData() {
        return data;
    }
}
